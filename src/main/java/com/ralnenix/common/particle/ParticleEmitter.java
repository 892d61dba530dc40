/*
 * Builds and holds the live GiftItem instances for the current gift, scaled to the screen size
 * given at construction. emitItem creates falling copies for full-screen play. addItem places a
 * single item that moves in a straight line (type 2) or sits at a random spot (type 3). setBitmap
 * must come before emitItem, which reads the bitmap's size. ParticleView creates a new emitter for
 * each gift.
 */
package com.ralnenix.common.particle;

import android.graphics.Bitmap;

import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.Logger;

import java.util.ArrayList;
import java.util.Random;

public final class ParticleEmitter {
	private ArrayList items;
	private ArrayList waitingItems;
	private int screenWidth;  //像素
	private int screenHeight;
	private Bitmap bitmap;
	/**
	 * Set by ParticleView to a scaled size and used only as the vertical factor for type 2 start
	 * points.
	 */
	private int scale;
	
	public ParticleEmitter(int screenWidth, int screenHeight) {
		this.screenWidth = screenWidth;
		this.screenHeight = screenHeight;		
		items = new ArrayList();
		waitingItems = new ArrayList();
	}
	
	public final ArrayList getItems() {
		return items;
	}
	

	
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
		if (DebugConfig.debugMode)
			Logger.info("with="+bitmap.getWidth()+"----height="+bitmap.getHeight());
	}
	
	public final void emitItem(double startTime, GiftItem oldItem) {		
		for (int i = 0; i <= 0; i++) {
		
			// A full-screen gift is a single image, not a sheet, so the template's frame size
			// becomes the whole bitmap size.
			oldItem.frameWidth = bitmap.getWidth();
			oldItem.frameHeight = bitmap.getHeight();
			if(DebugConfig.debugMode)
				Logger.info("bitmap",bitmap.getWidth()+"==="+bitmap.getHeight());
			// The arithmetic stays in int up to the division by flyTime. Example: height 1920,
			// width 1080, a 100 px image and flyTime 3 give (1920 + 200 * 1080 / 500) / 3 = 2352 /
			// 3 = 784. After 3000 ms MoveThread has moved the copy 784 * 3000 / 1000 = 2352 px,
			// from -216 to 2136, so it crosses the screen plus its own scaled height at each end.
			float speedY = (screenHeight + (oldItem.frameHeight * 2) * screenWidth  / 500) / oldItem.flyTime;
			
			// Horizontal drift is between -0.1 and 0.1 px per simulated ms.
			float speedX = (float) (0.1 - 0.2 * Math.random());
			
			Random rand = new Random();
			// Start x spans 1.5 times the screen width, so some copies start beyond the right
			// edge.
			int startX = rand.nextInt((int)(screenWidth * 1.5f));
									
			int startY = -oldItem.frameHeight * screenWidth / 500;

			GiftItem item = (GiftItem)oldItem.clone();			
			item.setup(bitmap, speedY, speedX, startX, startY, startTime);
			//新image大小
			item.frameHeight = oldItem.frameHeight * screenWidth / 500;
			// The drawn height scales the image by screenWidth / 500 and the width keeps the
			// aspect ratio. For example, a 200x100 image on a 1000-wide screen becomes 400x200.
			item.frameWidth = item.frameHeight * oldItem.frameWidth / oldItem.frameHeight;
			items.add(item);
		}
	}
	
	
	public final void addItem(double startTime, GiftItem data, boolean waiting) {

		int type = 0;
		
		float speedX = 0.0f;
		float speedY = 0.0f;
		int startX = 0;
		int startY = 0;
		
		GiftItem oldItem = (GiftItem)data.clone();
		
		type = oldItem.playType;
		
		if (type == 2) {
			// Type 2 speeds are the pixel distance divided by movingTime. A move from 0.1 to 0.6
			// of a 1000-wide screen with movingTime 5 gives 500 / 5 = 100. MoveThread multiplies
			// this by elapsed ms / 1000, so the item covers 500 px after 5000 ms.
			speedX = (oldItem.finishX - oldItem.beginX) * screenWidth / (float)oldItem.movingTime;
			speedY = (oldItem.finishY - oldItem.beginY) * screenHeight / (float)oldItem.movingTime;
			startX = (int)(oldItem.beginX * screenWidth);
			startY = (int)(oldItem.beginY * scale);				
			
		} else if (type == 3) {
			Random rand = new Random();
			// Type 3 picks a random point inside an area laid out for a 1920-wide screen. The area
			// is four cells of 170/1920 of the width plus five 5/1920 gaps, three quarters as high
			// as it is wide, and starts 72/1920 of the width from the top. nextInt needs the area
			// to be larger than the frame, or it throws.
			int newWidth = 86 * screenWidth / 1920;
			newWidth = newWidth * 170 / 86;
			
			int one = 5 * screenWidth / 1920;
			int areaWidth = one * 5 + newWidth * 4;
			int areaHeight = areaWidth * 3/ 4;
			startX = one + rand.nextInt(areaWidth - oldItem.frameWidth);
			startY = 72 * screenWidth / 1920 + rand.nextInt(areaHeight - oldItem.frameHeight);
			
			// Each sheet frame stays for showTime, which drawFrame reads as singleTime.
			oldItem.singleTime = oldItem.showTime;
		}
		
		oldItem.setup(bitmap, speedY, speedX, startX, startY, startTime);
		
		// For type 3 the lifetime is one pass through the sheet, in whole seconds. For example,
		// 100 ms per frame with 2 rows of 6 frames gives 1200 / 1000 = 1.
		if (oldItem.playType == 3)
			oldItem.movingTime = oldItem.showTime * oldItem.rows * oldItem.columns / 1000;
			
		if (waiting)
			waitingItems.add(oldItem);
		else
			items.add(oldItem);
	}

	public void setScale(int scale) {
		this.scale = scale;
	}
}
