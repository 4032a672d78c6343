/*
 * Flat fields only; the names equal the JSON keys of the answer.
 */
package cn.miteren.bean;

/**
 * Plain server answer used by several calls (praise, appointment check, submit).
 */
public class AppointmentInfo {
    public int ResultCode;
    public int State;
    public String Message;
    public boolean IsReLogin;
}
