/*
 * Shows installment details from a data object as a vertical list of label/value rows, built in
 * onCreate once ButterKnife has bound the views. Each row is inflated by addInfoItem, whose style
 * code picks the look: 0 colours the value, 1 makes a group header with an icon and no value, 2
 * hides the divider, and any other code leaves the row plain. Rows appear in the order they are
 * added, and the close icon dismisses the dialog.
 */
package cn.miteren.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.miteren.bean.FenQiInFoBean;
import cn.miteren.zikaojuzhentiku.R;

public class FenqiInfoDialog extends Dialog {
    Context context;
    @BindView(R.id.fenqi_delect)
    ImageView fenqiDelect;
    @BindView(R.id.fenqi_title)
    TextView fenqiTitle;
    @BindView(R.id.ll_fenqiitem)
    LinearLayout llFenqiitem;
    /**
     * May be null, in which case onCreate adds no rows and only the bound layout is shown.
     */
    FenQiInFoBean.Data data;

    public FenqiInfoDialog(Context context, FenQiInFoBean.Data data) {
        super(context, R.style.customDialog);
        this.data = data;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fenqi_userinfo_dialog);
        ButterKnife.bind(this);
        if (data != null) {
            fenqiTitle.setText(data.Title);
            // Clears any earlier rows so that running onCreate again does not duplicate them.
            llFenqiitem.removeAllViews();
            // Statuses 0, 1 and 3 label the total with the application-amount text, and every
            // other status uses the loan-amount text. Both use style code 0, so the value is
            // coloured.
            if (data.InstallmentStatus == 0 || data.InstallmentStatus == 1 || data.InstallmentStatus == 3) {
                addInfoItem(0, "申请总金额:", data.TotalMoney);
            } else {
                addInfoItem(0, "贷款总金额:", data.TotalMoney);
            }
            if (!TextUtils.isEmpty(data.InstallmentWay)) {// 分期方式
                addInfoItem(3, "分期方式:", data.InstallmentWay);
            }
            if (!TextUtils.isEmpty(data.RepaymentDay)) {// 还款日期
                addInfoItem(3, "还款日期:", data.RepaymentDay);
            }
            // Group header: style code 1 hides the value view, so the empty content string is
            // never shown.
            addInfoItem(1, "申请人信息", "");
            if (!TextUtils.isEmpty(data.applicantName)) {// 申请人姓名
                addInfoItem(3, "申请人姓名:", data.applicantName);
            }
            if (!TextUtils.isEmpty(data.mobile)) {// 手机号码
                addInfoItem(3, "手机号码:", data.mobile);
            }
            if (!TextUtils.isEmpty(data.homeAddress)) {// 家庭地址
                // The address row uses style code 2, so no divider is drawn under this last row.
                addInfoItem(2, "家庭地址:", data.homeAddress);
            }
        }
    }

    public void    showDialog() {
        show();
        // Called after show, so tapping outside the dialog cancels it.
        setCanceledOnTouchOutside(true);
    }

    public void dismissDialog() {
        if (this != null) {
            // Any exception thrown by dismiss is caught and discarded.
            try {
                this.dismiss();
            } catch (Exception e) {
            }
        }

    }

    @OnClick(R.id.fenqi_delect)
    public void onViewClicked() {
        dismissDialog();
    }

    /**
     * Inflates one row, fills its name and value views, and applies the style code. The row is
     * appended to llFenqiitem, so it needs the binding from onCreate, and call order sets display
     * order.
     */
    public void addInfoItem(int what, String title, String content) {
        View inflate = AppUtils.inflate(R.layout.fenqi_userinfoitem_dialog);
        TextView fenqi_item_info = (TextView) inflate.findViewById(R.id.fenqi_item_info);
        TextView fenqi_item_infoname = (TextView) inflate.findViewById(R.id.fenqi_item_infoname);
        View fenqi_view = inflate.findViewById(R.id.fenqi_view);
        fenqi_item_info.setText(content);
        fenqi_item_infoname.setText(title);
        switch (what) {
            case 0://总的申请金额
                fenqi_item_info.setTextColor(AppUtils.getColor(R.color.orange));
                break;
            case 1://分组标题
                fenqi_item_info.setVisibility(View.GONE);
                fenqi_item_infoname.setTextColor(AppUtils.getColor(R.color.colorAccount));
                // Puts a 10-pixel gap between the header icon and its text.
                fenqi_item_infoname.setCompoundDrawablePadding(10);
                fenqi_item_infoname.setCompoundDrawables(
                        AppUtils.tintDrawable(AppUtils.getDrawable(R.mipmap.shenqininfo), R.attr.colorTheme),
                        null, null, null);
                break;
            case 2://没有线
                fenqi_view.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        llFenqiitem.addView(inflate);
    }

}
