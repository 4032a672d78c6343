/*
 * Requests one filtered order list through BasePresenter.send and gives the view the Gson-parsed
 * MyOrderZikaoBean.
 */
package cn.miteren.retrofit.order;

import com.google.gson.Gson;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.retrofit.PayApi;
import cn.miteren.retrofit.base.BasePresenter;
import cn.miteren.retrofit.order.OrderListContract.OrderListView;
import rx.functions.Action1;

/** Loads the user's orders of one type ("1" normal, "2" crowdfunding, "3" instalment) and state ("" all). */
public class OrderListPresenter extends BasePresenter<OrderListView> {

    /**
     * The four filters go to PayApi.getOrderList in this order. For example, orderType "3" with
     * state "" asks for all instalment orders.
     */
    public void requestOrders(String sysClassId, String orderNumber, String orderType, String state) {
        send(PayApi.getOrderList(sysClassId, orderNumber, orderType, state), new Action1<String>() {
            @Override
            public void call(String body) {
                view.showOrders(new Gson().fromJson(body, MyOrderZikaoBean.class));
            }
        });
    }
}
