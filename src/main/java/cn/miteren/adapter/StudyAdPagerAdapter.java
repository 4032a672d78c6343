/*
 * Pages a list of ad images for a ViewPager, creating one inflated ImageView per ad. Each page's
 * image comes from the ad's img, and tapping it hands the ad to AdNavigationUtils.openAd. The page
 * view itself is the key object, so isViewFromObject compares by identity and destroyItem removes
 * it from the container.
 */
package cn.miteren.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.miteren.bean.StudyADBean;
import cn.miteren.utils.AdNavigationUtils;
import cn.miteren.utils.AppUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.ArrayList;
import java.util.List;

public class StudyAdPagerAdapter extends PagerAdapter {
    /**
     * Starts empty so getCount is 0 before setAdList is called; a null list passed later also
     * counts as zero pages.
     */
    private List<StudyADBean.StudyADData> adList = new ArrayList<>();

    @Override
    public int getCount() {
        return adList == null ? 0 :adList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        ImageView view = (ImageView) AppUtils.inflate(R.layout.item_course_fragment_ad);
        // Any exception while loading the image or setting the click handler is printed, and the
        // page is still added to the container.
        try{
            AppUtils.loadImage(view, adList.get(position).img);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AdNavigationUtils.openAd(adList.get(position));
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }

        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public void setAdList(List<StudyADBean.StudyADData> adList) {
        this.adList = adList;
    }
}
