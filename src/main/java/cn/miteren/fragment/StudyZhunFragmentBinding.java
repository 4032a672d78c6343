/*
 * Wires StudyZhunFragment to its layout. The constructor looks up each view in source, stores
 * typed references on the fragment, and gives each clickable view a listener that forwards to the
 * fragment's onClick; several views are clickable only and get no fragment field. unbind runs the
 * reverse in two passes, first nulling the fragment's fields and then removing each listener, and
 * it may run only once.
 */
package cn.miteren.fragment;

import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.view.WrapContentHeightViewPager;
import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and clicks of {@link StudyZhunFragment}; every bound click goes to its onClick. */
public class StudyZhunFragmentBinding<T extends StudyZhunFragment> implements Unbinder {
  /**
   * Set to null by unbind; a null target means the bindings are already cleared.
   */
  protected T target;

  /**
   * Each view_ field keeps a clickable view so unbind can remove its listener, including views the
   * fragment has no field for.
   */
  private View view_imageView_title_right;
  private View view_study_fragment_adimage;
  private View view_study_fragment_adimage_new;
  private View view_study_ad_canel;
  private View view_study_ad_canel_new;
  private View view_study_upgrade_confirm;
  private View view_study_upgrade_confirm_new;
  private View view_main_last_continue_click;
  private View view_main_dismiss_last_button;
  private View view_textview_title_bar;
  private View view_imageview_title_back;

