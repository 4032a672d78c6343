/*
 * Response with one entry per class hour, pairing the hour's id and title with the two ids that
 * locate its video.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Video ids of class hours to download or play. State 1 = success, 15 = logged in elsewhere.
 */
public class VideoPlayBean {
    public int State;
    public String Message;
    public List<VideoPlayData> Data;

    public static class VideoPlayData {
        /** The class hour of the video and its title, kept with the download (Activity_DownLoadManage). */
        public String ClassHourId;
        public String Title;
        /** User unique of the video host. */
        public String uu;
        /** Video unique. */
        public String vu;
    }
}
