package cn.miteren.bean;

/**
 * Request body for a new comment (created, not yet filled, in EstimateFragment).
 */
public class InsertEstimateBean {
}
