/*
 * Shows a centered notice that an upload has finished, with a QR code and a close button. The QR
 * view starts with an empty code, and setQrContent replaces it once the caller has a value. Any
 * click the dialog handles just dismisses it.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.dialog.BaseDialog;
import com.ralnenix.common.ui.CodeContainer;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;

public final class UploadSuccessDialog extends BaseDialog implements View.OnClickListener {
    private TextContainer hintText;
    private HintTextPanel closeButton;
    CodeContainer qrImage;
    private TextContainer statusText;

    public UploadSuccessDialog(Activity activity) {
        super(activity);
        RelativeContainer root = new RelativeContainer(activity);
        setContentView(root.getContentView(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        RelativeContainer panel = new RelativeContainer(activity);
        // The panel is 0x25b by 0x25a and is centered in the full-screen root.
        panel.setSize(0x0000025b, 0x0000025a);
        panel.setBackgroundResource2(R.drawable.karaoke_tv_tck_bj);
        root.addChildWithGravity(panel, RelativeLayout.CENTER_IN_PARENT);

        this.statusText = new TextContainer(activity);
        this.statusText.setMarginsAndSize(0, 0x00000019, -1, -2);
        this.statusText.setTextColor(-1);
        this.statusText.setTextSizeScaled(0x00000028);
        this.statusText.centerText();
        this.statusText.setText("作品上传已完成");
        panel.addChild(this.statusText);

        // The QR holder is a 0x105 square background centered horizontally, with the 150-square
        // code view centered inside it.
        RelativeContainer qrHolder = new RelativeContainer(getContext());
        qrHolder.setMarginsAndSize(0, 0x0000004f, 0x00000105, 0x00000105);
        qrHolder.setBackgroundResource2(R.drawable.twodimensioncode_bg);
        panel.addChildWithGravity(qrHolder, RelativeLayout.CENTER_HORIZONTAL);

        this.qrImage = new CodeContainer(getContext());
        this.qrImage.setSize(150, 150);
        this.qrImage.setCode("");
        qrHolder.addChildWithGravity(this.qrImage, RelativeLayout.CENTER_IN_PARENT);

        this.hintText = new TextContainer(activity);
        this.hintText.setMarginsAndSize(0, 0x00000154, 0x00000212, -2);
        this.hintText.setTextColor(-1);
        this.hintText.setTextSizeScaled(0x00000023);
        this.hintText.centerText();
        this.hintText.setText("作品已上传到你的个人主页，\n用手机扫描二维码可以将作品直接\n分享给好友！");
        panel.addChildWithGravity(this.hintText, RelativeLayout.CENTER_HORIZONTAL);

        this.closeButton = new HintTextPanel(activity);
        this.closeButton.setMarginsAndSize(0, 0x000001f4, 0xf5, 0x50);
        this.closeButton.setText("关闭");
        this.closeButton.setClickListener(this);
        this.closeButton.createDeleteButton();
        panel.addChildWithGravity(this.closeButton, RelativeLayout.CENTER_HORIZONTAL);
    }

    /**
     * Null or empty content is ignored and leaves the current code in place, while a later call
     * with a new value replaces the earlier one.
     */
    public final void setQrContent(String content) {
        if (!TextUtils.isEmpty(content)) {
            this.qrImage.setCode(content);
        }
    }

    /**
     * Only the close button has this listener set, and every click dismisses the dialog without
     * checking which view fired it.
     */
    @Override
    public final void onClick(View view) {
        dismiss();
    }
}
