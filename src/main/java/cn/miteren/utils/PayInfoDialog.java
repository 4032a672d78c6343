/*
 * Shows a styled dialog with three text inputs and an OK button. The layout and views are bound in
 * onCreate, which Dialog runs on the first show(), so the input fields stay null until showDialog
 * has been called. Pressing OK closes the dialog through dismissSafely, and after showDialog a
 * touch outside the dialog also cancels it.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.miteren.zikaojuzhentiku.R;

public class PayInfoDialog extends Dialog implements View.OnClickListener {

    private EditText nameInput;
    private EditText identityInput;
    private EditText phoneInput;

    private Button okButton;

    Context context;

    /**
     * Requires an Activity rather than any Context and applies the customDialog theme from
     * resources.
     */
    public PayInfoDialog(Activity context) {
        super(context, R.style.customDialog);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zhifu_wanshaninfo);

        // The OK button's click is routed to onClick below, which closes the dialog.
        findViewById(R.id.zhifu_ok).setOnClickListener(this);

        nameInput = (EditText) findViewById(R.id.zhifu_name);
        identityInput = (EditText) findViewById(R.id.zhifu_shenfen);
        phoneInput = (EditText) findViewById(R.id.zhifu_shouji);
    }


    public void showDialog() {
        show();
        setCanceledOnTouchOutside(true);
    }

    /**
     * Wraps dismiss() in a catch so any exception thrown while closing is swallowed instead of
     * reaching the caller.
     */
    public void dismissSafely() {
        try {
            if (this != null) {
                dismiss();
            }
        } catch (Exception e) {

        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifu_ok:
                dismissSafely();
                break;
        }
    }
}
