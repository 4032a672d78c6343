/*
 * Binds the four views of a CodeAddressShopAdapter.ViewHolderItem holder from a source view and
 * later releases them. The constructor looks up each required view by id through the Finder and
 * stores it on the holder. unbind clears those fields and drops the holder, so each binding can be
 * unbound only once.
 */
package cn.miteren.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.miteren.zikaojuzhentiku.R;

public class CodeShopItemUnbinder<T extends CodeAddressShopAdapter.ViewHolderItem> implements Unbinder {
  /**
   * The holder being bound. It is null after unbind, which is how a repeated call is detected.
   */
  protected T target;

  public CodeShopItemUnbinder(T target, Finder finder, Object source) {
    this.target = target;

    target.codeshopIv = finder.findRequiredViewAsType(source, R.id.codeshop_iv, "field 'codeshopIv'", ImageView.class);
    target.codeshopTitle = finder.findRequiredViewAsType(source, R.id.codeshop_title, "field 'codeshopTitle'", TextView.class);
    target.codeshopNum = finder.findRequiredViewAsType(source, R.id.codeshop_num, "field 'codeshopNum'", TextView.class);
    target.llCodeshop = finder.findRequiredViewAsType(source, R.id.llcodeshop, "field 'llCodeshop'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second call to unbind fails here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.codeshopIv = null;
    target.codeshopTitle = null;
    target.codeshopNum = null;
    target.llCodeshop = null;

    this.target = null;
  }
}
