/*
 * Lists the user's protocols and opens the right screen for each one. initNetData requests the
 * list with the stored username and key through HttpTask, and the reply is read in handler.
 * handler replaces both the protocols list and the adapter's titles, so list position i always
 * matches protocols.get(i). A tap on a type 1 protocol opens YaTiProtocolActivity, and a tap on
 * any other unsigned one opens the signing screen; both are opened for a result, and any return
 * reloads the list.
 */
package cn.miteren.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

import cn.miteren.bean.SignProtocolListBean;
import cn.miteren.bean.UserSignProtocolSubmitBean;
import cn.miteren.bean.UserSignResultBean;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.utils.HttpTask;
import cn.miteren.zikaojuzhentiku.R;

/**
 * 我的协议页面：用户的协议列表，押题协议打开 YaTiProtocolActivity，未签署的用户协议打开签署页面
 */
public class SignProtocolListActivity extends BaseActivity {
    /**
     * Request code passed to HttpTask for the list reply.
     */
    private static final int LIST_WHAT = 1;

    /**
     * Backing data for the list rows, kept in the same order as the adapter's strings so a tapped
     * position indexes both.
     */
    private final List<SignProtocolListBean.Data> protocols = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign_protocol_list;
    }

    @Override
    protected void initViews() {
        initTitleBar("我的协议");
        ListView listView = (ListView) findViewById(R.id.sign_protocol_lv);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes protocols; this holds because handler fills the adapter in the
                // same loop order.
                openProtocol(protocols.get(position));
            }
        });
    }

    @Override
    protected void initNetData() {
        // The loading dialog is shown before each request, including reloads started from
        // onActivityResult.
        loadingDialog.show();
        String url = ApiConfig.BASE_URL + "Protocol/GetUserProtocols?username=" + AppUtils.getUsername()
                + "&key=" + AppUtils.getKey();
        // HttpTask is given handler and LIST_WHAT; the reply is read in handler.handleMessage.
        new HttpTask(this, handler, url, LIST_WHAT).get();
    }

    private void openProtocol(SignProtocolListBean.Data protocol) {
        // Type 1 protocols open whether signed or not; other types open only while unsigned, so
        // tapping a signed one does nothing.
        if (protocol.ProtocolType == 1) {
            Intent intent = new Intent(this, YaTiProtocolActivity.class);
            intent.putExtra("id", protocol.Id);
            intent.putExtra("title", protocol.Title);
            startActivityForResult(intent, 1);
        } else if (!protocol.IsSign) {
            // The signing screen gets an empty result bean and a submit bean that carries only the
            // protocol id, with request code 1.
            UserSignResultBean signResult = new UserSignResultBean();
            signResult.Data = new UserSignResultBean.Data();
            UserSignProtocolSubmitBean submitBean = new UserSignProtocolSubmitBean();
            submitBean.Id = protocol.Id;
            UserSignProtocolActivity.start(this, null, signResult, submitBean, 1);
        }
    }

    /** A protocol unsigned or signed on the screen opened from here: the list is loaded again. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every return reloads, whatever the request or result code, including a plain back press.
        initNetData();
    }

    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A null from answerOf means nothing usable arrived. ResultCode 0 is success; any
            // other code shows the server Message, and + "" turns a missing one into the text
            // "null".
            SignProtocolListBean bean = answerOf(msg, SignProtocolListBean.class);
            if (bean == null) {
                return;
            } else if (bean.ResultCode != 0) {
                toastHelper.showToast(bean.Message + "");
                return;
            }
            // Clearing before adding makes each reload replace the rows rather than append; e.g. 3
            // protocols, then a reload with 2, leaves 2 rows.
            protocols.clear();
            protocols.addAll(bean.Data);
            adapter.clear();
            for (SignProtocolListBean.Data protocol : protocols) {
                adapter.add(protocol.Title + (protocol.IsSign ? "（已签署）" : "（未签署）"));
            }
        }
    };
}
