/*
 * Receives the four DPAD directions from EditView's key listener, each returning a FocusResult.
 */
package com.ralnenix.common.ui;

import com.ralnenix.kalaok.util.FocusResult;

public interface FocusCallback {
	public FocusResult onLeft();

	public FocusResult onRight();

	public FocusResult onUp();

	public FocusResult onDown();
}
