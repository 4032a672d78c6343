package cn.miteren.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;

import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and click handlers of {@link TiKuModule2Fragment}. */
public class TiKuModule2FragmentBinding<T extends TiKuModule2Fragment> implements Unbinder {
  /**
   * Non-null from construction until unbind finishes. Null means the binding is already released.
   */
  protected T target;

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

  /**
   * Binds the same title and module1 click ids as the first module binding, plus two ids that are
   * both a target field and a click source. Every listener calls target.onClick, so the fragment
   * must branch on the clicked view's id.
   */
  public TiKuModule2FragmentBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    View view;
    // For ids that are both a field and a click source, one lookup supplies the view. The typed
    // field is resolved against that view under the same id. The view is also kept in its own
    // field so unbind can still detach the listener after the target's field is nulled.
    view = finder.a(source, R.id.module2_tiku_everyday, "field 'module2_tiku_everyday' and method 'onClick'");
    target.module2_tiku_everyday = finder.a(view, R.id.module2_tiku_everyday, "field 'module2_tiku_everyday'", TextView.class);
    viewEveryday = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    view = finder.a(source, R.id.module2_tiku_high, "field 'module2_tiku_high' and method 'onClick'");
    target.module2_tiku_high = finder.a(view, R.id.module2_tiku_high, "field 'module2_tiku_high'", TextView.class);
    viewHigh = view;
    view.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewTitleBack = finder.a(source, R.id.imageview_title_back, "method 'onClick'");
    viewTitleBack.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewTitleBar = finder.a(source, R.id.textview_title_bar, "method 'onClick'");
    viewTitleBar.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewTitleRight = finder.a(source, R.id.imageView_title_right, "method 'onClick'");
    viewTitleRight.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewCollect = finder.a(source, R.id.main_module1_collect, "method 'onClick'");
    viewCollect.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewHistory = finder.a(source, R.id.main_module1_history, "method 'onClick'");
    viewHistory.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewNote = finder.a(source, R.id.main_module1_note, "method 'onClick'");
    viewNote.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewError = finder.a(source, R.id.main_module1_error, "method 'onClick'");
    viewError.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
    viewRank = finder.a(source, R.id.main_module1_rank, "method 'onClick'");
    viewRank.setOnClickListener(new a_2() {
      @Override
      public void a(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, because this.target is nulled as the final step.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.module2_tiku_everyday = null;
    target.module2_tiku_high = null;

    // Detach before dropping the reference, since each listener keeps the captured target
    // reachable.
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

    this.target = null;
  }
}
