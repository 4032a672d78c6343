/*
 * Wraps a ViewPager filled by a StudyAdPagerAdapter and turns its pages on a main-thread timer.
 * setDataList swaps the ads, returns to page 0 and restarts the timer. The timer reposts itself
 * every PAGE_TIME ms until the view is detached.
 */
package cn.miteren.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import cn.miteren.adapter.StudyAdPagerAdapter;
import cn.miteren.bean.StudyADBean;

import java.util.List;

/**
 * The ad carousel: one page an ad, turning to the next every few seconds; a tap opens the ad.
 */
public class AdLunBoPictureView extends FrameLayout {

    /**
     * Delay between page turns, in ms.
     */
    private static final long PAGE_TIME = 4000;

    private final ViewPager pager;
    private final StudyAdPagerAdapter adapter = new StudyAdPagerAdapter();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Always reposts itself, so a single post keeps the cycle going; with one ad or none it only
     * waits. It wraps after the last page: with 3 ads, page 2 goes to (2+1)%3 = 0.
     */
    private final Runnable nextPage = new Runnable() {
        @Override
        public void run() {
            if (adapter.getCount() > 1) {
                pager.setCurrentItem((pager.getCurrentItem() + 1) % adapter.getCount());
            }
            handler.postDelayed(this, PAGE_TIME);
        }
    };

    public AdLunBoPictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        pager.setAdapter(adapter);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDataList(List<StudyADBean.StudyADData> ads) {
        adapter.setAdList(ads);
        adapter.notifyDataSetChanged();
        pager.setCurrentItem(0);
        // Removing the pending post first keeps a repeated call from starting a second cycle that
        // would turn pages twice as often.
        handler.removeCallbacks(nextPage);
        handler.postDelayed(nextPage, PAGE_TIME);
    }

    public ViewPager getPager() {
        return pager;
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(nextPage);
        super.onDetachedFromWindow();
    }
}
