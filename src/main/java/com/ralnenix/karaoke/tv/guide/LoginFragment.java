/*
 * Builds a login page of stacked widgets, each anchored by view id to the one before it, and moves
 * focus between them by hand on directional keys. Showing the page for the first time starts the
 * first captcha download. Later loads come from the refresh hint or a failed request, and each
 * cancels the loader before it. The fragment holds the state its helper classes share: the
 * agreement flag, the input fields, the captcha key, its raw bytes and its decoded bitmap. The
 * login button's listener reads those fields and sends them with the current key.
 */
package com.ralnenix.karaoke.tv.guide;

import android.graphics.Bitmap;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.DefaultTextView;
import com.ralnenix.common.ui.FocusCallback;
import com.ralnenix.common.ui.ImageWidget;
import com.ralnenix.common.ui.LinearContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.FocusResult;

public final class LoginFragment extends PageFragment {

    /**
     * Creates the page with the back-stack flag off and pushes it as a child of the given parent.
     */
    public static void show2(final BaseFragment parent) {
        LoginFragment fragment = new LoginFragment();
        fragment.backStackEnabled = false;
        parent.pushChild(fragment);
    }

    // UI 组件
    LoginInputField usernameField;
    LoginInputField passwordField;
    LoginInputField verifyCodeField;
    private DefaultTextView refreshHint;
    DefaultTextView agreeCheckbox;
    private TextContainer agreementText;
    private HintTextPanel loginButton;
    ImageWidget captchaImageView;

    // 状态
    boolean agreed = true;

    // 网络
    private CaptchaLoader captchaThread;
    /**
     * Random key of the latest captcha request, written by CaptchaLoader and sent with the login
     * alongside the typed code.
     */
    String captchaKey;
    /**
     * Raw image bytes written on the loader thread and decoded on the UI thread by
     * CaptchaBitmapUpdater.
     */
    byte[] captchaImageBytes;
    /**
     * The decoded captcha currently shown; CaptchaBitmapUpdater recycles it before each
     * replacement.
     */
    Bitmap captchaBitmap;

    // 焦点委托
    FocusCallback focusListener = new FocusDelegate(this);

    /**
     * Guards onShown so the captcha is fetched only the first time the page is shown.
     */
    boolean initialized = false;

    public boolean backStackEnabled = false;

