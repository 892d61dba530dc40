/*
 * Describes one gift and, once cloned and set up by ParticleEmitter, one animated instance of it.
 * loadFromConfig fills the catalogue fields and animation settings from JSON, and setup attaches
 * the bitmap and the starting motion. MoveThread and ParticleView then read and update the
 * protected position and frame fields. Equality depends only on itemId, so clones of the same gift
 * compare equal.
 */
package com.ralnenix.common.particle;

import android.graphics.Bitmap;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DebugConfig;
import com.ralnenix.kalaok.util.Logger;

/**
 * 礼物信息
 */
public final class GiftItem implements Cloneable {

	/**
	 * 礼物id
	 */
	public String itemId;

	/**
	 * 礼物名
	 */
	public String itemName;

	/**
	 * 礼物价值
	 */
	public int price;

	/**
	 * 礼物图片(这种比较小、用来显示礼物赠送按钮)
	 */
	public String imageUrl;

	/**
	 * 礼物图片(这种比较大、用来在全屏时候播放)
	 */
	public String bigImageUrl;
	
	/**
	 *礼物播放的类型1：全屏幕播放、2：直线移动、3：随机
	 */
	protected int playType;

	/**
	 * 礼物首次开始移动时间
	 */
	protected double startTime;

	/**
	 * 开始X 当前X 累加速度
	 */
	protected float speedX;

	/**
	 * 开始X 当前X
	 */
	protected int startX; 

	/**
	 * 开始Y 当前Y 累加速度
	 */
	protected float speedY;

	/**
	 * 开始Y 当前Y
	 */
	protected int startY;
		
	/**
	 * 当前X坐标
	 */
	protected float currentX; 

	/**
	 * 当前Y坐标
	 */
	protected float currentY; 
		
	/**
	 * Holds either the sprite sheet for frame animation or the single image for full-screen play.
	 * Object.clone is shallow, so clones share this bitmap.
	 */
	protected Bitmap bitmap;

	public int currentFrame; //当前播放的帧

	public int frameWidth;	//帧的宽度
	
	public int frameHeight; //帧的高度
	
	int showTime; //每帧停留的时间
		
	int movingTime; //直线移动的时间
		
	float beginX; //开始X
	
	float beginY;

	float finishX;
	
	float finishY;
	
	int flyTime; //直线飞行时间，为了算速度
	
	int singleTime;
	
	/**
	 * 帧动图的列和行
	 */
	public int rows, columns;
	
	/**
	 * When playType is not 1, frameWidth and frameHeight must already be non-zero, because the
	 * sheet size is divided by them. For example, a 600x200 sheet of 100x100 frames gives 6
	 * columns and 2 rows. For playType 1, columns and rows keep their old values.
	 */
	public final void setup(Bitmap bitmap, float speedY, float speedX, int startX, int startY, double startTime) {
	
		this.bitmap = bitmap;
		
		if (bitmap != null && playType != 1) {
			if (DebugConfig.debugMode)
				Logger.info(bitmap.getWidth()+"---"+bitmap.getHeight());
			this.columns = bitmap.getWidth() / frameWidth;
			this.rows = bitmap.getHeight() / frameHeight;
		}
		
		this.speedX = speedX;
		this.speedY = speedY;
		
		this.startX = startX;
		this.startY = startY;
		
		// MoveThread later overwrites currentX and currentY on every step, computing them from
		// startX and startY, the speeds and startTime.
		this.currentX = startX;
		this.currentY = startY;
		
		this.startTime = startTime;
	}

	public GiftItem() {
		// A config without a playType key keeps this default of 2, which MoveThread handles in its
		// single-item branch.
		this.playType = 2;
	}

	/**
	 * 加载默认加载数据
	 */
	public final void loadFromConfig(ApiJson config) {
		// Each field is assigned only when its key exists, so a missing key keeps the default or
		// earlier value.
		if (config.hasKey("id")) {
			this.itemId = config.getString("id");
		}

		if (config.hasKey("name")) {
			this.itemName = config.getString("name");
		}

		if (config.hasKey("price")) {
			this.price = config.getInt("price");
		}

		if (config.hasKey("image")) {
			this.imageUrl = config.getString("image");
		}

		if (config.hasKey("playType")) {
			this.playType = config.getInt("playType");
		}

		ApiJson flash = config.getObject("flash");
		if (flash.hasKey("showtime")) {
			// The config gives seconds, stored here as milliseconds: "0.1" becomes 100.
			this.showTime = (int)(Float.parseFloat(flash.getString("showtime")) * 1000);
		}
		
		if (flash.hasKey("movingtime")) {
			this.movingTime = flash.getInt("movingtime");
		}
		
		if (flash.hasKey("picsize")) {			
			String value = flash.getString("picsize"); //(x,y)				
			int index = value.indexOf(",");
			// Sizes and points are written as "(x,y)". Everything after the first character up to
			// the comma is x, and everything after the comma except the last character is y, so
			// "(120,80)" gives 120 and 80.
			this.frameWidth = Integer.parseInt(value.substring(1, index));
			this.frameHeight = Integer.parseInt(value.substring(index + 1, value.length() - 1));
		}
		
		if (flash.hasKey("bigImage")) {
			this.bigImageUrl = flash.getString("bigImage");
		}
		
		if (flash.hasKey("singleTime")) {
			// Like showtime, this is given in seconds and stored in milliseconds.
			// ParticleView.drawFrame divides it by 10 to get draw ticks per frame.
			this.singleTime = (int)(Float.parseFloat(flash.getString("singleTime")) * 1000);
		}
		
		if (flash.hasKey("begainpoint")) {
			String value = flash.getString("begainpoint"); //(x,y)			
			int index = value.indexOf(",");
			// ParticleEmitter.addItem multiplies the begin and finish values by the screen width,
			// height or scale to get pixels.
			this.beginX = Float.parseFloat(value.substring(1, index));
			this.beginY = Float.parseFloat(value.substring(index + 1, value.length() - 1));
		}
		
		if (flash.hasKey("finishpoint")) {
			String value = flash.getString("finishpoint"); //(x,y)			
			int index = value.indexOf(",");
			this.finishX = Float.parseFloat(value.substring(1, index));
			this.finishY = Float.parseFloat(value.substring(index + 1, value.length() - 1));
		}
		
		if (flash.hasKey("flyTime")) {
			this.flyTime = flash.getInt("flyTime");
		}
	}

	public final Object clone() {
		Object obj = null;

		try {
			// The class implements Cloneable, so Object.clone does not throw here and a shallow
			// copy of every field is returned.
			obj = super.clone();
		} catch (CloneNotSupportedException e) {
			e.printStackTrace();
		}

		return obj;
	}


	@Override
	public final boolean equals(Object obj) {
		// Only itemId is compared, and two items whose ids are both null count as equal.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		GiftItem other = (GiftItem) obj;
		if (itemId == null) {
			if (other.itemId != null)
				return false;
		} else if (!itemId.equals(other.itemId))
			return false;
		return true;
	}
}
