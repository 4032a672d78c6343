/*
 * Builds a small white pop-up in code: a text view for the point's content above two clickable
 * choices. show fills in the text, asks the listener to pause the video and places the window. A
 * click on a choice dismisses the window and then reports the choice through the same listener,
 * which may be set at any time before the user clicks.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.miteren.bean.VideoPointBean;
import cn.miteren.interf.OnIsCloseVideoPointListener;

/**
 * The pop-up at a video's interaction point: the point's text, 继续 (points stay on) and 关闭互动
 * (points off). The video waits while it shows.
 */
public class VideoPointPopWindow extends PopupWindow {

    private final TextView contentView;
    /**
     * Stays null until set; while it is null, both the pause in show and the choice report are
     * skipped.
     */
    private OnIsCloseVideoPointListener listener;

    public VideoPointPopWindow(Activity activity) {
        super(activity);
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        layout.setPadding(24, 24, 24, 24);
        contentView = new TextView(activity);
        layout.addView(contentView);
        layout.addView(choice(activity, "继续", true));
        layout.addView(choice(activity, "关闭互动", false));
        setContentView(layout);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /**
     * Builds one choice row; its keepOpen flag is what isCloseVideoPoint receives, true for 继续 and
     * false for 关闭互动.
     */
    private TextView choice(Activity activity, String text, final boolean keepOpen) {
        TextView choice = new TextView(activity);
        choice.setText(text);
        choice.setPadding(0, 24, 0, 0);
        choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.isCloseVideoPoint(keepOpen);
                }
            }
        });
        return choice;
    }

    public void setOnIsCloseVideoPointListener(OnIsCloseVideoPointListener listener) {
        this.listener = listener;
    }

    /** Shows the point at (x, y) of the player; the video pauses. */
    public void show(View player, int x, int y, VideoPointBean.Data data, boolean landscape) {
        contentView.setText(data.Content);
        if (listener != null) {
            listener.pauseVideo();
        }
        // x and y are offsets from the top-left of the window holding player; player only supplies
        // that window.
        showAtLocation(player, Gravity.TOP | Gravity.START, x, y);
    }
}