  public StudyZhunFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // One local is reused for each clickable view: it is found, cast into the fragment's field
    // when there is one, saved in the matching view_ field, then given its listener.
    View view;
    // All lookups are required; a missing id or a view of the wrong type ends binding with an
    // exception, so the layout must hold every one of these ids.
    target.study_new_tabLayout = finder.findRequiredViewAsType(source, R.id.study_new_tabLayout, "field 'study_new_tabLayout'", TabLayout.class);
    target.study_new_viewpager = finder.findRequiredViewAsType(source, R.id.study_new_viewpager, "field 'study_new_viewpager'", ViewPager.class);
    target.study_fragment_gv = finder.findRequiredViewAsType(source, R.id.study_fragment_gv, "field 'study_fragment_gv'", WrapContentHeightViewPager.class);
    target.study_fragment_dots = finder.findRequiredViewAsType(source, R.id.study_fragment_dots, "field 'study_fragment_dots'", LinearLayout.class);
    target.study_upgrade_progress = finder.findRequiredViewAsType(source, R.id.study_upgrade_progress, "field 'study_upgrade_progress'", ProgressBar.class);
    target.study_upgrade_progress_new = finder.findRequiredViewAsType(source, R.id.study_upgrade_progress_new, "field 'study_upgrade_progress_new'", ProgressBar.class);
    target.study_upgrade_ll = finder.findRequiredViewAsType(source, R.id.study_upgrade_ll, "field 'study_upgrade_ll'", LinearLayout.class);
    target.study_upgrade_ll_new = finder.findRequiredViewAsType(source, R.id.study_upgrade_ll_new, "field 'study_upgrade_ll_new'", LinearLayout.class);
    target.study_upgrad_title = finder.findRequiredViewAsType(source, R.id.study_upgrad_title, "field 'study_upgrad_title'", TextView.class);
    target.study_upgrad_title_new = finder.findRequiredViewAsType(source, R.id.study_upgrad_title_new, "field 'study_upgrad_title_new'", TextView.class);
    target.study_ad_rll = finder.findRequiredViewAsType(source, R.id.study_ad_rll, "field 'study_ad_rll'", RelativeLayout.class);
    target.study_ad_rll_new = finder.findRequiredViewAsType(source, R.id.study_ad_rll_new, "field 'study_ad_rll_new'", RelativeLayout.class);
    // The field is fragment_study_newrcv but the layout id is fragment_studyzhun_newrcv; renaming
    // either side means changing this line too.
    target.fragment_study_newrcv = finder.findRequiredViewAsType(source, R.id.fragment_studyzhun_newrcv, "field 'fragment_study_newrcv'", RecyclerView.class);
    target.fragment_study_rootviewll = finder.findRequiredViewAsType(source, R.id.fragment_study_rootviewll, "field 'fragment_study_rootviewll'", LinearLayout.class);
    target.fragment_study_showzhangjie = finder.findRequiredViewAsType(source, R.id.fragment_study_showzhangjie, "field 'fragment_study_showzhangjie'", CoordinatorLayout.class);
    target.main_continue_last_study = finder.findRequiredViewAsType(source, R.id.main_continue_last_study, "field 'main_continue_last_study'", LinearLayout.class);
    // No type is asked for here, so main_title is bound as a plain View.
    target.main_title = finder.findRequiredView(source, R.id.main_title, "field 'main_title'");
    target.main_last_textview = finder.findRequiredViewAsType(source, R.id.main_last_textview, "field 'main_last_textview'", TextView.class);
    // imageView_title_right is also a plain View, used both as the fragment's field and as the
    // click source.
    view = finder.findRequiredView(source, R.id.imageView_title_right, "field 'imageView_title_right' and method 'onClick'");
    target.imageView_title_right = view;
    view_imageView_title_right = view;
    // The debouncing listener passes one click to onClick and drops further clicks until it
    // re-enables itself on a later main-thread pass, so a double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every bound view reports to the same onClick with itself as the argument, so onClick has
        // to tell them apart from the view it receives.
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study_fragment_adimage, "field 'study_fragment_adimage' and method 'onClick'");
    // castView gives the field the found view typed as an ImageView, while the listener below is
    // set on the same object as a plain View.
    target.study_fragment_adimage = finder.castView(view, R.id.study_fragment_adimage, "field 'study_fragment_adimage'", ImageView.class);
    view_study_fragment_adimage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study_fragment_adimage_new, "field 'study_fragment_adimage_new' and method 'onClick'");
    target.study_fragment_adimage_new = finder.castView(view, R.id.study_fragment_adimage_new, "field 'study_fragment_adimage_new'", ImageView.class);
    view_study_fragment_adimage_new = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study_ad_canel, "field 'study_ad_canel' and method 'onClick'");
    target.study_ad_canel = finder.castView(view, R.id.study_ad_canel, "field 'study_ad_canel'", ImageView.class);
    view_study_ad_canel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // study_ad_canel_new has no field on the fragment; only its click is bound, so the view_ field
    // is the only reference to it here.
    view = finder.findRequiredView(source, R.id.study_ad_canel_new, "method 'onClick'");
    view_study_ad_canel_new = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Both upgrade confirm buttons are click-only in the same way.
    view = finder.findRequiredView(source, R.id.study_upgrade_confirm, "method 'onClick'");
    view_study_upgrade_confirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.study_upgrade_confirm_new, "method 'onClick'");
    view_study_upgrade_confirm_new = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // main_last_continue_click is both a TextView field and a click source.
    view = finder.findRequiredView(source, R.id.main_last_continue_click, "field 'main_last_continue_click' and method 'onClick'");
    target.main_last_continue_click = finder.castView(view, R.id.main_last_continue_click, "field 'main_last_continue_click'", TextView.class);
    view_main_last_continue_click = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.main_dismiss_last_button, "field 'main_dismiss_last_button' and method 'onClick'");
    target.main_dismiss_last_button = finder.castView(view, R.id.main_dismiss_last_button, "field 'main_dismiss_last_button'", ImageButton.class);
    view_main_dismiss_last_button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title text and the back image are click-only, bound like the buttons above.
    view = finder.findRequiredView(source, R.id.textview_title_bar, "method 'onClick'");
    view_textview_title_bar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    view_imageview_title_back = view;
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
    // Checked before anything is cleared, so a second call throws without touching the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls every field the constructor set on the fragment, so it holds no views after unbind.
    target.study_new_tabLayout = null;
    target.study_new_viewpager = null;
    target.study_fragment_gv = null;
    target.study_fragment_dots = null;
    target.study_upgrade_progress = null;
    target.study_upgrade_progress_new = null;
    target.study_upgrade_ll = null;
    target.study_upgrade_ll_new = null;
    target.study_upgrad_title = null;
    target.study_upgrad_title_new = null;
    target.study_fragment_adimage = null;
    target.study_fragment_adimage_new = null;
    target.study_ad_canel = null;
    target.study_ad_rll = null;
    target.study_ad_rll_new = null;
    target.fragment_study_newrcv = null;
    target.imageView_title_right = null;
    target.fragment_study_rootviewll = null;
    target.fragment_study_showzhangjie = null;
    target.main_continue_last_study = null;
    target.main_title = null;
    target.main_last_textview = null;
    target.main_last_continue_click = null;
    target.main_dismiss_last_button = null;

    // Removing the listeners drops their hold on target; otherwise a later click would still call
    // onClick on a fragment whose view fields are now null.
    view_imageView_title_right.setOnClickListener(null);
    view_imageView_title_right = null;
    view_study_fragment_adimage.setOnClickListener(null);
    view_study_fragment_adimage = null;
    view_study_fragment_adimage_new.setOnClickListener(null);
    view_study_fragment_adimage_new = null;
    view_study_ad_canel.setOnClickListener(null);
    view_study_ad_canel = null;
    view_study_ad_canel_new.setOnClickListener(null);
    view_study_ad_canel_new = null;
    view_study_upgrade_confirm.setOnClickListener(null);
    view_study_upgrade_confirm = null;
    view_study_upgrade_confirm_new.setOnClickListener(null);
    view_study_upgrade_confirm_new = null;
    view_main_last_continue_click.setOnClickListener(null);
    view_main_last_continue_click = null;
    view_main_dismiss_last_button.setOnClickListener(null);
    view_main_dismiss_last_button = null;
    view_textview_title_bar.setOnClickListener(null);
    view_textview_title_bar = null;
    view_imageview_title_back.setOnClickListener(null);
    view_imageview_title_back = null;

    // Cleared last; from here on, the guard above rejects another unbind.
    this.target = null;
  }
}
