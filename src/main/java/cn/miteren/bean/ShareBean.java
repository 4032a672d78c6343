/*
 * Response model of share settings: an outcome code and a list of Data entries.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * Share settings (MainPresenter, AdNavigationUtils.setShareConfig). ResultCode 0 = success.
 */
public class ShareBean {
    public int ResultCode;
    public List<Data> Data;

    public static class Data {
    }
}
