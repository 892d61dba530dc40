/*
 * Three display states for a tab; TabItem.setState maps each to a background.
 */
package com.ralnenix.common.activity.base;

public enum ItemState
{
	NORMAL, SELECT, FOCUS;
}
