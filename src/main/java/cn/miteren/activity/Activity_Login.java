/*
 * Handles the login screen. Account login posts the trimmed username and the password to
 * User/Login through HttpTask. The handler receives the reply, stores username, visitor flag and
 * token in preferences on success and closes the screen. The register and forgot-password links
 * open Activity_WebView on server pages. The third-party buttons check the platform app or connect
 * the Huawei client.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.huawei.hms.api.ConnectionResult;
import com.huawei.hms.api.HuaweiApiClient;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import butterknife.ButterKnife;
import cn.miteren.bean.TouristLoginBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.utils.SpUtils;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 登录：账号密码登录，注册与找回密码网页，微信、QQ、华为帐号登录。
 */
public class Activity_Login extends BaseActivity {
    private static final int LOGIN_WHAT = 1;

    /**
     * These fields are filled by ButterKnife.bind in initViews and are null before it runs.
     */
    EditText loginEtUsernum;
    EditText loginEtUserpwd;
    Button loginBtnLogin;
    TextView loginTvRegister;
    TextView getBackPass;
    TextView loginTvThird;
    TextView loginTvWechat;
    TextView loginTvQq;
    TextView loginTvHuaWei;

    @Override
    public int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initViews() {
        new TitleBar(this).setTitle("登录");
        // Runs after the layout is set, since binding looks the views up in it.
        ButterKnife.bind(this);
    }

    /**
     * Picks the action from the tapped view's id; any other id is ignored.
     */
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_btn_login:
                login();
                break;
            case R.id.login_tv_register:
                openPage("注册", "User/Register");
                break;
            case R.id.get_back_pass:
                openPage("忘记密码", "User/FindPassword");
                break;
            case R.id.login_tv_wechat:
                loginByPlatform(SHARE_MEDIA.WEIXIN, "微信");
                break;
            case R.id.login_tv_qq:
                loginByPlatform(SHARE_MEDIA.QQ, "QQ");
                break;
            case R.id.login_tv_huawei:
                // Only a connection failure gets a reaction here, a toast that Huawei login is
                // unavailable.
                new HuaweiApiClient.Builder(this).addOnConnectionFailedListener(new HuaweiApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(ConnectionResult result) {
                        toastHelper.showToast("华为帐号登录不可用");
                    }
                }).build().connect(this);
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    private void login() {
        // The username is trimmed but the password is not, so spaces typed in a password are sent
        // as they are.
        String username = loginEtUsernum.getText().toString().trim();
        String password = loginEtUserpwd.getText().toString();
        if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
            toastHelper.showToast("请输入账号和密码");
            return;
        }
        // The loading dialog is closed by the handler, which gets every reply, whether or not it
        // failed.
        loadingDialog.show();
        okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
        params.add("username", username);
        params.add("password", password);
        new HttpTask(this, handler, ApiConfig.BASE_URL + "User/Login", LOGIN_WHAT).postForm(params.build());
    }

    /**
     * A null msg.obj means no body came back and shows the network-check text. Otherwise the JSON
     * is parsed, and only State 1 counts as success.
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppUtils.dismissDialog(loadingDialog);
            if (msg.obj == null) {
                toastHelper.showToast(AppUtils.getString(R.string.check_net));
                return;
            }
            TouristLoginBean bean = new Gson().fromJson((String) msg.obj, TouristLoginBean.class);
            if (bean.State == 1) {
                SpUtils.put(AppUtils.getContext(), "username", bean.Data.Username);
                SpUtils.put(AppUtils.getContext(), "IsVisitor", bean.Data.IsVisitor);
                SpUtils.put(AppUtils.getContext(), "loginToken", bean.Token);
                finish();
            } else {
                // The concatenation turns a null Message into the text "null" rather than passing
                // null to the toast.
                toastHelper.showToast(bean.Message + "");
            }
        }
    };

    private void openPage(String title, String path) {
        Intent intent = new Intent(this, Activity_WebView.class);
        intent.putExtra("title", title);
        // The page address is BASE_URL followed by the given path, for example BASE_URL +
        // "User/Register".
        intent.putExtra("url", ApiConfig.BASE_URL + path);
        startActivity(intent);
    }

    private void loginByPlatform(SHARE_MEDIA platform, String name) {
        // Only the installed check is made here; a missing app gives a toast naming the platform.
        if (!UMShareAPI.get(this).isInstall(this, platform)) {
            toastHelper.showToast("您还没有安装" + name);
        }
    }
}
