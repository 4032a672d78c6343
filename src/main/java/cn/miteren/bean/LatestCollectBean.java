package cn.miteren.bean;

/**
 * The latest collected questions (LatestCollectAdapter).
 */
public class LatestCollectBean {

    public static class LatestCollectData {

        public static class LatestCollectList {
            public String ClassName;
            public String QuestionType;
            public String QuestionContent;
            public String CollectTime;
            public String QuestionID;
        }
    }
}
