/*
 * Draws the normal RadioButton, then a red circle inset by the top and right padding: 4 dp for the
 * dot, or 8 dp with the number in white text centred on it. Both setters only store the state and
 * redraw.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RadioButton;

/**
 * A tab or menu button with a red badge at its top right: a small dot, or a number.
 */
public class MainRadioButton extends RadioButton {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean showSmallDot;
    /** The number shown in the badge; null shows none. */
    private String number;

    public MainRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setShowSmallDot(boolean show) {
        showSmallDot = show;
        invalidate();
    }

    /** Shows text in the badge, or hides the number when show is false. */
    public void setShowNumber(boolean show, String text) {
        number = show ? text : null;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float density = getResources().getDisplayMetrics().density;
        // A number takes precedence over the dot: with a number, the larger circle is drawn
        // whatever showSmallDot says. Example: at density 2 the radius is 16 px, so the centre
        // sits 16 px in from the padded top-right corner.
        float radius = (number != null ? 8 : 4) * density;
        if (number == null && !showSmallDot) {
            return;
        }
        float x = getWidth() - radius - getPaddingRight();
        float y = radius + getPaddingTop();
        paint.setColor(Color.RED);
        canvas.drawCircle(x, y, radius, paint);
        if (number != null) {
            paint.setColor(Color.WHITE);
            paint.setTextSize(10 * density);
            paint.setTextAlign(Paint.Align.CENTER);
            // Shifting the baseline by half of ascent plus descent centres the text's height on y.
            canvas.drawText(number, x, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }
}
