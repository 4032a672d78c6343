/*
 * Holds one ClassHoursList, so a chapter list has one row object per chapter or class hour.
 */
package cn.miteren.utils;

import cn.miteren.bean.ClassHoursList;

/**
 * One row of a chapter list (ClassHoursAdapter): the chapter or class hour it shows.
 */
public class ChapterItem {
    public final ClassHoursList classHours;

    public ChapterItem(ClassHoursList classHours) {
        this.classHours = classHours;
    }
}
