/*
 * Handles the balance lookup that onFlower starts. It shows the loading indicator, then in either
 * outcome opens a recharge dialog with the fragment as listener, whose onItemSelected sends the
 * flower. The dialog is stored in the fragment's coinDialog so the handler's auto-hide can dismiss
 * it later.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.RechargeDialog;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class AmountCallback implements ViewCallback {
    final UgcPlayFragment owner;

    AmountCallback(UgcPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void reset() {
        owner.showLoading();
    }

    @Override
    public final void putString(String message, String tag) {
        owner.dismissLoading();
        DisplayUtils.showToast(owner.getActivity(), message);
        owner.coinDialog = new RechargeDialog(owner.getActivity());
        owner.coinDialog.setListener(owner);
        // On the string outcome the message is toasted and the dialog still opens, with a balance
        // of 0.
        owner.coinDialog.setBalance(0);
        owner.coinDialog.show();
    }

    @Override
    public final ApiJson getParams() {
        return new ApiJson();
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }

    @Override
    public final void putObject(Object data, String tag) {
        owner.dismissLoading();
        ApiJson json = (ApiJson)data;
        int balance = 0;
        // The coin value is used only when result is nonzero and coin is present; otherwise the
        // dialog shows 0.
        if (json.getInt("result") != 0 && json.hasKey("coin")) {
            balance = json.getInt("coin");
        }
        owner.coinDialog = new RechargeDialog(owner.getActivity());
        owner.coinDialog.setListener(owner);
        owner.coinDialog.setBalance(balance);
        owner.coinDialog.show();
        // Queues message 1, which dismisses the dialog after 30 seconds unless a user action
        // removes it first.
        owner.handler.sendEmptyMessageDelayed(1, 30000L);
    }
}
