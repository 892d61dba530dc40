/*
 * Base for dialogs in the app's dialog style, with volume keys bound to the music stream and the
 * headset hook key swallowed. onCreate sets the window to resize around the soft keyboard and to
 * start with the keyboard hidden.
 */
package com.ralnenix.common.dialog;

import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import com.ralnenix.kalaok.tv.R;

public abstract class BaseDialog extends Dialog implements View.OnClickListener
{
	public BaseDialog(Context context)
	{
		this(context, (byte) 0);
	}

	public BaseDialog(Context context, byte aByte)
	{
		super(context, R.style.dialog);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override protected void onCreate(Bundle bundle)
	{
		super.onCreate(bundle);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
	}

	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Returning true marks the key as handled, so the headset button on both press and release
		// never reaches the default dialog handling.
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
		{
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK)
		{
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}
}
