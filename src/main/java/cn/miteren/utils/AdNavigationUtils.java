package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;

import cn.miteren.activity.Activity_WebView;
import cn.miteren.activity.RecordPlayActivity;
import cn.miteren.bean.StudyADBean;
import cn.miteren.fragment.DetailBuyFrament;

/**
 * Where the app's ads and buy prompts lead.
 */
public class AdNavigationUtils {

    /**
     * The buy prompt of a course-package player: the title and price; 购买 opens the purchase sheet
     * of the package, and when the hour can be bought alone a second choice buys just that hour.
     */
    public static void showBuyDialog(final Activity activity, String title, boolean live, boolean supportSingleBuy,
                                     final String liveActivityId, String priceInfo, final String productsId, final String hourId) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(priceInfo)
                .setNegativeButton("取消", null)
                .setPositiveButton("购买", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(activity, DetailBuyFrament.class);
                        intent.putExtra("productID", productsId);
                        intent.putExtra("LiveActivityId", liveActivityId);
                        activity.startActivity(intent);
                    }
                });
        if (supportSingleBuy) {
            builder.setNeutralButton("购买本课时", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ((RecordPlayActivity) activity).buyClassHour(hourId);
                }
            });
        }
        builder.show();
    }

    /** Opens an ad's page. */
    public static void openAd(StudyADBean.StudyADData ad) {
        if (!TextUtils.isEmpty(ad.link)) {
            Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
            intent.putExtra("title", "");
            intent.putExtra("url", ad.link);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppUtils.getContext().startActivity(intent);
        }
    }
}
