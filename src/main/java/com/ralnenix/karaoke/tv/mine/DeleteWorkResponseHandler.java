/*
 * Handles the response to MyProfileFragment.deleteWork. reset shows the loading overlay, and a
 * string response is shown in a message dialog. When an object response carries result 1, the
 * handler lowers the works count and refreshes the count label. It then removes selectedItem from
 * the list and schedules DeleteWorkRefreshTask 200 ms later. getParams sends the work id as
 * "mvid".
 */
package com.ralnenix.karaoke.tv.mine;

import android.app.Activity;

import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.tv.widget.ConfirmListener;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

final class DeleteWorkResponseHandler implements ViewCallback {
    final MyProfileFragment owner;
    final int mvId;

    DeleteWorkResponseHandler(final MyProfileFragment owner, final int id) {
        this.owner = owner;
        this.mvId = id;
    }

    @Override
    public final void reset() {
        this.owner.showLoadingOverlay();
    }

    @Override
    public final void putString(final String message, final String tag) {
        this.owner.dismissLoading();
        DisplayUtils.showMessageDialog((Activity) this.owner
                .getActivity(), message, (ConfirmListener) null);
    }

    @Override
    public final void putObject(final Object data, final String tag) {
        this.owner.dismissLoading();
        final ApiJson response = (ApiJson) data;
        // A missing result key, or any value other than 1, leaves the list and count unchanged;
        // only the loading overlay is dismissed.
        if (response.hasKey("result")
                && response.getInt("result") == 1) {
            // Clamped at zero: a count of 0 becomes -1 and is reset to 0.
            --this.owner.worksCount;
            if (this.owner.worksCount < 0) {
                this.owner.worksCount = 0;
            }
            if (this.owner.countLabel != null) {
                final TextContainer label = this.owner.countLabel;
                final StringBuilder append = new StringBuilder().append("(");
                int worksCount;
                if (this.owner.worksCount < 0) {
                    worksCount = 0;
                } else {
                    worksCount = this.owner.worksCount;
                }
                // Label format, for example a count of 3 gives "(3首)".
                label.setText(append.append(worksCount).append("首)")
                        .toString());
            }
            // Focus goes to the works title before the row is removed from the list.
            this.owner.worksTitle.enableFocus();
            this.owner.worksTitle.requestFocusWithAnimation();
            // Removes the same ApiJson that focusMenu stored, then tells the list its data
            // changed.
            this.owner.worksList.getItems().remove(
                    this.owner.selectedItem);
            this.owner.worksList.notifyDataChanged();
            // Posted on the title's view with a 200 ms delay, so the refresh task runs on that
            // view's thread after the list update.
            this.owner.worksTitle.getContentView().postDelayed(
                    new DeleteWorkRefreshTask(this), 200L);
            // Only the text before the first '%' is shown; for example "删除成功%5" shows "删除成功".
            final String[] parts = response.getString("text")
                    .split("%");
            if (parts.length > 0) {
                DisplayUtils.showMessage(this.owner
                        .getActivity(), parts[0].toString());
            }
        }
    }

    @Override
    public final ApiJson getParams() {
        final ApiJson p = new ApiJson();
        p.putInt("mvid", this.mvId);
        return p;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
}
