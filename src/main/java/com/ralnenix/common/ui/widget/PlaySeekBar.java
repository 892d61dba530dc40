/*
 * Horizontal seek bar drawn by hand from a background strip and a progress strip, each a
 * GradientDrawable bounded by a Rect, plus a thumb bitmap centred on the progress end.
 * onSizeChanged builds both rects and scales the thumb, so it must run before onDraw. setProgress
 * moves the bar from outside updates but is ignored during a drag. Touch moves update the bar and
 * the time text, and on release the listener gets the new position. Positions map linearly onto
 * the span from thumbOffset to viewWidth-thumbOffset.
 */
package com.ralnenix.common.ui.widget;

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

public class PlaySeekBar extends View
{

	private int viewWidth;
	private int viewHeight;
    private final int activeColor=0xff1493fc;
    private final int activeColorCopy=0xff1493fc;
    private final int inactiveColor=0x80ffffff;
    /**
     * Decoded at construction and replaced by a scaled copy on each size change.
     */
    private Bitmap thumb=BitmapFactory.decodeResource(getResources(), R.drawable.karaoke_tv_rsbz_yb_dj);
	private Paint bitmapPaint;

	private Rect progressRect;
	private Rect backgroundRect;
	private GradientDrawable progressDrawable;
	private GradientDrawable backgroundDrawable;
	int progress=50;
	private int verticalInset;
	private int max=100;
	
	private int thumbOffset=0;
	int thumbSize=60;
	private Paint textPaint;
	
	private PageChangeListener listener;
	public String timeText="00:00";
	public PlaySeekBar(Context context)
	{
		this(context, null);
	}


