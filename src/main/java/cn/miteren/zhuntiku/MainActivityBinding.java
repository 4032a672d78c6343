/*
 * Binds MainActivity's annotated view fields. The constructor has the Finder look up each view id
 * in source as a required view of the field's type, and unbind sets every field back to null. The
 * target is held only until unbind.
 */
package cn.miteren.zhuntiku;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.view.MainRadioButton;
import cn.miteren.view.NoScrollViewpager;
import cn.miteren.zikaojuzhentiku.R;

public class MainActivityBinding<T extends MainActivity> implements Unbinder {
  protected T target;

  public MainActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    // The string names the field for the library's error when the view is missing or of another
    // type.
    target.main_viewpager_viewpager = finder.findRequiredViewAsType(source, R.id.main_viewpager_viewpager, "field 'main_viewpager_viewpager'", NoScrollViewpager.class);
    target.main_guide = finder.findRequiredViewAsType(source, R.id.main_guide, "field 'main_guide'", ImageView.class);
    target.main_total_ll = finder.findRequiredViewAsType(source, R.id.main_total_ll, "field 'main_total_ll'", LinearLayout.class);
    target.main_error_ll = finder.findRequiredViewAsType(source, R.id.main_error_ll, "field 'main_error_ll'", TextView.class);
    target.main_radiogroup = finder.findRequiredViewAsType(source, R.id.main_radiogroup, "field 'main_radiogroup'", RadioGroup.class);
    target.main_study = finder.findRequiredViewAsType(source, R.id.main_study, "field 'main_study'", MainRadioButton.class);
    target.main_course = finder.findRequiredViewAsType(source, R.id.main_course, "field 'main_course'", MainRadioButton.class);
    target.main_find = finder.findRequiredViewAsType(source, R.id.main_find, "field 'main_find'", MainRadioButton.class);
    target.main_myself = finder.findRequiredViewAsType(source, R.id.main_myself, "field 'main_myself'", MainRadioButton.class);
    target.main_message = finder.findRequiredViewAsType(source, R.id.main_message, "field 'main_message'", MainRadioButton.class);
  }

  @Override public void unbind() {
    T target = this.target;
    // target is cleared at the end, so a second unbind throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.main_viewpager_viewpager = null;
    target.main_guide = null;
    target.main_total_ll = null;
    target.main_error_ll = null;
    target.main_radiogroup = null;
    target.main_study = null;
    target.main_course = null;
    target.main_find = null;
    target.main_myself = null;
    target.main_message = null;

    this.target = null;
  }
}
