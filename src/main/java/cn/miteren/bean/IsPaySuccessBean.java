/*
 * Response model carrying only the pay state code of one order.
 */
package cn.miteren.bean;

/**
 * Pay state of an order. State 1 = paid.
 */
public class IsPaySuccessBean {
    public int State;
}
