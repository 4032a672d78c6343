/*
 * Builds the chapter player's pages from a list of fragment class names; the page count is the
 * array's length.
 */
package cn.miteren.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The pages of the chapter-lesson player, one fragment class a page.
 */
public class ChapterPagerAdapter extends FragmentPagerAdapter {

    private final String[] fragmentClassNames;
    private final Context context;

    public ChapterPagerAdapter(FragmentManager fm, String[] fragmentClassNames, Context context) {
        super(fm);
        this.fragmentClassNames = fragmentClassNames;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // Fragment.instantiate creates a new fragment through its no-argument constructor, so each
        // class needs one. FragmentPagerAdapter calls getItem only when the manager has no
        // fragment for that position yet.
        return Fragment.instantiate(context, fragmentClassNames[position]);
    }

    @Override
    public int getCount() {
        // A null array throws here; an empty one gives no pages.
        return fragmentClassNames.length;
    }
}
