/*
 * Streams an optional file as a fixed-length POST body, or sends a bodiless request, then reads
 * the whole reply into a UTF-8 string, all on the caller's thread. The cancelled flag and the
 * connection field are shared with cancel, which may run on another thread: send publishes its
 * open connection so cancel can disconnect it, and clears it in finally. Results reach the
 * callback through a main-looper Handler, one post per event.
 */
package com.ralnenix.common.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * HTTP transport of an upload: one request at a time, a GET or a POST whose body is a file, with
 * the send progress. It blocks the calling thread; the callback and the progress are delivered on
 * the main thread.
 */
public class Transport
{
	final Context context;
	final TransportCallback callback;
	final Handler handler;
	volatile boolean cancelled;
	/**
	 * Volatile so that cancel on another thread sees the running send's connection; it is null
	 * whenever no request is open.
	 */
	volatile HttpURLConnection connection;

	public Transport(Context context, TransportCallback callback)
	{
		this.context = context;
		this.callback = callback;
		handler = new Handler(Looper.getMainLooper());
	}

	/**
	 * Stops the request that is running; it then returns null and reports nothing.
	 */
	public void cancel()
	{
		cancelled = true;
		HttpURLConnection conn = connection;
		if (conn != null) conn.disconnect();
	}

	/**
	 * Sends the request and returns the reply text; null when it failed (reported to the callback
	 * as onFailure) or was cancelled. With a file the file is the POST body and its progress goes
	 * to the listener as onProgress(sent, total).
	 */
	public String send(String url, File file, final UploadListener listener)
	{
		// Clears any cancel left from an earlier request, so the flag only stops the request
		// started here.
		cancelled = false;
		InputStream in = null;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			connection = conn;
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			if (file != null) {
				final long total = file.length();
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				// Fixed-length streaming sends the body without buffering all of it in memory, and
				// requires exactly total bytes to be written.
				conn.setFixedLengthStreamingMode(total);
				conn.setRequestProperty("Content-Type", "application/octet-stream");
				in = new FileInputStream(file);
				OutputStream out = conn.getOutputStream();
				byte[] buf = new byte[8192];
				long sent = 0;
				long lastPercent = -1;
				int n;
				while ((n = in.read(buf)) != -1 && !cancelled) {
					out.write(buf, 0, n);
					sent += n;
					// Progress is a whole percent, and only a change posts an update. With a
					// 1,000,000-byte file, the first 8192-byte chunk gives 0 and the second gives
					// 1, so at most 101 progress posts are queued. A total of 0 skips the
					// division.
					long percent = total == 0 ? 100 : 100 * sent / total;
					if (listener != null && percent != lastPercent) {
						lastPercent = percent;
						final long current = sent;
						handler.post(new Runnable() {
							@Override public void run()
							{
								listener.onProgress(current, total);
							}
						});
					}
				}
				out.close();
				in.close();
				in = null;
			}
			// A cancel during the upload ends here, without reading a response or reporting
			// anything.
			if (cancelled) {
				conn.disconnect();
				return null;
			}
			final int code = conn.getResponseCode();
			if (code != HttpURLConnection.HTTP_OK) {
				fail(String.valueOf(code), conn.getResponseMessage());
				return null;
			}
			in = conn.getInputStream();
			ByteArrayOutputStream reply = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) reply.write(buf, 0, n);
			// onComplete is queued before the reply is returned, so it may run before or after the
			// caller handles the reply.
			handler.post(new Runnable() {
				@Override public void run()
				{
					callback.onComplete();
				}
			});
			return reply.toString("UTF-8");
		} catch (Exception e) {
			// Exceptions after cancel, such as those from the disconnected connection, are not
			// reported. All other exceptions become onFailure with code -1 and the exception text.
			if (!cancelled) fail("-1", e.toString());
			return null;
		} finally {
			connection = null;
			try {
				if (in != null) in.close();
			} catch (Exception e) {
			}
		}
	}

	private void fail(final String code, final String message)
	{
		handler.post(new Runnable() {
			@Override public void run()
			{
				callback.onFailure(code, message);
			}
		});
	}
}
