/*
 * Sets NewTestPaperFragment's option RecyclerView from the source view when built and nulls it on
 * unbind, which may be called only once.
 */
package cn.miteren.fragment;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/** Binds NewTestPaperFragment's option list. */
public class NewTestPaperFragmentBinder<T extends NewTestPaperFragment> implements Unbinder {
  protected T target;

  public NewTestPaperFragmentBinder(T target, Finder finder, Object source) {
    this.target = target;

    // A required lookup: binding fails if paper_option_rcv is missing or is not a RecyclerView.
    target.paper_option_rcv = finder.findRequiredViewAsType(source, R.id.paper_option_rcv, "field 'paper_option_rcv'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.paper_option_rcv = null;

    this.target = null;
  }
}
