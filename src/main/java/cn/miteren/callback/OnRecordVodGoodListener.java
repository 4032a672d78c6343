package cn.miteren.callback;

/**
 * Events of a player view (VideoPlayerView, IjkPlayManage) for the screen that hosts it. An event
 * a screen does not handle does nothing.
 */
public interface OnRecordVodGoodListener {

    /** The video started playing. */
    default void onPlaySuccess() {
    }

    /** The video could not be played; the host may fall back to the ijk player. */
    default void onPlayFailed() {
    }

    /** The free trial (FreePlayLength) is used up and playback has stopped; the host offers to buy. */
    default void onTrialEnd() {
    }
}
