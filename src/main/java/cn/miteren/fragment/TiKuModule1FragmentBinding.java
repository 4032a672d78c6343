/*
 * Wires a TiKuModule1Fragment to its layout. The constructor looks up seven views into the
 * target's fields and attaches debounced click listeners to eight more views, each forwarding to
 * target.onClick; unbind reverses all of it. The binding keeps its own references to the clickable
 * views because the target does not store them. A null target marks that unbinding has already
 * happened, so unbind can succeed only once per binding.
 */
package cn.miteren.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.view.PagerSlidingTabStrip;
import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and click handlers of {@link TiKuModule1Fragment}. */
public class TiKuModule1FragmentBinding<T extends TiKuModule1Fragment> implements Unbinder {
  /**
   * Set in the constructor and cleared last in unbind; unbind treats null here as already cleared.
   */
  protected T target;

  /**
   * Held only so unbind can detach this view's listener; the target keeps no field for it, and the
   * same holds for the seven view fields below.
   */
  private View viewTitleBack;

  private View viewTitleBar;

  private View viewTitleRight;

  private View viewCollect;

  private View viewHistory;

  private View viewNote;

  private View viewError;

  private View viewRank;

  public TiKuModule1FragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup throws if source lacks the id or the view has another type; the quoted text only
    // names the field in that error.
    target.tiku_module_tablayout = finder.findRequiredViewAsType(source, R.id.tiku_module_tablayout, "field 'tiku_module_tablayout'", PagerSlidingTabStrip.class);
    target.tiku_module_viewpager = finder.findRequiredViewAsType(source, R.id.tiku_module_viewpager, "field 'tiku_module_viewpager'", ViewPager.class);
    target.ability_fehshu = finder.findRequiredViewAsType(source, R.id.ability_fehshu, "field 'ability_fehshu'", TextView.class);
    target.ability_zhenqu = finder.findRequiredViewAsType(source, R.id.ability_zhenqu, "field 'ability_zhenqu'", TextView.class);
    target.ability_duiti = finder.findRequiredViewAsType(source, R.id.ability_duiti, "field 'ability_duiti'", TextView.class);
    target.ability_zongshu = finder.findRequiredViewAsType(source, R.id.ability_zongshu, "field 'ability_zongshu'", TextView.class);
    target.ability_name = finder.findRequiredViewAsType(source, R.id.ability_name, "field 'ability_name'", TextView.class);
    // Found by id only for its click, so nothing is written to the target.
    viewTitleBack = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    // The debouncing listener drops further clicks until the main thread re-enables clicking after
    // this one, so a fast double tap reaches onClick once.
    viewTitleBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Every listener here calls the same onClick, so the fragment has to tell the eight views
        // apart by the id of v.
        target.onClick(v);
      }
    });
    viewTitleBar = finder.findRequiredView(source, R.id.textview_title_bar, "method 'onClick'");
    viewTitleBar.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewTitleRight = finder.findRequiredView(source, R.id.imageView_title_right, "method 'onClick'");
    viewTitleRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewCollect = finder.findRequiredView(source, R.id.main_module1_collect, "method 'onClick'");
    viewCollect.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewHistory = finder.findRequiredView(source, R.id.main_module1_history, "method 'onClick'");
    viewHistory.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewNote = finder.findRequiredView(source, R.id.main_module1_note, "method 'onClick'");
    viewNote.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewError = finder.findRequiredView(source, R.id.main_module1_error, "method 'onClick'");
    viewError.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewRank = finder.findRequiredView(source, R.id.main_module1_rank, "method 'onClick'");
    viewRank.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * A second call throws IllegalStateException, because the first call left target null.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the seven fields the constructor filled, so the fragment drops its references
    // to the old view hierarchy; a field added to the constructor must be cleared here too.
    target.tiku_module_tablayout = null;
    target.tiku_module_viewpager = null;
    target.ability_fehshu = null;
    target.ability_zhenqu = null;
    target.ability_duiti = null;
    target.ability_zongshu = null;
    target.ability_name = null;

    // The anonymous listeners capture target, so each is removed before the binding drops its view
    // reference; otherwise a view would keep the fragment reachable.
    viewTitleBack.setOnClickListener(null);
    viewTitleBack = null;
    viewTitleBar.setOnClickListener(null);
    viewTitleBar = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewCollect.setOnClickListener(null);
    viewCollect = null;
    viewHistory.setOnClickListener(null);
    viewHistory = null;
    viewNote.setOnClickListener(null);
    viewNote = null;
    viewError.setOnClickListener(null);
    viewError = null;
    viewRank.setOnClickListener(null);
    viewRank = null;

    // Done last, so the guard at the top reports a cleared binding only after everything has been
    // released.
    this.target = null;
  }
}
