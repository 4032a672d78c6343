/*
 * Binds a ZiKaoMySelfFragment to its layout. Eight views are stored on the target; three of them
 * (new_zikao_my_dd, zikao_user_qd, ziKaoNewCode) are also clickable, and thirteen more views only
 * get listeners, which gives sixteen debounced listeners that all call target.onClick. Each
 * clickable view is also kept in a binding field, so unbind can detach every listener after
 * nulling the target's fields. A null target marks the binding as cleared.
 */
package cn.miteren.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.view.MainRadioButton;
import cn.miteren.zikaojuzhentiku.R;

/** Binds the views and click handlers of {@link ZiKaoMySelfFragment}. */
public class ZiKaoMySelfFragmentBinding<T extends ZiKaoMySelfFragment> implements Unbinder {
  /**
   * Non-null from the constructor until the end of unbind; the guard in unbind relies on it.
   */
  protected T target;

  /**
   * The sixteen view fields from here on cover every view given a listener. Three of them point at
   * views that also sit in target fields, and the rest exist only in this binding.
   */
  private View viewMyDd;

  private View viewQd;

  private View viewNewCode;

  private View viewTitleRight;

  private View viewZsls;

  private View viewKc;

  private View viewWdxz;

  private View viewZjgk;

  private View viewWdxy;

  private View viewSclb;

  private View viewJf;

  private View viewQb;

  private View viewYhj;

  private View viewSetting;

  private View viewUserInfo;

  private View viewBks;

  public ZiKaoMySelfFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // A plain lookup with no listener; it throws if the id is missing or the view is not an
    // ImageView.
    target.zikao_new_usertx = finder.findRequiredViewAsType(source, R.id.zikao_new_usertx, "field 'zikao_new_usertx'", ImageView.class);
    View view;
    // Found once with a message naming both field and method, then cast to MainRadioButton; a
    // failed cast throws before any listener is set.
    view = finder.findRequiredView(source, R.id.new_zikao_my_dd, "field 'new_zikao_my_dd' and method 'onClick'");
    target.new_zikao_my_dd = finder.castView(view, R.id.new_zikao_my_dd, "field 'new_zikao_my_dd'", MainRadioButton.class);
    viewMyDd = view;
    // Debounced, so clicks are dropped until the main thread re-enables them after the previous
    // one.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All sixteen listeners call the same onClick, which has to branch on v's id to tell the
        // sources apart.
        target.onClick(v);
      }
    });
    // These three are plain fields between the clickable ones, so they do not touch the shared
    // local view.
    target.zikao_new_username = finder.findRequiredViewAsType(source, R.id.zikao_new_username, "field 'zikao_new_username'", TextView.class);
    target.zikao_user_today_sign = finder.findRequiredViewAsType(source, R.id.zikao_user_today_sign, "field 'zikao_user_today_sign'", TextView.class);
    target.zikao_user_today_sign_jf = finder.findRequiredViewAsType(source, R.id.zikao_user_today_sign_jf, "field 'zikao_user_today_sign_jf'", TextView.class);
    // The shared local is overwritten here; the previous view is already saved in viewMyDd.
    view = finder.findRequiredView(source, R.id.zikao_user_qd, "field 'zikao_user_qd' and method 'onClick'");
    target.zikao_user_qd = finder.castView(view, R.id.zikao_user_qd, "field 'zikao_user_qd'", TextView.class);
    viewQd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.zikao_user_classhour_times = finder.findRequiredViewAsType(source, R.id.zikao_user_classhour_times, "field 'zikao_user_classhour_times'", TextView.class);
    // Both error messages use the field name ziKaoNewCode, not the id's spelling, so a failure
    // report points at the Java field.
    view = finder.findRequiredView(source, R.id.zikao_new_code, "field 'ziKaoNewCode' and method 'onClick'");
    target.ziKaoNewCode = finder.castView(view, R.id.zikao_new_code, "field 'ziKaoNewCode'", TextView.class);
    viewNewCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // From here on, thirteen views are bound only for clicks; they are neither cast nor stored on
    // the target.
    viewTitleRight = finder.findRequiredView(source, R.id.textview_title_right, "method 'onClick'");
    viewTitleRight.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewZsls = finder.findRequiredView(source, R.id.zikao_new_zsls, "method 'onClick'");
    viewZsls.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewKc = finder.findRequiredView(source, R.id.zikao_new_kc, "method 'onClick'");
    viewKc.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewWdxz = finder.findRequiredView(source, R.id.zikao_new_wdxz, "method 'onClick'");
    viewWdxz.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewZjgk = finder.findRequiredView(source, R.id.zikao_new_zjgk, "method 'onClick'");
    viewZjgk.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewWdxy = finder.findRequiredView(source, R.id.zikao_new_wdxy, "method 'onClick'");
    viewWdxy.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewSclb = finder.findRequiredView(source, R.id.zikao_new_sclb, "method 'onClick'");
    viewSclb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewJf = finder.findRequiredView(source, R.id.zikao_new_jf, "method 'onClick'");
    viewJf.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewQb = finder.findRequiredView(source, R.id.zikao_new_qb, "method 'onClick'");
    viewQb.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewYhj = finder.findRequiredView(source, R.id.zikao_new_yhj, "method 'onClick'");
    viewYhj.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewSetting = finder.findRequiredView(source, R.id.zikao_new_setting, "method 'onClick'");
    viewSetting.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    viewUserInfo = finder.findRequiredView(source, R.id.zikao_new_userinfo, "method 'onClick'");
    viewUserInfo.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Last listener in the constructor; unbind detaches it last as well, following the same order.
    viewBks = finder.findRequiredView(source, R.id.user_bks, "method 'onClick'");
    viewBks.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Tears down in three steps: target fields first, then listeners with their view references,
   * then target itself.
   */
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target null and throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clears exactly the eight fields the constructor set; a field added there must be cleared
    // here too.
    target.zikao_new_usertx = null;
    target.new_zikao_my_dd = null;
    target.zikao_new_username = null;
    target.zikao_user_today_sign = null;
    target.zikao_user_today_sign_jf = null;
    target.zikao_user_qd = null;
    target.zikao_user_classhour_times = null;
    target.ziKaoNewCode = null;

    // Each listener captures target, so it is removed before the view reference is dropped;
    // otherwise the view would keep the fragment reachable.
    viewMyDd.setOnClickListener(null);
    viewMyDd = null;
    viewQd.setOnClickListener(null);
    viewQd = null;
    viewNewCode.setOnClickListener(null);
    viewNewCode = null;
    viewTitleRight.setOnClickListener(null);
    viewTitleRight = null;
    viewZsls.setOnClickListener(null);
    viewZsls = null;
    viewKc.setOnClickListener(null);
    viewKc = null;
    viewWdxz.setOnClickListener(null);
    viewWdxz = null;
    viewZjgk.setOnClickListener(null);
    viewZjgk = null;
    viewWdxy.setOnClickListener(null);
    viewWdxy = null;
    viewSclb.setOnClickListener(null);
    viewSclb = null;
    viewJf.setOnClickListener(null);
    viewJf = null;
    viewQb.setOnClickListener(null);
    viewQb = null;
    viewYhj.setOnClickListener(null);
    viewYhj = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewUserInfo.setOnClickListener(null);
    viewUserInfo = null;
    viewBks.setOnClickListener(null);
    viewBks = null;

    // Cleared last, so the guard at the top sees null only after every field and listener has been
    // released.
    this.target = null;
  }
}
