/*
 * Keeps a list of points and, after the normal seek bar drawing, paints a vertically centred
 * yellow dot with a 6 px radius at each one. setTimePointData swaps the list and redraws.
 */
package cn.miteren.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.SeekBar;

import cn.miteren.bean.VideoPointBean;

import java.util.List;

/**
 * The player's seek bar with a dot at each interaction point. Progress and max are in ms.
 */
public class VideoPointSeekBar extends SeekBar {

    private List<VideoPointBean.Data> points;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public VideoPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.YELLOW);
    }

    public void setTimePointData(List<VideoPointBean.Data> points) {
        this.points = points;
        invalidate();
    }

    /** Where on this bar (px from its left edge) the point at the given second lies. */
    public float getPointX(int seconds) {
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        // Time is in seconds and max in ms, so seconds are scaled by 1000. Example: with a 1000 px
        // track, max 200000 and a point at 50 s, x is the left padding plus 250. A max of 0 or
        // less puts every point at the left padding.
        return getMax() <= 0 ? getPaddingLeft() : getPaddingLeft() + width * (seconds * 1000f / getMax());
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (points != null) {
            for (VideoPointBean.Data point : points) {
                canvas.drawCircle(getPointX(point.Time), getHeight() / 2f, 6, paint);
            }
        }
    }
}
