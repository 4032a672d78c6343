/*
 * Binds ten views of a ZhangjieNewFragment straight into its fields, including a
 * NewProgressCircleView and a ListViewOnMeasure. No listeners are attached, so unbind only nulls
 * those ten fields and then target.
 */
package cn.miteren.fragment;

import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.view.ListViewOnMeasure;
import cn.miteren.view.NewProgressCircleView;
import cn.miteren.zikaojuzhentiku.R;

/** Binds the views of {@link ZhangjieNewFragment}. */
public class ZhangjieNewFragmentBinding<T extends ZhangjieNewFragment> implements Unbinder {
  /**
   * The binding's only state; null after unbind and used as the guard against a second call.
   */
  protected T target;

  /**
   * Each lookup throws if the id is missing from source or the view has another type, so a layout
   * lacking any of these ten views fails here rather than later inside the fragment.
   */
  public ZhangjieNewFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.study_fragment_circle = finder.findRequiredViewAsType(source, R.id.study_fragment_circle, "field 'study_fragment_circle'", NewProgressCircleView.class);
    target.fragment_study_subjectname = finder.findRequiredViewAsType(source, R.id.fragment_study_subjectname, "field 'fragment_study_subjectname'", TextView.class);
    target.zhangjieke_download = finder.findRequiredViewAsType(source, R.id.zhangjieke_download, "field 'zhangjieke_download'", ImageView.class);
    // The radio group and its two buttons are bound as separate fields, and no check listener is
    // set here.
    target.fragment_study_rg = finder.findRequiredViewAsType(source, R.id.fragment_study_rg, "field 'fragment_study_rg'", RadioGroup.class);
    target.fragment_study_newcourse = finder.findRequiredViewAsType(source, R.id.fragment_study_newcourse, "field 'fragment_study_newcourse'", RadioButton.class);
    target.fragment_study_precourse = finder.findRequiredViewAsType(source, R.id.fragment_study_precourse, "field 'fragment_study_precourse'", RadioButton.class);
    target.pager_study_already = finder.findRequiredViewAsType(source, R.id.pager_study_already, "field 'pager_study_already'", TextView.class);
    target.study_fragment_totalname = finder.findRequiredViewAsType(source, R.id.study_fragment_totalname, "field 'study_fragment_totalname'", TextView.class);
    target.pager_study_total = finder.findRequiredViewAsType(source, R.id.pager_study_total, "field 'pager_study_total'", TextView.class);
    target.study_pager_elv = finder.findRequiredViewAsType(source, R.id.study_pager_elv, "field 'study_pager_elv'", ListViewOnMeasure.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, because the first one left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears the same ten fields the constructor set; a field added there must be cleared here
    // too.
    target.study_fragment_circle = null;
    target.fragment_study_subjectname = null;
    target.zhangjieke_download = null;
    target.fragment_study_rg = null;
    target.fragment_study_newcourse = null;
    target.fragment_study_precourse = null;
    target.pager_study_already = null;
    target.study_fragment_totalname = null;
    target.pager_study_total = null;
    target.study_pager_elv = null;

    // Nulled last, which marks the binding as cleared for the guard above.
    this.target = null;
  }
}
