/*
 * Declares the order list's callbacks; OrderListPresenter delivers the parsed orders through
 * showOrders.
 */
package cn.miteren.retrofit.order;

import cn.miteren.bean.MyOrderZikaoBean;
import cn.miteren.retrofit.base.BaseView;

/** A list of the user's orders of one type and state. */
public interface OrderListContract {

    interface OrderListView extends BaseView {
        void showOrders(MyOrderZikaoBean orders);

        void onStatusChanged(int status);
    }
}
