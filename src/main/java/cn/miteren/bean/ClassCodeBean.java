/*
 * Unlike most answers, Data is the list itself rather than an object. Each entry has an image
 * address, a title and a code.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Answer to a class-code request of an order. State 1 = success.
 */
public class ClassCodeBean {
    public int State;
    public String Message;
    /** The user's class codes (ClassCodeActivity). */
    public List<ClassCode> Data;

    public static class ClassCode {
        public String Img;
        public String Title;
        public String Code;
    }
}
