/*
 * Outcome code plus message, with no data beyond success or failure.
 */
package cn.miteren.bean;

/**
 * Answer to an unlock-by-sharing request. ResultCode 0 = success.
 */
public class JiFenShareBean {
    public int ResultCode;
    public String Message;
}
