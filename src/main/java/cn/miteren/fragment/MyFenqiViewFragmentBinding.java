/*
 * Sets MyFenqiViewFragment's list and empty-state layout from the source view and clears them on
 * unbind; a second unbind throws because target is already null.
 */
package cn.miteren.fragment;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link MyFenqiViewFragment}: the order list and its empty state. */
public class MyFenqiViewFragmentBinding<T extends MyFenqiViewFragment> implements Unbinder {
  protected T target;

  public MyFenqiViewFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    // Required lookups: a missing or wrongly typed view makes binding fail at once.
    target.lvZikaoall = finder.findRequiredViewAsType(source, R.id.lv_zikaoall, "field 'lvZikaoall'", ListView.class);
    target.zikaoallNullShow = finder.findRequiredViewAsType(source, R.id.zikaoall_null_show, "field 'zikaoallNullShow'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.lvZikaoall = null;
    target.zikaoallNullShow = null;
    target = null;
  }
}
