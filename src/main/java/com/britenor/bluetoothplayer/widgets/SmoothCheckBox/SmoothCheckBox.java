/*
 * Draws a round check box itself and keeps its own checked flag behind the Checkable interface. A
 * click runs toggle, which goes through setChecked, and setChecked redraws. Unchecked, it draws a
 * grey ring; checked, a blue disc of the same outer size with a white tick. Sizes are fractions of
 * the view, so the drawing scales with the view.
 */
package com.britenor.bluetoothplayer.widgets.SmoothCheckBox;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

/**
 * Round check box: a grey ring when unchecked, a filled circle with a white tick when checked.
 * A click toggles it.
 */
public class SmoothCheckBox extends View implements Checkable {
    private boolean checked;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path tick = new Path();

    public SmoothCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        // Setting this listener here means a listener the caller sets later replaces the toggling,
        // and the view then stops changing on click.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    @Override
    public void toggle() {
        setChecked(!checked);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Asks for 20 dp. resolveSize keeps that unless the parent gives an exact size, or an
        // upper limit below 20 dp.
        int size = (int) (20 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight();
        // In a 40 px view the stroke is 4 px and r is 16, so the ring's stroke spans 14 to 18 px
        // from the centre and stays inside the view.
        float stroke = Math.min(w, h) / 10f;
        float r = Math.min(w, h) / 2f - stroke;
        paint.setStrokeWidth(stroke);
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#1E88E5"));
            // A radius of r + stroke/2, 18 px in that example, ends at the ring's outer edge, so
            // the box keeps its size when checked.
            canvas.drawCircle(w / 2, h / 2, r + stroke / 2, paint);
            tick.reset();
            // The tick points are fractions of width and height, so in a non-square view the tick
            // stretches with it.
            tick.moveTo(w * 0.28f, h * 0.52f);
            tick.lineTo(w * 0.44f, h * 0.68f);
            tick.lineTo(w * 0.74f, h * 0.36f);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.WHITE);
            canvas.drawPath(tick, paint);
        } else {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.parseColor("#AAAAAA"));
            canvas.drawCircle(w / 2, h / 2, r, paint);
        }
    }
}
