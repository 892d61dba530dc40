/*
 * Draws one user-made work in a ranking list as a 380 by 285 tile: a cropped cover under a mask,
 * the author's nickname, the work's title below it and a small icon at the lower right.
 * setItemData fills these from the entry's "image", "name", "user" then "nickname", and "icon"
 * fields.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * UGC分享列表项
 */
public final class UgcRankItemView extends ScaledView {

    EmojiView nicknameView;
        EmojiView titleView;
        BitmapContainer coverView;
        BitmapContainer iconView;
        PlainContainer maskView;
    
        public UgcRankItemView(Context context) {
            super(context, 380, 285);
        }

        @Override
        protected final void initView(Context context, int w, int h) {
            this.coverView = new BitmapContainer(context);
            this.coverView.setScaleType2(ImageView.ScaleType.CENTER_CROP);
            this.coverView.setMarginsAndSize(0, 0, w, h);
            this.coverView.setBackgroundResource2(R.drawable.karaoke_tv_mxjz);
            this.addChild(coverView);
            
            maskView = new PlainContainer(context);
            maskView.setBackgroundResource2(R.drawable.mask_colors);
            maskView.setMarginsAndSize(0, 0, w, h);
            this.addChild(maskView);
            
            this.nicknameView = new EmojiView(context);
            // Text rows are placed up from the bottom. With h of 285, the nickname box starts at y
            // 168 and the title box at y 225, both 7 from the left. Long text is cut with an
            // ellipsis.
            this.nicknameView.setMarginsAndSize(7, h - 117, w, 50);
            this.nicknameView.setTextLayout(Gravity.BOTTOM, 30, 0xFFFFFFFF);
            this.nicknameView.makeSingleLine();
            this.nicknameView.setEllipsizeMode(TextUtils.TruncateAt.END);
            this.addChild(nicknameView);
            
            this.titleView = new EmojiView(context);
            this.titleView.setMarginsAndSize(7, h - 60, 315, 38);
            this.titleView.setTextLayout(Gravity.LEFT, 24, 0xFFFFFFFF);
            this.titleView.makeSingleLine();
            this.titleView.setEllipsizeMode(TextUtils.TruncateAt.END);
            this.addChild(titleView);
            
            this.iconView = new BitmapContainer(context);
            // The icon uses a fixed position. 320 plus 35 ends 25 short of a 380-wide tile, and
            // 222 plus 35 ends 28 above a 285-high one.
            this.iconView.setMarginsAndSize(320, 222, 35, 35);
            this.iconView.setScaleType2(ImageView.ScaleType.FIT_XY);
            this.addChild(iconView);
        }

        @Override
        public final void setItemData(Object obj) {
            super.setItemData(obj);
            // For a null entry this method changes none of the tile's texts or images.
            if (obj != null) {
                ApiJson jsondata = (ApiJson) obj;
                String url;
                // Without an "image" key, the cover URL is set to null rather than keeping the one
                // from an earlier entry.
                if (jsondata.hasKey("image")) {
                    url = jsondata.getString("image");
                    this.coverView.setImageUrl(url);
                } else {
                    url = null;
                    this.coverView.setImageUrl(url);
                }
                String name = jsondata.getString("name");
                this.titleView.setText(name);
                // The entry must hold a "user" object; its "nickname" goes into the upper text
                // row.
                ApiJson userInfo = jsondata.getObject("user");
                name = userInfo.getString("nickname");
                this.nicknameView.setText(name);
                url = jsondata.getString("icon");
                this.iconView.setImageUrl(url);
            }
        }

    }
