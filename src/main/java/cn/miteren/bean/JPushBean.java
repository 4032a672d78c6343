/*
 * Response model with a state code and the user's push tags packed into a single string.
 */
package cn.miteren.bean;

/**
 * Push tags of the user. State 1 = success.
 */
public class JPushBean {
    public int State;
    /** Tags, comma separated. */
    public String Data;
}
