/*
 * Attaches the twelve views of a ZuiJinLookAdapter.ItemColumn holder from a source view and
 * detaches them again. The constructor finds each view by id in the source through the Finder and
 * writes it to the holder's matching field. unbind nulls the same fields in order and then forgets
 * the holder. Each constructor lookup fails, naming the quoted field, when its id is missing.
 */
package cn.miteren.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class ItemColumnUnbinder<T extends ZuiJinLookAdapter.ItemColumn> implements Unbinder {
  /**
   * The bound holder; null after unbind, which makes a repeated unbind detectable.
   */
  protected T target;

  public ItemColumnUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // viewV is fetched as a plain View with no class check, unlike the other eleven lookups, which
    // are cast to their given class.
    target.viewV = finder.findRequiredView(source, R.id.view_v, "field 'viewV'");
    target.coursIv = finder.findRequiredViewAsType(source, R.id.cours_iv, "field 'coursIv'", ImageView.class);
    target.coursebofangIv = finder.findRequiredViewAsType(source, R.id.coursebofang_iv, "field 'coursebofangIv'", ImageView.class);
    target.coursebofangTv = finder.findRequiredViewAsType(source, R.id.coursebofang_tv, "field 'coursebofangTv'", TextView.class);
    target.courseupterTv = finder.findRequiredViewAsType(source, R.id.courseupter_tv, "field 'courseupterTv'", TextView.class);
    target.rlMycuourse = finder.findRequiredViewAsType(source, R.id.rl_mycuourse, "field 'rlMycuourse'", RelativeLayout.class);
    target.courseluboTitle = finder.findRequiredViewAsType(source, R.id.courselubo_title, "field 'courseluboTitle'", TextView.class);
    // courseluboZhuce is fetched as a ProgressBar, so the view with that id must be one.
    target.courseluboZhuce = finder.findRequiredViewAsType(source, R.id.courselubo_zhuce, "field 'courseluboZhuce'", ProgressBar.class);
    target.rlCourseluboPb = finder.findRequiredViewAsType(source, R.id.rl_courselubo_pb, "field 'rlCourseluboPb'", RelativeLayout.class);
    target.courseluboTv = finder.findRequiredViewAsType(source, R.id.courselubo_tv, "field 'courseluboTv'", TextView.class);
    target.courseluboTagsRl = finder.findRequiredViewAsType(source, R.id.courselubo_tags_rl, "field 'courseluboTagsRl'", RelativeLayout.class);
    target.courseluboTags = finder.findRequiredViewAsType(source, R.id.courselubo_tags, "field 'courseluboTags'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws here, because target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.viewV = null;
    target.coursIv = null;
    target.coursebofangIv = null;
    target.coursebofangTv = null;
    target.courseupterTv = null;
    target.rlMycuourse = null;
    target.courseluboTitle = null;
    target.courseluboZhuce = null;
    target.rlCourseluboPb = null;
    target.courseluboTv = null;
    target.courseluboTagsRl = null;
    target.courseluboTags = null;

    // Dropping the holder last means no reference to it stays after unbind.
    this.target = null;
  }
}
