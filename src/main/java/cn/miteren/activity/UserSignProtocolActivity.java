/*
 * Shows a protocol-signing screen, fills in the saved name and ID card number from the passed-in
 * result bean, and posts the entered values as JSON to the server. start() packs the two beans and
 * the page type into the intent. onCreate builds the helpers, then initViews finds the views, then
 * initData reads the extras and fills those views. The confirm button runs submit(), which checks
 * the input, picks the endpoint from typePage, fills submitBean and hands the JSON to HttpTask.
 * resultHandler receives the reply, and when ResultCode is 0 it sets result 100 and closes the
 * page.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import cn.miteren.bean.AppointmentInfo;
import cn.miteren.bean.UserSignProtocolSubmitBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.LogUtils;
import cn.miteren.utils.LoadingDialog;
import cn.miteren.utils.ToastHelper;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

/**
 * 用户签署协议的界面
 */
public class UserSignProtocolActivity extends AppCompatActivity implements View.OnClickListener {

    //灵活的用户协议,外层的bean
    private UserSignResultBean signResult;
    //用户输入框--用户姓名
    private EditText usernameInput;
    //用户输入框--用户身份证号码
    private EditText idCardInput;
    //用户确定签订协议按钮
    private TextView confirmView;
    //协议网页
    private WebView protocolWebView;
    //协议内容
    private TextView protocolText;
    //星星
    private TextView starText;
    //创建的吐司的帮助
    private ToastHelper toastHelper;
    //加载框
    private LoadingDialog loadingDialog;
    //协议请求码
    private final int requestCode = 1;
    //传递过来的实体类
    private UserSignProtocolSubmitBean submitBean;
    //0:为单个签订   1:为整卷签订
    private int typePage;

