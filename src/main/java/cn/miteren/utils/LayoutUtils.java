/*
 * The width is the screen width in pixels and the height follows by integer division, so 1080 at
 * 16:9 gives 1080 × 9 / 16 = 607; width must not be 0.
 */
package cn.miteren.utils;

import android.content.Context;
import android.widget.RelativeLayout;

/**
 * Layout parameters sized from the screen.
 */
public class LayoutUtils {

    /** Full screen width, and the height that gives the ratio width:height (e.g. 16:9). */
    public static RelativeLayout.LayoutParams getRatioLayoutParams(Context context, int width, int height) {
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        return new RelativeLayout.LayoutParams(screenWidth, screenWidth * height / width);
    }
}
