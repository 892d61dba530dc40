/*
 * Shows a static contact screen: a title, a 320-square white box holding a bundled drawable image,
 * and a two-line caption under it. Everything is placed once in onInit with absolute margins. Up
 * and down report noFocus, and the ToggleListener callback is empty.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;

public final class ContactPage extends PageFragment implements ToggleListener {
    public static void showContactPage(BaseFragment parentFragment) {
        parentFragment.pushChild(new ContactPage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 48, 0xFF96CFFF);
        titleText.setText("联系客服");

        LinearContainer container = new LinearContainer(getActivity());
        container.setVertical(false);
        container.setBackgroundColor2(0xFFFFFFFF);
        // The box uses the same position and size as the download page's QR box, so the two
        // screens line up.
        container.setMarginsAndSize(800, 250, 320, 320);
        pageView.addChild((UiComponent) container);

        ImageWidget codeImageView = new ImageWidget(getActivity());
        // The image fills the whole 320 box with zero margins. The QR pages instead inset their
        // code by 40.
        codeImageView.setMarginsAndSize(0, 0, 320, 320);
        // The service URL is only written to the log here. The picture comes from the drawable
        // resource on the next line, not from this URL.
        Logger.log("kefuUrl:" + AppConfig.getServiceUrl(getActivity()));
        codeImageView.setBackgroundResource2(R.drawable.karaoke_tv_weixin);
        container.addChild(codeImageView);

        TextContainer describeText = new TextContainer(getActivity());
        // The caption starts at y 610, below the box, which ends at 250 + 320 = 570.
        describeText.setMarginsAndSize(758, 610, -2, -2);
        describeText.setTextLayout(Gravity.CENTER, 36, 0xFFFFFFFF);
        describeText.setText("扫一扫\n关注悦音歌房官方微信账号");
        pageView.addChild(describeText);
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
    public final void onChanged(UiComponent uiComponent, boolean enabled) {
    }
}
