/*
 * Gives the main screen's pager its fragments by passing the list on to TabPagerAdapter with null
 * as the third argument.
 */
package cn.miteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * The five pages of the main screen. A FragmentPagerAdapter, so each page is added under the tag
 * "android:switcher:<pager id>:<position>" that MainActivity looks page 0 up by.
 */
public class MainPagerAdapter extends TabPagerAdapter {

    public MainPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm, fragments, null);
    }
}
