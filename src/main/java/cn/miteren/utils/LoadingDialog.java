/*
 * The constructor sets the layout and blocks the back key and outside taps. Every show path goes
 * through showLoadingText, which sets the text before the dialog appears.
 */
package cn.miteren.utils;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import cn.miteren.zikaojuzhentiku.R;

/**
 * Modal "loading" dialog: a spinner and a line of text; it stays up until dismissed.
 */
public class LoadingDialog extends Dialog {
    private final TextView messageText;

    public LoadingDialog(Context context) {
        super(context, R.style.customDialog);
        setContentView(R.layout.dialog_loading);
        messageText = (TextView) findViewById(R.id.loading_message);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }

    /** Shows the dialog with the default text. */
    @Override
    public void show() {
        // Because show is overridden, callers of the plain Dialog.show, including
        // AppUtils.showDialog, also get the default text.
        showLoadingText(getContext().getString(R.string.msg_load_ing));
    }

    /** Shows the dialog with the text of stringRes. */
    public void show(int stringRes) {
        showLoadingText(getContext().getString(stringRes));
    }

    public void showLoadingText(String text) {
        messageText.setText(text);
        super.show();
    }
}
