/*
 * A 380 by 285 card for one work: a cover image with a mask over it, the work name, the user's
 * nickname, an optional time range, and a count box at the top right beside an icon. initView
 * builds and positions the children. setItemData fills them from an ApiJson record and depends on
 * those children existing.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

public final class WorkItemView extends ScaledView {
    BitmapContainer coverImage;
    EmojiView nameLabel;
    EmojiView nicknameLabel;
    TextContainer timeLabel;
    PlainContainer maskView;
    TextContainer countLabel;
    ImageWidget playIcon;

    public WorkItemView(Context context) {
        // The card has a fixed size of 380 by 285, while the cover and mask inside are laid out at
        // 391 by 293.
        super(context, 380, 285);
    }

    @Override
    protected final void initView(Context context, int width, int height) {
        this.coverImage = new BitmapContainer(context);
        this.coverImage.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
        this.coverImage.setScaleType2(ImageView.ScaleType.CENTER_CROP);
        this.coverImage.setMarginsAndSize(0, 0, 391, 293);
        addChild(this.coverImage);
        this.maskView = new PlainContainer(context);
        this.maskView.setBackgroundResource2(R.drawable.mask_colors);
        this.maskView.setMarginsAndSize(0, 0, 391, 293);
        addChild(this.maskView);
        this.nameLabel = new EmojiView(context);
        // Text rows are placed up from the bottom: the name at height minus 115, and the nickname
        // and time at height minus 65. For a height of 285 that gives 170 and 220.
        this.nameLabel.setMarginsAndSize(7, height - 115, 391, 50);
        this.nameLabel.setTextLayout(16, 30, -1);
        this.nameLabel.makeSingleLine();
        this.nameLabel.setEllipsizeMode(TextUtils.TruncateAt.END);
        addChild(this.nameLabel);
        this.nicknameLabel = new EmojiView(context);
        this.nicknameLabel.setMarginsAndSize(7, height - 65, 190, 35);
        this.nicknameLabel.setTextSizeAndColor(24, -1);
        this.nicknameLabel.makeSingleLine();
        this.nicknameLabel.setEllipsizeMode(TextUtils.TruncateAt.END);
        addChild(this.nicknameLabel);
        this.timeLabel = new TextContainer(context);
        // The time starts at x 195, just inside the nickname's span, which runs from x 7 to 197.
        this.timeLabel.setMarginsAndSize(195, height - 65, 200, 35);
        this.timeLabel.makeSingleLine();
        this.timeLabel.setTextSizeAndColor(24, -1);
        this.timeLabel.setEllipsizeMode(TextUtils.TruncateAt.END);
        addChild(this.timeLabel);
        this.playIcon = new ImageWidget(context);
        // The icon at x 260 and the count box from x 289 share the top row on a translucent dark
        // background.
        this.playIcon.setMarginsAndSize(260, 0, 29, 27);
        this.playIcon.setImageResource2(R.drawable.karaoke_tv_rs);
        this.playIcon.setBackgroundColor2(0x55000000);
        addChild(this.playIcon);
        this.countLabel = new EmojiView(context);
        this.countLabel.setMarginsAndSize(289, 0, 190, 27);
        this.countLabel.setBackgroundColor2(0x55000000);
        this.countLabel.setTextLayout(17, 24, -1);
        this.countLabel.makeSingleLine();
        this.countLabel.setEllipsizeMode(TextUtils.TruncateAt.END);
        addChild(this.countLabel);
    }

    @Override
    public final void setItemData(Object item) {
        super.setItemData(item);
        if (item != null) {
            ApiJson json = (ApiJson) item;
            String url = null;
            // A record without an image key passes a null URL to the cover.
            if (json.hasKey("image")) {
                url = json.getString("image");
            }
            this.coverImage.setImageUrl(url);
            this.nameLabel.setText(json.getString("name"));
            // The time row is set only when both startTime and endTime are present; otherwise the
            // label is left untouched.
            if (json.hasKey("startTime") && json.hasKey("endTime")) {
                DisplayUtils.setTimeRange(json.getString("startTime"), json.getString("endTime"), timeLabel, getContentView().getContext());
            }
            // user is read without a key check, unlike image and the two times.
            ApiJson user = json.getObject("user");
            this.nicknameLabel.setText(user.getString("nickname"));
            // ugcCount is read as a string, and the concatenation keeps the argument a String.
            this.countLabel.setText(json.getString("ugcCount") + "");
        }
    }

}
