/*
 * Shows a standard SeekBar vertically. The measure specs and reported sizes are swapped so the
 * horizontal bar is laid out along the view's height. The canvas is then rotated a quarter turn
 * counter-clockwise and shifted back into view, so the bar is drawn from bottom to top.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
    public VerticalSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected synchronized void onDraw(Canvas canvas){
        canvas.rotate(-90);//逆时针旋转90度
        canvas.translate(-getHeight(), 0);//沿X轴负方向平移控件高度
        super.onDraw(canvas);
    }

    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The height spec is passed as width and the result swapped back, so a 40 by 300 slot
        // measures the bar as 300 long and 40 thick.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);//调换width, height
    }
}
