/*
 * Collects instalment details for an order (applicant name, phone, student name, relation, area
 * and street address) and submits them. start() passes the order number with request code 109, and
 * initIntentData reads it back. initViews binds the fields and builds the relation and area
 * popups. Those popups write their choices into the shared relationId and zoneId, and submit reads
 * both. initNetData loads the area list into the area popup. submit checks the fields, posts them,
 * and the reply's Status decides whether the page simply closes, or opens another screen and
 * returns result 100.
 */
package cn.miteren.activity;

import android.app.Activity;
import android.content.Intent;
import android.support.annotation.IdRes;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.bean.UserAHMFQBean;
import cn.miteren.bean.UserWriteInfoZoneBean;
import cn.miteren.interf.OnSelectTextClick;
import cn.miteren.retrofit.ApiService;
import cn.miteren.retrofit.base.BaseActivity;
import cn.miteren.retrofit.client.RetrofitManager;
import cn.miteren.titlebar.TitleBar;
import cn.miteren.utils.ApiConfig;
import cn.miteren.utils.AppUtils;
import cn.miteren.view.SelectZonePopup;
import cn.miteren.zikaojuzhentiku.R;

import com.google.gson.Gson;

import java.util.Map;

import retrofit2.adapter.rxjava.Result;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 填写学员信息
 */
public class UserWriteSelfInfoActivity extends BaseActivity {
    /**
     * ButterKnife fills these fields when bind runs in initViews; until then they are null.
     */
    @BindView(R.id.user_apply_name)
    EditText user_apply_name;
    @BindView(R.id.user_apply_phoneNumber)
    EditText user_apply_phoneNumber;
    @BindView(R.id.user_apply_username)
    EditText user_apply_username;
    @BindView(R.id.user_apply_relation)
    TextView user_apply_relation;
    @BindView(R.id.user_apply_zone)
    TextView user_apply_zone;
    @BindView(R.id.user_apply_address_detail)
    EditText user_apply_address_detail;

    private PopupWindow relationPopup;//关系
    private SelectZonePopup zonePopup;//所在地区

    private String orderNumber;   // 定单号

    /**
     * relationId is set to 0 or 1 by the relation radio group and is sent as relation. zoneId
     * stays -1 until an area is picked, and submit refuses to send while it is -1.
     */
    private int relationId = 0;
    private int zoneId = -1;

    /**
     * The caller receives result code 100 only when the reply's Status is 2 or 3.
     */
    public static void start(Activity activity, String orderNumber) {
        Intent intent = new Intent(AppUtils.getContext(), UserWriteSelfInfoActivity.class);
        intent.putExtra("orderNumber", orderNumber);
        activity.startActivityForResult(intent, 109);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_user_write_self_info;
    }

    @Override
    protected void initIntentData() {
        orderNumber = getIntent().getStringExtra("orderNumber");
    }

    @Override
    public void initViews() {
        // Binding has to come before initRelationPopup, because the popup listeners write into the
        // bound text views.
        ButterKnife.bind(this);
        initRelationPopup();
        //标题栏
        TitleBar titleBar = new TitleBar(this);
        titleBar.setTitle("填写分期信息");
        titleBar.getBackImage();
    }

