/*
 * Image switcher that rotates through a list of pictures. setImages stores the list, passes the
 * first entry's "picurl" to loadImage and posts the ImageRotateTask runnable. loadImage clears
 * loading before handing the url and this switcher to imageLoader.a, and both a overrides set
 * loading back to true; the one taking a response also advances position. showCachedImage takes
 * the Bitmap that diskCache.b returns for the key. If there is one, it shows it with the next
 * animation style and advances index, wrapping at the list end.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;

import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.Logger;

import java.io.File;

public class NetworkImageSwitcher extends TlcyImageSwitcher implements com.a.a.a.t {
	Bitmap currentBitmap = null;
	Bitmap previousBitmap = null;
	ApiJson[] items;
	boolean playing;

	boolean loading;
	int index;
	int position;
	Runnable showNextRunnable = new ImageRotateTask(this);

	com.a.a.a.m imageLoader;
	com.a.a.a.d diskCache;

	public NetworkImageSwitcher(Context context) {
		this(context, null);
	}

	public NetworkImageSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
		imageLoader = DisplayUtils.getImageLoader(context);
		File cacheDir = new File(AppConfig.CACHE_PATH);
		diskCache = new com.a.a.a.d(cacheDir, (byte) 0);
	}

	@Override
	public final void a(com.a.a.a.s response) {
		loading = true;
		Logger.logFormat("00000000 cur:" + position + " url:" + response.c(), new Object[0]);
		position++;
	}

	@Override
	public final void a(com.a.a.z error) {
		loading = true;
	}

	public final void setImages(ApiJson[] imagelist) {
		// An empty array is ignored and leaves the previous list and rotation state unchanged.
		if (imagelist.length > 0) {
			items=imagelist;
			position = 0;
			loadImage(imagelist[0].getString("picurl"));
			playing = true;
			post(showNextRunnable);
		}
	}
	public final boolean showCachedImage(String cacheKey) {
		Bitmap cached = diskCache.b(cacheKey);
		if (cached != null) {
			// Keeps the current and previous bitmaps alive, recycling the older one only when it
			// is neither still current nor the bitmap about to be shown.
			if (previousBitmap != null && previousBitmap != currentBitmap && previousBitmap != cached) {
				previousBitmap.recycle();
			}
			previousBitmap = currentBitmap;
			currentBitmap = cached;
			BitmapDrawable drawable = new BitmapDrawable(context.getResources(), cached);
			nextAnimationStyle();
			setImageDrawable(drawable);
			// items must be set by setImages first, because index wraps on items.length; with 3
			// items it runs 1, 2, then back to 0.
			index++;
			
			if(index>=items.length)
			{
				index=0;
			}
		
			return true;
		}
		return false;
	}
	public final void loadImage(String url) {
		loading = false;
		imageLoader.a(url, this);
	}
}
