/*
 * Receives an upload's total size and byte progress, then its outcome; Uploader reports transport
 * failures through onError.
 */
package com.ralnenix.common.upload;

import com.ralnenix.kalaok.util.ApiJson;

public interface UploadListener
{
	void onTotal(long totalSize);

	void onProgress(long current, long total);

	void onResponse(ApiJson response);

	void onData(Object data);

	void onSuccess(String result);

	void onError(String error);

	void onCancel();

}
