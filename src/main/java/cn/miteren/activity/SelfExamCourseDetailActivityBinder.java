/*
 * Binds SelfExamCourseDetailActivity's course detail screen. The constructor fills twenty-one
 * activity fields by id, covering tabs and pager, intro image, title and price texts, progress
 * views, toolbar and app bar. It also attaches debouncing listeners to eight views, all of which
 * call onClick(View). Five of those eight are also fields; the cart, kefu text and share views are
 * held only by this binder. unbind() undoes both halves in turn and throws if run twice.
 */
package cn.miteren.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.view.CartImageView;
import cn.miteren.zikaojuzhentiku.R;

public class SelfExamCourseDetailActivityBinder<T extends SelfExamCourseDetailActivity> implements Unbinder {
  protected T target;

  /**
   * The eight private View fields exist so unbind() can reach each clicked view; the activity's
   * own fields are nulled first and cannot be relied on for that.
   */
  private View freeStudyView;

  private View continueOrStartView;

  private View continueTvView;

  private View readEstimateView;

  private View courseBackView;

  private View cartView;

  private View kefuTvView;

  private View sharedDetailView;

  public SelfExamCourseDetailActivityBinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.self_exam_pager_tabstrip = finder.findRequiredViewAsType(source, R.id.self_exam_pager_tabstrip, "field 'self_exam_pager_tabstrip'", TabLayout.class);
    target.self_exam_pager_viewpager = finder.findRequiredViewAsType(source, R.id.self_exam_pager_viewpager, "field 'self_exam_pager_viewpager'", ViewPager.class);
    // The intro image is looked up as CartImageView, so the layout must declare that class at this
    // id or the cast inside findRequiredViewAsType throws.
    target.self_exam_imageview_intro = finder.findRequiredViewAsType(source, R.id.self_exam_imageview_intro, "field 'self_exam_imageview_intro'", CartImageView.class);
    target.self_exam_title = finder.findRequiredViewAsType(source, R.id.self_exam_title, "field 'self_exam_title'", TextView.class);
    target.self_exam_current_price = finder.findRequiredViewAsType(source, R.id.self_exam_current_price, "field 'self_exam_current_price'", TextView.class);
    target.self_exam_pre_price = finder.findRequiredViewAsType(source, R.id.self_exam_pre_price, "field 'self_exam_pre_price'", TextView.class);
    target.self_exam_discount = finder.findRequiredViewAsType(source, R.id.self_exam_discount, "field 'self_exam_discount'", TextView.class);
    target.self_exam_progress_text = finder.findRequiredViewAsType(source, R.id.self_exam_progress_text, "field 'self_exam_progress_text'", TextView.class);
    target.self_exam_progress_pb = finder.findRequiredViewAsType(source, R.id.self_exam_progress_pb, "field 'self_exam_progress_pb'", ProgressBar.class);
    target.self_exam_pbuy = finder.findRequiredViewAsType(source, R.id.self_exam_pbuy, "field 'self_exam_pbuy'", TextView.class);
    View view;
    // The field and the click source come from the same lookup, so the TextView in
    // self_exam_freestudy is exactly the view whose clicks reach onClick.
    view = finder.findRequiredView(source, R.id.self_exam_freestudy, "field 'self_exam_freestudy' and method 'onClick'");
    target.self_exam_freestudy = finder.castView(view, R.id.self_exam_freestudy, "field 'self_exam_freestudy'", TextView.class);
    freeStudyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Lookups interleave with listener setup. If a later required view is missing, the constructor
    // throws partway and the views handled before it keep the listeners already set.
    target.self_exam_studytotal = finder.findRequiredViewAsType(source, R.id.self_exam_studytotal, "field 'self_exam_studytotal'", TextView.class);
    view = finder.findRequiredView(source, R.id.self_exam_continueorstart, "field 'self_exam_continueorstart' and method 'onClick'");
    target.self_exam_continueorstart = finder.castView(view, R.id.self_exam_continueorstart, "field 'self_exam_continueorstart'", TextView.class);
    continueOrStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.self_exam_continue_tv, "field 'self_exam_continue_tv' and method 'onClick'");
    target.self_exam_continue_tv = finder.castView(view, R.id.self_exam_continue_tv, "field 'self_exam_continue_tv'", TextView.class);
    continueTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The id and field are spelled self_exam_read_eatimate while the private field is
    // readEstimateView; both refer to the same view.
    view = finder.findRequiredView(source, R.id.self_exam_read_eatimate, "field 'self_exam_read_eatimate' and method 'onClick'");
    target.self_exam_read_eatimate = finder.castView(view, R.id.self_exam_read_eatimate, "field 'self_exam_read_eatimate'", TextView.class);
    readEstimateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.self_exam_appbar = finder.findRequiredViewAsType(source, R.id.self_exam_appbar, "field 'self_exam_appbar'", AppBarLayout.class);
    target.self_course_toolbar = finder.findRequiredViewAsType(source, R.id.self_course_toolbar, "field 'self_course_toolbar'", Toolbar.class);
    target.self_course_title = finder.findRequiredViewAsType(source, R.id.self_course_title, "field 'self_course_title'", TextView.class);
    // tv_title_right_top and imageView_title_right are bound as fields only; no listener is
    // attached to them here.
    target.tv_title_right_top = finder.findRequiredViewAsType(source, R.id.tv_title_right_top, "field 'tv_title_right_top'", TextView.class);
    target.imageView_title_right = finder.findRequiredViewAsType(source, R.id.imageView_title_right, "field 'imageView_title_right'", ImageView.class);
    // The back view is an ImageView field that also forwards clicks to onClick, so the activity's
    // handler has to recognise its id alongside the seven other clickable views.
    view = finder.findRequiredView(source, R.id.self_course_backview, "field 'self_course_backview' and method 'onClick'");
    target.self_course_backview = finder.castView(view, R.id.self_course_backview, "field 'self_course_backview'", ImageView.class);
    courseBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cart, kefu and share views have no activity field; the activity sees them only as the
    // View argument of onClick, which it must match by id.
    view = finder.findRequiredView(source, R.id.self_course_cart, "method 'onClick'");
    cartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.self_exam_kefu_tv, "method 'onClick'");
    kefuTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.selfexam_shareddetail, "method 'onClick'");
    sharedDetailView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Once a first unbind() has nulled target, this check throws IllegalStateException instead of
    // letting the method touch views that are already detached.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.self_exam_pager_tabstrip = null;
    target.self_exam_pager_viewpager = null;
    target.self_exam_imageview_intro = null;
    target.self_exam_title = null;
    target.self_exam_current_price = null;
    target.self_exam_pre_price = null;
    target.self_exam_discount = null;
    target.self_exam_progress_text = null;
    target.self_exam_progress_pb = null;
    target.self_exam_pbuy = null;
    target.self_exam_freestudy = null;
    target.self_exam_studytotal = null;
    target.self_exam_continueorstart = null;
    target.self_exam_continue_tv = null;
    target.self_exam_read_eatimate = null;
    target.self_exam_appbar = null;
    target.self_course_toolbar = null;
    target.self_course_title = null;
    target.tv_title_right_top = null;
    target.imageView_title_right = null;
    target.self_course_backview = null;

    // Listeners are removed only after the fields are cleared. Each listener captures target, so
    // detaching them stops the views from keeping the activity reachable.
    freeStudyView.setOnClickListener(null);
    freeStudyView = null;
    continueOrStartView.setOnClickListener(null);
    continueOrStartView = null;
    continueTvView.setOnClickListener(null);
    continueTvView = null;
    readEstimateView.setOnClickListener(null);
    readEstimateView = null;
    courseBackView.setOnClickListener(null);
    courseBackView = null;
    cartView.setOnClickListener(null);
    cartView = null;
    kefuTvView.setOnClickListener(null);
    kefuTvView = null;
    sharedDetailView.setOnClickListener(null);
    sharedDetailView = null;

    // Nulling target last makes the binder spent; any later unbind() call hits the check above.
    this.target = null;
  }
}
