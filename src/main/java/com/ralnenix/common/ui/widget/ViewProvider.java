/*
 * Single-method interface whose getView returns the View an implementer supplies.
 */
package com.ralnenix.common.ui.widget;

import android.view.View;

/**
 * 提供UI组件
 */
public interface ViewProvider
{
	View getView();
}
