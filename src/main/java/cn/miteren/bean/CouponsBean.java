package cn.miteren.bean;

/**
 * The coupons of one list, handed from CouponsFragment to CouponsAdapter.
 */
public class CouponsBean {
}
