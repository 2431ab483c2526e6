/*
 * Draws a line chart of string-encoded readings whose dot colors depend on a reading type. Its
 * shaded normal band comes from limits passed to the constructor. The constructor also stores the
 * data, the labels, a value divisor and whether to draw a reference line at 7.8. Each onDraw
 * reruns init, because spacing and paints come from the laid-out size. It then layers the grid,
 * axes, band, labels, curve and optional dots. Both the x label rules and the data points are
 * spread to fit the current width, each with its own spacing.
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

@SuppressWarnings("unused")
public class CustomCurveChart_New extends View {

    /**
     * 间距
     */
    private int margin = 50;

    /**
     * Extra left offset for the y labels; the origin x is margin + marginX = 80.
     */
    private int marginX = 30;

    /**
     * 坐标轴原点
     */
    private int xPoint, yPoint;
    /**
     * Set by init from the number of data entries: 5 for 28 to 31 entries, 14 for 89 to 92. Other
     * sizes keep the previous value, 0 at first.
     */
    int sp = 0;

    /**
     * X,Y轴的单位长度
     */
    private int xScale;

    private int yScale;
    /**
     * Data point spacing, derived from xAllList rather than xLabel, so points and label rules are
     * spaced independently.
     */
    private int xScaleValue;

    private boolean hasMove;


    /**
     * 所有日期
     */
    private List<String> xAllList;
    /**
     * X轴 刻度
     */
    private List<String> xLabel;
    /**
     * Y轴 值
     */
    private List<String> yLabel;
    /**
     * 取的集合
     */
    private List<String> dataList;
    /**
     * 颜色集合
     */
    private List<Integer> colorList;
    /**
     * 是否显示 数值点
     */
    private boolean showValue = false;

    /**
     * 界面画笔
     */
    private Paint paintCoordinate, paintTable, paintCurve, paintAxes, paintValue, paintRectF;

    private Context context;

    private int multiple;

    private float normalMin, normalMax;//正常值上限下限
    /**
     * When true, drawNormal adds a red rule at the value 7.8.
     */
    private boolean isRedLine;
    private int type;//类型 0：空腹血糖 1：空腹尿酸 2：糖化血红蛋白 3:餐后血糖 4：睡前血糖 5:夜间血糖


    public CustomCurveChart_New(Context context) {
        super(context);
    }

    public CustomCurveChart_New(Context context, int type, List<String> xAllList,
                                List<String> xLabel, List<String> yLabel,
                                List<String> dataList, List<Integer> colorList,
                                int multiple, boolean showValue, float normalMin, float normalMax, boolean isRedLine) {
        super(context);
        this.context = context;
        this.type = type;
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

    /**
     * Needs a laid-out view and at least two entries in xLabel, yLabel and xAllList; with one, the
     * division by size()-1 throws ArithmeticException. Example: width 1000, seven labels and 31
     * dates give xScale 870/6 = 145 and xScaleValue 870/30 = 29.
     */
    public void init() {
        xPoint = margin + marginX;
        yPoint = getHeight() - margin;

        xScale = (getWidth() - margin * 2 - marginX) / (xLabel.size() - 1);
        yScale = (getHeight() - margin * 2) / (yLabel.size() - 1);
        xScaleValue = (getWidth() - margin * 2 - marginX) / (xAllList.size() - 1);

        // 数据5个点
        if (dataList.size() == 28) {
            sp = 5;
        } else if (dataList.size() == 29) {
            sp = 5;
        } else if (dataList.size() == 30) {
            sp = 5;
        } else if (dataList.size() == 31) {
            sp = 5;

            // 数据14个点
        } else if (dataList.size() == 89) {
            sp = 14;
        } else if (dataList.size() == 90) {
            sp = 14;
        } else if (dataList.size() == 91) {
            sp = 14;
        } else if (dataList.size() == 92) {
            sp = 14;
        }


        // 坐标轴
        paintAxes = new Paint();
        paintAxes.setStyle(Paint.Style.STROKE);
        paintAxes.setAntiAlias(true);
        paintAxes.setDither(true);
        paintAxes.setColor(ContextCompat.getColor(getContext(), R.color.color_line_and_coordinate));
        paintAxes.setStrokeWidth(3);

        // 文字
        paintCoordinate = new Paint();
        paintCoordinate.setStyle(Paint.Style.STROKE);
        paintCoordinate.setDither(true);
        paintCoordinate.setAntiAlias(true);
        paintCoordinate.setColor(ContextCompat.getColor(getContext(), R.color.color_line_and_coordinate));
        paintCoordinate.setTextSize(35);

        // 表格
        paintTable = new Paint();
        paintTable.setStyle(Paint.Style.STROKE);
        paintTable.setAntiAlias(true);
        paintTable.setDither(true);
        paintTable.setColor(ContextCompat.getColor(getContext(), R.color.color_table));
        paintTable.setStrokeWidth(3);

        // 曲线
        paintCurve = new Paint();
        paintCurve.setStyle(Paint.Style.STROKE);
        paintCurve.setDither(true);
        paintCurve.setAntiAlias(true);
        paintCurve.setStrokeWidth(3);
        PathEffect effects = new CornerPathEffect(0);
        paintCurve.setPathEffect(effects);

        // 值
        paintRectF = new Paint();
        paintRectF.setStyle(Paint.Style.FILL);
        paintRectF.setDither(true);
        paintRectF.setAntiAlias(true);
        paintRectF.setStrokeWidth(3);

        // 点
        paintValue = new Paint();
        paintValue.setStyle(Paint.Style.STROKE);
        paintValue.setAntiAlias(true);
        paintValue.setDither(true);
        paintValue.setColor(ContextCompat.getColor(getContext(), R.color.color_value));
        paintValue.setTextAlign(Paint.Align.CENTER);
        paintValue.setTextSize(15);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Draws nothing unless MyApplication.getActivity returns an instance for
        // BloodsuagarLineActivity.
        if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null) {
            return;
        }
        canvas.drawColor(ContextCompat.getColor(getContext(), R.color.color_value));
        // init must run before the draw calls, since they read the scales and paints it sets.
        init();
        drawTable(canvas, paintTable);        // 添加表格
        drawAxesLine(canvas, paintAxes);    // 添加坐标轴
        drawNormal(canvas);  //画正常范围

        drawCoordinate(canvas, paintCoordinate);// 添加坐标值

        for (int i = 0; i < dataList.size(); i++) {
            drawCurve(canvas, paintCurve, dataList, colorList.get(0));// 添加曲线
            if (showValue) {
                drawValue(canvas, paintRectF, dataList, colorList.get(0));// 在折点处显示数值
            }
        }
    }



    /**
     * margin/7 = 7, so both axis tips sit 7 px from the edge; each arrow stroke reaches back to 25
     * px from the edge and 16 px to one side.
     */
    private void drawAxesLine(Canvas canvas, Paint paint) {
        //  x 轴
        canvas.drawLine(xPoint, yPoint, getWidth() - margin * 1 / 7, yPoint, paint);
        // 箭头
        canvas.drawLine(getWidth() - margin * 1 / 7, yPoint, getWidth() - margin * 1 / 2, yPoint - margin * 1 / 3, paint);
        canvas.drawLine(getWidth() - margin * 1 / 7, yPoint, getWidth() - margin * 1 / 2, yPoint + margin * 1 / 3, paint);
        //  Y 轴
        canvas.drawLine(xPoint, yPoint, xPoint, margin * 1 / 7, paint);
        // 箭头
        canvas.drawLine(xPoint, margin * 1 / 7, xPoint - margin * 1 / 3, margin * 1 / 2, paint);
        canvas.drawLine(xPoint, margin * 1 / 7, xPoint + margin * 1 / 3, margin * 1 / 2, paint);
    }

    /**
     * Horizontal rules go up one yScale at a time while at least margin from the top, spanning all
     * label steps. Vertical rules go right one xScale at a time up to the top y label row.
     */
    private void drawTable(Canvas canvas, Paint paint) {
        int startX = 0;
        int startY = 0;
        int stopX = 0;
        int stopY = 0;
        Path p = new Path();
        // 画横向 线 轴
        for (int i = 1; yPoint - yScale * i >= margin; i++) {
            startX = xPoint;
            startY = yPoint - yScale * i;
            stopX = xPoint + xScale * (xLabel.size() - 1);
            p.moveTo(startX, startY);
            p.lineTo(stopX, startY);
            canvas.drawPath(p, paint);
        }
        // 画竖向 线 轴
        for (int i = 1; xScale * i <= getWidth() - margin; i++) {
            startX = xPoint + xScale * i;
            startY = yPoint;
            stopY = yPoint - yScale * (yLabel.size() - 1);
            p.moveTo(startX, startY);
            p.lineTo(startX, stopY);
            canvas.drawPath(p, paint);
        }
    }

    /**
     * X labels are centered under their rules. Y labels start at 12 px plus an inset that shrinks
     * with length: 28 px for one character, 5 px for four, 0 for longer. All but the origin label
     * drop 10 px below their rule.
     */
    private void drawCoordinate(Canvas canvas, Paint paint) {

        // 添加 X轴 坐标值
        for (int i = 0; i <= xLabel.size() - 1; i++) {
            paint.setTextAlign(Paint.Align.CENTER);
            int startX = xPoint + xScale * i;
            canvas.drawText(xLabel.get(i), startX , getHeight() - margin * 1 / 6, paint);
        }
        // 添加 Y轴 坐标值
        for (int i = 0; i <= yLabel.size() - 1; i++) {
            paint.setTextAlign(Paint.Align.LEFT);
            int w = 0;
            int h = 0;
            int startY = yPoint - yScale * i;

            switch (yLabel.get(i).length()) {
                case 1:
                    w = 28;
                    break;
                case 2:
                    w = 20;
                    break;
                case 3:
                    w = 12;
                    break;
                case 4:
                    w = 5;
                    break;

                default:
                    break;
            }
            if (i == 0) {
                h = 0;
            } else {
                h = margin * 1 / 5;
            }
            canvas.drawText(yLabel.get(i), (margin * 1 / 4) + w, startY + h, paint);
        }
    }

    /**
     * Null or empty entries are skipped, and each filled entry is joined by lineTo to the previous
     * filled one, so gaps are bridged by straight segments. dataList needs at least
     * xAllList.size() entries, and non-numeric text throws NumberFormatException.
     */
    private void drawCurve(Canvas canvas, Paint paint, List<String> dataList, int color) {
        paint.setColor(ContextCompat.getColor(getContext(), color));
        Path p = new Path();
        hasMove = false;
        for (int i = 0; i <= xAllList.size() - 1; i++) {
            if (i == 0) {
                if (dataList.get(0) != null && !dataList.get(0).equals("")) {
                    p.moveTo(xPoint, toY(Float.parseFloat(dataList.get(0))));
                    hasMove = true;
                } else {
                    // hasMove stays false, so the first filled entry later opens the line with its
                    // own moveTo.
                    p.moveTo(xPoint, 0);
                }
            } else {
                if (dataList.get(i) != null && !dataList.get(i).equals("")) {
                    if (!hasMove) {
                        p.moveTo(xPoint + xScaleValue * i, toY(Float.parseFloat(dataList.get(i))));
                        hasMove = true;
                    } else {
                        p.lineTo(xPoint + xScaleValue * i, toY(Float.parseFloat(dataList.get(i))));
                    }
                }
            }
        }
        canvas.drawPath(p, paint);
    }

    /**
     * Starts at index 0, so every filled entry gets a dot of radius 6 at the same x as its curve
     * vertex.
     */
    private void drawValue(Canvas canvas, Paint paint, List<String> dataList, int color) {

        paint.setColor(ContextCompat.getColor(getContext(), color));
        for (int i = 0; i <= xAllList.size() - 1; i++) {
            if (dataList.get(i) != null && !dataList.get(i).equals("")) {

                //type 0：空腹血糖 1：空腹尿酸 2：糖化血红蛋白 3:餐后血糖 4：睡前血糖 5:夜间血糖
                if (type == 0 || type == 2 || type == 4) {
                    if (Float.parseFloat(dataList.get(i)) > 6.1) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_high));
                    } else if (Float.parseFloat(dataList.get(i)) < 3.9) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_low));
                    } else {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_normal));
                    }

                } else if (type == 1 || type == 3 || type == 5) {
                    if (Float.parseFloat(dataList.get(i)) > 7.8) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_high));
                    } else if (Float.parseFloat(dataList.get(i)) < 3.9) {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_low));
                    } else {
                        paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_normal));
                    }

                }

                canvas.drawCircle(xPoint + xScaleValue * i, toY(Float.parseFloat(dataList.get(i))), 6, paint);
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
        // The band spans six label steps from the y axis, so with seven x labels it ends at the
        // last rule; with fewer or more labels it stops short or runs past. Top and bottom come
        // from normalMax and normalMin through toY.
        RectF rectf = new RectF(xPoint, toY(normalMax), xPoint + xScale * 6, toY(normalMin));

        canvas.drawRect(rectf, paint);

        if (isRedLine) {
            Paint paint1 = new Paint();
            paint1.setStyle(Paint.Style.FILL);
            paint1.setAntiAlias(true);
            paint1.setDither(true);
            paint1.setColor(ContextCompat.getColor(getContext(), R.color.red));
            paint1.setStrokeWidth(1);
            // Same value as the upper limit drawValue uses for types 1, 3 and 5, and the same
            // horizontal span as the band.
            float y = toY(7.8f);
            canvas.drawLine(xPoint, y, xPoint + xScale * 6, y, paint1);
        }
    }

    /**
     * Y 轴的坐标转换
     *
     * @param num
     * @return y
     */
    private float toY(float num) {
        float y = 0;
        try {
            // Origin minus value/multiple grid rows. Example: yPoint 600, yScale 110, multiple 2
            // and value 5 give 325.
            y = yPoint - (num / multiple) * yScale;
        } catch (Exception e) {
        }
        return y;
    }
}
