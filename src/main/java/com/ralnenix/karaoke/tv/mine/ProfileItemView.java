/*
 * Focusable 98-high row showing one work: its icon, name and date. initView builds the views with
 * a default icon and background, and setItemData fills in only the fields the record contains.
 * animateFocus swaps the background between the focus and normal drawables. A click passes the
 * row's index to the ItemClickListener given to setListener.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.EmojiView;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItemView;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;

/**
 * 用户作品列表项视图
 */
public final class ProfileItemView extends FocusableItemView implements
        View.OnClickListener {
    protected BitmapContainer iconView;
    protected EmojiView nameView;
    protected TextContainer dateView;
    private ItemClickListener listener;

    public ProfileItemView(final Context context) {
        // Fixed height of 98 with a width of -1, Android's MATCH_PARENT value.
        super(context, -1, 98);
        this.setClickListener(this);
    }

    @Override
    protected final void initView(final Context context,
            final int width, final int height) {
        this.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        (this.iconView = new BitmapContainer(
                context)).setMarginsAndSize(20, 9, 50, 50);
        // Default icon that stays until a record with an icon URL arrives.
        this.iconView.setImageResource2(R.drawable.karaoke_tv_zp_yczp);
        this.addChildWithGravity(this.iconView, RelativeLayout.CENTER_VERTICAL);
        (this.nameView = new EmojiView(context))
                .setMarginsAndSize(120, 0, -2, -1);
        this.nameView.setTextLayout(16, 36, -1);
        this.addChild(this.nameView);
        this.dateView = new TextContainer(
                this.getContentView().getContext());
        this.dateView
                .setTextLayout(16, 28, -1);
        this.dateView.makeSingleLine();
        // The date starts at x=900 and the name at x=120; both take the full row height.
        this.dateView.setMarginsAndSize(900, 0, -2, -1);
        this.addChild(this.dateView);
    }

    public final void setListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void setItemData(final Object item) {
        super.setItemData(item);
        ApiJson obj = (ApiJson) item;
        // A null item changes nothing, and a missing key keeps the view's earlier value.
        if (obj != null) {
            if (obj.hasKey("name")) {
                this.nameView.setText(obj.getString("name"));
            }
            if (obj.hasKey("date")) {
                this.dateView.setText(obj.getString("date"));
            }
            if (obj.hasKey("icon")) {
                this.iconView.setImageUrl(
                        obj.getString("icon"));
            }
        }
    }

    @Override
    public final void animateFocus(final boolean select) {
        if (select) {
            this.setBackgroundResource2(R.drawable.karaoke_tv_focus);
        } else {
            // Unfocused rows go back to the same background drawable that initView set.
            this.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);

        }
    }

    @Override
    public final void onClick(final View v) {
        // Without a listener the click is ignored; otherwise the base class's index identifies the
        // row.
        if (this.listener != null) {
            listener.onItemClick(this.index);
        }
    }
}
