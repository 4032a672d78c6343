/*
 * Response model of the picture captcha settings, with a state code, a message and the settings
 * block.
 */
package cn.miteren.bean;

/**
 * Picture captcha settings (SessionHelper). State 1 = success.
 */
public class PictureValidateBean {
    public int State;
    public String Message;
    public Data Data;

    public static class Data {
        /** Whether the picture code is on. */
        public boolean IsUse;
        public String CodeUrl;
        public String validatekey;
    }
}
