/*
 * Binds the protocol screen of a YaTiProtocolActivity: a WebView field and a confirm TextView
 * field, plus debounced click listeners on three views that forward to its onClick. The confirm
 * text, the protocol text and the title back view each get a listener. unbind reverses this once,
 * and a second call throws because target has been set to null.
 */
package cn.miteren.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class YaTiProtocolActivity_ViewBinding<T extends YaTiProtocolActivity> implements Unbinder {
  protected T target;

  private View unsignProtocolConfirmView;

  private View yatiProtocolTvView;

  private View titleBackView;

  public YaTiProtocolActivity_ViewBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The WebView is bound as a field only, with no click handling.
    target.yati_protocol_wv = finder.findRequiredViewAsType(source, R.id.yati_protocol_wv, "field 'yati_protocol_wv'", WebView.class);
    View view;
    view = finder.findRequiredView(source, R.id.unsign_protocol_confirm, "field 'unsign_protocol_confirm' and method 'onClick'");
    target.unsign_protocol_confirm = finder.castView(view, R.id.unsign_protocol_confirm, "field 'unsign_protocol_confirm'", TextView.class);
    unsignProtocolConfirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The protocol text and title back views get listeners only; each view is kept solely in its
    // private field so unbind can reach it.
    view = finder.findRequiredView(source, R.id.yati_protocol_tv, "method 'onClick'");
    yatiProtocolTvView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imageview_title_back, "method 'onClick'");
    titleBackView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.yati_protocol_wv = null;
    target.unsign_protocol_confirm = null;

    // Removing the listeners drops each view's captured reference to the activity.
    unsignProtocolConfirmView.setOnClickListener(null);
    unsignProtocolConfirmView = null;
    yatiProtocolTvView.setOnClickListener(null);
    yatiProtocolTvView = null;
    titleBackView.setOnClickListener(null);
    titleBackView = null;

    this.target = null;
  }
}
