package com.ralnenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for the emoji text view of an outside emoji library (not available here). The platform
 * TextView already draws emoji with the system font, so this is a plain TextView.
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