    @Override
    protected void onInit() {
        super.onInit();

        // 标题
        TextContainer title = new TextContainer(getActivity());
        title.setMarginsAndSize(0xB3, 0x55, -2, -2);
        pageView.addChild(title);
        title.setTextLayout(17, 0x30, 0xFF96CFFF);
        title.setText("\u767B\u5F55\u661F\u8FB0\u6B22\u5531\u8D26\u53F7");

        // 用户名输入框
        usernameField = new LoginInputField(this, getActivity(), "\u7528\u6237\u540D   :");
        usernameField.setFocusListener(focusListener);
        usernameField.setMarginsAndSize(0x298, 0xF0, 0x250, 0x55);
        // Ids 11 to 17 serve as anchors for the widgets that follow. Id 13 also marks the
        // verification field for LoginInputField.onChanged, so these ids must stay distinct.
        usernameField.setViewId(11);
        pageView.addChild((UiComponent) usernameField);

        // 密码输入框
        passwordField = new LoginInputField(this, getActivity(), "\u5BC6    \u7801   :");
        // clearInput sets this box to password input; it is the only row given that mode.
        passwordField.clearInput();
        passwordField.setFocusListener(focusListener);
        passwordField.setMarginsAndSize(0x298, 0x20, 0x250, 0x55);
        passwordField.setViewId(12);
        // Rule 3 with anchor id 11 places this field relative to the username row; every later
        // widget follows the same pattern using the id just before it.
        pageView.addChildWithRulePair(passwordField, 3, 11);

        // 验证码输入框
        verifyCodeField = new LoginInputField(this, getActivity(), "\u9A8C\u8BC1\u7801   :");
        verifyCodeField.setFocusListener(focusListener);
        verifyCodeField.setMarginsAndSize(0x298, 0x20, 0x250, 0x55);
        verifyCodeField.setViewId(13);
        pageView.addChildWithRulePair(verifyCodeField, 3, 12);

        // 提示文字 "请输入图中的验证码，..."
        TextContainer captionText = new TextContainer(getActivity());
        captionText.setMarginsAndSize(0x298, 0x14, -2, -2);
        captionText.setTextLayout(17, 0x16, -1);
        captionText.setText("\u8BF7\u8F93\u5165\u56FE\u4E2D\u7684\u9A8C\u8BC1\u7801\uFF0C\u4EE5\u786E\u4FDD\u60A8\u7684\u8D26\u6237\u8D44\u91D1\u548C\u8D22\u4EA7\u5B89\u5168\u3002");
        captionText.setViewId(14);
        pageView.addChildWithRulePair(captionText, 3, 13);

        // 验证码行：图片 + 刷新提示
        LinearContainer captchaRow = new LinearContainer(getActivity());
        captchaRow.setVertical(true);
        captchaRow.setGravity2(17);
        captchaRow.setMarginsAndSize(0x298, 0x1E, 0x250, -2);
        captchaRow.setViewId(15);
        pageView.addChildWithRulePair(captchaRow, 3, 14);

        // The image starts empty until CaptchaBitmapUpdater fills it after the first download.
        captchaImageView = new ImageWidget(getActivity());
        captchaImageView.setSize(0xA1, 0x50);
        captchaRow.addChild(captchaImageView);

        refreshHint = new DefaultTextView(getActivity());
        refreshHint.setMarginsAndSize(2, 3, -2, -2);
        refreshHint.setTextLayout(17, 0x16, -1);
        refreshHint.setText("\u770B\u4E0D\u6E05\u695A\uFF0C\u6362\u4E00\u5F20\uFF01");
        // The hint must be focusable so onUp and onDown can move to it and a click can request a
        // new captcha.
        refreshHint.enableFocus();
        captchaRow.addChild(refreshHint);
        refreshHint.setClickListener(new RefreshCaptchaListener(this));

        // 协议同意行
        LinearContainer agreementRow = new LinearContainer(getActivity());
        agreementRow.setVertical(false);
        agreementRow.setGravity2(17);
        agreementRow.setMarginsAndSize(0x298, 0x14, -2, -2);
        agreementRow.setViewId(16);
        pageView.addChildWithRulePair(agreementRow, 3, 15);

        agreeCheckbox = new DefaultTextView(getActivity());
        agreeCheckbox.setSize(30, 30);
        // Starts with the checked drawable to match agreed = true.
        agreeCheckbox.setBackgroundResource2(R.drawable.karaoke_tv_dl_xz);
        agreeCheckbox.enableFocus();
        agreementRow.addChild(agreeCheckbox);
        agreeCheckbox.setClickListener(new AgreementToggleListener(this));

        agreementText = new TextContainer(getActivity());
        agreementText.setSize(-2, -2);
        agreementText.setTextLayout(17, 0x16, -1);
        agreementText.setText(" \u6211\u5DF2\u7ECF\u540C\u610F\u661F\u8FB0\u6B22\u5531\u7528\u6237\u4F7F\u7528\u534F\u8BAE");
        agreementRow.addChild(agreementText);

        // 登录按钮
        loginButton = new HintTextPanel(getActivity());
        loginButton.setMarginsAndSize(0x298, 0x1E, 0x250, 0x55);
        loginButton.setImageResource(R.drawable.karaoke_tv_sk);
        loginButton.createKey(36);
        loginButton.setText("\u767B \u5F55");
        loginButton.enableFocus();
        loginButton.setViewId(17);
        pageView.addChildWithRulePair(loginButton, 3, 16);
        LoginButtonListener loginListener = new LoginButtonListener(this);
        loginButton.setClickListener(loginListener);

        // Initial focus goes to the username box, the top of the chain that onUp and onDown walk.
        usernameField.inputBox.requestFocusWithAnimation();

        // onShown is called here directly, so the first captcha download starts as soon as the
        // layout is built; the initialized flag keeps later calls from starting another.
        onShown();
    }

    @Override
    public void back() {
        super.back();
    }

