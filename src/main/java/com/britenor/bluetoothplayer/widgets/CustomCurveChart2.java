/*
 * Draws a line chart of string-encoded readings on a grid, with axes, labels and a shaded band for
 * values from 4 to 10. The constructor stores the data, labels, colors and a value divisor. Each
 * onDraw reruns init, because the geometry and paints depend on the laid-out width and height. It
 * then paints the grid, axes, band, labels and curve in that order, so later layers cover earlier
 * ones. When the parent leaves the width unspecified, onMeasure widens the view to fit one fixed
 * 80 dp step per x label.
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
import com.britenor.bluetoothplayer.util.DensityUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能：人体曲线图
 */

@SuppressWarnings("unused")
public class CustomCurveChart2 extends View {

	/**  间距 */
	private int margin = 50;

	/**
	 * Extra left offset so the y labels fit left of the axis; the origin x is margin + marginX =
	 * 80.
	 */
	private int marginX = 30;

	/**  坐标轴原点 */
	private int xPoint, yPoint;

	/**  X,Y轴的单位长度 */
	private int xScale;

	private int yScale;
	/**
	 * Horizontal distance between data points in drawCurve and drawValue; init sets it equal to
	 * the label step, so point i lines up with x label i.
	 */
	private int xScaleValue;

	private boolean hasMove;
	
	/**
	 * Full content width: two margins, marginX and one label step per gap between x labels.
	 */
	private int all;

	/** 所有日期 */
	private List<String> xAllList;
	/** X轴  刻度 */
	private List<String> xLabel;
	/** Y轴  值 */
	private List<String> yLabel;
	/** 取的集合 */
	private List<String> dataList;
	/** 颜色集合 */
	private List<Integer> colorList;
	/** 是否显示 数值点 */
	private boolean showValue = false;

	/** 界面画笔 */
	private Paint paintCoordinate, paintTable,paintCurve,paintAxes,paintValue,paintRectF;

	private List<String> lineList = new ArrayList<>();

	private Context context;

	private int multiple;

	public CustomCurveChart2(Context context) {
		super(context);
	}

	public CustomCurveChart2(Context context, List<String> xAllList,
			List<String> xLabel, List<String> yLabel, List<String> dataList, List<Integer> colorList, int multiple, boolean showValue) {
		super(context);
		this.context = context;
		this.xAllList = xAllList;
		this.xLabel = xLabel;
		this.yLabel = yLabel;
		this.dataList = dataList;
		this.colorList = colorList;
		this.showValue = showValue;
		this.multiple = multiple;
	}

