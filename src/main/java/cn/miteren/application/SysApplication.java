/*
 * Sets up process-wide state when the application starts and exposes it through static getters:
 * the application context, the main thread and its id, and a main-thread Handler. onCreate picks
 * the day or night theme from a saved preference, initialises InstantSDKService, and registers a
 * lifecycle tracker that isAppInBackground consults. Callers record open activities and string
 * tags in two static lists; other code, such as the push receiver, checks those tags with
 * containsActivityTag. exitApp finishes every listed activity and then ends the process.
 */
package cn.miteren.application;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import cn.miteren.service.InstantSDKService;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

import java.util.LinkedList;
import java.util.List;

public class SysApplication extends MultiDexApplication {
    private static Context appContext;
    private static int mainThreadId;
    private static Thread mainThread;
    private static Handler mainHandler;
    /**
     * Activities and tags are kept in separate lists. addActivityTagged appends to both, but
     * removeActivityTag removes only from the tag list, and duplicate tags are allowed.
     */
    public static List<Activity> activities = new LinkedList<Activity>();
    public static List<String> activityTags = new LinkedList<String>();
    private static SysApplication instance = null;
    private static ActivityLifecycleTracker lifecycleTracker;
    private static final String JPUSH_TAG = "JPush";
    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.log("SysApplication mill:"+System.currentTimeMillis());

        appContext = getApplicationContext();
        mainThreadId = android.os.Process.myTid();
        mainThread = Thread.currentThread();
        // A Handler built with no Looper binds to the current thread's looper; because onCreate
        // runs on the main thread, mainHandler posts to the main thread.
        mainHandler = new Handler();

        // The "theme" preference defaults to false, which selects the day theme; true selects the
        // night theme.
        if ((Boolean) SpUtils.get(AppUtils.getContext(),"theme",false)){
            setTheme(R.style.MyThemeNight);
        }else {
            setTheme(R.style.MyThemeDay);
        }


        InstantSDKService.init(getApplicationContext());

        // The tracker is registered last, so until this line runs isAppInBackground reports the
        // app as in the background.
        lifecycleTracker = new ActivityLifecycleTracker();
        registerActivityLifecycleCallbacks(lifecycleTracker);
    }
    public static boolean isAppInBackground() {
        return (lifecycleTracker == null) || !lifecycleTracker.isForeground();
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // MultiDex.install must run here, before any class from a secondary dex file is loaded.
        MultiDex.install(base);
    }
    public static Context getAppContext() {
        return appContext;
    }

    public static int getMainThreadId() {
        return mainThreadId;
    }

    public static Thread getMainThread() {
        return mainThread;
    }

    public static Handler getMainHandler() {
        return mainHandler;
    }

    public synchronized static SysApplication getInstance() {
        if (null == instance) {
            instance = new SysApplication();
        }
        return instance;
    }

    // add Activity
    public void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void addActivityTagged(Activity activity, String TAG) {
        activities.add(activity);
        activityTags.add(TAG);
    }


    public static void exitApp() {

        // The finally block calls System.exit(0) even if finishing an activity throws, so the
        // process always terminates.
        try {
            for (Activity activity : activities) {
                if (activity != null) {
                    activity.finish();
                }

            }
        } catch (Exception e) {

            e.printStackTrace();
        } finally {
            System.exit(0);

        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    public void finishAllActivities() {
        for (Activity activity : activities) {
            Log.e("wen", "close:" + activity.getLocalClassName());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    public void removeActivity(Activity activity) {
        // The loop breaks right after removing the matching activity; carrying on iterating after
        // changing the list would throw ConcurrentModificationException.
        for (Activity ac : activities) {
            Log.e("wen", "close:" + activity.getLocalClassName());
            if (ac.equals(activity)) {
                activities.remove(ac);
                break;

            }
        }
    }


    public void removeActivityTag(String TAG) {
        // List.remove drops only the first equal tag, so a tag added twice stays present after one
        // removal.
        activityTags.remove(TAG);
        LogUtils.log("移出"+TAG);
    }

    //判断activity是否打开
    public boolean containsActivityTag(String tag) {
        // Matching uses String.equals; the push receiver checks the tags "mainActivity" and
        // "livingActivity".
        return activityTags.contains(tag);

    }
    public static boolean isAppRunningForeground() {
        boolean isRunning = false;
        // Returns true only when a process with foreground importance has the same process name as
        // this application.
        ActivityManager activityManager = (ActivityManager) appContext.getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> info = activityManager.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : info) {
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                if (appProcess.processName.equals(appContext.getApplicationInfo().processName)) {
                    isRunning = true;
                    LogUtils.log("MainActivity isRunningForeGround");
                    break;
                }
            }
        }
        if(isRunning){
        }else{
            LogUtils.log("MainActivity isRunningBackGround");

        }
        return isRunning;
    }
}
