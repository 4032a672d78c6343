/*
 * Account response with a state code, plus the balance, avatar, names, visitor flag and today's
 * sign-in flag.
 */
package cn.miteren.bean;

/**
 * The user's account (my page, pay screen). State 1 = success.
 */
public class UserAllInfoBean {
    public int State;
    public Data Data;

    public static class Data {
        /** Wallet balance. */
        public double TotalMoney;
        public String HeadPic;
        public boolean IsVisitor;
        public String NickName;
        public String ThAccount;
        /** Signed in today. */
        public boolean SignInStatus;
    }
}
