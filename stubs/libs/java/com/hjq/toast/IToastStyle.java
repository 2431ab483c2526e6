// Stand-in for the ToastUtils library (com.hjq.toast): the look of every toast. Sizes are in dp,
// the text size in sp.
package com.hjq.toast;

public interface IToastStyle {
    int getGravity();

    int getXOffset();

    int getYOffset();

    int getCornerRadius();

    int getBackgroundColor();

    int getTextColor();

    float getTextSize();

    int getMaxLines();

    int getPaddingHorizontal();

    int getPaddingVertical();
}
