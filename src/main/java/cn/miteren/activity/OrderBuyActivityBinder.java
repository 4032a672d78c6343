/*
 * Binds OrderBuyActivity's order page. Eleven views land in the activity's fields by id. Four
 * views (confirm, title back and two pay selectors) each get a debouncing listener that calls
 * onClick(View). Only the confirm view is both a field and a click source; the other three
 * clickable views are held solely by this binder so unbind() can detach them. The constructor
 * throws if any id is missing or has the wrong type, and unbind() may run once.
 */
package cn.miteren.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class OrderBuyActivityBinder<T extends OrderBuyActivity> implements Unbinder {
  protected T target;

  private View orderConfirmView;

  private View titleBackView;

  private View zhongchouSelectPayView;

  private View daifuSelectPayView;

  public OrderBuyActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // The field is named order_alipay but the id is order_alipayh5; the lookup goes by the id, so
    // a renamed layout id has to be changed here.
    target.order_alipay = finder.findRequiredViewAsType(source, R.id.order_alipayh5, "field 'order_alipay'", TextView.class);
    target.order_weixinh5 = finder.findRequiredViewAsType(source, R.id.order_weixinh5, "field 'order_weixinh5'", TextView.class);
    View view;
    // One lookup yields the view. castView checks that it is a TextView before it is stored, and
    // the same object gets the listener, so the field and the click source cannot diverge.
    view = finder.findRequiredView(source, R.id.orderh5_confirm, "field 'orderh5_confirm' and method 'onClick'");
    target.orderh5_confirm = finder.castView(view, R.id.orderh5_confirm, "field 'orderh5_confirm'", TextView.class);
    orderConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.order_webview = finder.findRequiredViewAsType(source, R.id.order_webview, "field 'order_webview'", WebView.class);
    target.payway_ll = finder.findRequiredViewAsType(source, R.id.payway_ll, "field 'payway_ll'", LinearLayout.class);
    target.user_identifier = finder.findRequiredViewAsType(source, R.id.user_identifier, "field 'user_identifier'", TextView.class);
    target.order_user_balance = finder.findRequiredViewAsType(source, R.id.order_user_balance, "field 'order_user_balance'", TextView.class);
    // No checked-change listener is set on the RadioGroup or on order_aihaimi; this binder
    // attaches only click listeners, and only to the four views below.
    target.order_pay_radiogroup = finder.findRequiredViewAsType(source, R.id.order_pay_radiogroup, "field 'order_pay_radiogroup'", RadioGroup.class);
    target.order_pay_text_warning = finder.findRequiredViewAsType(source, R.id.order_pay_text_warning, "field 'order_pay_text_warning'", TextView.class);
    target.order_user_balance_ll = finder.findRequiredViewAsType(source, R.id.order_user_balance_ll, "field 'order_user_balance_ll'", LinearLayout.class);
    target.order_aihaimi = finder.findRequiredViewAsType(source, R.id.order_aihaimi, "field 'order_aihaimi'", RadioButton.class);
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.zhongchou_select_pay, "method 'onClick'");
    zhongchouSelectPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.daifu_select_pay, "method 'onClick'");
    daifuSelectPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Reading target into a local and checking it first makes a second unbind() throw before any
    // view is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.order_alipay = null;
    target.order_weixinh5 = null;
    target.orderh5_confirm = null;
    target.order_webview = null;
    target.payway_ll = null;
    target.user_identifier = null;
    target.order_user_balance = null;
    target.order_pay_radiogroup = null;
    target.order_pay_text_warning = null;
    target.order_user_balance_ll = null;
    target.order_aihaimi = null;

    // Listeners are detached after the fields are nulled. This works because the binder keeps its
    // own references to the four clicked views.
    orderConfirmView.setOnClickListener(null);
    orderConfirmView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    zhongchouSelectPayView.setOnClickListener(null);
    zhongchouSelectPayView = null;
    daifuSelectPayView.setOnClickListener(null);
    daifuSelectPayView = null;

    this.target = null;
  }
}
