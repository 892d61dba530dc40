package com.ralnenix.karaoke.tv.live;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.model.RoomUserModel;

/**
 * Row view for one RoomUserModel in a live room list. It has an avatar button, a type icon, a name
 * line and an info line, plus either a status panel or an arrow on the right. setItemData fills
 * the row and picks the right-hand control from the row index and the signed-in user in AppConfig.
 * Clicks on the avatar, status panel and arrow all come to this view's onClick, which forwards
 * them to the listener set through setItemClickListener.
 */
public final class LiveSongView extends FocusableItemView implements
		View.OnClickListener {
	
	private Context context;
	/**
	 * Compared with the signed-in user's id to decide whether rows after the first show the arrow.
	 */
	private int userId;
	BitmapContainer actionButton;
	private ImageWidget typeIconView;

	TextContainer nameView;
	TextContainer infoView;
	TextContainer statusView;
	TextContainer arrowView;
	ImageWidget badgeView;
	RelativeContainer itemContainer;

	public final void setUserId(int id) {
		this.userId = id;
	}

	public LiveSongView(Context context) {
		super(context, -1, 101);
		this.context = context;
	}
	
	@Override
	protected final void initView(Context context, int width, int height) {
		actionButton = new BitmapContainer(context);
		actionButton.setViewId(1111);
		actionButton.setClickListener(this);
		actionButton.setMarginsAndSize(0, 4, 82, 62);
		actionButton.setBackgroundResource2(R.drawable.karaoke_tv_yhjz);
		addChild(actionButton);

		typeIconView = new ImageWidget(context);
		typeIconView.setMarginsAndSize(0, 0, 28, 28);
		addChildWithRulePair(typeIconView, 8, 1111);

		arrowView = new TextContainer(context);
		arrowView.setBackgroundResource2(R.drawable.k30_gd);
		arrowView.setViewId(3);
		// The values 8 and 0 given to setVisibility2 are View.GONE and View.VISIBLE, so the arrow
		// and status panel start hidden until setItemData picks one.
		arrowView.setVisibility2(8);
		arrowView.setSize(45, 45);
		arrowView.setRightMargin(93);
		addChildWithRules(arrowView, 11, 15);

		itemContainer = new RelativeContainer(context);
		itemContainer.setViewId(4);
		itemContainer.setClickListener(this);
		itemContainer.setVisibility2(8);
		itemContainer.setSize(150, 120);
		itemContainer.setRightMargin(40);
		addChildWithRules(itemContainer, 11, 15);
		
		badgeView = new ImageWidget(context);
		badgeView.setVisibility2(0);
		badgeView.setImageResource2(R.drawable.karaoke_zhibo_zzzb);
		badgeView.setSize(36, 36);
		itemContainer.addChildWithGravity(badgeView, 14);
		
		statusView = new TextContainer(context);
		statusView.makeSingleLine();
		statusView.setTextSizeAndColor(25, -1);
		statusView.setSize(-2, -2);

		itemContainer.addChildWithRules(statusView, 12, 14);

		nameView = new TextContainer(context);
		nameView.makeSingleLine();
		nameView.setEllipsizeMode(TextUtils.TruncateAt.MIDDLE);
		nameView.setTextSizeAndColor(26, -1);
		nameView.setViewId(2);
		nameView.setMarginsAndSize(105, 4, 600, -2);
		addChild(nameView);

		infoView = new TextContainer(context);
		infoView.makeSingleLine();
		infoView.setTextSizeAndColor(25, -1);
		infoView.setMarginsAndSize(105, 105, 600, -2);
		addChildWithRulePair(infoView, 8, 1111);
	}

	private View.OnClickListener itemClickListener;

	public final void setItemClickListener(View.OnClickListener listener) {
		this.itemClickListener = listener;
	}

	@Override
	public final void setItemData(Object obj) {
		super.setItemData(obj);

		RoomUserModel userModel = (RoomUserModel) obj;
		if (userModel != null) {
			// The name falls back to the live_qcwfz string when the name is empty or the song id
			// is 1.
			if (TextUtils.isEmpty(userModel.getName())
					|| userModel.getSongId() == Integer.valueOf("1").intValue()) {
				this.nameView.setText(DisplayUtils.getString(
						getContentView().getContext(), R.string.live_qcwfz));
			} else {
				this.nameView.setText(userModel.getName());
			}

			this.infoView.setText(userModel.getNickname());

			actionButton.setImageUrl(userModel.getHeadImage());
			// The avatar carries the user id as an Integer tag, and setTag3 below stores the whole
			// model under the add_song resource key.
			actionButton.setTag2(Integer.valueOf(userModel.getUserId()));

			setTag3(R.drawable.add_song, userModel);
			// Row 0 always shows the status panel with the live_zhengzaizhibo text and hides the
			// arrow; its info line shows the nickname without a number.
			if (this.index == 0) {
				infoView.setText(userModel.getNickname());
				this.itemContainer.setVisibility2(0);
				this.itemContainer.setClickListener(this);
				this.itemContainer.setTag2(userModel);
				this.arrowView.setVisibility2(8);
				statusView.setText(DisplayUtils.getString(getContentView().getContext(),
						R.string.live_zhengzaizhibo));
			} else {
				// Other rows show the arrow only when the row's user or this view's userId is the
				// signed-in user; the arrow then carries the model as its tag.
				if ((userModel.getUserId() == AppConfig.user.getUserId())
						|| (this.userId == AppConfig.user.getUserId())) {
					this.arrowView.setVisibility2(0);
					this.itemContainer.setVisibility2(8);
					arrowView.setTag2(userModel);
					this.arrowView.setClickListener(this);
				} else {
					this.arrowView.setVisibility2(8);
					itemContainer.setVisibility2(8);
				}
				// Example: index 3 with nickname Ann gives the info text 3.Ann.
				infoView.setText(this.index + "." + userModel.getNickname());
			}

			// Both branches set white text, since -1 as an ARGB int is opaque white; only the
			// signed-in user's row also resets the arrow background.
			if (userModel.getUserId() == AppConfig.user.getUserId()) {
				this.nameView.setTextColor(-1);
				this.infoView.setTextColor(-1);
				arrowView.setBackgroundResource2(R.drawable.k30_gd);
			} else {
				this.nameView.setTextColor(-1);
				this.infoView.setTextColor(-1);
			}

			// An upType of 1 selects the k30_zb_yp icon; any other value selects k30_zb_sp.
			if (userModel.getUpType() == 1) {
				this.typeIconView
						.setBackground(context.getResources().getDrawable(
								R.drawable.k30_zb_yp));
			} else {
				this.typeIconView.setBackground(context.getResources()
						.getDrawable(R.drawable.k30_zb_sp));
			}
		}
	}

	@Override
	public final void onClick(View v) {
		// Clicks are dropped while no item click listener is set; otherwise the listener receives
		// the clicked child view itself.
		if (itemClickListener != null) {
			itemClickListener.onClick(v);
		}
	}

	@Override
	public final void onFocusChange(View itemContainer, boolean hasFocus) {
		super.onFocusChange(itemContainer, hasFocus);
		if (hasFocus) {
			// A focused row gets the karaoke_tv_sk background; on focus loss, 0 clears it.
			setBackgroundResource2(R.drawable.karaoke_tv_sk);
		} else {
			setBackgroundResource2(0);
		}
	}
}
