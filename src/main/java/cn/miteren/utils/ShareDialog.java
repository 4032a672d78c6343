/*
 * A focusable popup whose content is a LinearLayout rebuilt on every show. Each platform row
 * closes the popup and calls AppUtils.share with this dialog as the listener, so the three
 * callbacks below turn the share's outcome into a toast.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share choice: shows the platforms under the anchor; a pick shares the text and link
 * (AppUtils.share, the UMeng share) and tells the outcome in a toast.
 */
public class ShareDialog extends PopupWindow implements UMShareListener {
    private static final String[] PLATFORMS = {"微信好友", "微信朋友圈", "QQ"};
    private final Activity activity;
    private final String text;
    private final ToastHelper toastHelper;

    public ShareDialog(Activity activity, String text) {
        // The final true makes the popup focusable, so it takes key events and the back key closes
        // it.
        super(new LinearLayout(activity), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        this.activity = activity;
        this.text = text;
        this.toastHelper = new ToastHelper(activity);
        // A background drawable is needed for a touch outside to dismiss the popup on older
        // platforms.
        setBackgroundDrawable(new ColorDrawable(0xFFFFFFFF));
    }

    public void show(View anchor, final String url) {
        LinearLayout content = (LinearLayout) getContentView();
        // Clearing first keeps rows from piling up when show is called again.
        content.removeAllViews();
        for (String platform : PLATFORMS) {
            TextView item = new TextView(activity);
            item.setText(platform);
            // The padding is in pixels, not dp.
            item.setPadding(32, 24, 32, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                    AppUtils.share(activity, AppConfig.SHARE_TITLE, text, url, ShareDialog.this, AppConfig.SHARE_IMAGE);
                }
            });
            content.addView(item);
        }
        showAsDropDown(anchor);
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        toastHelper.showToast("分享成功");
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable throwable) {
        toastHelper.showToast("分享失败");
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        toastHelper.showToast("分享取消");
    }
}
