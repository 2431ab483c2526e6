/*
 * Draws a line chart of readings held as strings: a grid, arrow axes, a shaded normal band, axis
 * labels, the curve and optional coloured dots. All data comes in through the long constructor. On
 * every onDraw, init() recomputes the origin, the scales and the paints from the current size.
 * Data points are placed by their index in xAllList at xScaleValue spacing, while the grid and the
 * labels use xScale. toY converts a value to a pixel row through multiple and yScale.
 */
package com.britenor.bluetoothplayer.widgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.RectF;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.app.MyApplication;
import com.britenor.bluetoothplayer.ui.activity.BloodsuagarLineActivity;

import java.util.List;

public class CustomCurveChart extends View {
    private int type;
    private List<String> xAllList;
    private List<String> xLabel;
    private List<String> yLabel;
    private List<String> dataList;
    private List<Integer> colorList;
    private Paint paintAxes, paintTable, paintCoordinate, paintCurve, paintRectF, paintValue;
    private Context context;

    /**
     * xPoint and yPoint are the pixel origin at the bottom left. xScale is the gap between x
     * labels, yScale the gap between y labels, and xScaleValue the gap between consecutive data
     * points.
     */
    private int xPoint, yPoint, xScale, yScale, xScaleValue;
    private int margin = 50;
    /**
     * Extra room on the left, on top of margin, for the y labels.
     */
    private int marginX = 30;

    private boolean showValue;

    /**
     * The number of value units per y-label step; toY divides by it.
     */
    private int multiple;

    /**
     * Set by drawCurve once the path has placed its first real point.
     */
    private boolean hasMove;

    /**
     * The band limits in data units, not pixels.
     */
    private float normalMax, normalMin;

    private boolean isRedLine;


    public CustomCurveChart(Context context) {
        super(context);
    }


    public CustomCurveChart(Context context, int mType, List<String> xAllList, List<String> xLabel, List<String> yLabel, List<String> dataList, List<Integer> colorList, int multiple, boolean showValue
            , float normalMin, float normalMax, boolean isRedLine) {
        super(context);
        this.context = context;
        this.type = mType;
        this.xAllList = xAllList;
        this.xLabel = xLabel;
        this.yLabel = yLabel;
        this.dataList = dataList;
        this.colorList = colorList;
        this.showValue = showValue;
        this.multiple = multiple;
        this.normalMax = normalMax;
        this.normalMin = normalMin;
        this.isRedLine = isRedLine;
    }

