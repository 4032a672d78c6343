/*
 * A recursive tree of chapters and class hours. It is Serializable so whole lists can go into
 * Intent extras, and Children uses the same type.
 */
package cn.miteren.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One chapter or class hour with its children; lists of it travel in Intents.
 */
public class ClassHoursList implements Serializable {
    public String Id;
    public String Title;
    /** 0 none, 1 unlock by sharing, 2 unlock by a review. */
    public int UnlockWay;
    public boolean HasBuy;
    public int ClassHoursType;
    /** 2: only a free trial may be watched (ZhangJieDetailActivity). */
    public int LockType;
    public List<ClassHoursList> Children;
}
