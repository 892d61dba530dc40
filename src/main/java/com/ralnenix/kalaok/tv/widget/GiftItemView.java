/*
 * Shows one gift tile for a RechargeDialog owner: a focusable image, with a count line and a name
 * line stacked beneath it. bind fills all three and records the count. Focus and clicks are routed
 * to the inner icon, so the icon is the view the user actually focuses and clicks.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.FocusableItem;

final class GiftItemView extends RelativeContainer {
    public int giftCount;
    TextContainer countLabel;
    FocusableItem icon;
    TextContainer nameLabel;
    final RechargeDialog owner;

    public GiftItemView(RechargeDialog owner, Context context) {
        super(context);
        this.owner = owner;
        this.icon = new FocusableItem(context);
        // With duplicate parent state enabled, the icon takes its drawable state from its parent
        // view, so pressed or focused state on the tile shows on the icon as well.
        this.icon.getContentView().setDuplicateParentStateEnabled(true);
        this.icon.enableFocus();
        this.icon.setSize(0x000000f1, 0x000000be);
        addChild(this.icon);
        this.countLabel = new TextContainer(context);
        this.countLabel.setMarginsAndSize(0, 0x000000c3, 0x000000f1, -2);
        this.countLabel.setTextLayout(17, 0x24, -1);
        addChild(this.countLabel);
        this.nameLabel = new TextContainer(context);
        this.nameLabel.setMarginsAndSize(0, 0x000000ed, 0x000000f1, -2);
        this.nameLabel.setTextLayout(17, 0x0000001e, -1);
        addChild(this.nameLabel);
    }

    /**
     * Stores the count in giftCount so a click handler can read it back later. The icon's tag
     * joins count and name, e.g. 3 and "x" give "3,x", which RechargeDialog.onClick reads back.
     */
    public final void bind(int imageResId, int count, String name) {
        this.icon.setImageResource2(imageResId);
        this.giftCount = count;
        // The count is shown with a "朵" suffix, e.g. 3 becomes "3朵".
        this.countLabel.setText(count + "朵");
        this.nameLabel.setText(name);
        this.icon.setTag2(count + "," + name);
    }

    /**
     * Sets the same listener on both the tile and the icon, so a click arrives whichever of the
     * two views is clicked.
     */
    @Override
    public final void setClickListener(View.OnClickListener listener) {
        super.setClickListener(listener);
        this.icon.setClickListener(listener);
    }

    /**
     * Focus goes to the icon, the focusable view inside the tile, and the icon's result is
     * returned.
     */
    @Override
    public final boolean requestFocusWithAnimation() {
        return this.icon.requestFocusWithAnimation();
    }
}
