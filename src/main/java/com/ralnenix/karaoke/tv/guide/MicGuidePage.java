/*
 * Shows a static help screen: a title and one large guide picture from a bundled drawable, centred
 * inside a 1300 by 700 panel with its own background. The picture has focus disabled and nothing
 * else enables it, so up and down report noFocus. The ToggleListener callback is empty.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class MicGuidePage extends PageFragment implements ToggleListener {
    public static void showMicGuidePage(BaseFragment parentFragment) {
        parentFragment.pushChild(new MicGuidePage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 48, 0xFF96CFFF);
        titleText.setText("如何连接麦克风");

        RelativeContainer picContainer = new RelativeContainer(getActivity());
        picContainer.setBackgroundResource2(R.drawable.karaoke_tv_search_bj);
        // The top margin 50 + 70 + 40 sums to 160, and the panel spans x 310 to 1610.
        picContainer.setMarginsAndSize(310, 50 + 70 + 40, 1300, 700);
        ImageWidget guideImagView = new ImageWidget(getActivity());
        // A fixed 1033 by 638 picture centred in the 1300 by 700 panel leaves about 133 on each
        // side and 31 above and below.
        guideImagView.setSize(1033, 638);
        guideImagView.disableFocus();
        guideImagView.setScaleType2(ImageView.ScaleType.FIT_XY);
        guideImagView.setBackgroundResource2(R.drawable.karaoke_tv_sz_ljmk);
        picContainer.addChildWithGravity(guideImagView, RelativeLayout.CENTER_IN_PARENT);
        pageView.addChild((UiComponent) picContainer);
    }

    @Override
    public final FocusResult onUp() {
        return FocusResult.noFocus;
    }

    @Override
    public final FocusResult onDown() {
        return FocusResult.noFocus;
    }

    @Override
    public final void onChanged(UiComponent uiComponent, boolean z) {
    }
}
