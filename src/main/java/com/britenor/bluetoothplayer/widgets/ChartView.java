package com.britenor.bluetoothplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.List;
import java.util.Map;

/**
 * Line chart of one reading slot: x labels (dates), a y axis from the given steps, a dashed line
 * at the normal upper limit, and the readings (value by x label; labels without a reading are
 * skipped). Readings above the limit are red. With showValue each point is labelled.
 */
public class ChartView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density = getResources().getDisplayMetrics().density;
    private Map<String, Float> value;
    private List<String> xValue;
    private List<Float> yValue;
    private boolean showValue;
    private float normalMax;

    public ChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** value may be null (axes only); yValue needs at least two steps, lowest first. */
    public void setValue(Map<String, Float> value, List<String> xValue, List<Float> yValue, boolean showValue, float normalMax) {
        this.value = value;
        this.xValue = xValue;
        this.yValue = yValue;
        this.showValue = showValue;
        this.normalMax = normalMax;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (xValue == null || yValue == null || yValue.size() < 2 || xValue.isEmpty()) {
            return;
        }
        float left = 32 * density, right = getWidth() - 12 * density;
        float top = 12 * density, bottom = getHeight() - 20 * density;
        float yMin = yValue.get(0), yMax = yValue.get(yValue.size() - 1);
        float xStep = xValue.size() > 1 ? (right - left) / (xValue.size() - 1) : 0;
        paint.setTextSize(10 * density);
        paint.setStrokeWidth(density);
        paint.setPathEffect(null);
        // y grid and labels
        paint.setTextAlign(Paint.Align.RIGHT);
        for (Float y : yValue) {
            float py = bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
            paint.setColor(Color.LTGRAY);
            canvas.drawLine(left, py, right, py, paint);
            paint.setColor(Color.DKGRAY);
            canvas.drawText(String.valueOf(y), left - 4 * density, py + 4 * density, paint);
        }
        // x labels, thinned so that about seven show
        paint.setTextAlign(Paint.Align.CENTER);
        int every = Math.max(1, (xValue.size() + 6) / 7);
        for (int i = 0; i < xValue.size(); i += every) {
            canvas.drawText(xValue.get(i), left + i * xStep, getHeight() - 4 * density, paint);
        }
        // normal upper limit
        float pyNormal = bottom - (normalMax - yMin) / (yMax - yMin) * (bottom - top);
        paint.setColor(Color.RED);
        paint.setPathEffect(new DashPathEffect(new float[]{6 * density, 4 * density}, 0));
        canvas.drawLine(left, pyNormal, right, pyNormal, paint);
        paint.setPathEffect(null);
        if (value == null) {
            return;
        }
        float lastX = -1, lastY = -1;
        paint.setStrokeWidth(2 * density);
        for (int i = 0; i < xValue.size(); i++) {
            Float v = value.get(xValue.get(i));
            if (v == null) {
                continue;
            }
            float px = left + i * xStep;
            float py = bottom - (v - yMin) / (yMax - yMin) * (bottom - top);
            paint.setColor(Color.parseColor("#1E88E5"));
            if (lastX >= 0) {
                canvas.drawLine(lastX, lastY, px, py, paint);
            }
            paint.setColor(v > normalMax ? Color.RED : Color.parseColor("#1E88E5"));
            canvas.drawCircle(px, py, 3 * density, paint);
            if (showValue) {
                canvas.drawText(String.valueOf(v), px, py - 6 * density, paint);
            }
            lastX = px;
            lastY = py;
        }
    }
}
