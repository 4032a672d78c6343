/*
 * Declares OrderPresenter's single callback, which receives the parsed teacher recommendation for
 * a paid order.
 */
package cn.miteren.retrofit.order.contract;

import cn.miteren.bean.OrderTeachTuiJIanBean;
import cn.miteren.retrofit.base.BaseView;

/** What follows a paid order: the teacher recommendation. */
public interface OrderContract {

    interface HuaweiPayView extends BaseView {
        void showTeacherRecommend(OrderTeachTuiJIanBean tuiJIanBean);
    }
}
