/*
 * Handles editor actions from ChatDialog's input. On the send action it hides the keyboard, passes
 * the input text to the dialog's listener if one is set and reports the action as handled. Any
 * other action returns false so default handling runs.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.ralnenix.kalaok.util.DisplayUtils;

final class SearchEditorListener implements TextView.OnEditorActionListener {
	final ChatDialog dialog;
	final Context context;

	SearchEditorListener(ChatDialog dialog, Context context) {
		this.dialog = dialog;
		this.context = context;
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		boolean handled = false;
		// The send action matches setImeSend.
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			DisplayUtils.hideKeyboard(context, dialog.input.getContentView());
			if (dialog.listener != null) {
				dialog.listener.onSubmit(dialog.input.getText2().toString());
			}
			handled = true;
		}
		return handled;
	}
}
