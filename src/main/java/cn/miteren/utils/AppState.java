/*
 * Serves two roles. Its static fields hold state that screens hand to each other: the class hour
 * playing and its position, and the pending share or review reward. Each instance is an
 * AlertDialog offering a purchase when a trial ends. Nothing synchronises the statics, so they
 * stay consistent only when touched from one thread. The dialog reads currentClassHourId when its
 * buy button is tapped, not when it is built.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import cn.miteren.activity.EstimateBuyActivity;

/**
 * State shared between screens while the app runs; an instance is the dialog shown when a
 * lesson's free trial has ended, offering to buy it.
 */
public class AppState extends AlertDialog {

    /** The class hour now playing (or whose trial ended), "" when none. */
    public static String currentClassHourId = "";
    /** Where that class hour was last seen playing, in ms; -1 when unknown. */
    public static long currentPlayTime = -1L;

    /**
     * When the user left the app to share or praise it (ms since 1970); 0 or below when not away
     * for that. The app grants the reward on return only after more than 10 seconds.
     */
    public static long shareTime = -1L;
    /** What the share or praise was for, sent with the reward request. */
    public static String shareId = "";

    /** Request code of the purchase screen; the player reads its result. */
    public static final int REQUEST_BUY = 102;

    /**
     * type and mode are the caller's codes for the kind of lesson and trial (2 and 1 for a
     * chapter lesson); the dialog has one form for all. "立即购买" opens the purchase screen for
     * currentClassHourId, which the caller sets once the dialog is up; handler (the main
     * handler) opens it after the dialog has closed.
     */
    public AppState(final Activity activity, int type, int mode, final Handler handler) {
        // super(activity) ties the dialog to that activity's window, so it can only be shown while
        // the activity is alive.
        super(activity);
        setTitle("试看结束");
        setMessage("购买课程后即可观看完整视频");
        // The cast picks the setButton overload that takes a listener, since a bare null would be
        // ambiguous with the Message overload; the null listener makes the button only dismiss.
        setButton(BUTTON_NEGATIVE, "取消", (DialogInterface.OnClickListener) null);
        setButton(BUTTON_POSITIVE, "立即购买", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Posting to handler defers the start until the click handling has returned and
                // the dialog has dismissed itself.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent(activity, EstimateBuyActivity.class);
                        // currentClassHourId is read at tap time, so the id the caller set after
                        // showing the dialog is the one sent.
                        intent.putExtra("id", currentClassHourId);
                        intent.putExtra("title", "购买课程");
                        // The REQUEST_BUY code lets the activity's onActivityResult tell the
                        // purchase result apart from other results.
                        activity.startActivityForResult(intent, REQUEST_BUY);
                    }
                });
            }
        });
    }
}
