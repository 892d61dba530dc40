/*
 * Empty marker interface that declares no methods for implementers.
 */
package com.ralnenix.common.ui.widget;

public interface ClickMarker
{
}
