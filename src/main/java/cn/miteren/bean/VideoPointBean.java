package cn.miteren.bean;

/**
 * Points of a video where a question or note pops up (VideoPlayerView).
 */
public class VideoPointBean {

    public static class Data {
        /** Position in the video, in seconds. */
        public int Time;
    }
}
