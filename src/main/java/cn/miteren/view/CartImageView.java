package cn.miteren.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * The cart icon in the self-exam course page's tool bar.
 */
public class CartImageView extends ImageView {

    public CartImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
