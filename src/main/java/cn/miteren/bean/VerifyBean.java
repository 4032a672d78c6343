/*
 * Bare outcome of a verification code check: a state code and a message.
 */
package cn.miteren.bean;

/**
 * Answer to a code check (SessionHelper). State 1 = success.
 */
public class VerifyBean {
    public int State;
    public String Message;
}
