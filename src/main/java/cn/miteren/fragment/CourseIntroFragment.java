/*
 * Text page joining the introduction and a gift list; each setter rewrites the whole text from
 * both parts.
 */
package cn.miteren.fragment;

import java.util.List;

import cn.miteren.bean.RecordDetailBean;

/**
 * 课程介绍: the course package's introduction and the gifts that come with it (RecordPlayActivity).
 */
public class CourseIntroFragment extends TextPageFragment {

    /**
     * Both parts start empty, so either setter can run first without the other part showing as
     * null.
     */
    private String intro = "";
    private String gifts = "";

    public void setIntro(String intro) {
        this.intro = intro;
        setText(intro + gifts);
    }

    public void setGifts(List<RecordDetailBean.RecordDetailData.Gifts> giftList) {
        // An empty gift list still adds the 赠品： heading.
        StringBuilder text = new StringBuilder("\n\n赠品：");
        for (RecordDetailBean.RecordDetailData.Gifts gift : giftList) {
            text.append("\n").append(gift.Title);
        }
        gifts = text.toString();
        setText(intro + gifts);
    }
}
