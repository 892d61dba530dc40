/*
 * ImageSwitcher that installs an ImageViewFactory as its view factory and turns off the drawing
 * cache. Through nextAnimationStyle it cycles among five in/out animation pairs.
 */
package com.ralnenix.common.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageSwitcher;

import com.ralnenix.kalaok.tv.R;

public class TlcyImageSwitcher extends ImageSwitcher {
	/**
	 * Public so that subclasses can load resources; NetworkImageSwitcher uses it to build
	 * BitmapDrawables.
	 */
	public Context context;
	public TlcyImageSwitcher(Context context,AttributeSet attr) {
		super(context, attr);
		this.context=context;
		setDrawingCacheEnabled(false);
		super.setFactory(new ImageViewFactory(this));
	}

	private int animStyle = 0;
	
	/**
	 * Each call applies the pair for the current style and advances it, 0 to 1 to 2 to 3 to 4 and
	 * back to 0. The in-animation is the same resource each time, while the out-animation changes,
	 * repeating every five calls.
	 */
	public final void nextAnimationStyle() {
		switch(animStyle) {
		case 0:
			animStyle = 1;
			
			setInAnimation(context, R.anim.switch_slidein_alpha);
			setOutAnimation(context, R.anim.switch_slideout_alpha);
			break;
		case 1:
			animStyle = 2;
			
			setInAnimation(context, R.anim.switch_slidein_alpha);
			setOutAnimation(context, R.anim.switch_slideout_left);
			
			break;
		case 2:
			animStyle = 3;
			
			setInAnimation(context, R.anim.switch_slidein_alpha);
			setOutAnimation(context, R.anim.switch_slideout_right);
			break;
		case 3:
			animStyle = 4;
			
			setInAnimation(context, R.anim.switch_slidein_alpha);
			setOutAnimation(context, R.anim.switch_slideout_bottom);

			break;
			
		case 4:
			animStyle = 0;
			setInAnimation(context, R.anim.switch_slidein_alpha);
			setOutAnimation(context, R.anim.switch_slideout_head);

			break;
		}
		
	}
}
