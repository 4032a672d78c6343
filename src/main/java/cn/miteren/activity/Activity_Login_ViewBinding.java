/*
 * Binds the login screen's views to fields of an Activity_Login and sends clicks from eight of
 * them to its onClick method. The constructor looks up each view by resource id through the
 * Finder, casts it where a typed field is needed, and stores it into the target. Each clickable
 * view is also kept in a private field and given a debounced listener that forwards to
 * target.onClick. unbind undoes both steps exactly once: it clears the target's fields, removes
 * every listener and nulls target, so a second call throws.
 */
package cn.miteren.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class Activity_Login_ViewBinding<T extends Activity_Login> implements Unbinder {
  /**
   * The bound activity; it becomes null in unbind, and that null is how unbind detects that it
   * already ran.
   */
  protected T target;

  /**
   * Each private View field holds a clickable view so unbind can remove its listener, including
   * the title views that have no field on the target.
   */
  private View loginBtnLoginView;

  private View loginTvRegisterView;

  private View getBackPassView;

  private View loginTvWechatView;

  private View loginTvQqView;

  private View loginTvHuaWeiView;

  private View titleBackView;

  private View titleRightView;

  /**
   * Required lookups fail with an error that quotes the description string when an id is not found
   * in source, so each string names the field or method that needed the view.
   */
  public Activity_Login_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.loginEtUsernum = finder.findRequiredViewAsType(source, R.id.login_et_usernum, "field 'loginEtUsernum'", EditText.class);
    target.loginEtUserpwd = finder.findRequiredViewAsType(source, R.id.login_et_userpwd, "field 'loginEtUserpwd'", EditText.class);
    View view;
    // The view is fetched untyped and then cast, rather than via findRequiredViewAsType, because
    // the same instance is also stored in a private field and given a listener.
    view = finder.findRequiredView(source, R.id.login_btn_login, "field 'loginBtnLogin' and method 'onClick'");
    target.loginBtnLogin = finder.castView(view, R.id.login_btn_login, "field 'loginBtnLogin'", Button.class);
    loginBtnLoginView = view;
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap on the login
    // button reaches onClick once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_register, "field 'loginTvRegister' and method 'onClick'");
    target.loginTvRegister = finder.castView(view, R.id.login_tv_register, "field 'loginTvRegister'", TextView.class);
    loginTvRegisterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.get_back_pass, "field 'getBackPass' and method 'onClick'");
    target.getBackPass = finder.castView(view, R.id.get_back_pass, "field 'getBackPass'", TextView.class);
    getBackPassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // loginTvThird is bound as a field only and gets no click listener.
    target.loginTvThird = finder.findRequiredViewAsType(source, R.id.login_tv_third, "field 'loginTvThird'", TextView.class);
    view = finder.findRequiredView(source, R.id.login_tv_wechat, "field 'loginTvWechat' and method 'onClick'");
    target.loginTvWechat = finder.castView(view, R.id.login_tv_wechat, "field 'loginTvWechat'", TextView.class);
    loginTvWechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_qq, "field 'loginTvQq' and method 'onClick'");
    target.loginTvQq = finder.castView(view, R.id.login_tv_qq, "field 'loginTvQq'", TextView.class);
    loginTvQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_huawei, "field 'loginTvHuaWei' and method 'onClick'");
    target.loginTvHuaWei = finder.castView(view, R.id.login_tv_huawei, "field 'loginTvHuaWei'", TextView.class);
    loginTvHuaWeiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The title back and right views get a listener but no target field, so they are reachable
    // only through titleBackView and titleRightView.
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    titleBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.textview_title_right, "method 'onClick'");
    titleRightView = view;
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
    // Guards against a second unbind; by then all fields and listeners are already gone.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the target's view fields stops the activity from holding the views after unbinding.
    target.loginEtUsernum = null;
    target.loginEtUserpwd = null;
    target.loginBtnLogin = null;
    target.loginTvRegister = null;
    target.getBackPass = null;
    target.loginTvThird = null;
    target.loginTvWechat = null;
    target.loginTvQq = null;
    target.loginTvHuaWei = null;

    // Each anonymous listener captures target, so removing it drops the view's reference back to
    // the activity.
    loginBtnLoginView.setOnClickListener(null);
    loginBtnLoginView = null;
    loginTvRegisterView.setOnClickListener(null);
    loginTvRegisterView = null;
    getBackPassView.setOnClickListener(null);
    getBackPassView = null;
    loginTvWechatView.setOnClickListener(null);
    loginTvWechatView = null;
    loginTvQqView.setOnClickListener(null);
    loginTvQqView = null;
    loginTvHuaWeiView.setOnClickListener(null);
    loginTvHuaWeiView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;
    titleRightView.setOnClickListener(null);
    titleRightView = null;

    this.target = null;
  }
}
