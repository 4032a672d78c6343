/*
 * Text page showing the recommended course's title.
 */
package cn.miteren.fragment;

import cn.miteren.bean.VideoPlayingBean;

/**
 * 相关推荐: the course recommended with a chapter lesson (ZhangJieDetailActivity).
 */
public class ChapterRecommendFragment extends TextPageFragment {

    public void setRecommendCourse(VideoPlayingBean.Data.RecommendCourse course) {
        // A null course leaves the current text unchanged.
        if (course != null) {
            setText(course.Title);
        }
    }
}
