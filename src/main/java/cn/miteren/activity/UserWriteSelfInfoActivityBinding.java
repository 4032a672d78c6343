/*
 * ButterKnife-style binding: the constructor looks up six form views into the target's fields and
 * wires four clickable views to target.onClick, and unbind undoes both. clickViews keeps the wired
 * views so unbind can drop their listeners.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

/**
 * Binds the instalment form of {@link UserWriteSelfInfoActivity}. The relation and area fields,
 * submit and back send clicks to onClick with the clicked view.
 */
public class UserWriteSelfInfoActivityBinding<T extends UserWriteSelfInfoActivity> implements Unbinder {
  protected T target;

  /**
   * Sized for the four ids in the constructor; the ids array and this array must stay the same
   * length, or the loop runs past the end.
   */
  private final View[] clickViews = new View[4];

  public UserWriteSelfInfoActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType fails when the view is missing or of another type, and the
    // description names the field.
    target.user_apply_name = finder.findRequiredViewAsType(source, R.id.user_apply_name, "field 'user_apply_name'", EditText.class);
    target.user_apply_phoneNumber = finder.findRequiredViewAsType(source, R.id.user_apply_phoneNumber, "field 'user_apply_phoneNumber'", EditText.class);
    target.user_apply_username = finder.findRequiredViewAsType(source, R.id.user_apply_username, "field 'user_apply_username'", EditText.class);
    target.user_apply_relation = finder.findRequiredViewAsType(source, R.id.user_apply_relation, "field 'user_apply_relation'", TextView.class);
    target.user_apply_zone = finder.findRequiredViewAsType(source, R.id.user_apply_zone, "field 'user_apply_zone'", TextView.class);
    target.user_apply_address_detail = finder.findRequiredViewAsType(source, R.id.user_apply_address_detail, "field 'user_apply_address_detail'", EditText.class);
    // Same order as clickViews; relation, area, submit and back all reach one onClick, which tells
    // them apart by view id.
    int[] ids = {R.id.user_apply_relation, R.id.user_apply_zone, R.id.user_apply_submit, R.id.imageview_title_back};
    for (int i = 0; i < ids.length; i++) {
      clickViews[i] = finder.findRequiredView(source, ids[i], "method 'onClick'");
      // DebouncingOnClickListener ignores a second click that arrives too soon, such as a quick
      // double tap on submit.
      clickViews[i].setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    }
  }

  @Override
  public void unbind() {
    // A second unbind throws, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.user_apply_name = null;
    target.user_apply_phoneNumber = null;
    target.user_apply_username = null;
    target.user_apply_relation = null;
    target.user_apply_zone = null;
    target.user_apply_address_detail = null;
    // Listeners are removed so the views no longer reach the target.
    for (View view : clickViews) {
      view.setOnClickListener(null);
    }
    target = null;
  }
}
