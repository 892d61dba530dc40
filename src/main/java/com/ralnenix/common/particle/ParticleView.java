/*
 * A transparent surface above the window that plays queued gifts one at a time. addItem queues a
 * gift and starts playback if the view is GONE. startNext takes the head of the queue, replaces
 * the emitter and both threads, and posts a LoadItemTask whose callback starts the threads once
 * the image has loaded. MoveThread calls startNext again when a gift ends, and when the queue is
 * empty the OnParticleFinishListener is told. DrawThread renders the emitter's items through
 * drawAll or drawFrame.
 */
package com.ralnenix.common.particle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import com.a.a.a.m;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;

public class ParticleView extends SurfaceView implements SurfaceHolder.Callback {
	
	protected ParticleEmitter emitter;

	protected Paint paint;
		
	/**
	 * Gifts waiting to play, in arrival order. The list is changed only inside this view's
	 * synchronized methods.
	 */
	private ArrayList pendingItems = new ArrayList();	
    protected DrawThread drawThread;
    protected MoveThread moveThread;
    
    private OnParticleFinishListener listener;
    private int viewWidth;
    private int viewHeight;
    
	m loader;
	/**
	 * Counts draw calls for the current frame-animated gift. It is reset when a new image loads
	 * and when the sheet wraps around.
	 */
	int frameCounter = 0;//用于计算帧动画的帧数  

	public ParticleView(Context context) {
		this(context, null);
		initPaint();
	}
	
	public ParticleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	
		initPaint();
	}
	
	private void initPaint() {
		getHolder().addCallback(this);
		// Placing the surface on top with a transparent format lets gifts overlay the content
		// beneath.
		setZOrderOnTop(true);
		getHolder().setFormat(PixelFormat.TRANSPARENT);		
		this.paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		this.paint.setTextSize(DisplayUtils.scaledSize(getContext(), 35));
		this.paint.setAntiAlias(true);
		// Drawn sizes are scaled by the screen width, not by this view's measured size.
		this.viewWidth = DisplayUtils.getScreenWidth(getContext());	
		this.viewHeight = DisplayUtils.getScreenHeight(getContext());
		this.loader = DisplayUtils.getImageLoader(getContext());
			
	}
	
	/**
	 * Synchronized with addItem and the surface callbacks so that queue changes and thread
	 * replacement do not interleave. MoveThread also calls it from its own thread.
	 */
	final synchronized void startNext() {
		if (pendingItems == null)
			return;
	
		if (pendingItems.size() > 0) {
			GiftItem nextItem = (GiftItem)pendingItems.get(0);
			// The old threads are only flagged to stop, not joined. Each one leaves its loop the
			// next time it checks running.
			stopThreads();
			drawThread = new DrawThread(this, nextItem);	
			emitter = new ParticleEmitter(viewWidth, viewHeight);
			emitter.setScale(DisplayUtils.scaledSize(getContext(), 810));	
			moveThread = new MoveThread(this, nextItem);		
			String url = nextItem.bigImageUrl;			
			// The image load is posted to the UI thread. The new threads start only once
			// LoadItemCallback has a bitmap, and on failure the callback calls startNext again for
			// the next gift.
			this.post(new LoadItemTask(this, url));
	
			//开始播放后、移除该对象
			pendingItems.remove(0);
		}
		else {
			// The queue is empty, so the listener passed to setListener is told that playback has
			// finished.
			listener.onParticleFinish();
		}
	}
	
	private void stopThreads() {
		// Clearing the fields lets surfaceCreated tell that no gift is running.
		if (drawThread != null) {
			drawThread.running = false;
			drawThread = null;
		}
	
		if (moveThread != null) {
			moveThread.running = false;
			moveThread = null;
		}
	}

    public final void drawFrame(Canvas canvas) {  
        ArrayList items = emitter.getItems();
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        if (canvas == null || items == null || items.size() == 0) {
        	return;
        }        
        // Drawing the paint in CLEAR mode wipes the surface to transparent, and SRC_OVER is then
        // restored for the bitmap.
        canvas.drawPaint(paint);  
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        // Frame animation draws only the first item in the list.
        GiftItem item = (GiftItem)items.get(0);
        
        float drawX = item.currentX;
        float drawY = item.currentY;
        
        // singleTime / 10 turns milliseconds per frame into 10 ms draw ticks, so a singleTime of
        // 100 advances the frame every 10 draws. singleTime must be at least 10 for this modulo to
        // be defined.
        if (frameCounter % (item.singleTime / 10) == 0) {
        	item.currentFrame++;  
        }
        
        int drawOffsetY = 0;
        // Frames past the first row are read from the sheet's second row, one frameHeight down.
        if (item.currentFrame > item.columns) {
        	drawOffsetY = item.frameHeight;
        }
        
        // After the last frame the animation wraps back to frame 1: with 6 columns and 2 rows,
        // frame 13 becomes 1.
        if (item.currentFrame > item.columns * item.rows) {
        	item.currentFrame = 1;
        	drawOffsetY = 0;
        	frameCounter = 0;
        }
        
        frameCounter++;
        
		// Source x for the 1-based frame: frame 8 with 6 columns and 100 px frames starts at (7 %
		// 6) * 100 = 100.
		int srcX = (item.currentFrame - 1) % item.columns * item.frameWidth;
		int srcY = drawOffsetY;
		Rect src = new Rect(srcX, srcY, srcX + item.frameWidth, srcY + item.frameHeight);
		// The target rectangle scales the frame from a 1920-wide layout to the screen width in int
		// arithmetic, so a 200 px frame on a 1080-wide screen is drawn 112 px wide.
		RectF dst = new RectF(drawX, drawY, drawX + item.frameWidth * viewWidth / 1920, drawY + item.frameHeight * viewWidth / 1920);  
		canvas.drawBitmap(item.bitmap, src, dst, paint);
    }  
        
	public final synchronized void addItem(GiftItem item) {
		pendingItems.add(item);
		// Playback starts here only when the view is GONE. Otherwise startNext picks the item up
		// after the running gift ends.
		if (getVisibility() == View.GONE) {
			setVisibility(View.VISIBLE);
			startNext();
		}
	}
	
	public final void setListener(OnParticleFinishListener listener) {
		this.listener = listener;
	}
	
	

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	/**
	 * A gift whose threads surfaceDestroyed stopped goes on to the next queued one, so the queue
	 * still runs empty and the listener is told.
	 */
	@Override
	public synchronized void surfaceCreated(SurfaceHolder holder) {
		if (drawThread == null && getVisibility() == View.VISIBLE) {
			startNext();
		}
	}

	@Override
	public synchronized void surfaceDestroyed(SurfaceHolder holder) {
		// Only the threads are stopped. The queue is kept, so surfaceCreated can continue from it.
		stopThreads();
	}

	public final void drawAll(Canvas canvas) {
		ArrayList items = emitter.getItems();
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
			
		canvas.drawPaint(paint);  
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
		// MoveThread removes expired items from the same list, so both sides hold its lock.
		synchronized (items) {
			for (int i = 0; i < items.size(); i++) {
				Logger.info("doDrawFull -----------------------------------");
				GiftItem item = (GiftItem)items.get(i);
				float drawX = item.currentX;
				float drawY = item.currentY;
				// The whole bitmap (null source rectangle) is stretched into the item's frame
				// size, scaled by viewWidth / 1920.
				RectF dst = new RectF(drawX, drawY, drawX + item.frameWidth * viewWidth / 1920, drawY + item.frameHeight * viewWidth / 1920);  
				canvas.drawBitmap(item.bitmap, null, dst, paint);
			}
		}
	}
}
