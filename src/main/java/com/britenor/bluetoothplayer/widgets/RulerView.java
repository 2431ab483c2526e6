/*
 * Lets the user pick a value from 0.0 to 33.0 by dragging a tick ruler under a fixed blue centre
 * mark. Touch handling moves a pixel offset, turns it into a whole number of tenths, and reports
 * each change through onScrollResult. Lifting the finger snaps the offset to that tick and sends
 * onEndResult. onDraw places tick i at center + i * gap − offset, so the tick whose index equals
 * offset / gap lies under the mark.
 */
package com.britenor.bluetoothplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Locale;

/**
 * Horizontal ruler from 0.0 to 33.0 in steps of 0.1, dragged sideways under a fixed centre mark.
 * The value under the mark is reported while dragging and once more when the finger lifts.
 */
public class RulerView extends View {

    public interface OnChooseResulterListener {
        void onScrollResult(String result);

        void onEndResult(String result);
    }

    private static final int MAX_TENTHS = 330;
    /**
     * Pixels between neighbouring 0.1 ticks, 8 dp; at density 2 this is 16 px, so the full ruler
     * is 330 × 16 = 5280 px wide.
     */
    private final float gap = 8 * getResources().getDisplayMetrics().density;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnChooseResulterListener onChooseResulterListener;
    /** Scroll offset in pixels; the value is offset / gap tenths. Starts at 5.0. */
    private float offset = 50 * gap;
    /**
     * The value in tenths, kept as an int so that results format without rounding error; 50 means
     * 5.0.
     */
    private int tenths = 50;
    private float lastX;

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnChooseResulterListener(OnChooseResulterListener onChooseResulterListener) {
        this.onChooseResulterListener = onChooseResulterListener;
    }

    /**
     * Locale.US forces a point as the decimal separator, so 53 tenths always gives "5.3" and never
     * "5,3".
     */
    private String result() {
        return String.format(Locale.US, "%.1f", tenths / 10f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                // Stops a scrolling parent from taking over the horizontal drag once the finger is
                // down.
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                // Moving the finger left raises the offset and the value. The offset is clamped to
                // 0 … 330 × gap, so a drag cannot go below 0.0 or above 33.0.
                offset = Math.max(0, Math.min(MAX_TENTHS * gap, offset + lastX - event.getX()));
                lastX = event.getX();
                // Rounds to the nearest tick; with gap 16, an offset of 840 gives 52.5, which
                // Math.round makes 53, or 5.3.
                int now = Math.round(offset / gap);
                if (now != tenths) {
                    tenths = now;
                    if (onChooseResulterListener != null) {
                        onChooseResulterListener.onScrollResult(result());
                    }
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps to the nearest tick.
                offset = tenths * gap;
                invalidate();
                if (onChooseResulterListener != null) {
                    onChooseResulterListener.onEndResult(result());
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float center = getWidth() / 2f;
        float h = getHeight();
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(gap * 1.5f);
        paint.setStrokeWidth(gap / 6);
        paint.setColor(Color.GRAY);
        // Loops over all 331 ticks but skips those more than one gap off screen, so labels are not
        // cut off at the edges.
        for (int i = 0; i <= MAX_TENTHS; i++) {
            float x = center + i * gap - offset;
            if (x < -gap || x > getWidth() + gap) {
                continue;
            }
            boolean whole = i % 10 == 0;
            canvas.drawLine(x, 0, x, whole ? h / 2 : h / 4, paint);
            if (whole) {
                // Every tenth tick is drawn to half height and labelled with the whole number, so
                // tick 120 reads "12".
                canvas.drawText(String.valueOf(i / 10), x, h * 0.8f, paint);
            }
        }
        paint.setColor(Color.parseColor("#1E88E5"));
        paint.setStrokeWidth(gap / 3);
        canvas.drawLine(center, 0, center, h * 0.6f, paint);
    }
}
