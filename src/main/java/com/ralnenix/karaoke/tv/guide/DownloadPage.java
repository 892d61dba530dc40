/*
 * Shows a static screen with one QR code, built from AppConfig.getDownloadQrCode, inside a
 * 320-square white box, plus a title and a two-line caption beneath. Everything is laid out once
 * in onInit with absolute margins. No widget enables focus, so up and down report noFocus, and the
 * ToggleListener callback does nothing.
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

public final class DownloadPage extends PageFragment implements ToggleListener {
    public static void showDownloadPage(BaseFragment parentFragment) {
        parentFragment.pushChild(new DownloadPage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 48, 0xFF96CFFF);
        titleText.setText("下载悦音歌房手机版");

        LinearContainer container = new LinearContainer(getActivity());
        container.setVertical(false);
        container.setBackgroundColor2(0xFFFFFFFF);
        // Same 320 box at x 800 as the contact page. The 240 code inset by 40 sits centred in it
        // (40 + 240 + 40 = 320).
        container.setMarginsAndSize(800, 250, 320, 320);
        pageView.addChild((UiComponent) container);

        CodeContainer codeView1 = new CodeContainer(getActivity());
        codeView1.setMarginsAndSize(40, 40, 240, 240);
        codeView1.setCode(AppConfig.getDownloadQrCode(getActivity()));
        container.addChild(codeView1);

        TextContainer describeText = new TextContainer(getActivity());
        // The caption starts at y 610, just below the box, which ends at 250 + 320 = 570.
        describeText.setMarginsAndSize(758, 610, -2, -2);
        describeText.setTextLayout(Gravity.CENTER, 36, 0xFFFFFFFF);
        describeText.setText("扫一扫\n下载安装悦音歌房手机版");
        pageView.addChild( describeText);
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
