/*
 * Base for uploads; it owns a Transport created with itself as callback and forwards outcomes to
 * an UploadListener.
 */
package com.ralnenix.common.upload;

import android.content.Context;

public abstract class Uploader implements TransportCallback
{
	Object data;
	Transport transport;
	UploadListener listener;

	public Uploader(Context context)
	{
		transport = new Transport(context, this);
	}

	public final void setListener(UploadListener listener)
	{
		this.listener = listener;
	}

	public void setData(Object data)
	{
		this.data = data;
	}

	public void reset()
	{

	}

	/**
	 * The code and message are dropped in favour of a fixed upload-failed text, and setListener
	 * must come first because listener is used unchecked.
	 */
	@Override public void onFailure(String code, String message)
	{
		listener.onError("上传失败");
	}

	@Override public final void onComplete()
	{
	}
}
