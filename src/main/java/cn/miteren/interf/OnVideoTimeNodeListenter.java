/*
 * Lets the player hand an interaction point's time, data and seek-bar position to the screen that
 * shows it.
 */
package cn.miteren.interf;

import cn.miteren.bean.VideoPointBean;

/**
 * Told when playback reaches an interaction point (VideoPlayerView); x and y place the point on
 * the seek bar within the player.
 */
public interface OnVideoTimeNodeListenter {
    void arrivalTimeNode(int seconds, VideoPointBean.Data data, float x, float y);
}
