/*
 * Binds two views of a ZhongChouListFragment, a RelativeLayout and a ListView, into its fields and
 * clears them again in unbind; no listeners are involved.
 */
package cn.miteren.fragment;

import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link ZhongChouListFragment}. */
public class ZhongChouListFragmentBinding<T extends ZhongChouListFragment> implements Unbinder {
  protected T target;

  public ZhongChouListFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.zikaoallNullShow = finder.findRequiredViewAsType(source, R.id.zikaoall_null_show, "field 'zikaoallNullShow'", RelativeLayout.class);
    target.lvZikaoall = finder.findRequiredViewAsType(source, R.id.lv_zikaoall, "field 'lvZikaoall'", ListView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call throws, since the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.zikaoallNullShow = null;
    target.lvZikaoall = null;

    this.target = null;
  }
}
