/*
 * A 380x285 room tile for the room list. It stacks a center-cropped cover and a mask overlay, then
 * shows the room name, the owner's nickname, a headcount at the bottom right, and a lock icon when
 * isPass is 1. setItemData binds these from an ApiJson room record. A click opens LiveRoomActivity
 * with the record's name, id, number and isPass.
 */
package com.ralnenix.karaoke.tv.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.PlainContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.ScaledView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

public final class RoomItemView extends ScaledView
  implements View.OnClickListener
{
  ImageWidget passIcon;
  BitmapContainer coverImage;
  PlainContainer background;
  TextContainer numberText;
  TextContainer nameText;
  TextContainer userText;
  ImageWidget lockIcon;

  public RoomItemView(Context paramContext)
  {
    super(paramContext, 380, 285);
  }

  @Override
  protected final void initView(Context paramContext, int paramInt1, int paramInt2)
  {
    this.coverImage = new BitmapContainer(paramContext);
    this.coverImage.setScaleType2(ImageView.ScaleType.CENTER_CROP);
    this.coverImage.setMarginsAndSize(0, 0, paramInt1, paramInt2);
    this.coverImage.setBackgroundResource2(R.drawable.karaoke_tv_yhjz);
    addChild(this.coverImage);
    this.background = new PlainContainer(paramContext);
    this.background.setMarginsAndSize(0, 0, paramInt1, paramInt2);
    this.background.setBackgroundResource2(R.drawable.mask_colors);
    addChild(this.background);
    this.nameText = new EmojiView(paramContext);
    // Placed from the bottom edge: for height 285 the name starts at 168 and the user line at 225.
    this.nameText.setMarginsAndSize(7, paramInt2 - 117, paramInt1, 50);
    this.nameText.setTextLayout(80, 30, -1);
    this.nameText.makeSingleLine();
    this.nameText.setEllipsizeMode(TextUtils.TruncateAt.END);
    addChild(this.nameText);
    this.userText = new EmojiView(paramContext);
    this.userText.setMarginsAndSize(7, paramInt2 - 60, 250, 38);
    this.userText.setTextLayout(3, 24, -1);
    this.userText.makeSingleLine();
    this.userText.setEllipsizeMode(TextUtils.TruncateAt.END);
    addChild(this.userText);
    this.passIcon = new ImageWidget(paramContext);
    this.passIcon.setMarginsAndSize(250, 0, 30, 30);
    this.passIcon.setBackgroundResource2(R.drawable.k30_zb_rs);
    this.passIcon.setBottomMargin(5);
    addChildWithGravity(this.passIcon, 12);
    this.numberText = new TextContainer(paramContext);
    // This id stays fixed, so other children can be placed relative to the count.
    this.numberText.setViewId(2342);
    this.numberText.setMarginsAndSize(0, 0, 60, 38);
    this.numberText.setTextLayout(17, 24, -1);
    this.numberText.makeSingleLine();
    this.numberText.setEllipsizeMode(TextUtils.TruncateAt.END);
    // The count is pinned to the bottom right.
    addChildWithRules(this.numberText, RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.ALIGN_PARENT_BOTTOM);
    this.lockIcon = new ImageWidget(getContentView().getContext());
    this.lockIcon.setMarginsAndSize(0, 0, 60, 60);
    this.lockIcon.setBackgroundResource2(R.drawable.k30_zb_fjjm);
    addChildWithGravity(this.lockIcon, 11);
    setClickListener(this);
  }

  @Override
  public final void setItemData(Object paramObject)
  {
    super.setItemData(paramObject);
    // Null data changes nothing, so a reused tile keeps its old text and images. A record without
    // a nickname also keeps the old user line.
    if (paramObject != null)
    {
      ApiJson localApiJson = (ApiJson)paramObject;
      this.coverImage.setImageUrl(localApiJson.getString("image"));
      this.nameText.setText(localApiJson.getString("name"));
      if (localApiJson.hasKey("user"))
      {
        ApiJson localObject = localApiJson.getObject("user");
        if (localObject.hasKey("nickname"))
          this.userText.setText(localObject.getString("nickname"));
      }
      // The count string gets a fixed one-character suffix.
      this.numberText.setText(localApiJson.getString("number") + "\u4eba");
      // INVISIBLE rather than GONE keeps the icon's space in the layout.
      if (localApiJson.getInt("isPass") == 1)
        this.lockIcon.setVisibility2(View.VISIBLE);
      else
        this.lockIcon.setVisibility2(View.INVISIBLE);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    // Relies on tag holding the bound room record and on the view's context being an Activity.
    ApiJson item = (ApiJson)this.tag;
    LiveRoomActivity.launch((Activity)getContentView().getContext(), item.getString("name"), item.getInt("id"), item.getInt("number"), item.getInt("isPass"));
  }
}
