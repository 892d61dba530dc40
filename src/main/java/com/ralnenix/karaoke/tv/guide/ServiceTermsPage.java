/*
 * Shows the service terms. The text of the userstruction_sc.txt asset is read in onInit and placed
 * in a text view inside a focusable scroll container. That container takes focus at start and
 * again on back, and the key handlers keep focus there while it is at rest.
 */
package com.ralnenix.karaoke.tv.guide;

import android.view.Gravity;

import com.ralnenix.common.activity.base.BaseFragment;
import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.common.ui.ScrollContainer;
import com.ralnenix.common.ui.TextContainer;
import com.ralnenix.common.ui.UiComponent;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.tv.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public final class ServiceTermsPage extends PageFragment {
    private ScrollContainer contentView;
    private TextContainer textView;

    /**
     * Reads the asset line by line and appends each line with a trailing newline, so a file with
     * lines "a" and "b" gives "a\nb\n". Any exception is printed and null is returned instead.
     */
    private String readAssetText(String assetName) {
        try {
            InputStreamReader inputStreamReader = new InputStreamReader(getResources().getAssets().open(assetName));
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String line;
            String text = "";
            while (true) {
                line = bufferedReader.readLine();
                if (line == null) {
                    break;
                }
                text = text + line + "\n";
            }
            return text;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static void showServiceTerms(BaseFragment parentFragment) {
        parentFragment.pushChild(new ServiceTermsPage());
    }

    @Override
    protected final void onInit() {
        super.onInit();

        TextContainer titleText = new TextContainer(getActivity());
        titleText.setMarginsAndSize(80 + 99, 85, -2, -2);
        pageView.addChild(titleText);
        titleText.setTextLayout(Gravity.CENTER, 48, 0xFF96CFFF);
        titleText.setText("服务条款");

        contentView = new ScrollContainer(getActivity());
        // The top margin sums to 178. The 1300-wide area starting at x 310 matches the microphone
        // guide panel's left edge and width.
        contentView.setMarginsAndSize(310, 19 + 70 + 89, 1300, 698);
        contentView.enableFocus();
        contentView.setBackground(DisplayUtils.getDrawable(getActivity(), R.drawable.karaoke_tv_lb_bj));
        pageView.addChild((UiComponent) contentView);

        textView = new TextContainer(getActivity());
        textView.setSize(-1, -1);
        textView.setTextSizeAndColor(28, 0xFFFFFFFF);
        textView.setText(readAssetText("userstruction_sc.txt"));
        contentView.addChild(textView);

        // Focus goes straight to the scroll area, the only widget this page enables focus on.
        contentView.requestFocusWithAnimation();
    }

    @Override
    public final boolean handleBack() {
        contentView.requestFocusWithAnimation();
        return true;
    }

    @Override
    public final FocusResult onLeft() {
        // While the scroll area is focused, left returns noFocus; otherwise the base page decides.
        return contentView.isFocused() ? FocusResult.noFocus : super.onLeft();
    }

    @Override
    public final FocusResult onRight() {
        return contentView.isFocused() ? FocusResult.noFocus : super.onRight();
    }

    @Override
    public final FocusResult onUp() {
        // Up reaches super.onUp when the scroll area is unfocused or scrolled away from offset 0.
        // When it is focused and at offset 0, noFocus is returned.
        return (!contentView.isFocused() || contentView.getScrollOffset() != 0) ? super.onUp() : FocusResult.noFocus;
    }
}
