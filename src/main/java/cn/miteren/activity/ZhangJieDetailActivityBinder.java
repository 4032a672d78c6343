/*
 * Looks up the chapter-detail screen's views in source and stores them in the activity's fields,
 * then sets one shared debouncing click listener on six views; unbind undoes both. All binding
 * happens in the constructor, so the fields are set as soon as it returns. findRequiredViewAsType
 * throws when an id is absent or the view has another type, so every stored field is non-null
 * until unbind. unbind works once; a second call finds target null and throws.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import cn.miteren.view.PagerScrollViewpager;
import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.zikaojuzhentiku.R;

/**
 * Binds ZhangJieDetailActivity's player box, buttons, tabs and pager. Six click targets all call
 * onClick with the clicked view.
 */
public class ZhangJieDetailActivityBinder<T extends ZhangJieDetailActivity> implements Unbinder {
  protected T target;

  /**
   * Holds the views that got the listener so unbind can detach it, including changePlay and
   * zhangjie_download_class, which have no field on the target.
   */
  private View[] clickViews;

  public ZhangJieDetailActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.zhangjie_player = finder.findRequiredViewAsType(source, R.id.zhangjie_detail_player, "field 'zhangjie_player'", RelativeLayout.class);
    target.zhangjie_estimate = finder.findRequiredViewAsType(source, R.id.zhangjie_estimate, "field 'zhangjie_estimate' and method 'onClick'", TextView.class);
    target.zhangjie_guanzhu = finder.findRequiredViewAsType(source, R.id.zhangjie_guanzhu, "field 'zhangjie_guanzhu' and method 'onClick'", ImageView.class);
    target.zhangjie_interaction = finder.findRequiredViewAsType(source, R.id.zhangjie_interaction, "field 'zhangjie_interaction' and method 'onClick'", ImageView.class);
    target.pager_tabstrip = finder.findRequiredViewAsType(source, R.id.pager_tabstrip, "field 'pager_tabstrip'", PagerSlidingTabStrip.class);
    target.pager_viewpager = finder.findRequiredViewAsType(source, R.id.pager_viewpager, "field 'pager_viewpager'", PagerScrollViewpager.class);
    target.zhangjie_lookpeople = finder.findRequiredViewAsType(source, R.id.zhangjie_lookpeople, "field 'zhangjie_lookpeople'", TextView.class);
    target.zhangjie_shared = finder.findRequiredViewAsType(source, R.id.zhangjie_shared, "field 'zhangjie_shared' and method 'onClick'", ImageView.class);
    // All six views share one listener, so onClick must tell them apart by the view it receives;
    // the array order only affects attaching and detaching.
    clickViews = new View[]{target.zhangjie_guanzhu, finder.findRequiredView(source, R.id.changePlay, "method 'onClick'"),
        target.zhangjie_estimate, target.zhangjie_shared,
        finder.findRequiredView(source, R.id.zhangjie_download_class, "method 'onClick'"), target.zhangjie_interaction};
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run once after a click, so a double tap reaches onClick only once.
    DebouncingOnClickListener click = new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    };
    for (View view : clickViews) {
      view.setOnClickListener(click);
    }
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Running unbind twice fails here instead of touching fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Removing the listener drops the anonymous listener's reference to the target, so the views
    // no longer keep the activity reachable.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    clickViews = null;
    target.zhangjie_player = null;
    target.zhangjie_estimate = null;
    target.zhangjie_guanzhu = null;
    target.zhangjie_interaction = null;
    target.pager_tabstrip = null;
    target.pager_viewpager = null;
    target.zhangjie_lookpeople = null;
    target.zhangjie_shared = null;

    // target is cleared last because the check above tests it to detect a spent binder.
    this.target = null;
  }
}
