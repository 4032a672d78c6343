/*
 * Looks up the recorded-lesson player screen's tab bar, root box, pager, buy text and two icons,
 * and stores them in the activity's fields. One debouncing listener on the share and download
 * icons sends their clicks to the activity's onClick. unbind removes the listeners and nulls the
 * fields, and works only once.
 */
package cn.miteren.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Binds ZiKaoRecordPlayActivity's player box, tabs, pager and count; share and download call
 * onClick with the clicked view.
 */
public class ZiKaoRecordPlayActivityBinder<T extends ZiKaoRecordPlayActivity> implements Unbinder {
  protected T target;

  public ZiKaoRecordPlayActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so the
    // fields are never left null by a partial bind.
    target.zikao_record_tab = finder.findRequiredViewAsType(source, R.id.zikao_record_tab, "field 'zikao_record_tab'", TabLayout.class);
    target.recordRootView = finder.findRequiredViewAsType(source, R.id.zikao_record_play, "field 'recordRootView'", RelativeLayout.class);
    target.zikao_record_viewpager = finder.findRequiredViewAsType(source, R.id.zikao_record_viewpager, "field 'zikao_record_viewpager'", ViewPager.class);
    target.record_pbuy = finder.findRequiredViewAsType(source, R.id.record_pbuy, "field 'record_pbuy'", TextView.class);
    target.record_shared = finder.findRequiredViewAsType(source, R.id.record_shared, "field 'record_shared' and method 'onClick'", ImageView.class);
    target.record_download = finder.findRequiredViewAsType(source, R.id.record_download, "field 'record_download' and method 'onClick'", ImageView.class);
    // A single listener serves both icons, so onClick must tell them apart by the view passed in;
    // ButterKnife's debounce lets a double tap through only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    // Listeners are attached only after every lookup succeeds, so a failed lookup leaves no
    // half-wired icons.
    target.record_shared.setOnClickListener(click);
    target.record_download.setOnClickListener(click);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws instead of working on fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Listeners must come off while record_shared and record_download still point at the views;
    // nulling those fields first would throw on these calls.
    target.record_shared.setOnClickListener(null);
    target.record_download.setOnClickListener(null);
    target.zikao_record_tab = null;
    target.recordRootView = null;
    target.zikao_record_viewpager = null;
    target.record_pbuy = null;
    target.record_shared = null;
    target.record_download = null;

    // Clearing target marks this binder spent for the check above.
    this.target = null;
  }
}
