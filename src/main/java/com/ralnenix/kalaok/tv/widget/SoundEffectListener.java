/*
 * Adds a pitch shift callback to WidgetCallback, for SoundEffectDialog's listener.
 */
package com.ralnenix.kalaok.tv.widget;

public interface SoundEffectListener extends WidgetCallback {
    void onPitchChanged(int shift);
}
