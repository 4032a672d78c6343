package cn.miteren.fragment;

/**
 * Which page of the purchase sheet is up, for its back key: 0 marks the page a flip came to
 * (buyState: details from the no-time page; monthBuyState: details from the time-limited page;
 * perfectInfoState: a first page). All start at 1.
 */
public class PurchaseState {
    public static int buyState = 1;
    public static int perfectInfoState = 1;
    public static int monthBuyState = 1;
}
