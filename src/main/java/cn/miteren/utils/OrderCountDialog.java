/*
 * An AlertDialog set up in its constructor and shown by the caller; count goes into the message as
 * given, so 3 reads 您有3个订单未支付.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import cn.miteren.activity.MyDindanZikaoActivity;

/**
 * Reminds the user of their unpaid orders; "去看看" opens my orders.
 */
public class OrderCountDialog extends AlertDialog {

    public OrderCountDialog(final Activity activity, int count) {
        super(activity);
        setTitle("订单提醒");
        setMessage("您有" + count + "个订单未支付");
        setButton(BUTTON_POSITIVE, "去看看", new OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                activity.startActivity(new Intent(activity, MyDindanZikaoActivity.class).putExtra("type", 1));
            }
        });
        // A null listener makes the negative button only close the dialog.
        setButton(BUTTON_NEGATIVE, "稍后再说", (OnClickListener) null);
    }
}
