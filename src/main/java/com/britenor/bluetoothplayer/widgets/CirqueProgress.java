/*
 * Draws one anti-aliased ring, with its color and stroke width read from XML attributes. onMeasure
 * caches the measured width, and onDraw uses that width for both centre coordinates and for the
 * radius, so the view's height is not used. Changing the color at runtime takes two calls:
 * setCirqueColor, then reInvalidate.
 */
package com.britenor.bluetoothplayer.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.britenor.bluetoothplayer.R;
import com.britenor.bluetoothplayer.util.UIUtils;

public class CirqueProgress extends View {

    private int width;
    private int cirqueColor;
    private float cirqueWidth;


    private Paint paint = new Paint();

    public CirqueProgress(Context context) {
        this(context, null);
    }

    public CirqueProgress(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirqueProgress(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.CirqueProgress);
        // The defaults are grey and a 10dp stroke.
        cirqueColor = typedArray.getColor(R.styleable.CirqueProgress_cirqueColor, 0xff888888);
        cirqueWidth = typedArray.getDimension(R.styleable.CirqueProgress_cirqueWidth, UIUtils.dp2px(10));
        typedArray.recycle();

    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Cached for onDraw. It stays 0 until the first measure pass, so drawing before layout
        // gives a ring with no usable size.
        width = getMeasuredWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int x = width / 2;
        int y = width / 2;
        // Half the stroke is subtracted so the stroke's outer edge lands on the view edge.
        // Example: width 200 and stroke 20 give radius 90, so the stroke spans 80 to 100 from the
        // centre.
        float radius = width / 2 - cirqueWidth / 2;

        paint.clearShadowLayer();
        paint.setColor(cirqueColor);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(cirqueWidth);
        canvas.drawCircle(x, y, radius, paint);

    }

    public void setCirqueColor(int cirqueColor) {
        // This does not invalidate the view, so the new color shows only after reInvalidate or
        // some other redraw.
        this.cirqueColor = cirqueColor;
    }

    /**
     * 重绘
     */
    public void reInvalidate(){
        // postInvalidate queues the redraw on the UI thread, so it can also be called from other
        // threads.
        postInvalidate();
    }


}
