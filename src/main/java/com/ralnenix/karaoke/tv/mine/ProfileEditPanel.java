/*
 * Profile editing form: a header with the avatar and a QR hint, then rows for nickname, gender and
 * constellation, and a save button. setUserInfo copies the server user object into editData, the
 * working copy that clicks and the month picker change. refreshGenderAndConstellation redraws the
 * gender icons and the constellation label and icon from editData. Save validates the trimmed
 * nickname and hands editData to the ProfileSaveListener, while hasChanges tracks whether edits
 * remain unsaved. The focus rules chain the fields, so left and right step through name, gender,
 * constellation and save.
 */
package com.ralnenix.karaoke.tv.mine;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.ralnenix.common.ui.BitmapContainer;
import com.ralnenix.common.ui.CodeContainer;
import com.ralnenix.common.ui.EditView;
import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.ToggleListener;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.common.ui.widget.HintTextPanel;
import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.ConstellationUtils;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public final class ProfileEditPanel extends RelativeContainer implements View.OnClickListener, ToggleListener, MonthPickerListener {
    /**
     * Set true by gender or constellation edits and by a rejected save; it is cleared only by a
     * save that reaches the listener.
     */
    public boolean hasChanges;
    BitmapContainer headImageView;
    CodeContainer qrCodeView;
    ApiJson userInfo;
    ConstellationOption constellationOption;
    /**
     * Stays null until setUserInfo receives a non-null user. Clicks and onMonthSelected write into
     * it, so setUserInfo must run before any of them.
     */
    private ApiJson editData;
    HintTextPanel saveButton;
    EditView nicknameInput;
    private ProfileSaveListener saveListener;
    GenderOption maleOption;
    GenderOption femaleOption;
    private TextContainer focusView;

    public ProfileEditPanel(Context context) {
        super(context);
        this.hasChanges = false;
        // Rows are stacked by reading the previous row's bottom edge and adding a gap, so
        // reordering rows means updating those offsets.
        RelativeContainer headerRow = new RelativeContainer(getContentView().getContext());
        headerRow.setSize(-1, 398);
        headerRow.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        addChild((UiComponent) headerRow);
        RelativeContainer headContainer = new RelativeContainer(getContentView().getContext());
        headContainer.setMarginsAndSize(115, 35, 294, -2);
        headerRow.addChild((UiComponent) headContainer);
        this.headImageView = new BitmapContainer(getContentView().getContext());
        this.headImageView.setSize(293, 220);
        this.headImageView.setImageResource2(R.drawable.karaoke_tv_mxjz);
        headContainer.addChild(this.headImageView);
        TextContainer headLabel = new TextContainer(getContentView().getContext());
        headLabel.setMarginsAndSize(0, this.headImageView.getBottomEdge() + 20, -1, -2);
        headLabel.setText("头像");
        headLabel.setTextLayout(17, 36, -1);
        headContainer.addChild(headLabel);
        RelativeContainer qrContainer = new RelativeContainer(getContentView().getContext());
        qrContainer.setMarginsAndSize(553, 34, 590, -2);
        headerRow.addChild((UiComponent) qrContainer);
        RelativeContainer qrBackground = new RelativeContainer(getContentView().getContext());
        qrBackground.setSize(224, 224);
        qrBackground.setBackgroundResource2(R.drawable.twodimensioncode_bg);
        qrContainer.addChildWithGravity(qrBackground, 14);
        this.qrCodeView = new CodeContainer(getContentView().getContext());
        this.qrCodeView.setMarginsAndSize(15, 15, 224, 224);
        this.qrCodeView.setBottomMargin(15);
        this.qrCodeView.setRightMargin(15);
        this.qrCodeView.setCode("");
        qrBackground.addChild(this.qrCodeView);
        TextContainer qrHint = new TextContainer(getContentView().getContext());
        qrHint.setMarginsAndSize(0, this.qrCodeView.getBottomEdge() + 20, -1, -2);
        qrHint.setText("用手机扫一扫二维码下载天籁客户端\n上传照片头像");
        qrHint.setTextLayout(17, 36, -1);
        qrContainer.addChild(qrHint);
        RelativeContainer nameRow = new RelativeContainer(getContentView().getContext());
        nameRow.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        nameRow.setMarginsAndSize(0, headerRow.getBottomEdge() + 3, -1, 92);
        addChild((UiComponent) nameRow);
        TextContainer nameLabel = new TextContainer(getContentView().getContext());
        nameLabel.setMarginsAndSize(100, 0, -2, -1);
        nameLabel.setText("名字");
        nameLabel.setTextLayout(17, 35, -1);
        nameRow.addChild(nameLabel);
        this.nicknameInput = new EditView(getContentView().getContext());
        this.nicknameInput.setMarginsAndSize(728, 0, 400, -1);
        this.nicknameInput.setSingleLine2();
        // Placeholder text until setUserInfo replaces it with the real nickname.
        this.nicknameInput.setText2("名字");
        this.nicknameInput.setTextStyle(17, 35);
        this.nicknameInput.enableFocus();
        this.nicknameInput.setFocusListener(this);
        this.nicknameInput.setHintColor(0xffffffff);
        nameRow.addChild(this.nicknameInput);
        RelativeContainer genderRow = new RelativeContainer(getContentView().getContext());
        genderRow.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        genderRow.setMarginsAndSize(0, nameRow.getBottomEdge() + 3, -1, 92);
        addChild((UiComponent) genderRow);
        TextContainer genderLabel = new TextContainer(getContentView().getContext());
        genderLabel.setMarginsAndSize(100, 0, -2, -1);
        genderLabel.setText("性别");
        genderLabel.setTextLayout(17, 35, -1);
        genderRow.addChild(genderLabel);
        this.maleOption = new GenderOption(this, getContentView().getContext());
        this.maleOption.setMarginsAndSize(728, 0, -2, -2);
        this.maleOption.enableFocus();
        this.maleOption.setFocusListener(this);
        this.maleOption.setClickListener(this);
        genderRow.addChildWithGravity(this.maleOption, 15);
        this.femaleOption = new GenderOption(this, getContentView().getContext());
        this.femaleOption.label.setText("女");
        // The female option is placed 190 to the right of the male option's left margin: 728 + 190
        // = 918.
        this.femaleOption.setMarginsAndSize(this.maleOption.getLeftMargin() + 190, 0, -2, -2);
        this.femaleOption.enableFocus();
        this.femaleOption.setFocusListener(this);
        this.femaleOption.setClickListener(this);
        genderRow.addChildWithGravity(this.femaleOption, 15);
        RelativeContainer constellationRow = new RelativeContainer(getContentView().getContext());
        constellationRow.setBackgroundResource2(R.drawable.karaoke_tv_lb_bj);
        constellationRow.setMarginsAndSize(0, genderRow.getBottomEdge() + 3, -1, 92);
        addChild((UiComponent) constellationRow);
        TextContainer constellationLabel = new TextContainer(getContentView().getContext());
        constellationLabel.setMarginsAndSize(100, 0, -2, -1);
        constellationLabel.setText("星座");
        constellationLabel.setTextLayout(17, 35, -1);
        constellationRow.addChild(constellationLabel);
        this.constellationOption = new ConstellationOption(this, getContentView().getContext());
        this.constellationOption.setMarginsAndSize(718, 0, -2, 92);
        this.constellationOption.enableFocus();
        this.constellationOption.setFocusListener(this);
        this.constellationOption.setClickListener(this);
        // Initial label only, until refreshGenderAndConstellation writes the stored
        // constellation's name.
        this.constellationOption.setLabel("天平座");
        constellationRow.addChild((UiComponent) this.constellationOption);
        RelativeContainer buttonRow = new RelativeContainer(getContentView().getContext());
        buttonRow.setMarginsAndSize(0, constellationRow.getBottomEdge() + 20, -1, 80);
        addChild((UiComponent) buttonRow);
        this.saveButton = new HintTextPanel(getContentView().getContext());
        this.saveButton.setText("保 存");
        this.saveButton.setImageResource(R.drawable.karaoke_tv_sk);
        this.saveButton.setMarginsAndSize(0, 0, 300, 200);
        this.saveButton.createKey(35);
        this.saveButton.enableFocus();
        this.saveButton.setFocusListener(this);
        this.saveButton.setClickListener(this);
        buttonRow.addChildWithGravity(this.saveButton, 14);
        this.focusView = new TextContainer(getContentView().getContext());
        this.focusView.setSize(-1, -1);
        this.focusView.setBackgroundResource2(R.drawable.karaoke_tv_focus);
        this.focusView.setVisible(false);
        addChild(this.focusView);
    }

    /**
     * Constellation defaults to 0 when the key is missing. Sex 1 selects male and 2 selects
     * female; any other value leaves both options as they were. The arrow icon depends on both the
     * constellation and the sex, so it is refreshed whenever either changes.
     */
    private void refreshGenderAndConstellation() {
        int constellation = 0;
        int sex = this.editData.getInt("sex");
        if (this.editData.hasKey("constellations")) {
            constellation = this.editData.getInt("constellations");
        }
        if (sex == 1) {
            this.maleOption.setSelected(true);
            this.femaleOption.setSelected(false);
        } else if (sex == 2) {
            this.femaleOption.setSelected(true);
            this.maleOption.setSelected(false);
        }
        this.constellationOption.setLabel(ConstellationUtils.getName(constellation));
        this.constellationOption.arrow.setBackgroundResource2(ConstellationUtils.getIconResource(constellation, sex));
    }

    @Override
    public final FocusResult getFocusLeftRule() {
        // Left walks backward through the fields: save to constellation, constellation to male
        // (from either gender option), then gender to nickname. At the nickname it stays put, and
        // only an unknown focus defers to the base rule.
        if (this.saveButton.isFocused()) {
            this.constellationOption.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (this.constellationOption.isFocused()) {
            this.maleOption.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (this.maleOption.isFocused() || this.femaleOption.isFocused()) {
            this.nicknameInput.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else {
            return this.nicknameInput.isFocused() ? FocusResult.hasFocus : super.getFocusLeftRule();
        }
    }

    @Override
    public final void onMonthSelected(int constellation) {
        this.hasChanges = true;
        // The picked int is stored as its decimal string, so 5 becomes "5", the same string form
        // that setUserInfo copies from the user; readers use getInt to get it back.
        this.editData.putObject("constellations", new StringBuilder().append(constellation).toString());
        refreshGenderAndConstellation();
    }

    @Override
    public final void onChanged(UiComponent component, boolean focused) {
        // Only records the toggle's focus flag; the panel does nothing else in response.
        this.focused = focused;
    }

    public final void setUserInfo(ApiJson userInfo) {
        this.userInfo = userInfo;
        // A null user leaves editData and all fields untouched.
        if (userInfo != null) {
            if (this.editData == null) {
                this.editData = new ApiJson();
            }
            // Fields the form does not edit are reset here: introduction and password are emptied
            // and isHead is set to 0. The email is taken from the user's mail key.
            this.editData.putObject("introduction", "");
            this.editData.putObject("constellations", userInfo.getString("constellations"));
            this.editData.putInt("sex", userInfo.getInt("sex"));
            this.editData.putObject("headImage", userInfo.getString("headImage"));
            this.editData.putInt("isHead", 0);
            this.editData.putObject("email", userInfo.getString("mail"));
            this.editData.putObject("password", "");
            this.editData.putObject("nickname", userInfo.getString("nickname"));
            this.editData.putObject("birthday", userInfo.getString("birthday"));
            this.nicknameInput.setText2(this.editData.getString("nickname"));
            // Places the cursor after the last character, so a 6-character name puts it at 6.
            this.nicknameInput.setSelection2(this.nicknameInput.getText2().toString().length());
            this.headImageView.setImageUrl(this.editData.getString("headImage"));
            refreshGenderAndConstellation();
        }
    }

    public final void setSaveListener(ProfileSaveListener profileSaveListener) {
        this.saveListener = profileSaveListener;
    }

    @Override
    public final FocusResult getFocusRightRule() {
        // Right walks forward: nickname to male, either gender option to constellation, then
        // constellation to save; from save it defers to the base rule.
        if (this.nicknameInput.isFocused()) {
            this.maleOption.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (this.maleOption.isFocused() || this.femaleOption.isFocused()) {
            this.constellationOption.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else if (this.constellationOption.isFocused()) {
            this.saveButton.requestFocusWithAnimation();
            return FocusResult.hasFocus;
        } else {
            return super.getFocusRightRule();
        }
    }

    @Override
    public final void onCancel() {
        // Returns focus to the constellation row from which the picker was opened.
        this.constellationOption.requestFocusWithAnimation();
    }

    public final boolean isNicknameFocused() {
        return this.nicknameInput.isFocused();
    }

    @Override
    public final boolean requestFocusWithAnimation() {
        // Focusing the panel means focusing its first field, the nickname input.
        return this.nicknameInput.requestFocusWithAnimation();
    }

    @Override
    public final void onClick(View view) {
        // Clicks are told apart by comparing the view with each child's content view. Save does
        // nothing at all when no listener is set.
        if (view == this.saveButton.getContentView()) {
            if (this.saveListener != null) {
                String nickname = this.nicknameInput.getText2().toString().trim();
                // Validation runs on the trimmed text: a blank name or one over 20 characters
                // shows a toast and keeps hasChanges true. A valid name is written back before the
                // listener receives editData, so "  Ann  " is sent as "Ann".
                if (TextUtils.isEmpty(nickname)) {
                    DisplayUtils.showToast(getContentView().getContext(), "名字不能为空！");
                    this.hasChanges = true;
                } else if (nickname.length() > 20) {
                    DisplayUtils.showToast(getContentView().getContext(), "抱歉，您的名字太长了！");
                    this.hasChanges = true;
                } else {
                    this.editData.putObject("nickname", nickname);
                    this.saveListener.onProfileChanged(this.editData);
                    this.hasChanges = false;
                }
            }
        } else if (view == this.constellationOption.getContentView()) {
            // The picker receives the current sex and constellation from editData, and this panel
            // is its listener for both selection and cancel.
            MonthPickerDialog monthPickerDialog = new MonthPickerDialog(getContentView().getContext(), this.editData.getInt("sex"), this.editData.getInt("constellations"));
            monthPickerDialog.setListener(this);
            monthPickerDialog.show();
        } else if (view == this.maleOption.getContentView()) {
            // A gender click redraws both options and also the constellation icon, which varies
            // with sex.
            this.editData.putInt("sex", 1);
            refreshGenderAndConstellation();
            this.hasChanges = true;
        } else if (view == this.femaleOption.getContentView()) {
            this.editData.putInt("sex", 2);
            refreshGenderAndConstellation();
            this.hasChanges = true;
        }
    }

    @Override
    public final FocusResult getFocusUpRule() {
        // Up and down only move between the two gender options; every other case swallows the key
        // by reporting hasFocus.
        if (this.femaleOption.isFocused()) {
            this.maleOption.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult getFocusDownRule() {
        if (this.maleOption.isFocused()) {
            this.femaleOption.requestFocusWithAnimation();
        }
        return FocusResult.hasFocus;
    }
}