    //关系的popup
    private void initRelationPopup() {
        View view = AppUtils.inflate(R.layout.item_user_fq_relation);

        RadioGroup rg = (RadioGroup) view.findViewById(R.id.user_fq_relation_rg);
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                // Checking rb0 or rb1 updates relationId and the label together. Any check change
                // then closes the popup.
                switch (checkedId) {
                    case R.id.user_fq_relation_rb0:
                        relationId = 0;
                        user_apply_relation.setText("本人");
                        break;
                    case R.id.user_fq_relation_rb1:
                        relationId = 1;
                        user_apply_relation.setText("监护人");
                        break;
                }
                relationPopup.dismiss();
            }
        });
        //关系的pop
        relationPopup = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        relationPopup.setOutsideTouchable(true);
        // Puts back the default arrow icon after onClick swapped it for the up icon when the popup
        // opened.
        relationPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                //关系的pop消失后的默认显示的图标
                user_apply_relation.setCompoundDrawables(null, null, AppUtils.getDrawable(R.mipmap.user_write_info_select), null);
            }
        });

        zonePopup = new SelectZonePopup(this);
        // The popup reports the chosen area's text and id. The id is kept in zoneId and later sent
        // as SysAreaId.
        zonePopup.setOnSelectTextClick(new OnSelectTextClick() {
            @Override
            public void onSelectText(String msg, int id) {
                //1.获取到拿到了的地址的内容
                //2.获取到拿到了的地址的id
                user_apply_zone.setText("" + msg);
                zoneId = id;
            }
        });
    }

    //初始化数据
    @Override
    protected void initNetData() {
        // The area list is fetched on an IO thread and delivered on the main thread. The popup
        // gets the list only when the HTTP response succeeds and ResultCode is 0; errors are only
        // printed.
        RetrofitManager.getService()
                .getAreaList()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        if (result.response().isSuccessful()) {
                            UserWriteInfoZoneBean zoneBean = new Gson().fromJson(result.response().body(), UserWriteInfoZoneBean.class);
                            if (zoneBean.ResultCode == 0) {
                                //1已加载地址的数据内容
                                zonePopup.setAreaList(zoneBean.Data);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @OnClick({R.id.user_apply_relation, R.id.user_apply_zone, R.id.user_apply_submit, R.id.imageview_title_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_apply_relation:
                // Tapping the relation field toggles the popup. Opening it switches the icon to
                // the up arrow, and the dismiss listener switches it back.
                if (relationPopup.isShowing()) {
                    relationPopup.dismiss();
                } else {
                    relationPopup.showAsDropDown(user_apply_relation);
                    user_apply_relation.setCompoundDrawables(null, null, AppUtils.getDrawable(R.mipmap.user_write_info_select_up), null);
                }
                break;
            case R.id.user_apply_zone:
                if (zonePopup.isShowing()) {
                    zonePopup.dismiss();
                } else {
                    // The area popup is anchored to the title view, not to the tapped field.
                    zonePopup.showAt(findViewById(R.id.user_write_info_title));
                }
                break;
            case R.id.user_apply_submit:
                this.submit();
                break;
            case R.id.imageview_title_back:
                finish();
                break;
        }
    }


    /**
     * The checks run in order and stop at the first failure with a toast. For example, a non-empty
     * phone that fails isValidMobile shows "无效的手机号码..." and nothing is sent. Relation is not
     * checked because relationId always holds 0 or 1.
     */
    public void submit() {
        if (!checkNotEmpty(user_apply_name, "请输入申请人姓名~")) return;
        if (!checkNotEmpty(user_apply_phoneNumber, "请输入申请人手机号码~")) return;
        if (!AppUtils.isValidMobile(user_apply_phoneNumber.getText().toString().trim())) {
            toastHelper.showToast("无效的手机号码...");
            return;
        }

        if (!checkNotEmpty(user_apply_username, "请输入学员姓名~")) return;
        if (zoneId == -1) {
            toastHelper.showToast("请选择所在地区~");
            return;
        }
        if (!checkNotEmpty(user_apply_address_detail, "请输入详细地址~")) return;

        loadingDialog.show();
        // The map starts from ApiService.createParamMap, and the two ids are sent as strings; for
        // example, zoneId 12 becomes "12".
        Map<String, String> map = ApiService.createParamMap();
        map.put("ordernumber", orderNumber);
        map.put("applicantName", user_apply_name.getText().toString().trim());
        map.put("mobile", user_apply_phoneNumber.getText().toString().trim());
        map.put("studentName", user_apply_username.getText().toString().trim());
        map.put("SysAreaId", "" + zoneId);
        map.put("homeAddress", user_apply_address_detail.getText().toString().trim());
        map.put("relation", "" + relationId);

        // This request goes to ApiConfig.serviceBaseUrl, while the area list in initNetData uses
        // RetrofitManager.getService().
        RetrofitManager.create(ApiConfig.serviceBaseUrl)
                .submitInstallmentInfo(map)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Result<String>>() {
                    @Override
                    public void call(Result<String> result) {
                        // The loading dialog is dismissed as soon as the reply arrives, before its
                        // content is looked at.
                        AppUtils.dismissDialog(loadingDialog);
                        if (result.response().isSuccessful()) {
                            UserAHMFQBean fqBean = new Gson().fromJson(result.response().body(), UserAHMFQBean.class);
                            if (fqBean.Data != null) {
                                // Status 0 just closes the page. Status 2 opens the order details
                                // for this order number and returns 100. Status 3 opens
                                // CourseNewDetailActivity with QrCodeUrl and returns 100. Any
                                // other status leaves the form open. A non-empty Message is still
                                // shown after the switch.
                                switch (fqBean.Data.Status) {
                                    case 0:
                                        finish();
                                        break;
                                    case 2:
                                        startActivity(new Intent(AppUtils.getContext(), MyDindanDetailsActivity.class).putExtra("OrderNumber", orderNumber));
                                        setResult(100);
                                        finish();
                                        break;
                                    case 3:
                                        Intent intent = new Intent(AppUtils.getContext(), CourseNewDetailActivity.class);
                                        intent.putExtra("courseUrl",fqBean.Data.QrCodeUrl);
                                        intent.putExtra("courseTitle","分期信息");
                                        startActivity(intent);
                                        setResult(100);
                                        finish();
                                        break;
                                }
                                if (!TextUtils.isEmpty(fqBean.Message)) {
                                    toastHelper.showToast("" + fqBean.Message);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                        // Any error from the request stream, such as a network failure, shows this
                        // toast.
                        toastHelper.showToast("请检查网络");
                    }
                });
    }


    /**
     * Returns true when the trimmed text is not empty. Otherwise it shows msg and returns false,
     * so input of only spaces counts as empty.
     */
    public boolean checkNotEmpty(EditText et, String msg) {
        if (!TextUtils.isEmpty(et.getText().toString().trim())) {
            return true;
        } else {
            toastHelper.showToast(msg);
            return false;
        }
    }
}
