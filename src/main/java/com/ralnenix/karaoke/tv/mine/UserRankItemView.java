/*
 * Draws one user or board entry of a ranking list as a 380 by 285 tile: a cropped picture under a
 * mask, a nickname row, a second row below it and a small icon. setItemData picks the picture and
 * second-row text from whichever keys the entry has. That lets the same tile serve both the
 * rankType 1 and rankType 2 entries of TopInfoPage.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 用户排行列表项
 */
public final class UserRankItemView extends ScaledView {

        EmojiView levelView;
        EmojiView nicknameView;
        BitmapContainer avatarView;
        ImageWidget iconView;
        PlainContainer maskView;
    
        public UserRankItemView(Context context) {
            super(context, 380, 285);
        }

        @Override
        protected final void initView(Context context, int w, int h) {
            this.avatarView = new BitmapContainer(context);
            this.avatarView.setMarginsAndSize(0, 0, w, h);
            this.avatarView.setScaleType2(ImageView.ScaleType.CENTER_CROP);
            this.avatarView.setBackgroundResource2(R.drawable.karaoke_tv_yhjz);
            this.addChild(this.avatarView);
            
            maskView = new PlainContainer(context);
            maskView.setMarginsAndSize(0, 0, w, h);
            maskView.setBackgroundResource2(R.drawable.mask_colors);
            this.addChild(maskView);
            
            this.nicknameView = new EmojiView(context);
            // With h of 285, the nickname box starts at y 168 and the second row at y 225. Both
            // rows are single line and end in an ellipsis when too long.
            this.nicknameView.setMarginsAndSize(7, h - 117, w, 50);
            this.nicknameView.setTextLayout(Gravity.BOTTOM, 30, 0xFFFFFFFF);
            this.nicknameView.makeSingleLine();
            this.nicknameView.setEllipsizeMode(TextUtils.TruncateAt.END);
            this.addChild(nicknameView);
            
            this.levelView = new EmojiView(context);
            this.levelView.setMarginsAndSize(7, h - 60, 300, 35);
            this.levelView.setTextLayout(Gravity.BOTTOM, 24, 0xFFFFFFFF);
            this.levelView.makeSingleLine();
            this.levelView.setEllipsizeMode(TextUtils.TruncateAt.END);
            this.addChild(levelView);
            
            this.iconView = new ImageWidget(context);
            // The icon sits at fixed coordinates 110,220 whatever w and h are.
            this.iconView.setMarginsAndSize(110, 220, 36, 28);
            this.iconView.setScaleType2(ImageView.ScaleType.CENTER);
            this.addChild(this.iconView);
        }

        @Override
        public final void setItemData(Object obj) {
            super.setItemData(obj);
            if (obj != null) {
                ApiJson jsondata = (ApiJson) obj;
                String url = null;
                // The picture key order is: "headImage" wins, then "image" if "headImage" is
                // absent, and "headimg" only when neither exists. Example: an entry with "headimg"
                // and "image" shows "image"; with none of the three, the URL is null.
                if (jsondata.hasKey("headimg")) {
                	url = jsondata.getString("headimg");
                }
                if (jsondata.hasKey("headImage")) {
                    url = jsondata.getString("headImage");
                } else if (jsondata.hasKey("image")) {
                    url = jsondata.getString("image");
                }
                this.avatarView.setImageUrl(url);
                // The second row shows "Lv " plus the level when "level" exists, so level 5 gives
                // "Lv 5". Otherwise it shows "name". With neither key, and likewise for a missing
                // "nickname", the row keeps whatever text it had before.
                if (jsondata.hasKey("level")) {
                    this.levelView.setText("Lv " + jsondata.getString("level"));
                } else if (jsondata.hasKey("name")) {
                    this.levelView.setText(jsondata.getString("name"));
                }
                if (jsondata.hasKey("nickname")) {
                    this.nicknameView.setText(jsondata.getString("nickname"));
                }
            }
        }
        
    }
