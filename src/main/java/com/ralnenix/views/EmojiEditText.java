/*
 * Adds nothing to EditText and offers only the XML-inflation constructors, so it cannot be built
 * from a Context alone.
 */
package com.ralnenix.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * The emoji edit text. The platform EditText already draws and accepts emoji, so this is a plain EditText.
 * Used by com.ralnenix.common.ui.uiEmojiEditText.
 */
public class EmojiEditText extends EditText {

    public EmojiEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EmojiEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
