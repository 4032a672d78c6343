/*
 * Requests the teacher recommendation for one order through BasePresenter.send and hands the
 * Gson-parsed OrderTeachTuiJIanBean to the view.
 */
package cn.miteren.retrofit.order.presenter;

import com.google.gson.Gson;

import cn.miteren.bean.OrderTeachTuiJIanBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.order.contract.OrderContract.HuaweiPayView;
import rx.functions.Action1;

/** After a paid order: whether a teacher is recommended to the user. */
public class OrderPresenter extends BasePresenter<HuaweiPayView> {

    /**
     * Called with the paid order's number. Each call makes a new request and yields one view
     * callback.
     */
    public void loadTeacherRecommend(String orderNumber) {
        send(PayApi.getTeacherRecommend(orderNumber), new Action1<String>() {
            @Override
            public void call(String body) {
                view.showTeacherRecommend(new Gson().fromJson(body, OrderTeachTuiJIanBean.class));
            }
        });
    }
}
