/*
 * Visual states of a tab, mapped to backgrounds by TabItemView.setState.
 */
package com.ralnenix.karaoke.tv.live;

public enum TabState {
	NORMAL,
	SELECT,
	FOCUS;
}
