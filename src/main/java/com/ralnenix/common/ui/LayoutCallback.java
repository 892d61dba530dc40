/*
 * RelativeLayoutHost calls onLayoutPass before each layout pass and ignores its boolean result.
 */
package com.ralnenix.common.ui;

public interface LayoutCallback {
	
	public boolean onLayoutPass();

}