	public PlaySeekBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		progressDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
		{ activeColor,activeColorCopy });
		progressDrawable.setShape(GradientDrawable.RECTANGLE);

		backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
		{ inactiveColor,inactiveColor });
		backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		
		this.progressDrawable.setShape(GradientDrawable.RECTANGLE);
		this.backgroundDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, new int[]
		{ inactiveColor,inactiveColor });
		this.backgroundDrawable.setShape(GradientDrawable.RECTANGLE);
		
		this.textPaint=new Paint();
		bitmapPaint=new Paint();
		int color=0xFF4B4B4B;
		this.textPaint.setColor(color);
		this.textPaint.setAntiAlias(true);
		this.textPaint.setTextSize(DisplayUtils.scaleSize(context, 37));

	}

	public void reset()
	{
		this.setProgress(0, DisplayUtils.formatTime(0));
	}

	public void setListener(PageChangeListener listener)
	{
		this.listener = listener;
	}
	
	/**
	 * Non-positive values fall back to 100, so the divisions by max elsewhere never see zero.
	 */
	public void setMax(int m)
	{
		this.max=m<=0?100:m;
	}

	boolean dragging;
	/**
	 * Clamps p from above only, so a negative p is kept. During a drag it returns at once, leaving
	 * progress and timeText untouched. Before the first size change only progress is stored, and
	 * onSizeChanged applies it.
	 */
	public void setProgress(int p,String ts)
	{
		if(dragging)
		{
			return;
		}
		this.timeText=ts;
		if(p>this.max)
		{
			p=this.max;
		}
		if(max<=0)
		{
			throw new IllegalAccessError("max Value error");
		}
		timeText=ts;
		progress =p;

		// (viewWidth-thumbOffset*2)*progress+thumbOffset*max/the max
		if(this.progressRect!=null)
		{
			// With viewWidth 600 and height 60, thumbOffset is 30. Then p=50 of 100 gives
			// (540*50+30*100)/100 = 300, the midpoint; p=0 gives 30 and p=100 gives 570.
			this.progressRect.right=((this.viewWidth-thumbOffset*2)*p+thumbOffset*this.max)/this.max;
		}
		invalidate();
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event)
	{
		
		if(!isEnabled())
		{
			return super.dispatchTouchEvent(event);
		}
		// super still sees the event, but an enabled bar always returns true and so consumes every
		// gesture.
		super.dispatchTouchEvent(event);
		int x=(int)event.getX();
		if(event.getAction()==MotionEvent.ACTION_MOVE)
		{

			if (x < thumbOffset)
				x = thumbOffset;
			if (x > this.viewWidth - thumbOffset)
				x = this.viewWidth - thumbOffset;

		
			// The progress field is not updated while moving. With max 240000, x=300 maps to
			// 270*240000/540 = 120000, which is divided by 1000 before formatTime.
			int currenttime=(x-thumbOffset)*this.max/(viewWidth-thumbOffset*2);
				this.progressRect.right = x;
				this.timeText=DisplayUtils.formatTime(currenttime/1000);
			
			invalidate();
		}
		else if(event.getAction()==MotionEvent.ACTION_CANCEL||event.getAction()==MotionEvent.ACTION_UP)
				{
			dragging=false;
			
					if (x < thumbOffset)
						x = thumbOffset;
					if (x > this.viewWidth - thumbOffset)
						x = this.viewWidth - thumbOffset;
					if(listener!=null)
					{
						int newPos=(x-thumbOffset)*this.max/(viewWidth-thumbOffset*2);
						listener.onPageChanged(newPos);
					}

				}
		else if(event.getAction()==MotionEvent.ACTION_DOWN)
		{
			// Freezes setProgress until the gesture ends.
			dragging=true;
		}
		return true;
	}
	@Override
	protected void onDraw(Canvas canvas)
	{
		this.backgroundDrawable.setBounds(this.backgroundRect);
		this.backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		backgroundDrawable.draw(canvas);

		this.progressDrawable.setBounds(this.progressRect);
		this.progressDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		progressDrawable.draw(canvas);
		// Drawn at y=0 and shifted left by thumbOffset, so its centre sits on the progress end.
		canvas.drawBitmap(thumb, this.progressRect.right-thumbOffset, 0, this.bitmapPaint);

	}

	/**
	 * Only EXACTLY specs give a size; AT_MOST and UNSPECIFIED measure as 0, so the bar needs exact
	 * width and height in its layout.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int wSize = 0;
		int hSize = 0;
		switch (widthMode)
		{
		case MeasureSpec.EXACTLY:
			wSize = widthSize;
			break;
		case MeasureSpec.AT_MOST:
			;
			break;
		case MeasureSpec.UNSPECIFIED:
			;
			break;
		}
		switch (heightMode)
		{
		case MeasureSpec.EXACTLY:
			hSize = heightSize;
			break;
		case MeasureSpec.AT_MOST:
			;
			break;
		case MeasureSpec.UNSPECIFIED:
			;
			break;
		}
		
		setMeasuredDimension(wSize, hSize);
		
	}
	
	
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		
		super.onSizeChanged(w, h, oldw, oldh);
		viewWidth = getMeasuredWidth();
		this.viewHeight = getMeasuredHeight();
		// The thumb is a square as tall as the view. The strips are inset 4/9 of the height top
		// and bottom, so a height of 90 gives a strip from 40 to 50.
		this.thumbSize=viewHeight;
		this.thumbOffset=thumbSize/2;
		verticalInset=this.viewHeight*4/9;
		if (this.thumbOffset >= 0 && verticalInset >= 0)
		{
			// The progress strip starts at x=0, under the thumb margin, while its right end uses
			// the same mapping as setProgress.
			progressRect = new Rect(0, verticalInset, (progress*(viewWidth-thumbOffset*2)+thumbOffset*max)/this.max, this.viewHeight-verticalInset);
			backgroundRect = new Rect(0, verticalInset, viewWidth, viewHeight - verticalInset);
			thumb=Bitmap.createScaledBitmap(thumb, thumbSize, viewHeight, true);
		}
		
	}

}
