/*
 * A Dialog built with the given theme resource, whose content is the view passed in and is set
 * once at construction.
 */
package cn.miteren.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * Dialog that shows the caller's own view in the given theme.
 */
public class CustomDialog extends Dialog {

    public CustomDialog(Context context, int themeRes, View content) {
        super(context, themeRes);
        setContentView(content);
    }
}
