/*
 * Holds the three outcomes a D-pad key handler reports back to its caller.
 */
package com.ralnenix.kalaok.util;

/**
 * What a D-pad key did to the focus: moved it inside the view (hasFocus), found nothing to move to
 * (noFocus), or left it to the system (systemFocus).
 */
public enum FocusResult {
    hasFocus, noFocus, systemFocus
}
