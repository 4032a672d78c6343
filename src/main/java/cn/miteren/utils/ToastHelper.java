/*
 * Keeps the last Toast so showToast can cancel it before showing the next, which lets the newest
 * text appear at once.
 */
package cn.miteren.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short toasts; a new text replaces the one still on screen instead of queueing behind it.
 */
public class ToastHelper {
    private final Context context;
    private Toast toast;

    public ToastHelper(Context context) {
        // The application context is kept so the helper does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public void showToast(String text) {
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.show();
    }
}
