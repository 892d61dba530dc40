/*
 * Guards entry to the current activity detail page with a password. On confirm, the trimmed dialog
 * input is compared with ActivityDetailFragment's static password. A match pushes the static
 * ActivityDetailFragment.current onto the given fragment, and a mismatch shows a toast.
 */
package com.ralnenix.karaoke.tv.mine;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.kalaok.tv.widget.ActivityPasswordDialog;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.DisplayUtils;

final class PasswordConfirmListener implements ConfirmListener {
    final ActivityPasswordDialog dialog;
    final BaseFragment fragment;

    PasswordConfirmListener(ActivityPasswordDialog dialog, BaseFragment fragment) {
        this.dialog = dialog;
        this.fragment = fragment;
    }

    @Override
    public final void onConfirm() {
        String inputPassword = dialog.getInputText().toString().trim();
        // equals is called on the input string, so a null stored password simply fails to match.
        if (inputPassword.equals(ActivityDetailFragment.password)) {
            fragment.pushChild(ActivityDetailFragment.current);
        } else {
            DisplayUtils.showToast(fragment.getActivity(), "抱歉，密码错误！");
        }
    }
}
