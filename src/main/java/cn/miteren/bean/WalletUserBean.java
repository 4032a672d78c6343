/*
 * Wallet response with a state code, a message, the balance as a double and the coupon count as an
 * int.
 */
package cn.miteren.bean;

/**
 * Wallet balance and coupon count (MyWalletActivity). State 1 = success.
 */
public class WalletUserBean {
    public int State;
    public String Message;
    public Data Data;

    public static class Data {
        public double TotalMoney;
        public int YHCardCount;
    }
}
