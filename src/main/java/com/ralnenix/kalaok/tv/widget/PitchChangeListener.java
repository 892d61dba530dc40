/*
 * Adds a pitch shift callback to WidgetCallback, for VolumeMixerDialog's listener.
 */
package com.ralnenix.kalaok.tv.widget;

public interface PitchChangeListener extends WidgetCallback {
    void onPitchChanged(int shift);
}
