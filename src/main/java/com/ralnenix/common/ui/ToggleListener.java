/*
 * Called with the component whose state changed and its new boolean state.
 */
package com.ralnenix.common.ui;

public interface ToggleListener {
	void onChanged(UiComponent toggle, boolean enabled);
}
