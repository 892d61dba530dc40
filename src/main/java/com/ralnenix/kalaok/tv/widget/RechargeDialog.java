/*
 * Lets the user pick one of six gifts shown as GiftItemView tiles in a 3-by-2 grid under a balance
 * line. Each tile is bound to an image, an amount and a message. A tile click parses the clicked
 * view's tag as a comma-separated number and text. That pair goes to ItemSelectListener, and the
 * dialog then dismisses.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.tv.R;

public final class RechargeDialog extends BaseDialog implements View.OnClickListener {
    public ItemSelectListener listener;
    private String balanceFormat = "账户余额：%sK币";
    /**
     * imageIds, amounts and messages are parallel arrays; index i of each describes tile i, so all
     * three need six entries to match items and the loop bound.
     */
    private int[] imageIds = {
            R.drawable.karaoke_tv_ugc_bf_sh_1,
            R.drawable.karaoke_tv_ugc_bf_sh_10,
            R.drawable.karaoke_tv_ugc_bf_sh_51,
            R.drawable.karaoke_tv_ugc_bf_sh_100,
            R.drawable.karaoke_tv_ugc_bf_sh_365,
            R.drawable.karaoke_tv_ugc_bf_sh_999
    };
    private int[] amounts = {
            1,
            10,
            51,
            100,
            365,
            999
    };
    private String[] messages = {
            "小小鼓励一下",
            "真不错继续加油",
            "期待你的新歌哦",
            "完美无缺",
            "永远支持你哦",
            "绝对是神作"
    };
    private GiftItemView[] items = new GiftItemView[6];
    private TextContainer balanceView;

    public RechargeDialog(Context context) {
        super(context);

        RelativeContainer contentLayout = new RelativeContainer(context);
        ViewGroup.LayoutParams contentLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        setContentView(contentLayout.getContentView(), contentLayoutParams);

        RelativeContainer container = new RelativeContainer(context);
        container.setSize(802, 683);
        container.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        contentLayout.addChildWithGravity(container, RelativeLayout.CENTER_IN_PARENT);

        balanceView = new TextContainer(context);
        balanceView.setMarginsAndSize(35, 20, -2, -2);
        balanceView.setTextLayout(Gravity.CENTER_VERTICAL, 40, -1);
        // Until setBalance is called, the format string itself, placeholder included, is shown.
        balanceView.setText(balanceFormat);
        container.addChild(balanceView);

        for (int i = 0; i < 6; i++) {
            // Columns step 261 and rows step 300 across 241 by 280 tiles. For i = 4 (column 1, row
            // 1), left is 251 + 10 + 10 = 271 and top is 290 + 10 + 77 = 377.
            int left = ((i % 3) * 251) + ((i % 3) * 10) + 10;
            int top = ((i / 3) * 290) + ((i / 3) * 10) + 77;
            items[i] = new GiftItemView(this, context);
            items[i].setMarginsAndSize(left, top, 241, 280);
            items[i].bind(imageIds[i], amounts[i], messages[i]);
            container.addChild(items[i]);
            items[i].setClickListener(this);
        }
    }


    public final void setBalance(int balance) {
        // balance + "" turns the int into the string that %s expects.
        balanceView.setText(String.format(balanceFormat, balance + ""));
    }

    public final void setListener(ItemSelectListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(View v) {
        if (listener != null) {
            // The tag must hold an integer, a comma and text; a missing comma or a non-numeric
            // first part throws here.
            String[] value = v.getTag().toString().split(",");
            listener.onItemSelected(Integer.parseInt(value[0]), value[1]);
        }
        // The dialog dismisses on every tile click, whether or not a listener is set.
        this.dismiss();
    }

    @Override
    public final void show() {
        super.show();

    }
}
