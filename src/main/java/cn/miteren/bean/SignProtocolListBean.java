/*
 * Response model of the user's protocol list. Each entry has an id, a title, a type code and a
 * signed flag.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * The user's protocols (SignProtocolListActivity). ResultCode 0 = success.
 */
public class SignProtocolListBean {
    public int ResultCode;
    public String Message;
    public List<Data> Data;

    public static class Data {
        public String Id;
        public String Title;
        /** 1 押题 protocol (signed; can be unsigned), 2 user protocol (signed or still to sign). */
        public int ProtocolType;
        public boolean IsSign;
    }
}
