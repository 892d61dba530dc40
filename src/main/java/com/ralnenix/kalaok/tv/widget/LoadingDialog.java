/*
 * Shows a centred, scaled indeterminate spinner on a transparent full-screen dialog using the
 * app's dialog style. setCanceledOnTouchOutside is overridden to do nothing, and returnSelf just
 * returns the dialog for call chaining.
 */
package com.ralnenix.kalaok.tv.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;

public final class LoadingDialog extends Dialog implements View.OnClickListener {

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);

        RelativeLayout contentLayout = new RelativeLayout(context);
        // A colour of 0 is fully transparent, so only the spinner is visible.
        contentLayout.setBackgroundColor(0);
        setContentView(contentLayout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        ProgressBar progressBar = new ProgressBar(context);
        int size = DisplayUtils.scaleSize(context, 100);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        contentLayout.addView(progressBar, layoutParams);
    }

    public final LoadingDialog returnSelf() {
        return this;
    }

    @Override
    public final void setCanceledOnTouchOutside(boolean cancel) {
    }

    public final void dismiss() {
        super.dismiss();
    }

    @Override
    public final void onClick(View v) {
        int id = v.getId();
        switch(id) {
            // Only a view with the outsidecancel id cancels the dialog, which also dismisses it;
            // clicks from other views are ignored.
            case R.id.outsidecancel:
                this.cancel();
                break;
        }
    }
}
