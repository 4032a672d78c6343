/*
 * Binds the nine views of a DaTiExeciseTuijianShopAdpter.ExeciseTaocan holder from a source view
 * and releases them again. The constructor finds each view by id through the Finder, checks it
 * against the given class and writes it to the matching holder field. unbind nulls the same nine
 * fields and then forgets the holder, so a binding is undone only once.
 */
package cn.miteren.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class ExeciseTaocanUnbinder<T extends DaTiExeciseTuijianShopAdpter.ExeciseTaocan> implements Unbinder {
  /**
   * The bound holder; it becomes null after unbind, which is what the repeat check tests.
   */
  protected T target;

  public ExeciseTaocanUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    // Each lookup fails with an error naming the quoted field if the id is missing from the
    // source, so all nine views must exist in the bound layout.
    target.taocanIv = finder.findRequiredViewAsType(source, R.id.taocan_iv, "field 'taocanIv'", ImageView.class);
    target.taocanTitleTv = finder.findRequiredViewAsType(source, R.id.taocan_title_tv, "field 'taocanTitleTv'", TextView.class);
    target.taocanSpan = finder.findRequiredViewAsType(source, R.id.taocan_span, "field 'taocanSpan'", TextView.class);
    target.taocanCurrentPrice = finder.findRequiredViewAsType(source, R.id.taocan_currentprice, "field 'taocanCurrentPrice'", TextView.class);
    target.taocanLl = finder.findRequiredViewAsType(source, R.id.taocan_ll, "field 'taocanLl'", LinearLayout.class);
    target.taocanTvCansalecount = finder.findRequiredViewAsType(source, R.id.taocan_tv_cansalecount, "field 'taocanTvCansalecount'", TextView.class);
    target.taocanTvLimit = finder.findRequiredViewAsType(source, R.id.taocan_tv_limit, "field 'taocanTvLimit'", TextView.class);
    target.taocanTvStopSaleDate = finder.findRequiredViewAsType(source, R.id.taocan_tv_stopSaleDate, "field 'taocanTvStopSaleDate'", TextView.class);
    target.llDati = finder.findRequiredViewAsType(source, R.id.ll_dati, "field 'llDati'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Calling unbind twice throws, since target was cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.taocanIv = null;
    target.taocanTitleTv = null;
    target.taocanSpan = null;
    target.taocanCurrentPrice = null;
    target.taocanLl = null;
    target.taocanTvCansalecount = null;
    target.taocanTvLimit = null;
    target.taocanTvStopSaleDate = null;
    target.llDati = null;

    this.target = null;
  }
}
