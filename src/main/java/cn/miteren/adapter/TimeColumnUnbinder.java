/*
 * Binds the three views of a ZuiJinLookAdapter.TimeColumn holder, including a nested RecyclerView,
 * from a source view. unbind nulls them and drops the holder, and a second call throws.
 */
package cn.miteren.adapter;

import android.support.v7.widget.RecyclerView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class TimeColumnUnbinder<T extends ZuiJinLookAdapter.TimeColumn> implements Unbinder {
  /**
   * The bound holder; null once unbind has run.
   */
  protected T target;

  public TimeColumnUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails, naming the quoted field, if its id is absent or the view has another
    // class.
    target.itemGetzantime = finder.findRequiredViewAsType(source, R.id.item_getzantime, "field 'itemGetzantime'", TextView.class);
    target.itemGetzantimerl = finder.findRequiredViewAsType(source, R.id.item_getzantimerl, "field 'itemGetzantimerl'", RelativeLayout.class);
    target.itemGetzantimerecy = finder.findRequiredViewAsType(source, R.id.item_getzantimerecy, "field 'itemGetzantimerecy'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.itemGetzantime = null;
    target.itemGetzantimerl = null;
    target.itemGetzantimerecy = null;

    this.target = null;
  }
}
