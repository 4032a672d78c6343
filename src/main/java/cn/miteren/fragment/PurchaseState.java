/*
 * Static fields shared by every page of the purchase sheet for the life of the process: one page
 * writes them and another reads them, and they keep their values until some code sets them again.
 */
package cn.miteren.fragment;

import cn.miteren.bean.GetProductsBean;

/**
 * Which page of the purchase sheet is up, for its back key: 0 marks the page a flip came to
 * (buyState: details from the no-time page; monthBuyState: details from the time-limited page;
 * perfectInfoState: a first page). All start at 1.
 */
public class PurchaseState {
    public static int buyState = 1;
    public static int perfectInfoState = 1;
    public static int monthBuyState = 1;
    /** The product bought on the sheet and the coupon ticked on its first page (null: none), for the details page. */
    public static GetProductsBean.Data product;
    public static GetProductsBean.Data.YHCard coupon;
}
