/*
 * Protocol check response: whether signing is required, the protocol text and title, and the name
 * and id number on file. Both levels are Serializable so the response can be passed in an Intent.
 */
package cn.miteren.bean;

import java.io.Serializable;

/**
 * Whether the user must sign a course protocol, and its text (passed in an Intent).
 */
public class UserSignResultBean implements Serializable {
    public Data Data;

    public static class Data implements Serializable {
        public boolean IsSignProtocol;
        public String ProtocolInfo;
        /** HTML with links. */
        public String ProtocolTitle;
        public String RealName;
        /** ID card number. */
        public String UserSign;
    }
}
