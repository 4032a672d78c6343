/*
 * Response model of a live-class lookup. Data lists the videos, each reduced to its Activityid.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * A live class to open (MainPresenter, AdNavigationUtils.openLive). State 1 = success.
 */
public class LivingInfo {
    public int State;
    public String Message;
    public Data Data;

    public static class Data {
        public List<VideoInfo> VideoInfo;

        public static class VideoInfo {
            public String Activityid;
        }
    }
}
