/*
 * Response model of the collected-question list: ResultCode, then Data with the overall count and
 * the returned entries.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The latest collected questions (LatestCollectAdapter).
 */
public class LatestCollectBean {
    public int ResultCode;
    public LatestCollectData Data;

    public static class LatestCollectData {
        /** All collected questions; List holds the latest ones unless all were asked for. */
        public int Total;
        public List<LatestCollectList> List;

        /**
         * One collected question, with its class name, type, text, collect time and id all kept as
         * strings.
         */
        public static class LatestCollectList {
            public String ClassName;
            public String QuestionType;
            public String QuestionContent;
            public String CollectTime;
            public String QuestionID;
        }
    }
}
