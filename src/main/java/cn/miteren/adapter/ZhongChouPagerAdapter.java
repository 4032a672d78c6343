/*
 * Passes no context, which TabPagerAdapter does not keep anyway. The titles are set at once, so
 * getPageTitle works from the start.
 */
package cn.miteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/** Pages of fragments with a title each (for a TabLayout set up with the pager). */
public class ZhongChouPagerAdapter extends TabPagerAdapter {

    public ZhongChouPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
        super(fm, fragments, null);
        setTitles(titles);
    }
}