	/**
	 * Needs a laid-out view and at least two x labels and two y labels; with only one, the
	 * division by size()-1 throws ArithmeticException. Example: a height of 650 with six y labels
	 * gives yPoint 600 and yScale (650-100)/5 = 110.
	 */
	public void init() {
		xPoint = margin + marginX;
		yPoint = getHeight() - margin;
		
		xScale = (getWidth() - margin * 2 - marginX) / (xLabel.size() - 1);
		yScale = (getHeight() - margin * 2) / (yLabel.size() - 1);
		xScaleValue = DensityUtils.dp2px(context, 80);
		// The width-based step is replaced by a fixed 80 dp step, the same one measureWidth uses
		// to size the view.
		xScale = DensityUtils.dp2px(context, 80);
		all = margin * 2 + marginX + xScale * (xLabel.size() - 1);
		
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
		paintCoordinate.setColor(ContextCompat.getColor(getContext(),  R.color.color_line_and_coordinate));
		paintCoordinate.setTextSize(35);

		// 表格
		paintTable = new Paint();		
		paintTable.setStyle(Paint.Style.STROKE);
		paintTable.setAntiAlias(true);
		paintTable.setDither(true);
		paintTable.setColor(ContextCompat.getColor(getContext(),  R.color.color_table));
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

	/**
	 * Draws nothing unless MyApplication.getActivity returns an instance for
	 * BloodsuagarLineActivity; the curve takes the first entry of colorList.
	 */
	protected void onDraw(Canvas canvas) {
		if (MyApplication.getActivity(BloodsuagarLineActivity.class) == null){
			return;
		}
		canvas.drawColor(ContextCompat.getColor(getContext(), R.color.color_value));
		init();
		drawTable(canvas, paintTable);		// 添加表格
		drawAxesLine(canvas, paintAxes);	// 添加坐标轴
		drawNormal(canvas);
		drawCoordinate(canvas, paintCoordinate);// 添加坐标值
		for (int i = 0; i < dataList.size(); i++) {
			drawCurve(canvas, paintCurve, dataList, colorList.get(0));// 添加曲线
			if (showValue) {
				drawValue(canvas, paintRectF, dataList, colorList.get(0));// 在折点处显示数值
			}
		}
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widMeasure = measureWidth(widthMeasureSpec);
		setMeasuredDimension(widMeasure, heightMeasureSpec);
	}

	/**
	 * EXACTLY uses the parent's size, UNSPECIFIED requests the full content width, and AT_MOST
	 * falls back to 75 px. Example: seven labels with an 80 dp step of 240 px give 100 + 30 +
	 * 240*6 = 1570.
	 */
	private int measureWidth(int widthMeasureSpec) {
		int result = 0;
		int specModel = MeasureSpec.getMode(widthMeasureSpec);
		int specsize = MeasureSpec.getSize(widthMeasureSpec);
		all = margin * 2 + marginX + DensityUtils.dp2px(context, 80) * (xLabel.size() - 1);
		if (specModel == MeasureSpec.EXACTLY) {
			result = specsize;
		} else {
			result = 75;
			if (specModel == MeasureSpec.UNSPECIFIED) {
				result = all;
			}
		}
		return result;
	}
	/**
	 * Height rule: the given size under EXACTLY, otherwise 75 px, capped at the spec size under
	 * AT_MOST.
	 */
	private int measureHeight(int widthMeasureSpec) {
		int result = 0;
		int specModel = MeasureSpec.getMode(widthMeasureSpec);
		int specsize = MeasureSpec.getSize(widthMeasureSpec);
		if (specModel == MeasureSpec.EXACTLY) {
			result = specsize;
		} else {
			result = 75;
			if (specModel == MeasureSpec.AT_MOST) {
				result = Math.min(result, specsize);
			}
		}
		return result;
	}

	/**
	 * Integer math on margin 50 puts both axis tips 8 px from the edge. Each arrow stroke reaches
	 * back to 25 px from that edge and 16 px to one side.
	 */
	private void drawAxesLine(Canvas canvas, Paint paint) {
		//  x 轴
		canvas.drawLine(xPoint, yPoint, getWidth() - margin * 1 / 6, yPoint, paint);
		// 箭头
		canvas.drawLine(getWidth() - margin * 1 / 6, yPoint, getWidth() - margin * 1 / 2, yPoint - margin * 1 / 3, paint);
		canvas.drawLine(getWidth() - margin * 1 / 6, yPoint, getWidth() - margin * 1 / 2, yPoint + margin * 1 / 3, paint);
		//  Y 轴
		canvas.drawLine(xPoint, yPoint, xPoint, margin * 1 / 6, paint);
		// 箭头
		canvas.drawLine(xPoint, margin * 1 / 6, xPoint - margin * 1 / 3, margin * 1 / 2, paint);
		canvas.drawLine(xPoint, margin * 1 / 6, xPoint + margin * 1 / 3, margin * 1 / 2, paint);
	}
	/**
	 * Horizontal rules run one yScale apart upward while they stay at least margin from the top,
	 * each spanning every x label step. Vertical rules run one xScale apart up to the top y label
	 * row.
	 */
	private void drawTable(Canvas canvas, Paint paint) {
		int startX = 0;
		int startY = 0;
		int stopX = 0;
		int stopY = 0;
		Path p = new Path();
		 // 画横向 线 轴
		for (int i = 1; yPoint - yScale * i >= margin ; i++) {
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
	 * X labels are centered under their rules near the bottom. Y labels start at margin/4 = 12 px
	 * plus an inset that shrinks as the label lengthens: 28 px for one character, 5 px for four, 0
	 * for longer. Every label except the origin's drops 10 px below its rule.
	 */
	private void drawCoordinate(Canvas canvas, Paint paint) {
		
		 // 添加 X轴 坐标值
		for (int i = 0; i <= xLabel.size() - 1; i++) {
			paint.setTextAlign(Paint.Align.CENTER);
			int startX = xPoint + xScale * i;
			canvas.drawText(xLabel.get(i), startX, getHeight() - margin * 1 / 6, paint);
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
			}else {
				h = margin * 1 / 5;
			}
			canvas.drawText(yLabel.get(i),  (margin * 1 / 4) + w, startY + h, paint);
		}
	}
	/**
	 * Null or empty entries leave gaps. The path starts with moveTo at the first filled entry, and
	 * each later filled entry is joined by lineTo to the previous one, so a straight segment
	 * bridges any gap. dataList needs at least xAllList.size() entries, and non-numeric text
	 * throws NumberFormatException.
	 */
	private void drawCurve(Canvas canvas, Paint paint, List<String> dataList, int color) {
		paint.setColor(ContextCompat.getColor(getContext(), color));
		Path p = new Path();	
		hasMove = false;
		for (int i = 0; i <= xAllList.size() - 1; i++) {
			if (i == 0) {
				if (dataList.get(0) != null && !dataList.get(0).equals("")) {
					 p.moveTo(xPoint, toY(Float.parseFloat( dataList.get(0))));
					 hasMove = true;
				}else {
					 // hasMove stays false, so the next filled entry opens the line with its own
					 // moveTo and no segment starts from this point.
					 p.moveTo(xPoint, 0);
				}
			} else {
				if (dataList.get(i) != null && !dataList.get(i).equals("")) {
					if (!hasMove) {
						p.moveTo(xPoint + xScaleValue * i, toY(Float.parseFloat( dataList.get(i))));
						 hasMove = true;
					}else {
						 p.lineTo(xPoint + xScaleValue * i, toY(Float.parseFloat( dataList.get(i))));
					}
				}
			}
		}
		canvas.drawPath(p, paint);
	}
	/**
	 * Dots start at index 1, so the first entry gets none. Each dot's color overrides the color
	 * argument and follows the band's limits: above 10 high, below 4 low, otherwise normal.
	 * Example: "3.5" gets a low-colored dot of radius 6.
	 */
	private void drawValue(Canvas canvas, Paint paint, List<String> dataList , int color) {

		paint.setColor(ContextCompat.getColor(getContext(), color));
		for (int i = 1; i <= xAllList.size() - 1; i++) {
			if (dataList.get(i) != null && !dataList.get(i).equals("")) {
				
				if (Float.parseFloat(dataList.get(i)) > 10) {
					paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_high));
				}else if (Float.parseFloat(dataList.get(i)) < 4) {
					paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_low));
				}else {
					paint.setColor(ContextCompat.getColor(getContext(), R.color.color_value_normal));
				}
				canvas.drawCircle(xPoint + xScaleValue * i, toY(Float.parseFloat( dataList.get(i))), 6, paint);
			}
		}
	}
	/**
	 * Fills from the y of 10 down to the y of 4, between the y axis and margin short of the right
	 * edge.
	 */
	private void drawNormal(Canvas canvas) {
		Paint paint = new Paint();
		 paint.setStyle(Paint.Style.FILL);
		 paint.setAntiAlias(true);
		 paint.setDither(true);
		 paint.setColor(ContextCompat.getColor(getContext(), R.color.color_lin_normal));
		 paint.setStrokeWidth(1);
		 RectF rectf = new RectF(xPoint, toY(10), getWidth() - margin, toY(4));  
         canvas.drawRect(rectf, paint);  
	}

	/**
	 *  Y 轴的坐标转换
	 *
	 * @param num
	 * @return y
	 *            
	 */
	private float toY(float num) {
		// Origin minus value/multiple grid rows. Example: yPoint 600, yScale 110, multiple 2 and
		// value 5 give 600 - 2.5*110 = 325.
		float y = 0;
		try {
			y = yPoint - (num /multiple) * yScale;
		} catch (Exception e) {
		}
		return y;
	}
}
