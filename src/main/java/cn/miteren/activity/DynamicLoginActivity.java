/*
 * Logs in by SMS code. Both buttons first require a phone number. The first send tap asks
 * SessionHelper for a picture code. Once showPictureCode has stored its key, a send tap goes
 * straight to onPictureCodeDisabled, which sends the SMS check with the key and the typed picture
 * answer. The login button checks the phone and code. A success for LOGIN stores the phone as
 * username and ends with RESULT_OK, while a success for SEND_CODE only toasts the message.
 */
package cn.miteren.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import cn.miteren.bean.VerifyBean;
import cn.miteren.retrofit.SessionHelper;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.base.BaseContract;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 短信验证码登录, opened when the server asks for a new login: the phone gets a code (after the
 * picture code, when the server has it on); the right code closes the screen with RESULT_OK.
 */
public class DynamicLoginActivity extends BaseActivity implements BaseContract.ContractView, View.OnClickListener {

    private static final String SEND_CODE = "sendcode";
    private static final String LOGIN = "login";

    private EditText phoneText;
    private EditText pictureText;
    private EditText codeText;
    /** Key of the picture code shown; null until the server asks for one. */
    private String validateKey;
    /** The action of the last code check, which onVerifySuccess answers. */
    private String action;

    @Override
    public int getLayoutId() {
        return R.layout.activity_dynamic_login;
    }

    @Override
    protected void initViews() {
        initTitleBar("短信验证登录");
        phoneText = (EditText) findViewById(R.id.dynamic_phone);
        pictureText = (EditText) findViewById(R.id.dynamic_picture_et);
        codeText = (EditText) findViewById(R.id.dynamic_code);
        findViewById(R.id.dynamic_send).setOnClickListener(this);
        findViewById(R.id.dynamic_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The phone check applies to both buttons.
        if (TextUtils.isEmpty(phone())) {
            showToast("请输入手机号");
            return;
        }
        if (view.getId() == R.id.dynamic_login) {
            check(LOGIN, "phone", phone(), "code", codeText.getText().toString().trim());
        } else if (validateKey != null) {
            onPictureCodeDisabled();
        } else {
            SessionHelper.fetchPictureValidate(this);
        }
    }

    private String phone() {
        return phoneText.getText().toString().trim();
    }

    private void check(String action, String... params) {
        // Stored before the request so onVerifySuccess knows which check answered; a second check
        // sent before the first answer overwrites it.
        this.action = action;
        // params are alternating names and values, for example "phone", number, "code", code.
        SessionHelper.checkVerification(this, action, params);
    }

    @Override
    public void showPictureCode(String codeUrl, String validateKey) {
        this.validateKey = validateKey;
        findViewById(R.id.dynamic_picture_ll).setVisibility(View.VISIBLE);
        AppUtils.loadImage((ImageView) findViewById(R.id.dynamic_picture_iv), codeUrl);
    }

    /** Sends the SMS code (with the picture code's answer when one is shown). */
    @Override
    public void onPictureCodeDisabled() {
        // When no picture code was shown, validatekey goes out as an empty string.
        check(SEND_CODE, "phone", phone(), "validatekey", validateKey == null ? "" : validateKey,
                "validatecode", pictureText.getText().toString().trim());
    }

    @Override
    public void onVerifySuccess(VerifyBean verifyBean) {
        if (LOGIN.equals(action)) {
            // The phone number becomes the stored username.
            SpUtils.put(AppUtils.getContext(), "username", phone());
            setResult(RESULT_OK);
            finish();
        } else {
            showToast(verifyBean.Message);
        }
    }

    @Override
    public void onVerifyFailed(String message) {
        showToast(message);
    }

    @Override
    public void showLoading() {
        loadingDialog.show();
    }

    @Override
    public void hideLoading() {
        AppUtils.dismissDialog(loadingDialog);
    }

    @Override
    public void showToast(String msg) {
        toastHelper.showToast(msg);
    }
}
