/*
 * Downloads each URL segment of the download manager's current program into the download
 * directory, resuming from a temp file with HTTP Range requests. downloadSegments walks the
 * segments and calls downloadFile for each one still missing. downloadFile connects in up to three
 * attempts, then streams 8192-byte chunks through readBuffer and writeBuffer. Progress and outcome
 * go to the manager's handler as numbered messages, and the cancelled flag is polled between
 * steps.
 */
package com.ralnenix.karaoke.tv.download;

import android.net.Proxy;
import android.os.Message;
import android.text.TextUtils;

import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.BaseAsyncTask;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.HttpRequester;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;

/**
 * 下载一首歌的任务。下载完成或异常停止后退出。
 */
final class DownloadTask extends BaseAsyncTask {
	final DownloadManager owner;
	/**
	 * Set by cancel. The worker checks it before each connect, read and write and returns false
	 * when it is set.
	 */
	boolean cancelled = false;
	FileOutputStream outputStream;
	InputStream inputStream;
	HttpURLConnection connection;
	byte[] buffer = new byte[8192];
	File tempFile;
	/**
	 * Holds the bytes of segments already finished or found on disk. These are added to the
	 * current segment's position to give the model's overall downloadedSize.
	 */
	long downloadedBytes = 0;

	DownloadTask(DownloadManager downloadManager) {
		owner = downloadManager;
	}

