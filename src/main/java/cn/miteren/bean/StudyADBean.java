/*
 * Ad set for the study and course tabs: a state code, the set's key and a list of image and link
 * pairs. Both levels are Serializable so the set can be passed in an Intent.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Ads of the study and course tabs (passed in an Intent). State 1 = success.
 */
public class StudyADBean implements Serializable {
    public int State;
    /** Key of this ad set; with the exam id it marks the ad as seen. */
    public String flag;
    public List<StudyADData> Data;

    public static class StudyADData implements Serializable {
        public String img;
        /** Where the ad leads (a web page), opened by AdNavigationUtils.openAd. */
        public String link;
    }
}
