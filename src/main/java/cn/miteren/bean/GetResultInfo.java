package cn.miteren.bean;

import java.io.Serializable;

/**
 * Result of a submitted paper, passed in an Intent to TestResultActivity.
 */
public class GetResultInfo implements Serializable {
}