	/**
	 * Takes the total after the slash of a Content-Range header, so "bytes 400-999/1000" gives
	 * 1000. A missing header or an unparsable total such as "*" returns 0, which the caller treats
	 * as failure.
	 */
	private static int parseTotalLength(String contentRange) {
		if (contentRange != null) {

			try {
				contentRange = contentRange.substring(contentRange.indexOf(" ") + 1);
				contentRange = contentRange.substring(contentRange.indexOf("-") + 1);
				return Integer.parseInt(contentRange.substring(contentRange.indexOf("/") + 1));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * Opens the temp file lazily in append mode so new bytes follow what an earlier run left
	 * behind. Returns false on any open or write error.
	 */
	private boolean writeBuffer(int bytesRead) {
		try {
			if (outputStream == null) {
				outputStream = new FileOutputStream(tempFile, true);
			}
			outputStream.write(buffer, 0, bytesRead);
		} catch (Exception ex) {
			ex.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * @param fileURL
	 *            下载地址
	 * @param savePath
	 *            保存路径
	 * @param modelIndex
	 *            下载列表的索引号，为3时删除原有临时文件。
	 * @return 下载完成返回true
	 */
	private boolean downloadFile(String fileURL, String savePath, int modelIndex) {

		int filesize = 0;

		int startPos = 0;
		int retryCounter;
		// 准备临时文件失败时直接跳到结果判断
		transfer: {
			try {
				// The temp name uses the model id and upType, not the segment index. The length of
				// an existing temp file becomes the resume offset.
				tempFile = new File(AppConfig.DOWNLOAD_DIR + owner.currentModel.id + "_" + owner.currentModel.upType + ".tmp");
				if (tempFile.exists()) {
					startPos = (int) tempFile.length();

				}
				if (tempFile.exists() && modelIndex == 3) {
					tempFile.delete();
					// 清空临时文件
					startPos = 0;
				}

			} catch (Exception e) {
				e.printStackTrace();
				break transfer;
			}
			// 连接到数据服务器，试3次，每次超时30秒
			for (retryCounter = 0; retryCounter < 3; retryCounter++) {
				try {
					if (cancelled) {
						return false;
					}
					// 关闭前一次连接
					URL url = new URL(fileURL);
					if (connection != null) {
						connection.disconnect();
					}
					connection = null;

					// 准备连接
					try {
						if (!HttpRequester.isWifi(owner.context) && Proxy.getDefaultHost() != null) {
							connection = (HttpURLConnection) url.openConnection(new java.net.Proxy(java.net.Proxy.Type.HTTP, new InetSocketAddress(Proxy.getDefaultHost(), Proxy.getDefaultPort())));
						} else {
							connection = (HttpURLConnection) url.openConnection();
						}
						connection.setConnectTimeout(30000);
						connection.setReadTimeout(30000);
						connection.setRequestProperty("Accept", "*/*");
						connection.setRequestProperty("Accept-Language", "zh-cn");
						// 不使用压缩！
						connection.setRequestProperty("Accept-Encoding", "");
						// 模拟Android浏览器：-)
						connection.setRequestProperty("User-Agent", "Android; Linux 2.6; Webkit");

						// 如果输入流没有关闭就关闭现有的输入流
						if (inputStream != null) {
							inputStream.close();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Requests bytes from startPos onward to resume a partial file. If opening the
					// connection failed above, connection is null here and the exception ends this
					// attempt.
					connection.setRequestProperty("Range", "bytes=" + startPos + "-");
					int responseCode = connection.getResponseCode();
					// A 416 answer drops the temp file and stops retrying. filesize stays 0, so
					// the message-0 failure path follows.
					if (responseCode == 416) {
						// 416
						tempFile.delete();
						startPos = 0;
						break;
					} else if (responseCode == HttpURLConnection.HTTP_FORBIDDEN) {
						// 访问资源被禁止
						break;
					}

					inputStream = connection.getInputStream();
					// 此文件的总长度
					filesize = parseTotalLength(connection.getHeaderField("Content-Range"));
					if (cancelled) {
						return false;
					}
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				// Only a positive total ends the retry loop early. A response without a usable
				// Content-Range counts as a failed attempt.
				if (filesize > 0)
					// 一旦取到filesize,说明该文件服务可用，不再
					// 尝试Get文件。
					break;
			}

			try {
				if (cancelled) {
					return false;
				}
				// Message 0 carries the current model when no total length was obtained.
				if (filesize == 0) {
					Message msg = owner.handler.obtainMessage(0, owner.currentModel);
					owner.handler.sendMessage(msg);
					return false;
				}
				if (cancelled) {
					return false;
				}
				owner.handler.sendMessage(owner.handler.obtainMessage(4, owner.currentModel));
				int bytesRead; // 读取到的字节数
				int connectTimes = 0;
				// 连接成功（或者中断了），是否正常下载完成
				while (startPos < filesize && !cancelled) {
					// Example: resuming at 400 of 1000 bytes, one read of 600 bytes moves startPos
					// to 1000 and ends the loop.
					bytesRead = readBuffer();
					// 读取到0字节相当于中断
					if (bytesRead > 0) {
						startPos += bytesRead;
						if (cancelled) {
							// 如果已经取消了，就不要写文件了，清空工作由主线程完成
							return false;
						}
						owner.currentModel.downloadedSize = (int) (downloadedBytes + startPos);
						boolean writeSuccess = writeBuffer(bytesRead);
						if (!writeSuccess) {
							// 写文件过程失败，可能是磁盘已满
							owner.handler.sendEmptyMessage(5);
							break;
						}
						// not synchronized
						if (cancelled) {
							// 如果已经取消了，就不要写文件了，清空工作由主线程完成
							return false;
						}
						owner.handler.sendMessage(owner.handler.obtainMessage(2, owner.currentModel));
						// A successful read resets the counter, so only three consecutive empty
						// reads abort the segment with message 0.
						connectTimes = 0;
					} else {
						if (cancelled) {
							return false;
						}

						connectTimes++;
					}

					if (connectTimes > 2) {
						// 自动重连失败，lostStream
						Message msg = owner.handler.obtainMessage(0, owner.currentModel);
						owner.handler.sendMessage(msg);
						break;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Equality with the total is the only success test. Leaving the loop after a write
		// failure, empty reads or an exception leaves startPos short and keeps the temp file for a
		// later resume.
		boolean completed = startPos == filesize;

		// 正常读取完毕
		if (completed) {
			try {
				if (outputStream != null)
					outputStream.close();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			// Clearing the stream makes the next segment open its own temp file. The finished
			// bytes are added to downloadedBytes before the rename.
			outputStream = null;
			downloadedBytes += startPos;
			File destinationFile = new File(savePath);
			tempFile.renameTo(destinationFile);
		}
		return completed;
	}

	/**
	 * Lowers the thread priority, then handles each non-empty URL in order. The first failed
	 * segment ends the run without sending message 1.
	 */
	private Void downloadSegments() {
		// 最终下载结果
		// 将当前线程的优先级设置为后台运行
		android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
		boolean result = false;
		try {
			for (int i = 0; i < owner.currentModel.urls.length; i++) {
				// 循环检验每一个文件

				if (cancelled) {
					return null;
				}
				if (TextUtils.isEmpty(owner.currentModel.urls[i])) {
					continue;
				}
				File file = new File(AppConfig.DOWNLOAD_DIR + owner.currentModel.id + "_" + i + "." + DisplayUtils.getFileExtension(owner.currentModel.urls[i]));
				// A segment file that already exists counts as done and only adds its length to
				// downloadedBytes.
				if (file.exists()) {
					downloadedBytes += file.length();
					continue;
				}
				if (owner.currentModel.urls[i] == null) {
					result = true;
				} else {
					String savePath = AppConfig.DOWNLOAD_DIR + owner.currentModel.id + "_" + i + "." + DisplayUtils.getFileExtension(owner.currentModel.urls[i]);

					result = downloadFile(owner.currentModel.urls[i], savePath, i);

				}
				if (!result) {
					return null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		owner.currentModel.downloadedSize = owner.currentModel.getTotalSize();
		owner.handler.sendEmptyMessage(1);
		return null;
	}

	/**
	 * Fills the buffer until it holds 8192 bytes or the stream ends. A read error sends message 7
	 * and returns what was read so far, so a return of 0 means nothing arrived.
	 */
	private int readBuffer() {
		int currentPos = 0;
		while (currentPos != 8192) {
			try {

				int insize = inputStream.read(buffer, currentPos, buffer.length - currentPos);

				if (insize == -1)
					break;
				currentPos += insize;

			} catch (Exception e) {
				e.printStackTrace();
				owner.handler.sendMessage(owner.handler.obtainMessage(7, owner.currentModel));

				break;
			}
		}
		return currentPos;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		downloadSegments();
		return null;
	}

	@Override
	protected final void onPostExecute(Object result) {

		// Releases the stream and connection whatever the outcome. Message 3 with the model is
		// sent only when the task was cancelled.
		try {
			if (inputStream != null)
				inputStream.close();

			if (connection != null)
				connection.disconnect();

		} catch (Exception e1) {
			e1.printStackTrace();
		}

		if (cancelled) {
			Message msg = owner.handler.obtainMessage(3, owner.currentModel);
			owner.handler.sendMessage(msg);
		}
	}

	/**
	 * 取消下载任务
	 */
	public final void cancel() {
		this.cancelled = true;
		super.cancel(true);
	}
}
