/*
 * When the password dialog is confirmed, checks the typed text against ActivityDetailFragment's
 * static password. A match opens ContestSubmitFragment for the owner's activity id; otherwise a
 * toast reports the wrong password.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;

final class EnterActivityListener implements ConfirmListener {
    final ActivityDetailFragment owner;
    final ActivityPasswordDialog passwordField;

    EnterActivityListener(ActivityDetailFragment owner, ActivityPasswordDialog passwordField) {
        this.owner = owner;
        this.passwordField = passwordField;
    }

    @Override
    public final void onConfirm() {
        // Surrounding whitespace is trimmed, so " abc " matches "abc".
        String inputPassword = this.passwordField.getInputText().toString().trim();
        if (inputPassword.equals(ActivityDetailFragment.password)) {
            ContestSubmitFragment.launch(owner, owner.info.getInt("id"), ActivityDetailFragment.password);
        } else {
            DisplayUtils.showToast(owner.getActivity(), "抱歉，密码错误！");
        }
    }
}
