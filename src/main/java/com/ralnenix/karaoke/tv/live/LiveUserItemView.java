/*
 * A focusable list row for one room user. It shows an avatar, an admin badge, an optional action
 * icon, a one-line title and a message bubble placed under the title. initView builds and places
 * the children once. setItemData rebinds them from a SongModel. Its fields are read as they stand:
 * url is the avatar image, duration is the avatar tag, size 2 means the badge is shown, lyric is
 * the icon image, and artist is appended to the message.
 */
package com.ralnenix.karaoke.tv.live;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kroom.model.SongModel;

public final class LiveUserItemView extends FocusableItemView implements View.OnClickListener
{
  private BitmapContainer avatarView;
  private EmojiView titleText;
  private EmojiView messageText;
  private ImageWidget adminBadge;
  private BitmapContainer actionIcon;
  private LiveListCallback clickListener;
  Activity activity;

  /**
   * The context is cast to Activity, so any other context throws here. The -2 passed on is the
   * layout wrap-content value.
   */
  public LiveUserItemView(Context paramContext, int paramInt)
  {
    super(paramContext, paramInt, -2);
    this.activity = (Activity)paramContext;
  }

  @Override
  protected final void initView(Context paramContext, int paramInt1, int paramInt2)
  {
    this.avatarView = new BitmapContainer(paramContext);
    this.avatarView.setBackgroundResource2(R.drawable.k30_zb_tz);
    // onClick matches on this id to recognize the avatar.
    this.avatarView.setViewId(1111);
    this.avatarView.setMarginsAndSize(9, 3, 82, 62);
    addChild(this.avatarView);
    this.adminBadge = new ImageWidget(paramContext);
    // 8 is View.GONE. setItemData shows the badge when size is 2.
    this.adminBadge.setVisibility2(8);
    this.adminBadge.setImageResource2(R.drawable.live_isadmin);
    this.adminBadge.setMarginsAndSize(9, 3, 33, 33);
    addChild(this.adminBadge);
    this.actionIcon = new BitmapContainer(paramContext);
    this.actionIcon.setBackgroundResource2(R.drawable.k30_zb_tz);
    this.actionIcon.setSize(40, 40);
    this.actionIcon.setRightMargin(30);
    // 11 and 15 are RelativeLayout's ALIGN_PARENT_RIGHT and CENTER_VERTICAL.
    addChildWithRules(this.actionIcon, 11, 15);
    this.titleText = new EmojiView(paramContext);
    this.titleText.makeSingleLine();
    this.titleText.setTextLayout(3, 30, -1);
    // messageText is placed below this id, so the two ids must stay in step.
    this.titleText.setViewId(2);
    this.titleText.makeSingleLine();
    this.titleText.setEllipsizeMode(TextUtils.TruncateAt.END);
    this.titleText.setMarginsAndSize(117, 1, 700, -2);
    addChild(this.titleText);
    this.messageText = new EmojiView(paramContext);
    this.messageText.setViewId(3);
    this.messageText.setBackgroundResource2(R.drawable.karaoke_zb_ltqp);
    this.messageText.setTextLayout(3, 30, -1);
    this.messageText.setMarginsAndSize(100, 5, -2, -2);
    // placed below the title's view id 2
    addChildWithRulePair(this.messageText, RelativeLayout.BELOW, 2);
  }

  public final void setClickListener(LiveListCallback paramOnClickListener)
  {
    this.clickListener = paramOnClickListener;
  }

  @Override
  public final void setItemData(Object paramObject)
  {
    super.setItemData(paramObject);
    SongModel item = (SongModel)paramObject;
    // Type codes 0 and 100 always get the default avatar and no click. Other codes get a clickable
    // image only when a URL is present, with the duration stored as the tag.
    if ((item.getTypeCode() != 0) && (item.getTypeCode() != 100))
    {
      if (!TextUtils.isEmpty(item.getUrl()))
      {
        this.avatarView.setClickListener(this);
        this.avatarView.setTag2(Integer.valueOf(item.getDuration()));
        this.avatarView.setImageUrl(item.getUrl());
      }
      else
      {
        Context localContext = getContentView().getContext();
        this.avatarView.setBackground(localContext.getResources().getDrawable(R.drawable.k30_zb_tz));
        this.avatarView.setClickListener(null);
      }
    }
    else
    {
      this.avatarView.setClickListener(null);
      Context localContext = getContentView().getContext();
      this.avatarView.setBackground(localContext.getResources().getDrawable(R.drawable.k30_zb_tz));
    }
    String str = item.getTitle();
    // When the title holds both the dui and shuo strings, it is split on dui. Text before the
    // first dui becomes the title, and dui plus the next piece plus the artist becomes the
    // message. For example "A" dui "B" shuo "C" gives title "A". Pieces after a second dui are
    // dropped.
    if ((str != null) && (str.contains(DisplayUtils.getString(getContentView().getContext(), R.string.dui))) && (str.contains(DisplayUtils.getString(getContentView().getContext(), R.string.shuo))))
    {
      String[] arrayOfString = str.split(DisplayUtils.getString(getContentView().getContext(), R.string.dui), -1);
      this.titleText.setText(arrayOfString[0]);
      this.messageText.setText(DisplayUtils.getString(getContentView().getContext(), R.string.dui) + arrayOfString[1] + item.getArtist() + " ");
    }
    else
    {
      this.titleText.setText(str);
      this.messageText.setText(item.getArtist() + " ");
    }
    // Stores the bound item under the add_song resource id as the key.
    setTag3(R.drawable.add_song, item);
    // 0 is View.VISIBLE. Rows are rebound, so both branches set visibility to clear stale state.
    if (item.getSize() == 2)
      this.adminBadge.setVisibility2(0);
    else
      this.adminBadge.setVisibility2(8);
    // The icon is shown only for a non-empty lyric URL and hidden with GONE otherwise.
    if (!TextUtils.isEmpty(item.getLyric()))
    {
      this.actionIcon.setImageUrl(item.getLyric());
      this.actionIcon.setVisibility2(0);
    }
    else
    {
      this.actionIcon.setVisibility2(8);
    }
  }

  @Override
  public final void onClick(View paramView)
  {
    if (paramView.getId() == 1111)
    {
      Integer localInteger = (Integer)paramView.getTag();
      if (this.clickListener != null)
        localInteger.intValue();
    }
  }
}
