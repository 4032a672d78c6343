/*
 * Replaces ProgressBar's own drawing with two arcs whose stroke is a tenth of the view's width.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/** A ProgressBar drawn as a ring: a grey circle with the progress as a coloured arc. */
public class CourseCircleProgressBar extends ProgressBar {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public CourseCircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        float stroke = getWidth() / 10f;
        paint.setStrokeWidth(stroke);
        // Example: a width of 100 gives a stroke of 10 and an oval from 10 to 90.
        oval.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setColor(0xFFDDDDDD);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(0xFF1E88E5);
        // Starts at the top (-90°) and sweeps clockwise by the progress share of 360°: progress 30
        // of max 120 gives 90°. A max of 0 draws no arc instead of dividing by zero.
        canvas.drawArc(oval, -90, getMax() == 0 ? 0 : 360f * getProgress() / getMax(), false, paint);
    }
}
