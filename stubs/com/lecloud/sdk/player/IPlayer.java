// Stand-in for IPlayer of the LeCloud player SDK (com.lecloud.sdk.player): the player behind a
// VodVideoView. Times are in milliseconds.
package com.lecloud.sdk.player;

/**
 * 播放器：位置、时长、跳转、播放/暂停与状态（状态 5 为播放完毕）。
 */
public interface IPlayer {
    long getCurrentPosition();

    long getDuration();

    void seekTo(long msec);

    void retry();

    void start();

    void pause();

    int getStatus();

    boolean isPlaying();
}
