package cn.miteren.utils;

import android.content.Context;

import cn.miteren.application.SysApplication;

/**
 * App-wide helpers.
 */
public class AppUtils {

    public static Context getContext() {
        return SysApplication.getAppContext();
    }
}
