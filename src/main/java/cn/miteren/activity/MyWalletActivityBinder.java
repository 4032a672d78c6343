/*
 * Binds MyWalletActivity's wallet screen. The constructor finds five clickable views and one plain
 * layout by id, and stores four of the clickable ones and the layout in the activity's fields.
 * Each of the five clickable views gets a debouncing listener that calls the same
 * onViewClicked(View). Because one handler serves every view, the activity has to tell them apart
 * by the clicked view's id. unbind() reverses both steps.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.PullToRefresh.PullToRefreshListView;
import cn.miteren.zikaojuzhentiku.R;

public class MyWalletActivityBinder<T extends MyWalletActivity> implements Unbinder {
  protected T target;

  /**
   * The five private View fields keep the clicked views so unbind() can detach their listeners
   * even after the activity's own fields have been nulled.
   */
  private View walletMoneyView;

  private View couponsView;

  private View chongxuebiView;

  private View lvWalletView;

  private View titleBackView;

  public MyWalletActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredView throws if the id is absent, and castView then checks that same view against
    // TextView, so one lookup serves both the field and the listener.
    View view = finder.findRequiredView(source, R.id.tv_wallet_money, "field 'tvWalletMoney' and method 'onViewClicked'");
    target.tvWalletMoney = finder.castView(view, R.id.tv_wallet_money, "field 'tvWalletMoney'", TextView.class);
    walletMoneyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_coupons, "field 'tvCoupons' and method 'onViewClicked'");
    target.tvCoupons = finder.castView(view, R.id.tv_coupons, "field 'tvCoupons'", TextView.class);
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The field set here is chunXuebi while the id is chongxuebi; the description string carries
    // the field name, so an error for a missing view names that field.
    view = finder.findRequiredView(source, R.id.chongxuebi, "field 'chunXuebi' and method 'onViewClicked'");
    target.chunXuebi = finder.castView(view, R.id.chongxuebi, "field 'chunXuebi'", TextView.class);
    chongxuebiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.lv_wallet, "field 'lvWallet' and method 'onViewClicked'");
    target.lvWallet = finder.castView(view, R.id.lv_wallet, "field 'lvWallet'", PullToRefreshListView.class);
    lvWalletView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llXuebi = finder.findRequiredViewAsType(source, R.id.xuebi_ll, "field 'llXuebi'", LinearLayout.class);
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is copied to a local and checked first, so a second unbind() throws here before
    // touching any of the already-nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tvWalletMoney = null;
    target.tvCoupons = null;
    target.chunXuebi = null;
    target.lvWallet = null;
    target.llXuebi = null;

    walletMoneyView.setOnClickListener(null);
    walletMoneyView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
    chongxuebiView.setOnClickListener(null);
    chongxuebiView = null;
    lvWalletView.setOnClickListener(null);
    lvWalletView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
