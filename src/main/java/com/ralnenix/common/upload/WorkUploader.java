/*
 * Runs the two requests on a new worker thread for each upload, blocking on the inherited
 * transport, and turns each reply into listener calls. A session counter shared by the worker, the
 * main thread and cancel marks which upload is current. Any step that belongs to an older session
 * is dropped, both before it is posted and again when it runs.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ralnenix.common.work.WorkModel;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.ServerHost;

import java.io.File;

/**
 * Uploads a finished work in two requests: the work's details first (the server answers result 2
 * when it has this work already, or result 1 with the uuid of the upload), then the work file as
 * the body of the upload, with its progress; the reply carries the share URL. Everything reaches
 * the listener on the main thread.
 */
public final class WorkUploader extends Uploader
{
	static final String ADD_PATH = "/tian/ugc/addUgc.action";
	static final String UPLOAD_PATH = "/tian/ugc/uploadUgc.action";
	final Handler handler;
	/**
	 * Incremented by each upload and each cancel. A send whose captured number no longer matches
	 * stops, and its queued callbacks do nothing.
	 */
	volatile int session;

	public WorkUploader(Context context)
	{
		super(context);
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Stops a running upload; nothing more is reported for it.
	 */
	public void cancel()
	{
		session++;
		transport.cancel();
	}

	public void upload(final WorkModel work)
	{
		final int current = ++session;
		new Thread(new Runnable() {
			@Override public void run()
			{
				send(work, current);
			}
		}).start();
	}

	void send(WorkModel work, final int current)
	{
		ApiJson params = new ApiJson();
		params.putObject("title", work.title);
		params.putObject("displayName", work.displayName);
		params.putObject("startTime", work.startTime);
		params.putObject("durationSec", work.durationSec);
		params.putObject("url", work.url);
		params.putObject("mediaType", work.mediaType);
		params.putInt("quality", work.quality);
		params.putInt("recordMode", work.recordMode);
		params.putObject("songId", work.songId);
		params.putObject("shareUrl", work.shareUrl);
		params.putInt("scoreCount", work.scoreCount);
		// The ApiJson params are appended by string concatenation, so their string form ends the
		// URL. With no file and no listener, this is a bodiless request with no progress.
		String reply = transport.send(ServerHost.resolveServerUrl(ADD_PATH) + ADD_PATH + params, null, null);
		// A null reply was either reported by the transport callback or cancelled; a newer session
		// also ends this upload here.
		if (reply == null || current != session) return;
		final ApiJson added = new ApiJson(reply);
		// Any result other than 1, such as 2 for a work the server already has, goes to
		// onResponse, and the file upload is skipped.
		if (added.getInt("result") != 1) {
			post(current, new Runnable() {
				@Override public void run()
				{
					listener.onResponse(added);
				}
			});
			return;
		}
		// work.singer is used as the path of the uploaded file. Its length is posted to onTotal
		// before any progress.
		final File file = new File(work.singer);
		post(current, new Runnable() {
			@Override public void run()
			{
				listener.onTotal(file.length());
			}
		});
		ApiJson fileParams = new ApiJson();
		fileParams.putObject("uuid", added.getString("uuid"));
		reply = transport.send(ServerHost.resolveServerUrl(UPLOAD_PATH) + UPLOAD_PATH + fileParams, file, listener);
		if (reply == null || current != session) return;
		final ApiJson done = new ApiJson(reply);
		post(current, new Runnable() {
			@Override public void run()
			{
				if (done.getInt("result") == 1) {
					listener.onData(done);
				} else {
					onFailure(String.valueOf(done.getInt("result")), done.getString("text"));
				}
			}
		});
	}

	private void post(final int current, final Runnable action)
	{
		handler.post(new Runnable() {
			@Override public void run()
			{
				// Checked again on the main thread, because cancel or a new upload may run between
				// posting and running.
				if (current == session) action.run();
			}
		});
	}
}
