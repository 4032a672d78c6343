/*
 * Activity shown as a dialog that collects a payer's name, ID card number and mobile number,
 * prefilled from the "RealName", "IDCard" and "Mobile" intent extras. On OK it checks the name,
 * then the ID card, then the mobile, and shows a toast for the first failure. On success it
 * finishes with result code 50 and leaves the values in public static fields for the caller to
 * read. Tapping outside also finishes it.
 */
package cn.miteren.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.miteren.zikaojuzhentiku.R;

/**
 * 自定义对话框
 */
public class ShengJiSeverDailog extends Activity implements View.OnClickListener {
    String realName;
    String idCard;
    private EditText nameInput;
    private EditText idCardInput;
    private EditText mobileInput;
    private String mobile;
    private ToastHelper toaster;
    /**
     * Written on every OK click before validation, so these can hold rejected input.
     */
    public static String payerName;
    public static String payerIdCard;

    public static String payerMobile;
    private Button okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        toaster = new ToastHelper(this);
        this.setFinishOnTouchOutside(true);
        setContentView(R.layout.activity_zhifu_wanshaninfo);
        this.setFinishOnTouchOutside(true);
        nameInput = (EditText) this.findViewById(R.id.zhifu_name);
        idCardInput = (EditText) this.findViewById(R.id.zhifu_shenfen);
        mobileInput = (EditText) this.findViewById(R.id.zhifu_shouji);
        Intent mintent = getIntent();
        mobile = mintent.getStringExtra("Mobile");
        idCard = mintent.getStringExtra("IDCard");
        realName = mintent.getStringExtra("RealName");
        // All three extras must be present, because trim on a null string throws.
        if (!TextUtils.isEmpty(mobile.trim())) {
            mobileInput.setText(mobile);
        }
        if (!TextUtils.isEmpty(idCard.trim())) {
            idCardInput.setText(idCard);
        }
        if (!TextUtils.isEmpty(realName.trim())) {
            nameInput.setText(realName);
        }
        okButton = (Button) this.findViewById(R.id.zhifu_ok);
        okButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zhifu_ok:
                payerName = nameInput.getText().toString();
                payerIdCard = idCardInput.getText().toString();
                payerMobile = mobileInput.getText().toString();
                if (TextUtils.isEmpty(payerName.trim())) {
                    toaster.showToast("名字不能为空");
                } else if (TextUtils.isEmpty(payerIdCard.trim()) || AppUtils.isValidIdCard(payerIdCard) == false) {
                    toaster.showToast("身份证号有误");
                } else if (TextUtils.isEmpty(payerMobile.trim()) || payerMobile.length() != 11 || AppUtils.isValidMobile(payerMobile) == false) {
                    toaster.showToast("手机号有误");
                } else {
                    // Returns result code 50 with no data intent; the caller reads the static
                    // fields instead.
                    setResult(50);
                    finish();
                }

                break;
        }
    }
}
