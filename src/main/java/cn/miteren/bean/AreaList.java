/*
 * Recursive, so provinces, cities and districts form a single tree of the same type.
 */
package cn.miteren.bean;

import java.util.List;

/**
 * One area (province, city, district) with its sub-areas (SelectZonePopup).
 */
public class AreaList {
    public String Name;
    public int Id;
    /** Sub-areas (the JSON key is spelt this way). */
    public List<AreaList> Chirldren;
}
