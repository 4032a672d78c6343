/*
 * Declares the chapter player's callbacks. The two default methods turn player listener events
 * into page actions, so implementers supply showBuyDialog and onPlayRequested for them.
 */
package cn.miteren.retrofit.presenter.view;

import java.util.List;

import cn.miteren.bean.VideoPlayBean;
import cn.miteren.bean.VideoPlayingBean;
import cn.miteren.bean.VideoPointBean;
import cn.miteren.callback.OnRecordVodGoodListener;
import cn.miteren.retrofit.base.BaseView;

/**
 * The chapter-lesson player (ZhangJieDetailActivity) and what its presenter tells it. It is also
 * its players' listener: a trial that ends shows the buy dialog, a LeCloud play that fails asks
 * for the ijk player.
 */
public interface ZhangJieDetailView extends BaseView, OnRecordVodGoodListener {

    /** The lesson loaded (requestCode 1 first load, 2 lesson change). */
    void onVideoInfoLoaded(VideoPlayingBean bean, int requestCode);

    void onDownloadListLoaded(VideoPlayBean bean);

    void setFollowState(boolean isFollowed);

    void onVideoPointsLoaded(String classHoursId, List<VideoPointBean.Data> points);

    /** A code the page acts on (AppConfig.RESULT_RELOAD: load the lesson again, unlocked). */
    void handleResultCode(int resultCode);

    /** The free trial has ended: offer to buy the lesson. */
    void showBuyDialog();

    /** Play the lesson with the ijk player. */
    void onPlayRequested();

    /**
     * The default body gives an implementing activity this routing without writing onTrialEnd
     * itself, though it may still override it.
     */
    @Override
    default void onTrialEnd() {
        showBuyDialog();
    }

    /**
     * Routes a failed play to onPlayRequested, the view's switch to the ijk player.
     */
    @Override
    default void onPlayFailed() {
        onPlayRequested();
    }
}
