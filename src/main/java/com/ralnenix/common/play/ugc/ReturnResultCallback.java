/*
 * Runs when the user confirms leaving for the uploader's page. It puts the uploader's id under
 * "id" in a result intent, sets result code 200 and finishes the activity; extractUserId gives 0
 * when the user object has neither id key.
 */
package com.ralnenix.common.play.ugc;

import android.content.Intent;

import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;

final class ReturnResultCallback implements ConfirmListener {
    final UgcPlayFragment owner;

    ReturnResultCallback(UgcPlayFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onConfirm() {
        ApiJson user = owner.currentUgc.getObject("user");
        Intent result = new Intent();
        result.putExtra("id", UgcPlayFragment.extractUserId(user));
        owner.getActivity().setResult(200, result);
        owner.getActivity().finish();
    }
}
