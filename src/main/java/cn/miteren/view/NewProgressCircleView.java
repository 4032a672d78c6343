/*
 * Draws a light grey full ring, then an arc in the colour resolved from the theme attribute
 * colorTheme, then the percentage text in the centre. setProgress stores the value and redraws.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.miteren.zikaojuzhentiku.R;

/**
 * The study progress (0-100) as a ring in the theme colour with the percentage in its middle.
 */
public class NewProgressCircleView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public NewProgressCircleView(Context context) {
        super(context);
    }

    public NewProgressCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the width: a width of 200 gives a stroke of 20 and an oval from
        // 20 to 180.
        float stroke = getWidth() / 10f;
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(0xFFE0E0E0);
        canvas.drawArc(oval, 0, 360, false, paint);
        TypedValue theme = new TypedValue();
        getContext().getTheme().resolveAttribute(R.attr.colorTheme, theme, true);
        paint.setColor(theme.data);
        // Starts at the top; progress 25 sweeps 25 * 360 / 100 = 90°.
        canvas.drawArc(oval, -90, progress * 360 / 100f, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(getHeight() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // The text size is a quarter of the height. Adding a third of it to the centre lowers the
        // baseline so the digits sit about mid-height.
        canvas.drawText(progress + "%", getWidth() / 2f, getHeight() / 2f + paint.getTextSize() / 3, paint);
    }
}
