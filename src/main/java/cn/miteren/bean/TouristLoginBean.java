package cn.miteren.bean;

/**
 * Answer to a visitor login (MainPresenter). State 1 = success.
 */
public class TouristLoginBean {
    public int State;
    public String Token;
    public Data Data;

    public static class Data {
        public String Username;
        public boolean IsVisitor;
    }
}
