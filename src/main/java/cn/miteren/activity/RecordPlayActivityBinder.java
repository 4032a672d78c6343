/*
 * Binds RecordPlayActivity's playback screen. Six views are stored in the activity's fields. Four
 * views (product buy, interaction, share and download) get debouncing listeners that all call
 * onButterClick(View). The buy and interaction views are both fields and click sources, while
 * share and download are held only by this binder. unbind() clears the six fields, then the four
 * listeners, and throws on a second call.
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

public class RecordPlayActivityBinder<T extends RecordPlayActivity> implements Unbinder {
  protected T target;

  /**
   * Each private View field mirrors one clickable view so its listener can be removed in unbind();
   * two of them point at the same objects as record_productbuy and record_interaction.
   */
  private View productBuyView;

  private View interactionView;

  private View sharedView;

  private View downloadView;

  public RecordPlayActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.recordRootView = finder.findRequiredViewAsType(source, R.id.record_play_rootview, "field 'recordRootView'", RelativeLayout.class);
    target.record_play_tablayout = finder.findRequiredViewAsType(source, R.id.record_play_tablayout, "field 'record_play_tablayout'", TabLayout.class);
    target.record_play_viewpager = finder.findRequiredViewAsType(source, R.id.record_play_viewpager, "field 'record_play_viewpager'", ViewPager.class);
    target.record_pbuy = finder.findRequiredViewAsType(source, R.id.record_pbuy, "field 'record_pbuy'", TextView.class);
    View view;
    // findRequiredView throws if record_productbuy is not in the layout. castView then requires a
    // TextView here, while the interaction view below must be an ImageView.
    view = finder.findRequiredView(source, R.id.record_productbuy, "field 'record_productbuy' and method 'onButterClick'");
    target.record_productbuy = finder.castView(view, R.id.record_productbuy, "field 'record_productbuy'", TextView.class);
    productBuyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_interaction, "field 'record_interaction' and method 'onButterClick'");
    target.record_interaction = finder.castView(view, R.id.record_interaction, "field 'record_interaction'", ImageView.class);
    interactionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterClick(p0);
      }
    });
    // No field is set for the share view, so the activity can reach it only through the View
    // argument passed to onButterClick.
    view = finder.findRequiredView(source, R.id.record_shared, "method 'onButterClick'");
    sharedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.record_download, "method 'onButterClick'");
    downloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onButterClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.recordRootView = null;
    target.record_play_tablayout = null;
    target.record_play_viewpager = null;
    target.record_pbuy = null;
    target.record_productbuy = null;
    target.record_interaction = null;

    // Detaching the listeners removes the anonymous classes that capture target, so the views stop
    // keeping the activity alive after unbind.
    productBuyView.setOnClickListener(null);
    productBuyView = null;
    interactionView.setOnClickListener(null);
    interactionView = null;
    sharedView.setOnClickListener(null);
    sharedView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
