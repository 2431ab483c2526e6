/*
 * Draws grid lines for a RecyclerView from one drawable. getItemOffsets reserves a strip to the
 * right of and below each cell, and onDraw paints the drawable into those strips before the items
 * are drawn. Because each cell adds only its right and bottom lines, a grid gets no line on its
 * top or left edge.
 */
package com.britenor.bluetoothplayer.widgets.divider.bloodgriddivider;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Grid lines for a RecyclerView: the given drawable is drawn along the right and bottom edge of
 * every cell. Its intrinsic width and height give the line thickness (1 px when it has none).
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {
    private Drawable divider;

    public DividerGridItemDecoration(Context context, int drawableId) {
        divider = ContextCompat.getDrawable(context, drawableId);
    }

    private int lineWidth() {
        // Drawables without a size, such as a plain colour, report −1, so the line falls back to 1
        // px.
        return Math.max(divider.getIntrinsicWidth(), 1);
    }

    private int lineHeight() {
        return Math.max(divider.getIntrinsicHeight(), 1);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The reserved space must match the bounds drawn in onDraw, or lines overlap cells or
        // leave gaps.
        outRect.set(0, 0, lineWidth(), lineHeight());
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The horizontal line runs lineWidth past the right margin, filling the corner where
            // it meets the vertical line of the same cell.
            int left = child.getLeft() - params.leftMargin;
            int right = child.getRight() + params.rightMargin + lineWidth();
            int top = child.getBottom() + params.bottomMargin;
            divider.setBounds(left, top, right, top + lineHeight());
            divider.draw(c);
            // The vertical line spans only the cell's own height; the corner below it is already
            // covered by the horizontal line.
            top = child.getTop() - params.topMargin;
            int bottom = child.getBottom() + params.bottomMargin;
            left = child.getRight() + params.rightMargin;
            divider.setBounds(left, top, left + lineWidth(), bottom);
            divider.draw(c);
        }
    }
}
