/*
 * Binds five views of a course fragment's layout to that fragment's fields and later releases
 * them. The constructor looks up each view by id through the Finder, cast to its expected class,
 * and writes it into the target; butterknife's required lookup fails, naming the quoted field, if
 * the view is absent. unbind then nulls those same five fields and the held target, so it must
 * follow the constructor and may run only once.
 */
package cn.miteren.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.view.AdLunBoPictureView;
import cn.miteren.zikaojuzhentiku.R;

public class CourseZiKaoFragmentBinding<T extends CourseZiKaoFragment> implements Unbinder {
  protected T target;

  public CourseZiKaoFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.new_zikao_swipe = finder.findRequiredViewAsType(source, R.id.new_zikao_swipe, "field 'new_zikao_swipe'", SwipeRefreshLayout.class);
    target.new_zikao_ad_view = finder.findRequiredViewAsType(source, R.id.new_zikao_ad_view, "field 'new_zikao_ad_view'", AdLunBoPictureView.class);
    target.new_zikao_image_ad = finder.findRequiredViewAsType(source, R.id.new_zikao_image_ad, "field 'new_zikao_image_ad'", ImageView.class);
    target.new_zikao_course_recycleview = finder.findRequiredViewAsType(source, R.id.new_zikao_course_recycleview, "field 'new_zikao_course_recycleview'", RecyclerView.class);
    target.new_zikao_textview_name = finder.findRequiredViewAsType(source, R.id.new_zikao_textview_name, "field 'new_zikao_textview_name'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.new_zikao_swipe = null;
    target.new_zikao_ad_view = null;
    target.new_zikao_image_ad = null;
    target.new_zikao_course_recycleview = null;
    target.new_zikao_textview_name = null;

    this.target = null;
  }
}