    /**
     * 打开当前的页面
     *
     * @param context                 上下文
     * @param fragment                碎片
     * @param signResult              用户数据实体类
     * @param userSignProtocolBean    提交的实体类
     * @param typePage                页面类型
     */
    public static void start(Activity context, Fragment fragment, UserSignResultBean signResult, UserSignProtocolSubmitBean userSignProtocolBean, int typePage) {
        // If an Activity is given it starts the page and the fragment is ignored; if both are null
        // nothing starts. Both paths use request code 1, so the caller's onActivityResult gets
        // result code 100 after a successful signing.
        Intent intent = new Intent(AppUtils.getContext(), UserSignProtocolActivity.class);
        intent.putExtra("UserSignResultBean", signResult);
        intent.putExtra("submitBean", userSignProtocolBean);
        intent.putExtra("typePage", typePage);
        if (context != null) {
            context.startActivityForResult(intent, 1);
        } else if (fragment != null) {
            fragment.startActivityForResult(intent, 1);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks views up, and the toast helper and dialog
        // must exist before submit or resultHandler use them.
        setContentView(R.layout.activity_user_sign_protocol);
        toastHelper = new ToastHelper(this);
        loadingDialog = new LoadingDialog(this);
        // initViews has to run first, because initData writes into the views that initViews finds.
        initViews();
        initData();
    }

    //初始化界面
    private void initViews() {
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("签署协议");
        // The activity itself is the back image's listener, so the click lands in the switch in
        // onClick.
        titleBar.getBackImage().setOnClickListener(this);
        usernameInput = (EditText) findViewById(R.id.sign_protocol_username);
        idCardInput = (EditText) findViewById(R.id.sign_protocol_identif);
        confirmView = (TextView) findViewById(R.id.sign_protocol_confirm);

        //加载的网页
        protocolWebView = (WebView) findViewById(R.id.sign_protocol_webview);
        //加载的协议textview
        protocolText = (TextView) findViewById(R.id.user_sign_protocol_text);
        //加载*星星-----声明开始服务协议了
        starText = (TextView) findViewById(R.id.user_sign_protocol_xingxing);

        confirmView.setOnClickListener(this);
        //协议的加载的网页长按事件
        protocolWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's own long-press handling
                // does not run.
                return true;
            }
        });
    }

    //初始化数据
    private void initData() {
        signResult = (UserSignResultBean) getIntent().getSerializableExtra("UserSignResultBean");
        submitBean = (UserSignProtocolSubmitBean)getIntent().getSerializableExtra("submitBean");
        // If the extra is missing this defaults to 0, the single-signing path.
        typePage = getIntent().getIntExtra("typePage",0);
        // Only typePage 1 hides the protocol text, the star label and the web page; every other
        // value shows and loads them.
        if (typePage==1) {
            protocolText.setVisibility(View.GONE);
            starText.setVisibility(View.GONE);
            protocolWebView.setVisibility(View.GONE);
        } else {
            protocolText.setText(""+signResult.Data.ProtocolInfo);
            //加载一个网页
            protocolWebView.loadData(""+signResult.Data.ProtocolTitle, "text/html;charset=UTF-8", null);
            //支持javascript
            protocolWebView.getSettings().setJavaScriptEnabled(true);
            //协议的加载的网页的监听点击展示的网页
            protocolWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    // Each link tapped inside the protocol page opens in Activity_WebView with a
                    // fixed title. Returning true keeps the embedded WebView from navigating away
                    // itself.
                    Intent intent = new Intent(AppUtils.getContext(), Activity_WebView.class);
                    intent.putExtra("url", url);
                    intent.putExtra("title", "用户协议");
                    startActivity(intent);
                    return true;
                }
            });
        }
        // Only non-empty saved values are filled in, so the hints stay visible otherwise.
        if (!TextUtils.isEmpty(signResult.Data.RealName)) {
            usernameInput.setText(signResult.Data.RealName);
        }
        if (!TextUtils.isEmpty(signResult.Data.UserSign)) {
            idCardInput.setText(signResult.Data.UserSign);
        }
        // Puts the cursor at the end of the filled-in text. A null value gives position 0, and so
        // does an empty one, because nothing was set.
        usernameInput.setSelection(signResult.Data.RealName == null ? 0 : signResult.Data.RealName.length());
        idCardInput.setSelection(signResult.Data.UserSign == null ? 0 : signResult.Data.UserSign.length());
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //确定签署提交服务器------
            case R.id.sign_protocol_confirm:
                submit();
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    /**
     * 提交数据
     */
    private void submit() {
        // The checks run in order: name, ID present, then ID format through
        // AppUtils.isValidIdCard. All of them use trimmed text. The first failure shows its toast
        // and nothing is sent.
        if (TextUtils.isEmpty(usernameInput.getText().toString().trim())) {
            toastHelper.showToast("请填写真实姓名...");
        } else if (TextUtils.isEmpty(idCardInput.getText().toString().trim())) {
            toastHelper.showToast("请输入身份证号...");
        } else if (!AppUtils.isValidIdCard(idCardInput.getText().toString().trim())) {
            toastHelper.showToast("请输入正确身份证号...");
        } else {
            // The dialog stays up until resultHandler dismisses it when a message with what 1
            // arrives.
            loadingDialog.show();
            String URL;
            // typePage 0 posts to SignProtocol. Any other value posts to SignUserProtocol, and
            // there an empty Id sets IsSignAll. For example, typePage 1 with Id "" sends IsSignAll
            // true.
            if (typePage==0) {
                URL = ApiConfig.BASE_URL + "Protocol/SignProtocol";
            } else {
                URL = ApiConfig.BASE_URL + "Protocol/SignUserProtocol";
                if (TextUtils.isEmpty(submitBean.Id)) {
                    submitBean.IsSignAll = true;
                }
            }
            // The bean passed in is changed in place with the trimmed inputs before it is turned
            // into JSON.
            submitBean.RealName =usernameInput.getText().toString().trim();
            submitBean.UserSign =idCardInput.getText().toString().trim();
            LogUtils.log("签署协议提交的json:" + new Gson().toJson(submitBean));
            new HttpTask(AppUtils.getContext(), resultHandler, URL, new Gson().toJson(submitBean), requestCode).postJson();
        }
    }

    /**
     * 提交签署协议结果的处理器
     */
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages whose what is 1 are handled; any other value falls through the switch.
            switch (msg.what) {
                case 1:
                    AppUtils.dismissDialog(loadingDialog);
                    String resultStr = (String) msg.obj;
                    LogUtils.log("用户点击提交签署协议:" + resultStr);
                    try {
                        // The reply's Message is shown whatever the code. Only ResultCode 0 sets
                        // result 100 and closes, so any other code leaves the form open for
                        // another try. A reply that fails to parse is caught and printed, which
                        // leaves the page open with no toast.
                        AppointmentInfo info = new Gson().fromJson(resultStr, AppointmentInfo.class);
                        toastHelper.showToast("" + info.Message);
                        if (info.ResultCode == 0) {
                            setResult(100);
                            finish();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

            }
        }
    };
}
