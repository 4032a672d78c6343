/*
 * Forwards a screen to the SysApplication singleton's list; each screen calls this itself, and
 * pairing it with removeActivity on destroy keeps finished screens out.
 */
package cn.miteren.utils;

import android.app.Activity;

import cn.miteren.application.SysApplication;

/**
 * Registers screens in the app's activity list, so that leaving the app finishes them.
 */
public class ActivityHelper {

    /** The screen removes itself with SysApplication.getInstance().removeActivity when destroyed. */
    public static void addActivity(Activity activity) {
        SysApplication.getInstance().addActivity(activity);
    }
}
