/*
 * Login response shared by visitor and account logins: a state code, a token, a message, and the
 * user's name and visitor flag.
 */
package cn.miteren.bean;

/**
 * Answer to a visitor login (MainPresenter) or an account login (Activity_Login). State 1 = success.
 */
public class TouristLoginBean {
    public int State;
    public String Token;
    /** Why a login failed. */
    public String Message;
    public Data Data;

    public static class Data {
        public String Username;
        public boolean IsVisitor;
    }
}
