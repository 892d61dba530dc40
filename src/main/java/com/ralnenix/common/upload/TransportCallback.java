/*
 * Transport calls both methods on the main thread, through posts to its Handler.
 */
package com.ralnenix.common.upload;

/**
 * Outcome of a Transport request: a failure with its code and message, or completion.
 */
public interface TransportCallback
{
	void onFailure(String code, String message);

	void onComplete();
}
