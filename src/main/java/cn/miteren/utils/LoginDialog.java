/*
 * Built with a message chosen by mode: 2 gives the purchase text, and any other value gives the
 * general one. Both buttons close the dialog first; login then opens Activity_Login from the given
 * activity. showLogin and hideLogin check isShowing, so repeated calls do nothing.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cn.miteren.activity.Activity_Login;
import cn.miteren.zikaojuzhentiku.R;

/**
 * The visitor gate: asks a visitor to sign in (Activity_Login). Mode 1 is the general prompt, mode 2 the pay
 * screen's (a visitor cannot pay).
 */
public class LoginDialog extends Dialog {

    public LoginDialog(final Activity activity, int mode) {
        super(activity, R.style.customDialog);
        setContentView(R.layout.dialog_login);
        ((TextView) findViewById(R.id.login_dialog_message)).setText(mode == 2 ? "游客不能购买课程，请先登录" : "您当前是游客身份，请先登录");
        findViewById(R.id.login_dialog_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                activity.startActivity(new Intent(activity, Activity_Login.class));
            }
        });
        findViewById(R.id.login_dialog_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void showLogin() {
        if (!isShowing()) {
            show();
        }
    }

    public void hideLogin() {
        if (isShowing()) {
            dismiss();
        }
    }
}
