/*
 * Builds a static screen that shows two QR codes side by side, one from AppConfig.getBindQrCode
 * and one from AppConfig.getLoginQrCode, each with a caption below saying what scanning it does.
 * All widgets are created once in onInit and placed with absolute margins on pageView. No widget
 * here enables focus, so onUp and onDown both report noFocus. The ToggleListener callback has an
 * empty body.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.CodeContainer;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.AppConfig;
import com.ralnenix.kalaok.util.FocusResult;

public final class BindAccountPage extends PageFragment implements ToggleListener {
    /**
     * A fresh page instance is made on every call, so nothing from an earlier visit is kept; the
     * parent's pushChild decides how it is shown.
     */
    public static void showBindPage(BaseFragment parentFragment) {
        parentFragment.pushChild(new BindAccountPage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        // The -2 width and height equal Android's WRAP_CONTENT constant. The other widgets on this
        // page pass fixed sizes instead.
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 48, 0xFF96CFFF);
        titleText.setText("绑定手机账号");

        LinearContainer container1 = new LinearContainer(getActivity());
        container1.setVertical(false);
        container1.setBackgroundColor2(0xFFFFFFFF);
        // Each QR box is 320 square with a white background. The 240-square code inside sits at
        // margin 40, which leaves an even border on every side (40 + 240 + 40 = 320).
        container1.setMarginsAndSize(500, 220, 320, 320);
        pageView.addChild((UiComponent) container1);
        CodeContainer codeView1 = new CodeContainer(getActivity());
        codeView1.setMarginsAndSize(40, 40, 240, 240);
        codeView1.setCode(AppConfig.getBindQrCode(getActivity()));
        container1.addChild(codeView1);

        LinearContainer container2 = new LinearContainer(getActivity());
        container2.setVertical(false);
        container2.setBackgroundColor2(0xFFFFFFFF);
        // The second box starts at x 1100, 600 to the right of the first at 500, so the two boxes
        // are separated by a 280 gap (1100 - 500 - 320).
        container2.setMarginsAndSize(1100, 220, 320, 320);
        pageView.addChild((UiComponent) container2);
        CodeContainer codeView2 = new CodeContainer(getActivity());
        codeView2.setMarginsAndSize(40, 40, 240, 240);
        codeView2.setCode(AppConfig.getLoginQrCode(getActivity()));
        container2.addChild(codeView2);

        LinearContainer container3 = new LinearContainer(getActivity());
        container3.setVertical(false);
        // Both captions share one horizontal row that starts at x 420. The second caption's left
        // margin of 183 is measured from the end of the first caption, not from the page edge.
        container3.setMarginsAndSize(420, 578, -2, -2);
        pageView.addChild((UiComponent) container3);
        TextContainer describeText1 = new TextContainer(getActivity());
        describeText1.setMarginsAndSize(0, 0, -2, -2);
        describeText1.setTextLayout(Gravity.CENTER, 36, 0xFFFFFFFF);
        describeText1.setText("在手机版悦音歌房绑定社交\n账号界面扫描二维码可直接\n绑定TV账号");
        container3.addChild(describeText1);

        TextContainer describeText2 = new TextContainer(getActivity());
        describeText2.setMarginsAndSize(183, 0, -2, -2);
        describeText2.setTextLayout(Gravity.CENTER, 36, 0xFFFFFFFF);
        describeText2.setText("在手机版悦音歌房登录\n界面扫描二维码可直接在\n手机上登录TV版账号");
        container3.addChild(describeText2);
    }

    @Override
    public final FocusResult onUp() {
        // Up and down have no target on this page, so both report noFocus.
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
