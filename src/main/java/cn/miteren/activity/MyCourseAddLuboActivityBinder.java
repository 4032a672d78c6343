/*
 * Wires a MyCourseAddLuboActivity to its layout. The constructor looks up two views by id into the
 * activity's fields and routes clicks on the title back view to the no-argument onViewClicked().
 * unbind() later clears both the fields and that listener. The constructor runs after the layout
 * exists, and unbind() may run only once after it.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class MyCourseAddLuboActivityBinder<T extends MyCourseAddLuboActivity> implements Unbinder {
  protected T target;

  private View titleBackView;

  public MyCourseAddLuboActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.courseluboShow = finder.findRequiredViewAsType(source, R.id.courselubo_show, "field 'courseluboShow'", RelativeLayout.class);
    target.courseluboLv = finder.findRequiredViewAsType(source, R.id.courselubo_lv, "field 'courseluboLv'", ListView.class);
    View view;
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onViewClicked'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.courseluboShow = null;
    target.courseluboLv = null;

    // The anonymous listener captures target, so clearing it stops the back view from keeping the
    // activity reachable after unbinding.
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
