/*
 * Wraps each ClassHoursList in a ChapterItem in input order and returns a new LinkedList; an empty
 * input gives an empty list, and a null input throws.
 */
package cn.miteren.utils;

import java.util.LinkedList;
import java.util.List;

import cn.miteren.bean.ClassHoursList;

/**
 * Turns the chapters of an answer into the rows of a chapter list.
 */
public class ChapterItemConverter {

    private ChapterItemConverter() {
    }

    public static LinkedList<ChapterItem> convert(List<ClassHoursList> chapters) {
        LinkedList<ChapterItem> items = new LinkedList<>();
        for (ClassHoursList classHours : chapters) {
            items.add(new ChapterItem(classHours));
        }
        return items;
    }
}
