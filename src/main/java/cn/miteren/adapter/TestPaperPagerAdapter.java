/*
 * Creates a new NewTestPaperFragment for each page index when the pager asks for it. The page
 * count comes only from setCount and is zero until that is called.
 */
package cn.miteren.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.miteren.fragment.NewTestPaperFragment;

/** The question pages of the test-paper screen; the screen sets how many are loaded. */
public class TestPaperPagerAdapter extends FragmentStatePagerAdapter {
    private int count;

    public TestPaperPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Does not call notifyDataSetChanged itself, so the pager sees the new count only once it is
     * told the data changed.
     */
    public void setCount(int count) {
        this.count = count;
    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Fragment getItem(int position) {
        return NewTestPaperFragment.newInstance(position);
    }
}
