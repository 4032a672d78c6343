/*
 * A plain ImageView subclass that adds no behaviour; it only gives the layout its own type.
 */
package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The intro image of the self-exam course page.
 */
public class CartImageView extends ImageView {

    public CartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