    public void init() {
        xPoint = margin + marginX;
        yPoint = getHeight() - margin;
        // xLabel, yLabel and xAllList each need at least two entries, because each size minus one
        // is a divisor. Example: 1080x600 gives xPoint 80 and yPoint 550; with 6 x labels xScale
        // is 950/5 = 190; with 5 y labels yScale is 500/4 = 125; with 31 entries in xAllList
        // xScaleValue is 950/30 = 31 in integer division.
        xScale = (getWidth() - margin * 2 - marginX) / (xLabel.size() - 1);
        yScale = (getHeight() - margin * 2) / (yLabel.size() - 1);
        xScaleValue = (getWidth() - margin * 2 - marginX) / (xAllList.size() - 1);

        // When there are more than 7 points, label spacing is tied to point spacing: one label
        // every 5, 14 or 16 points, depending on the range. With 7 or fewer points the even split
        // above is kept. Example: 31 points with xScaleValue 31 give xScale 155.
        if (dataList.size() > 7 && dataList.size() < 32) {
            xScale = xScaleValue * 5;
        } else if (dataList.size() >= 32 && dataList.size() < 90) {
            xScale = xScaleValue * 14;
        } else if (dataList.size() >= 32 && dataList.size() >= 90) {
            xScale = xScaleValue * 16;
        }

        // The paints are rebuilt on every init call, so a color set on one during a draw does not
        // carry over to the next draw.
        paintAxes = new Paint();
        paintAxes.setStyle(Paint.Style.STROKE);
        paintAxes.setAntiAlias(true);
        paintAxes.setDither(true);
        paintAxes.setColor(ContextCompat.getColor(getContext(), R.color.color_line_and_coordinate));
        paintAxes.setStrokeWidth(3);


        paintCoordinate = new Paint();
        paintCoordinate.setStyle(Paint.Style.STROKE);
        paintCoordinate.setDither(true);
        paintCoordinate.setAntiAlias(true);
        paintCoordinate.setColor(ContextCompat.getColor(getContext(), R.color.color_line_and_coordinate));
        paintCoordinate.setTextSize(35f);

        paintTable = new Paint();
        paintTable.setStyle(Paint.Style.STROKE);
        paintTable.setAntiAlias(true);
        paintTable.setDither(true);
        paintTable.setColor(ContextCompat.getColor(getContext(), R.color.color_table));
        paintTable.setStrokeWidth(3);

        paintCurve = new Paint();
        paintCurve.setStyle(Paint.Style.STROKE);
        paintCurve.setDither(true);
        paintCurve.setAntiAlias(true);
        paintCurve.setStrokeWidth(3f);
        PathEffect pathEffect = new CornerPathEffect(0);
        paintCurve.setPathEffect(pathEffect);

        paintRectF = new Paint();
        paintRectF.setStyle(Paint.Style.FILL);
        paintRectF.setDither(true);
        paintRectF.setAntiAlias(true);
        paintRectF.setStrokeWidth(3);

        paintValue = new Paint();
        paintValue.setStyle(Paint.Style.STROKE);
        paintValue.setAntiAlias(true);
        paintValue.setDither(true);
        paintValue.setColor(ContextCompat.getColor(getContext(), R.color.color_value));
        paintValue.setTextAlign(Paint.Align.CENTER);
        paintValue.setTextSize(15f);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // If MyApplication.getActivity returns null for BloodsuagarLineActivity, nothing is drawn,
        // not even the background.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null) {
            return;
        }
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.color_value));

        init();

        // The call order sets the layering: grid, axes, normal band, labels, and last the curve
        // and the dots.
        drawTable(canvas, paintTable);
        drawAxesLine(canvas, paintAxes);
        drawNormal(canvas);
        drawCoordinate(canvas, paintCoordinate);
        for (int k = 0; k < dataList.size(); k++) {
            // Only colorList's first entry is used. It is a color resource id, which drawCurve
            // resolves through ContextCompat.getColor.
            drawCurve(canvas, paintCurve, dataList, colorList.get(0));
            if (showValue) {
                drawValue(canvas, paintRectF, dataList, colorList.get(0));
            }
        }
    }

    private void drawAxesLine(Canvas canvas, Paint paint) {
        //x轴箭头

        canvas.drawLine(xPoint, yPoint, getWidth() - margin / 7, yPoint, paint);
        // The two short strokes from the tip back to margin/2, offset by margin/3 up and down,
        // form the arrowhead. With margin 50 the barbs end 25px from the right edge, 16px above
        // and below the axis.
        canvas.drawLine(getWidth() - margin / 7, yPoint, getWidth() - margin / 2, yPoint - margin / 3, paint);
        canvas.drawLine(getWidth() - margin / 7, yPoint, getWidth() - margin / 2, yPoint + margin / 3, paint);
        //y轴箭头
        canvas.drawLine(xPoint, yPoint, xPoint, margin / 7, paint);
        // The same arrowhead, turned to point up at margin/7 (7px) from the top.
        canvas.drawLine(xPoint, margin / 7, xPoint - margin / 3, margin / 2, paint);
        canvas.drawLine(xPoint, margin / 7, xPoint + margin / 3, margin / 2, paint);

    }

    /**
     * Horizontal lines are drawn at each yScale step while they stay at least margin below the
     * top, and each spans xLabel.size()-1 label steps. Vertical lines are drawn at each xScale
     * step, and each rises yLabel.size()-1 steps.
     */
    private void drawTable(Canvas canvas, Paint paint) {
        Path path = new Path();
        //横向
        for (int i = 1; yPoint - yScale * i >= margin; i++) {
            path.moveTo(xPoint, yPoint - yScale * i);
            path.lineTo(xPoint + (xLabel.size() - 1) * xScale, yPoint - yScale * i);
            canvas.drawPath(path, paint);
        }
        //竖向
        for (int i = 1; xScale * i <= getWidth() - margin; i++) {
            path.moveTo(xPoint + xScale * i, yPoint);
            path.lineTo(xPoint + xScale * i, yPoint - (yLabel.size() - 1) * yScale);
            canvas.drawPath(path, paint);
        }
    }

    private void drawCoordinate(Canvas canvas, Paint paint) {

        for (int i = 0; i <= xLabel.size() - 1; i++) {
            paint.setTextAlign(Paint.Align.CENTER);
            // Each x label is centred under its grid column, with the baseline margin/6 (8px)
            // above the bottom edge.
            canvas.drawText(xLabel.get(i), xPoint + xScale * i, getHeight() - margin / 6, paint);
        }
        for (int i = 0; i <= yLabel.size() - 1; i++) {

            paint.setTextAlign(Paint.Align.LEFT);
            int t = 0;
            // Shorter y labels are pushed right so their text ends near the axis. Labels longer
            // than 4 characters get no shift. Example: "5" starts at x 12+28 = 40, and "10.0" at
            // 17.
            switch (yLabel.get(i).length()) {
                case 1:
                    t = 28;
                    break;
                case 2:
                    t = 20;
                    break;
                case 3:
                    t = 12;
                    break;
                case 4:
                    t = 5;
                    break;
            }
            // Labels above the origin are lowered by margin/5 (10px) so they sit around their grid
            // line; label 0 stays on the axis.
            canvas.drawText(yLabel.get(i), margin / 4 + t, yPoint - yScale * i + (i == 0 ? 0 : margin / 5), paint);
        }
    }

    /**
     * The loop walks the indices of xAllList and reads cdata at the same index, so cdata needs at
     * least as many entries. Null or empty entries are skipped, and the line joins the values on
     * either side of them. A value that is not a number throws from parseFloat.
     */
    private void drawCurve(Canvas canvas, Paint paint, List<String> cdata, int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
        Path path = new Path();
        hasMove = false;
        for (int i = 0; i <= xAllList.size() - 1; i++) {

            if (i == 0) {
                if (cdata.get(0) != null && !cdata.get(0).equals("")) {
                    path.moveTo(xPoint, toY(Float.parseFloat(cdata.get(0))));
                    hasMove = true;
                } else {
                    // With no first value, the path moves to the top of the view. hasMove stays
                    // false, so the first real value later starts the visible line with moveTo.
                    path.moveTo(xPoint, 0);
                }
            } else if (cdata.get(i) != null && !cdata.get(i).equals("")) {
                if (!hasMove) {
                    path.moveTo(xPoint + xScaleValue * i, toY(Float.parseFloat(cdata.get(i))));
                    hasMove = true;
                } else {
                    path.lineTo(xPoint + xScaleValue * i, toY(Float.parseFloat(cdata.get(i))));
                }
            }

        }
        canvas.drawPath(path, paint);
    }

    /**
     * The color argument applies only until the first non-empty point. After that, types 0 to 5
     * set the color per point, and any other type keeps whatever color was set last.
     */
    private void drawValue(Canvas canvas, Paint paint, List<String> cdata, int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
        for (int i = 0; i <= xAllList.size() - 1; i++) {
            if (cdata.get(i) != null && !cdata.get(i).equals("")) {
                //类型0、2、4上限6.1，类型1、3、5上限7.8，下限均为3.9
                if ((type == 0) || (type == 2) || (type == 4)) {
                    // The comparisons are strict, so a value equal to a limit counts as normal.
                    // Example: with type 2, 6.2 is high, while 6.1 and 3.9 are normal.
                    if (Float.parseFloat(cdata.get(i)) > 6.1) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_high));
                    } else {
                        if (Float.parseFloat(cdata.get(i)) < 3.9) {
                            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_low));
                        } else {
                            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_normal));
                        }
                    }
                } else if ((type == 1) || (type == 3) || (type == 5)) {
                    if (Float.parseFloat(cdata.get(i)) > 7.8) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_high));
                    } else {
                        if (Float.parseFloat(cdata.get(i)) < 3.9) {
                            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_low));
                        } else {
                            paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_normal));
                        }
                    }
                }
                // Each dot sits on the same pixel as the matching curve vertex, with radius 6.
                canvas.drawCircle(xPoint + xScaleValue * i, toY(Float.parseFloat(cdata.get(i))), 6, paint);
            }
        }
    }

    private void drawNormal(Canvas canvas) {
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_lin_normal));
        paint.setStrokeWidth(1);

        // The band spans six x-label steps from the origin and runs from normalMax down to
        // normalMin.
        RectF rectF = new RectF(xPoint, toY(normalMax), xPoint + xScale * 6, toY(normalMin));
        canvas.drawRect(rectF, paint);

        if (isRedLine) {
            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.FILL);
            paint1.setAntiAlias(true);
            paint1.setDither(true);
            paint1.setColor(ContextCompat.getColor(getContext(), R.color.red));
            paint1.setStrokeWidth(1);

            // The red line marks 7.8 in data units and has the same six-step width as the band.
            float y = toY(7.8f);
            canvas.drawLine(xPoint, y, xPoint + xScale * 6, y, paint1);
        }
    }


    private float toY(float num) {
        float y = 0;
        try {
            y = num / multiple;
            // num/multiple gives the number of y-label steps, and each step is yScale pixels up
            // from the origin. Example: multiple 2, yScale 125 and yPoint 550 map 7.8 to 3.9
            // steps, which is pixel row 62.5.
            y = yPoint - yScale * y;
        } catch (Exception e) {
        }
        return y;
    }

}
