/*
 * A ViewPager subclass that adds no behaviour of its own; other code refers to it by this type.
 */
package cn.miteren.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * The tab pager of the self-exam course page, whose ratings page EstimateFragment is told about.
 */
public class SelfPagerScrollViewPager extends ViewPager {

    public SelfPagerScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
