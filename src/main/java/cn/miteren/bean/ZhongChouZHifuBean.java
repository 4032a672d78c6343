package cn.miteren.bean;

/**
 * Crowdfunding pay info of an order (ZhongChouPayView.onPayInfoLoaded).
 */
public class ZhongChouZHifuBean {
}
