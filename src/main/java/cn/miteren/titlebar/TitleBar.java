/*
 * Wraps the views of a shared title-bar layout so a screen can set its title and reveal optional
 * controls. Both constructors look up the same seven ids, one from an Activity and one from a View
 * such as a fragment's root, so the layout must be present in whichever is passed. The getters for
 * optional controls make them visible as a side effect, so asking for a control is what shows it.
 */
package cn.miteren.titlebar;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.miteren.zikaojuzhentiku.R;

/**
 * 自定义的TitleBar 通过被添加的activity布局直接实例化即可 TitleBar titleBar = new TitleBar(activity);
 * titleBar.setTitle("要设置的标题") titleBar.getRightImage().setOnClickListener())
 * titleBar.getRightTopText().setOnClickListener()...
 */
public class TitleBar {
    private ImageView backImage;
    private ImageView rightImage;
    /**
     * Public, unlike the other views.
     */
    public FrameLayout rootView;

    private TextView rightText;
    private TextView rightTopText;
    private TextView titleText;

    private ImageView rightLeftImage;

    public TitleBar(Activity activity) {
        // Each id must exist in the activity's layout; a missing id leaves its field null.
        rootView = (FrameLayout) activity.findViewById(R.id.titlebar_rootview_fl);
        titleText = (TextView) activity.findViewById(R.id.textview_title_bar);
        backImage = (ImageView) activity.findViewById(R.id.imageview_title_back);
        rightText = (TextView) activity.findViewById(R.id.textview_title_right);
        rightTopText = (TextView) activity.findViewById(R.id.tv_title_right_top);
        rightImage = (ImageView) activity.findViewById(R.id.imageView_title_right);
        rightLeftImage = (ImageView) activity.findViewById(R.id.imageview_title_right_left);
    }

    public TitleBar(View view) {
        rootView = (FrameLayout) view.findViewById(R.id.titlebar_rootview_fl);
        titleText = (TextView) view.findViewById(R.id.textview_title_bar);
        backImage = (ImageView) view.findViewById(R.id.imageview_title_back);
        rightText = (TextView) view.findViewById(R.id.textview_title_right);
        rightTopText = (TextView) view.findViewById(R.id.tv_title_right_top);
        rightImage = (ImageView) view.findViewById(R.id.imageView_title_right);
        rightLeftImage = (ImageView) view.findViewById(R.id.imageview_title_right_left);
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Returns the title TextView itself, not its text.
     */
    public TextView getTitle() {
        return titleText;
    }

    /**
     * Calling this shows the back button even when the caller only wants to read it.
     */
    public ImageView getBackImage() {
        backImage.setVisibility(View.VISIBLE);
        return backImage;
    }

    public ImageView getRightImage() {
        rightImage.setVisibility(View.VISIBLE);
        return rightImage;
    }

    public ImageView getRightLeftImage() {
        rightLeftImage.setVisibility(View.VISIBLE);
        return rightLeftImage;
    }

    public TextView getRightText() {
        rightText.setVisibility(View.VISIBLE);
        return rightText;
    }

    public TextView getRightTopText() {
        rightTopText.setVisibility(View.VISIBLE);
        return rightTopText;
    }

    public void setRightText(String s) {
        rightText.setVisibility(View.VISIBLE);
        rightText.setText(s);

    }

    /**
     * Covers the back image, right image, right text and right-top text; the title and
     * rightLeftImage keep their visibility.
     */
    public void setVisibility(int visibility) {
        backImage.setVisibility(visibility);
        rightImage.setVisibility(visibility);
        rightTopText.setVisibility(visibility);
        rightText.setVisibility(visibility);

    }

    /**
     * Id 0 sets the launcher icon as background; any other id only makes the image visible.
     */
    public void setRightImage(int id) {
        rightImage.setVisibility(View.VISIBLE);
        switch (id) {
            case 0:
                rightImage.setBackgroundResource(R.mipmap.ic_launcher);
                break;
        }
    }

}
