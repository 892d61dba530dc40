/*
 * Adds nothing to TextView; it offers the code and XML constructors but not the one taking a
 * default style attribute.
 */
package com.ralnenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The emoji text view. The platform TextView already draws emoji with the system font, so this
 * is a plain TextView.
 * Used by com.ralnenix.common.ui.EmojiView.
 */
public class EmojiTextView extends TextView {

    public EmojiTextView(Context context) {
        super(context);
    }

    public EmojiTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
