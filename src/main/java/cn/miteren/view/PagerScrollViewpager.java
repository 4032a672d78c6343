/*
 * A ViewPager subclass that adds nothing; it only gives the layout its own type.
 */
package cn.miteren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab pager under the chapter-lesson player.
 */
public class PagerScrollViewpager extends ViewPager {

    public PagerScrollViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
