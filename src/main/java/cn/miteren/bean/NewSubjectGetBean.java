/*
 * Response model of an exam's subjects as a two-level tree: each Data entry has an id, a name and
 * a child list.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The subjects of an exam (SessionHelper, SubjectSelectPopup). Message "group" means the
 * top-level entries are groups whose Children are the subjects. ResultCode 0 = success.
 */
public class NewSubjectGetBean {
    public int ResultCode;
    public String Message;
    public List<Data> Data;

    public static class Data {
        public String ID;
        public String Name;
        public List<Children> Children;

        /**
         * A subject under a group entry.
         */
        public static class Children {
            public String ID;
            public String Name;
        }
    }
}
