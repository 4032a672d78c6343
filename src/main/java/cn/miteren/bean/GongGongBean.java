/*
 * Bare response model with only an outcome code and a message, for calls that return no data.
 */
package cn.miteren.bean;

/**
 * Plain server answer (MyZanActivity deletes). ResultCode 0 = success.
 */
public class GongGongBean {
    public int ResultCode;
    public String Message;
}
