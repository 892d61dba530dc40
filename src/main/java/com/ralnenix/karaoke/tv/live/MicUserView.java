/*
 * Row view for one MicHotusersModel, with an avatar button, a role icon on the right, and name,
 * level, birthday and constellation badge. setItemData fills these from the model and picks the
 * role icon from the user's online and management values. A click on the avatar flushes the shared
 * GiftListenerHub. Focus changes swap the row background.
 */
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
import com.ralnenix.kalaok.util.ConstellationUtils;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.karaoke.tv.gift.GiftListenerHub;
import com.ralnenix.kroom.model.MicHotusersModel;

public final class MicUserView extends FocusableItemView implements
		View.OnClickListener {
	BitmapContainer actionButton;
	ImageWidget badgeView;
	TextContainer hintView;

	private boolean highlighted;
	RelativeContainer avatarContainer;

	TextContainer nameView;
	ImageWidget adminIcon;
	TextContainer levelView;
	AudienceListFragment owner;
	TextContainer titleView;
	ImageWidget roleIcon;
	public int index2 = 0;

	private int position;

	public final void setIndex(int index) {
		this.index2 = index;
	}

	public MicUserView(Context context, int layoutId) {
		super(context, layoutId, 101);
	}
	
	@Override
	protected final void initView(Context context, int width, int height) {
		this.actionButton = new BitmapContainer(context);
		// Id 1111 is what onClick switches on to recognise the avatar.
		this.actionButton.setViewId(1111);
		this.actionButton
				.setBackgroundResource2(R.drawable.karaoke_tv_yhjz);
		this.actionButton.setMarginsAndSize(0, 4, 82, 62);
		addChild(this.actionButton);
		
		this.roleIcon = new ImageWidget(context);
		this.roleIcon.setImageResource2(R.drawable.k30_zb_pm_gd);
		this.roleIcon.setViewId(R.drawable.k30_zb_pm_gd);
		this.roleIcon.setVisibility2(0);
		this.roleIcon
				.setMarginsAndSize(600, 0, 62, 62);
		roleIcon.setRightMargin(45);
		addChildWithGravity(roleIcon, 15);

		avatarContainer = new RelativeContainer(context);
		avatarContainer.setVisibility2(View.GONE);
		avatarContainer.setSize(72, 72);
		avatarContainer.setRightMargin(45);
		addChildWithRules(avatarContainer, 11, 15);

		adminIcon = new ImageWidget(context);
		adminIcon.setVisibility2(0);
		adminIcon.setImageResource2(R.drawable.k30_zb_fz);
		adminIcon.setSize(72, 72);
		avatarContainer.addChildWithGravity(adminIcon, 14);

		// created and styled but not attached to the layout
		hintView = new TextContainer(context);
		hintView.makeSingleLine();
		hintView.setTextSizeAndColor(37, DisplayUtils.getColor(context,
				R.color.main_btn_sel));
		hintView.setSize(-2, -2);

		this.nameView = new TextContainer(context);
		this.nameView.makeSingleLine();
		this.nameView.setTextSizeAndColor(26, -1);
		this.nameView.setEllipsizeMode(TextUtils.TruncateAt.END);
		this.nameView.setViewId(2);
		this.nameView.setMarginsAndSize(105, 4, 600, -2);

		addChild(nameView);

		this.levelView = new TextContainer(context);
		this.levelView.makeSingleLine();
		// Id 3 is the one titleView passes to its rule pair.
		this.levelView.setViewId(3);
		this.levelView.setTextSizeAndColor(25, -1);
		this.levelView.setMarginsAndSize(0, 40, -2, -2);
		addChildWithRulePair(levelView, 5, 2);

		this.titleView = new TextContainer(context);
		this.titleView.makeSingleLine();
		this.titleView.setTextSizeAndColor(25, -1);
		this.titleView.setMarginsAndSize(185, 0, -2, -2);
		addChildWithRulePair(this.titleView, 4, 3);

		this.badgeView = new ImageWidget(context);

		this.badgeView.setMarginsAndSize(280, 42, 36, 28);
		addChild(this.badgeView);
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	@Override
	public final void setItemData(Object obj) {
		super.setItemData(obj);
		MicHotusersModel u = (MicHotusersModel) obj;
		if (u != null) {
			nameView.setText(u.getNickname());
			// The title line shows the model's birthday text as it is stored.
			titleView.setText(u.getBirthday());

			// The badge is set only when both constellation and sex are present; both must then be
			// numeric strings, since Integer.parseInt throws NumberFormatException otherwise. If
			// either is empty, the badge keeps whatever background it already had.
			if (!TextUtils.isEmpty(u.constellations) && !TextUtils.isEmpty(u.getSex())) {
				badgeView
						.setBackgroundResource2(ConstellationUtils.getIconResource(
								Integer.parseInt(u.constellations),
								Integer.parseInt(u.getSex())));
			}

			actionButton.setImageUrl(u.getHeadImage());
			// The user id arrives as a string and is parsed into an Integer tag for onClick; a
			// non-numeric id throws here.
			actionButton.setTag2(Integer.valueOf(Integer
					.parseInt(u.getUserId())));
			actionButton.setClickListener(this);
			// Example: level 12 shows as Lv12.
			levelView.setText(new StringBuilder("Lv")
					.append(u.getLevel()).toString());

			setTag3(R.drawable.add_song, u);
		
			// An online value of 0 selects the gly1 and fz icons, and any other value selects gly2
			// and fz2. Management 3 and 2 choose between each pair, and every other management
			// value hides the icon. Example: online 1 with management 2 shows k30_zb_fz2.
			if (u.getOnline() == 0) {
				if (u.getManagement() == 3) {
					roleIcon.setImageResource2(R.drawable.k30_zb_gly1);
					roleIcon.setVisibility2(0);
				} else if (u.getManagement() == 2) {
					roleIcon.setImageResource2(R.drawable.k30_zb_fz);
					roleIcon.setVisibility2(0);
				} else {
					roleIcon.setVisibility2(8);
				}
			} else if (u.getManagement() == 3) {
				roleIcon.setImageResource2(R.drawable.k30_zb_gly2);
				roleIcon.setVisibility2(0);
			} else if (u.getManagement() == 2) {
				roleIcon.setImageResource2(R.drawable.k30_zb_fz2);
				roleIcon.setVisibility2(0);
			} else {
				roleIcon.setVisibility2(8);
			}
		}
	}

	public final void setHighlighted(boolean hl) {
		highlighted = hl;
	}

	@Override
	public final void onClick(View v) {
		// Only the avatar's id 1111 is handled; clicks from any other view do nothing.
		switch (v.getId()) {
		case 1111: {
			GiftListenerHub hub = GiftListenerHub.getInstance();
			// the user id tag is read but not passed on
			((Integer) v.getTag()).intValue();
			hub.flush();
			break;
		}
		default:
			break;
		}
	}

	@Override
	public final void onFocusChange(View itemContainer, boolean hasFocus) {
		super.onFocusChange(itemContainer, hasFocus);
		if (hasFocus) {
			// Gaining focus adds the karaoke_tv_sk background, and losing it clears the background
			// with 0.
			setBackgroundResource2(R.drawable.karaoke_tv_sk);
		} else {
			setBackgroundResource2(0);
		}
	}
}
