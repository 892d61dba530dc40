/*
 * Draws a horizontal slider by hand: a translucent track, a solid fill from the left end to the
 * thumb, the thumb bitmap and the value text drawn over it. All geometry comes from the view
 * height in onSizeChanged. The thumb is a square of that height, both ends are inset by half of
 * it, and the bar is the middle tenth. setValue maps a value onto the fill's right edge. Dragging
 * moves that edge directly and sets dragging, which makes setValue ignore outside updates until
 * the touch ends. Only exact measure specs give a non-zero size.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

public class EffectSeekBar extends View {

    /**
     * Start and end are the same colour, so the fill is a flat blue; the track is half-transparent
     * white.
     */
    private final int startColor = 0xff1493fc;
    private final int endColor = 0xff1493fc;
    private final int trackColor = 0x80ffffff;

    private Bitmap thumbBitmap;
    private Bitmap thumbPressedBitmap;
    private Bitmap thumbNormalBitmap;
    private int measuredHeight = 0;
    private int maxValue = 100;
    private int measuredWidth = 0;
    private GradientDrawable progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
    private GradientDrawable backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{trackColor, trackColor});

    /**
     * Half the thumb width. The track starts and ends this far in, so the centred thumb stays
     * inside the view at both extremes.
     */
    private int thumbInset = 0;
    /**
     * The gap above and below the bar, 9/20 of the height on each side. A height of 60 gives 27,
     * so the bar spans y 27 to 33.
     */
    private int barOffset = 0;

    private Rect progressRect;
    private Rect backgroundRect;

    private Paint bitmapPaint;

    private SeekBarListener listener;
    private Paint textPaint;
    int thumbSize = 60;
    int textSize, textY = 0;
    /**
     * Drawn exactly as given; the caller supplies the text separately from value.
     */
    public String valueText = "50";
    int value = 50;

    /**
     * True from ACTION_DOWN until ACTION_UP or ACTION_CANCEL.
     */
    boolean dragging;

    public EffectSeekBar(Context context) {
        this(context, null);
    }

    public final void setMaxValue(int max) {
        // A max of zero or less falls back to 100, so the divisions in setValue and onSizeChanged
        // never divide by zero.
        maxValue = (max <= 0 ? 100 : max);
    }

    public final void setValue(int value, String text) {
        // Updates are dropped while the user drags, so code cannot pull the thumb away from the
        // finger.
        if (dragging) {
            return;
        }
        valueText = text;
        // Values above max are capped; values below zero are not clamped.
        if (value > maxValue) {
            value = maxValue;
        }
        if (maxValue <= 0) {
            throw new IllegalAccessError("max Value error");
        }
        valueText = text;
        this.value = value;
        // The fill's right edge is inset plus value times the usable span, divided by max. With
        // width 500 and height 60, inset is 30 and the span is 440, so value 50 of 100 gives (3000
        // + 22000) / 100 = 250. Before the first layout the rect is null, and onSizeChanged
        // applies the stored value later.
        if (progressRect != null) {
            progressRect.right = (thumbInset * maxValue + value * (measuredWidth - thumbInset * 2)) / maxValue;
        }
        invalidate();
    }

    public final void setThumbPressed(boolean pressed) {
        if (pressed) {
            thumbBitmap = thumbPressedBitmap;
        } else {
            thumbBitmap = thumbNormalBitmap;
        }
        invalidate();
    }

    public EffectSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);

        progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{startColor, endColor});
        progressDrawable.setShape(GradientDrawable.RECTANGLE);
        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{trackColor, trackColor});
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);

        // The normal image is decoded twice, once as the current thumb and once as the unpressed
        // copy that setThumbPressed switches back to.
        thumbBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_wdj);
        thumbPressedBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_dj);
        thumbNormalBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_wdj);

        bitmapPaint = new Paint();
        textPaint = new Paint();
        textPaint.setColor(0xffffffff);
        textPaint.setAntiAlias(true);
        // Text size and the text baseline are scaled through DisplayUtils so they follow the
        // screen density.
        textSize = DisplayUtils.scaleSize(context,20);
        textY = DisplayUtils.scaleSize(getContext(), 37);
        textPaint.setTextSize(textSize);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // When disabled, the default dispatch result is returned; when enabled, super still runs
        // but every event is then consumed.
        if (!isEnabled()) {
            return super.dispatchTouchEvent(event);
        }

        super.dispatchTouchEvent(event);
        int x = (int) event.getX();
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            // x is clamped to the track between the two insets. Dragging changes only the drawn
            // position; value and valueText keep what setValue last set.
            if (x < thumbInset) {
                x = thumbInset;
            }
            if (x > measuredWidth - thumbInset) {
                x = measuredWidth - thumbInset;
            }

            progressRect.right = x;
            invalidate();
        } else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
        } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
            dragging = true;

        }

        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track is drawn first and the fill over it, using rects built in onSizeChanged.
        backgroundDrawable.setBounds(backgroundRect);
        backgroundDrawable.setGradientType(GradientDrawable.RECTANGLE);
        backgroundDrawable.draw(canvas);

        progressDrawable.setBounds(progressRect);
        progressDrawable.setGradientType(GradientDrawable.RECTANGLE);
        progressDrawable.draw(canvas);

        // The left edge is the fill end minus the inset, so the thumb is centred on the fill end;
        // the top is 0 because the thumb is as tall as the view.
        canvas.drawBitmap(thumbBitmap, progressRect.right - thumbInset, 0, bitmapPaint);
        float textWidth = textPaint.measureText(valueText);
        // The text is centred horizontally on the thumb, on the scaled baseline textY.
        canvas.drawText(valueText, progressRect.right - textWidth / 2, textY, textPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int measuredWidth = 0;
        int measuredHeight = 0;

        // Only EXACTLY specs are taken, so wrap_content or unspecified sizes measure to 0 and the
        // view needs fixed dimensions.
        if (widthMode == MeasureSpec.EXACTLY) {
            measuredWidth = widthSize;
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            measuredHeight = heightSize;
        }

        setMeasuredDimension(measuredWidth, measuredHeight);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        measuredWidth = getMeasuredWidth();
        measuredHeight = getMeasuredHeight();

        // The thumb becomes a square of the view height, so all geometry below scales with the
        // height.
        this.thumbSize = measuredHeight;
        this.thumbInset = this.thumbSize / 2;
        this.barOffset = measuredHeight * 9 / 20;

        if (thumbInset < 0 || barOffset < 0) {
            return;
        }

        // Built from the same mapping as setValue, so the stored value keeps its proportional
        // position after every size change.
        progressRect = new Rect(thumbInset, barOffset, (value * (measuredWidth - thumbInset * 2) + thumbInset * maxValue) / maxValue, measuredHeight - barOffset);
        backgroundRect = new Rect(thumbInset, barOffset, measuredWidth - thumbInset, measuredHeight - barOffset);

        // Both thumb images are scaled to thumbSize by height, and the normal one becomes current,
        // dropping any pressed look.
        thumbPressedBitmap = Bitmap.createScaledBitmap(thumbPressedBitmap, thumbSize, measuredHeight, true);
        thumbNormalBitmap = Bitmap.createScaledBitmap(thumbNormalBitmap, thumbSize, measuredHeight, true);
        thumbBitmap = thumbNormalBitmap;
    }

    @Override
    public void setBackgroundColor(int color) {
        backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]{color, color});
        backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
    }
}
