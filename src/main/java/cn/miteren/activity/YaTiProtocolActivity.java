/*
 * Shows one protocol's web page and lets the user unsign it. initViews reads the id, builds the
 * page URL and loads it into the bound WebView, and tapping the title reloads it. The unsign
 * button posts the username, key and id through HttpTask. handler shows the server message and
 * finishes with RESULT_OK only when ResultCode is 0.
 */
package cn.miteren.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.ButterKnife;
import cn.miteren.bean.AppointmentInfo;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 押题协议：显示协议页面，可解除协议（由 SignProtocolListActivity 以 "id"、"title" 打开）
 */
public class YaTiProtocolActivity extends BaseActivity {
    /**
     * Request code given to HttpTask for the unsign reply.
     */
    private static final int UNSIGN_WHAT = 1;

    WebView yati_protocol_wv;
    TextView unsign_protocol_confirm;

    private String protocolId;
    private String protocolUrl;

    @Override
    public int getLayoutId() {
        return R.layout.activity_yati_protocol;
    }

    @Override
    protected void initViews() {
        // The title bar is set before ButterKnife.bind; the bound fields are used only after the
        // bind.
        new TitleBar(this).setTitle("押题协议");
        ButterKnife.bind(this);
        protocolId = getIntent().getStringExtra("id");
        // E.g. id 12 gives BASE_URL followed by Protocol/ProtocolPage?id=12, and a missing id
        // gives id=null.
        protocolUrl = ApiConfig.BASE_URL + "Protocol/ProtocolPage?id=" + protocolId;
        ((TextView) findViewById(R.id.yati_protocol_tv)).setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps clicked links inside this WebView instead of handing them to
        // a browser.
        yati_protocol_wv.setWebViewClient(new WebViewClient());
        yati_protocol_wv.loadUrl(protocolUrl);
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yati_protocol_tv:
                yati_protocol_wv.loadUrl(protocolUrl);
                break;
            case R.id.unsign_protocol_confirm:
                // The dialog is shown for each unsign tap before the request goes out.
                loadingDialog.show();
                // Form fields: username and key identify the user, and id identifies the protocol
                // to unsign.
                okhttp3.FormBody.Builder params = new okhttp3.FormBody.Builder();
                params.add("username", AppUtils.getUsername());
                params.add("key", AppUtils.getKey());
                params.add("id", protocolId);
                new HttpTask(this, handler, ApiConfig.BASE_URL + "Protocol/UnsignProtocol", UNSIGN_WHAT).postForm(params.build());
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            AppointmentInfo info = answerOf(msg, AppointmentInfo.class);
            if (info != null) {
                toastHelper.showToast(info.Message + "");
                // Any non-zero ResultCode shows the message and keeps the screen open, so the user
                // can try again.
                if (info.ResultCode == 0) {
                    setResult(RESULT_OK);
                    finish();
                }
            }
        }
    };
}
