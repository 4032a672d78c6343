/*
 * Connects NewAnswerSheetActivity to its answer-sheet layout. The RecyclerView is stored in the
 * activity's field, and the reset and end views each get a debouncing listener that calls the
 * activity's OnClick(View). Both buttons share that one method, so it must branch on the view's
 * id. unbind() clears the field and both listeners, and throws if it has already run.
 */
package cn.miteren.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class NewAnswerSheetActivityBinder<T extends NewAnswerSheetActivity> implements Unbinder {
  protected T target;

  private View resetTestView;

  private View endTestView;

  public NewAnswerSheetActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.new_answersheet_rcv = finder.findRequiredViewAsType(source, R.id.new_answersheet_rcv, "field 'new_answersheet_rcv'", RecyclerView.class);
    View view;
    view = finder.findRequiredView(source, R.id.reset_test, "method 'OnClick'");
    resetTestView = view;
    // DebouncingOnClickListener ignores a second click, on this or any other debouncing view, that
    // arrives before the main thread runs the re-enable step it posts, so a fast double tap
    // reaches OnClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.end_test, "method 'OnClick'");
    endTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.OnClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.new_answersheet_rcv = null;

    resetTestView.setOnClickListener(null);
    resetTestView = null;
    endTestView.setOnClickListener(null);
    endTestView = null;

    this.target = null;
  }
}
