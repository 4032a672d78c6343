package cn.miteren.bean;

/**
 * Answer to a class-code request of an order. State 1 = success.
 */
public class ClassCodeBean {
    public int State;
    public String Message;
}
