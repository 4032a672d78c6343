/*
 * Wraps one answer map. The getter returns the live LinkedHashMap, so callers change it in place,
 * and iteration follows insertion order.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The user's answer state of every question of a paper, by page position (passed in an Intent).
 */
public class NewTestPaPerMapBean implements Serializable {
    private Map<Integer, NewTestPaperUserBean> userTestInfoList = new LinkedHashMap<>();

    public Map<Integer, NewTestPaperUserBean> getUserTestInfoList() {
        return userTestInfoList;
    }
}
