/*
 * Declares what the course-package player is told by its presenter: the package, what to play and
 * where to resume, and whether a buy cover, protocol signing or buy list must come first. It also
 * says when to reload or close the page.
 */
package cn.miteren.retrofit.recordplay;

import java.util.List;

import cn.miteren.bean.EstimateOrderBean;
import cn.miteren.bean.RecordDetailBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.retrofit.base.BaseView;

/**
 * The course-package player (RecordPlayActivity) and what its presenter tells it.
 */
public interface RecordPlayContract {

    interface RecordPlayView extends BaseView {

        /** The package loaded. */
        void onRecordDetail(RecordDetailBean detail);

        /** The class hour to play: LeCloud uu/vu, the ijk address, its title and where to start (s). */
        void onPlayInfo(String uu, String vu, String playUrl, String videoTitle, long lastTime, String classHourId, String extra);

        /** The hour cannot be played yet: the buy cover with its button text and prompt. */
        void showPlayerOverlay(String buttonText, String prompt);

        /**
         * The buy button's label and its color, the color given as a string.
         */
        void setProductBuyButton(String title, String color);

        /** Whether a protocol must be signed before buying. */
        void onUserSignResult(UserSignResultBean result);

        /** The package changed on the server (signed up): load it again. */
        void refreshData();

        /** The package can be bought: open the buy list. */
        void openBuyList();

        /** An order for one class hour was made: open the pay screen. */
        void onEstimateOrder(EstimateOrderBean.Data data);

        /** The chosen hours are downloading: clear the choice. */
        void clearSelection();

        /**
         * Points arrive with their class hour id, as in the chapter player's onVideoPointsLoaded,
         * so they can be matched to the hour they belong to.
         */
        void onVideoPointData(String classHourId, List<VideoPointBean.Data> points);

        /** The package cannot be shown (code from the server). */
        void finishPage(int code);
    }
}
