/*
 * Shows a full-screen dialog with a centred 683x633 frame holding a title, up to six preset
 * message rows, a text input and a send button. Clicking a row or the send button, or using the
 * keyboard's send action, passes text to the TextCallback given to setListener. setItems must be
 * called with at least one value before show, because show focuses row 0. Moving UP from the input
 * needs at least five rows.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;

public final class ChatDialog extends BaseDialog {
	RelativeContainer root;
	MessageItem[] items;
	Context context;
	RelativeContainer frame;
	EditView input;
	HintTextPanel sendButton;
	TextCallback listener;

	public ChatDialog(Context context) {
		super(context, (byte) 0);
		this.context = context;
		root = new RelativeContainer(context);
		root.setSize(-1, -1);
		root.setBackgroundColor2(-2013265920);

		TextContainer title = new TextContainer(getContext());
		title.setSize(-1, -1);
		title.setTextLayout(1, 40, -1);
		title.setText("\u53d1\u8a00");

		frame = new RelativeContainer(getContext());
		frame.setSize(683, 633);
		frame.setBackground(context.getResources().getDrawable(R.drawable.karaoke_tv_tck_bj));
		frame.addChild(title);
		input = new EditView(getContext());
		input.setMarginsAndSize(0, 470, 430, 120);
		input.setBackgroundResource2(R.drawable.karaoke_tv_search_bj);
		input.setHint2("\u8f93\u5165\u60a8\u60f3\u8981\u8bf4\u7684\u8bdd");
		input.setTextStyle(3, 40);
		// With the send IME action, the keyboard's action key reaches SearchEditorListener.
		input.setImeSend();
		// The input's own key listener hands DPAD keys to FocusNavigator, so UP goes to row index
		// 4 and RIGHT goes to the send button.
		input.setFocusHandler(new FocusNavigator(this));
		input.enableFocus();
		input.setOnEditorActionListener2(new SearchEditorListener(this, context));

		sendButton = new HintTextPanel(context);
		sendButton.setMarginsAndSize(0, 470, 120, 120);
		sendButton.setText("\u53d1\u9001");
		sendButton.createKey(30);
		sendButton.enableFocus();
		sendButton.setClickListener(this);

		// The send button and the input share top margin 470, and the input is 430 wide while the
		// send button is 120 wide.
		frame.addChildWithGravity(sendButton, RelativeLayout.ALIGN_PARENT_RIGHT);
		frame.addChildWithGravity(input, RelativeLayout.CENTER_HORIZONTAL);
		root.addChildWithGravity(frame, RelativeLayout.CENTER_IN_PARENT);

		setContentView(root.getContentView());
	}

	public void setListener(TextCallback listener) {
		this.listener = listener;
	}

	/**
	 * Builds one MessageItem per value with view id 1000 plus its index, so onClick can map the id
	 * back to the row. Rows 0 to 5 are stacked 80 apart starting at 40; the switch gives any later
	 * row no margins.
	 */
	public void setItems(String[] values) {
		items = new MessageItem[values.length];
		for (int i = 0; i < items.length; i++) {
			items[i] = new MessageItem(this, getContext());
			switch (i) {
			case 0:
				items[i].setMarginsAndSize(0, 40, 535, 80);
				break;
			case 1:
				items[i].setMarginsAndSize(0, 120, 535, 80);
				break;
			case 2:
				items[i].setMarginsAndSize(0, 200, 535, 80);
				break;
			case 3:
				items[i].setMarginsAndSize(0, 280, 535, 80);
				break;
			case 4:
				items[i].setMarginsAndSize(0, 360, 535, 80);
				break;
			case 5:
				items[i].setMarginsAndSize(0, 440, 535, 80);
				break;
			default:
				break;
			}
			frame.addChildWithGravity(items[i], RelativeLayout.CENTER_HORIZONTAL);
			items[i].setText(values[i]);
			items[i].setViewId(i + 1000);
			items[i].setClickListener(this);
		}
	}

	@Override
	public void onClick(View view) {
		// The send button is matched by view identity, and this branch calls listener directly, so
		// setListener must run before that button is clicked.
		if (view == sendButton.getContentView()) {
			listener.onSubmit(input.getText2().toString());
		} else {
			// Each of the up to six rows submits its own text.
			switch (view.getId() - 1000) {
			case 0:
			case 1:
			case 2:
			case 3:
			case 4:
			case 5:
				if (listener != null) {
					// The submitted text is read back from the row, so it is the value setItems
					// gave it.
					listener.onSubmit(items[view.getId() - 1000].getText());
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// UP from the input needs at least five rows set.
		if (keyCode == KeyEvent.KEYCODE_DPAD_UP && input != null && input.isFocused()) {
			items[4].requestFocusWithAnimation();
		} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && input != null && input.isFocused()) {
			sendButton.requestFocusWithAnimation();
		} else {
			return super.onKeyDown(keyCode, event);
		}
		// Returning true consumes UP and RIGHT so the default focus search does not also move
		// focus.
		return true;
	}

	@Override
	public void show() {
		super.show();
		if(items[0]!=null){
		items[0].requestFocusWithAnimation();
		}
	}
}