    @Override
    public boolean handleBack() {
        // Moves focus back to the username field and returns true, reporting the back key as
        // handled.
        usernameField.requestFocusWithAnimation();
        return true;
    }

    @Override
    public FocusResult onLeft() {
        // Whichever widget is focused, this returns hasFocus. Only onUp at the top of the chain
        // and onDown at the bottom ever return noFocus.
        if (loginButton.isFocused()
                || usernameField.inputBox.isFocused()
                || passwordField.inputBox.isFocused()
                || verifyCodeField.inputBox.isFocused()
                || refreshHint.isFocused()
                || agreeCheckbox.isFocused()) {
            return FocusResult.hasFocus;
        }
        return FocusResult.hasFocus;
    }

    @Override
    public FocusResult onRight() {
        // Same as onLeft: a horizontal press always reports hasFocus.
        if (loginButton.isFocused()
                || usernameField.inputBox.isFocused()
                || passwordField.inputBox.isFocused()
                || verifyCodeField.inputBox.isFocused()
                || refreshHint.isFocused()
                || agreeCheckbox.isFocused()) {
            return FocusResult.hasFocus;
        }
        return FocusResult.hasFocus;
    }

    @Override
    public FocusResult onUp() {
        // At the top of the chain, noFocus is returned and no focus request is made.
        if (usernameField.isFocused()) return FocusResult.noFocus;
        // Otherwise focus moves one step up the fixed order: username, password, verification
        // code, refresh hint, checkbox, login button.
        if (passwordField.isFocused()) usernameField.requestFocusWithAnimation();
        else if (verifyCodeField.isFocused()) passwordField.requestFocusWithAnimation();
        else if (refreshHint.isFocused()) {
            // Text colors are set by hand on each move: 0xFF96CFFF marks the focused label and
            // white marks it unfocused. Leaving the hint therefore resets it to white.
            refreshHint.setTextColor(0xFFFFFFFF);
            verifyCodeField.requestFocusWithAnimation();
        }
        else if (agreeCheckbox.isFocused()) {
            // Moving from the checkbox to the hint turns the agreement text white and gives the
            // hint the highlight color.
            agreementText.setTextColor(0xFFFFFFFF);
            refreshHint.setTextColor(0xFF96CFFF);
            refreshHint.requestFocusWithAnimation();
        }
        else if (loginButton.isFocused()) {
            // The checkbox shows no text of its own, so its agreement label carries the highlight
            // while the checkbox is focused.
            agreementText.setTextColor(0xFF96CFFF);
            agreeCheckbox.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public FocusResult onDown() {
        // At the bottom of the chain, the login button returns noFocus without moving focus.
        if (loginButton.isFocused()) return FocusResult.noFocus;
        if (usernameField.isFocused()) passwordField.requestFocusWithAnimation();
        else if (passwordField.isFocused()) verifyCodeField.requestFocusWithAnimation();
        else if (verifyCodeField.isFocused()) {
            // The hint is highlighted before it takes focus, mirroring the reset done in onUp.
            refreshHint.setTextColor(0xFF96CFFF);
            refreshHint.requestFocusWithAnimation();
        }
        else if (refreshHint.isFocused()) {
            // Leaving the hint downward clears its highlight and highlights the agreement label
            // for the checkbox.
            refreshHint.setTextColor(0xFFFFFFFF);
            agreementText.setTextColor(0xFF96CFFF);
            agreeCheckbox.requestFocusWithAnimation();
        }
        else if (agreeCheckbox.isFocused()) {
            // The agreement label goes back to white once focus leaves the checkbox for the login
            // button.
            agreementText.setTextColor(0xFFFFFFFF);
            loginButton.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public void onShown() {
        super.onShown();
        if (!initialized) {
            initialized = true;
            refreshCaptcha();
        }
    }

    /**
     * Cancels any running loader, which shuts down its connection, then starts a new one. The new
     * loader overwrites captchaKey, so the next login sends the key of this latest request.
     */
    final void refreshCaptcha() {
        if (captchaThread != null) {
            captchaThread.cancel();
        }
        captchaThread = null;
        captchaThread = new CaptchaLoader(this);
        captchaThread.start();
    }

}
