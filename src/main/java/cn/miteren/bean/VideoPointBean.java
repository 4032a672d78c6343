/*
 * Response model of timed pop-up points in a video. Each entry has a second offset and its text.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Points of a video where a question or note pops up (VideoPlayerView).
 */
public class VideoPointBean {
    public int ResultCode;
    public List<Data> Data;

    public static class Data {
        /** Position in the video, in seconds. */
        public int Time;
        /** What the pop-up asks or tells. */
        public String Content;
    }
}
