/*
 * Binds a TiKuModule2Fragment to its layout. Two views are both stored on the target and
 * clickable, so each is found once, cast to TextView, kept in a binding field and given a
 * debounced listener. Eight further views only get listeners, and all ten listeners forward to
 * target.onClick. unbind nulls the two target fields, detaches every listener and clears target,
 * so a second unbind throws.
 */
package cn.miteren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and click handlers of {@link TiKuModule2Fragment}. */
public class TiKuModule2FragmentBinding<T extends TiKuModule2Fragment> implements Unbinder {
  /**
   * Non-null from construction until the end of unbind; its null state serves as the cleared
   * marker.
   */
  protected T target;

  /**
   * Refers to the same view as target.module2_tiku_everyday, so the binding can remove the
   * listener through its own reference.
   */
  private View viewEveryday;

  private View viewHigh;

  private View viewTitleBack;

  private View viewTitleBar;

  private View viewTitleRight;

  private View viewCollect;

  private View viewHistory;

  private View viewNote;

  private View viewError;

  private View viewRank;

  public TiKuModule2FragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One shared local is reused for each view that needs both a field and a listener, so each
    // such id is looked up only once.
    View view;
    view = finder.findRequiredView(source, R.id.module2_tiku_everyday, "field 'module2_tiku_everyday' and method 'onClick'");
    // castView throws if the found view is not a TextView, and its message names the field.
    target.module2_tiku_everyday = finder.castView(view, R.id.module2_tiku_everyday, "field 'module2_tiku_everyday'", TextView.class);
    viewEveryday = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // onClick receives the clicked view and must branch on its id to tell the ten sources
        // apart.
        target.onClick(v);
      }
    });
    // view now points to the second view; the first was already saved in viewEveryday, so
    // overwriting the local loses nothing.
    view = finder.findRequiredView(source, R.id.module2_tiku_high, "field 'module2_tiku_high' and method 'onClick'");
    target.module2_tiku_high = finder.castView(view, R.id.module2_tiku_high, "field 'module2_tiku_high'", TextView.class);
    viewHigh = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // These eight views only need a listener, so they are neither cast nor stored on the target.
    viewTitleBack = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    viewTitleBack.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Only these two target fields are set by the constructor, so only they are cleared.
    target.module2_tiku_everyday = null;
    target.module2_tiku_high = null;

    // Each listener holds target, so it is detached before the binding drops its view reference.
    viewEveryday.setOnClickListener(null);
    viewEveryday = null;
    viewHigh.setOnClickListener(null);
    viewHigh = null;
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

    // Cleared last, so the null check at the top turns a repeated unbind into an exception.
    this.target = null;
  }
}
