/*
 * Shows a fixed payment-success alert. Whenever the alert is dismissed, by its button or
 * otherwise, it calls finishPay(1) on the activity, so that activity must be an OrderBuyActivity
 * or the cast fails.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import cn.miteren.activity.OrderBuyActivity;
import cn.miteren.bean.OrderTeachTuiJIanBean;

/** After a paid order: tells the user a teacher has been recommended to them, then the payment ends. */
public class TeacherRecommendDialog {

    private final Activity activity;

    public TeacherRecommendDialog(Activity activity, OrderTeachTuiJIanBean.Data.TeacherInfo teacherInfo) {
        this.activity = activity;
    }

    public void showRecommend() {
        // The button has no handler of its own, so closing always goes through the dismiss
        // listener.
        new AlertDialog.Builder(activity).setTitle("支付成功").setMessage("已为你推荐专属老师").setPositiveButton("知道了", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ((OrderBuyActivity) activity).finishPay(1);
                    }
                }).show();
    }
}
