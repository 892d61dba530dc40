/*
 * An interface with no members; EffectSeekBar holds a field of this type.
 */
package com.ralnenix.kalaok.tv.widget;

public interface SeekBarListener {
}
