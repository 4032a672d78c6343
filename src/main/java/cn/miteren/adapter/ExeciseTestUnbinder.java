/*
 * Binds the five views of a DaTiExeciseTuijianShopAdpter.ExeciseTest holder, including a
 * CourseCircleProgressBar, from a source view. unbind nulls those fields and drops the holder.
 * Each constructor lookup fails, naming the quoted field, if its id is absent or the view has
 * another class.
 */
package cn.miteren.adapter;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.view.CourseCircleProgressBar;
import cn.miteren.zikaojuzhentiku.R;

public class ExeciseTestUnbinder<T extends DaTiExeciseTuijianShopAdpter.ExeciseTest> implements Unbinder {
  /**
   * The holder being bound; null once unbind has run.
   */
  protected T target;

  public ExeciseTestUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.shopPackagePb = finder.findRequiredViewAsType(source, R.id.shop_package_pb, "field 'shopPackagePb'", CourseCircleProgressBar.class);
    target.shopPackageTitle = finder.findRequiredViewAsType(source, R.id.shop_package_title, "field 'shopPackageTitle'", TextView.class);
    target.shopPackageIntro = finder.findRequiredViewAsType(source, R.id.shop_package_intro, "field 'shopPackageIntro'", TextView.class);
    target.shopPricerange = finder.findRequiredViewAsType(source, R.id.shop_pricerange, "field 'shopPricerange'", TextView.class);
    target.shopAddweixin = finder.findRequiredViewAsType(source, R.id.shop_addweixin, "field 'shopAddweixin'", TextView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.shopPackagePb = null;
    target.shopPackageTitle = null;
    target.shopPackageIntro = null;
    target.shopPricerange = null;
    target.shopAddweixin = null;

    this.target = null;
  }
}
