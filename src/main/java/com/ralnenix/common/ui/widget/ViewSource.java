/*
 * Single-method interface; getItemView takes no arguments and returns a View.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;

public interface ViewSource
{
	View getItemView();
}
