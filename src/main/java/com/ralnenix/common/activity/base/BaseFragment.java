/*
 * Base fragment for the page stack. The RelativeContainer page is built in onAttach, returned from
 * onCreateView and detached in onDestroyView so it can be returned again. Key focus calls and
 * back() are handed on to parentFragment, while callback is told when this fragment removes or
 * reattaches itself. setVisible, pushChild and onChildSet update the host BaseFragmentActivity's
 * current fragment, which is the one that receives key events.
 */
package com.ralnenix.common.activity.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ralnenix.common.ui.RelativeContainer;
import com.ralnenix.kalaok.pivot.ActivityFinisher;
import com.ralnenix.kalaok.tv.widget.LoadingDialog;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;
import com.ralnenix.kalaok.util.Logger;
import com.ralnenix.karaoke.tv.mvlib.MvLibraryFragment;

public class BaseFragment extends Fragment implements FragmentCallback {
    public RelativeContainer pageView;
    public int themeIndex;
    public boolean popupShown = false;
    public BaseFragment parentFragment;
    protected int screenHeight;
    protected int screenWidth;
    FragmentCallback callback;
    protected LoadingDialog loadingDialog;

    protected void onInit() {
    }

    /**
     * isShow is not read here. The parent is always told setVisible(false) first. With a callback
     * the fragment removes itself and stops; otherwise it becomes the activity's current fragment,
     * which requires the host to be a BaseFragmentActivity.
     */
    public void setVisible(boolean isShow) {
        if (this.parentFragment != null) {
            this.parentFragment.setVisible(false);
        }
        if (this.callback != null) {
            DisplayUtils.removeFragment(getActivity(), this);
            this.callback.onChildRemoved();
            return;
        }
        BaseFragmentActivity activity = (BaseFragmentActivity) getActivity();
        if (activity != null) {
            activity.setCurrentFragment(this);
        }
    }

    public final void attachToParent() {
        if (this.callback != null) {
            DisplayUtils.removeFragment(getActivity(), this);
            this.callback.onChildSet(this);
        }
    }

    /**
     * themeIndex 2 gives id 102; onAttach uses the result as the page view id.
     */
    public int getThemeId() {
        return this.themeIndex + 100;
    }

    /**
     * The child becomes the current fragment before it is shown, so key events go to it once
     * DisplayUtils adds it.
     */
    public final void pushChild(BaseFragment child) {
        ((BaseFragmentActivity) getActivity()).setCurrentFragment(child);
        DisplayUtils.showChildFragment(this, child);
    }

    @Override // com.ralnenix.common.activity.base.FragmentCallback
    public void onChildSet(BaseFragment child) {
        this.parentFragment = null;
        handleBack();
        ((BaseFragmentActivity) getActivity()).setCurrentFragment(this);
    }

    public final void setCallback(FragmentCallback callback) {
        this.callback = callback;
    }

    public final boolean isRoot() {
        return this.parentFragment == null && this.callback == null;
    }

    /**
     * Order matters: a parent takes over first, then a callback gets the fragment removed and
     * onChildSet, and only a fragment with neither finishes the activity.
     */
    public void back() {
        if (this.parentFragment != null) {
            this.parentFragment.back();
        } else if (this.callback != null) {
            DisplayUtils.removeFragment(getActivity(), this);
            this.callback.onChildSet(this);
        } else {
            ActivityFinisher.finishWithSlideAnimation(getActivity());
        }
    }

    public void onReturn() {
        back();
    }

    protected final boolean isLoadingShowing() {
        return this.loadingDialog != null && this.loadingDialog.isShowing();
    }

    public final void dismissLoading() {
        if (this.loadingDialog != null && this.loadingDialog.isShowing()) {
            this.loadingDialog.dismiss();
        }
    }

    /**
     * Hook run from onChildSet; subclasses such as LoadableListFragment use it to move focus back
     * onto their own views.
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * The four arrow handlers and focusEnter hand the key up the parentFragment chain and fall
     * back to systemFocus at a fragment with no parent.
     */
    public FocusResult onLeft() {
        return this.parentFragment != null ? this.parentFragment.onLeft() : FocusResult.systemFocus;
    }

    @Override // com.ralnenix.common.activity.base.FragmentCallback
    public final void onChildRemoved() {
        this.parentFragment = null;
    }

    public FocusResult onRight() {
        return this.parentFragment != null ? this.parentFragment.onRight() : FocusResult.systemFocus;
    }

    public final void showLoadingOverlay() {
        showLoading();
    }

    /**
     * The dialog is built once and reused, and show is skipped while it is already visible. When
     * parentFragment is an MvLibraryFragment, touches outside the dialog no longer cancel it.
     */
    public final void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        if (parentFragment != null && (parentFragment instanceof MvLibraryFragment)) {
            loadingDialog.setCanceledOnTouchOutside(false);
        }
    }

    public FocusResult onUp() {
        return this.parentFragment != null ? this.parentFragment.onUp() : FocusResult.systemFocus;
    }

    public FocusResult onDown() {
        return this.parentFragment != null ? this.parentFragment.onDown() : FocusResult.systemFocus;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.screenWidth = DisplayUtils.getScreenWidth(activity);
        this.screenHeight = DisplayUtils.getScreenHeight(activity);
        this.pageView = new RelativeContainer(getActivity());
        this.pageView.setViewId(getThemeId());
        this.pageView.getContentView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        this.pageView.setClickListener(new FragmentClickListener(this));
        onInit();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return this.pageView.getContentView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Logger.info("onDetach..........................................................");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Logger.info("onDestroyView..........................................................");
        if (this.pageView != null) {
            ViewGroup parent = (ViewGroup) this.pageView.getContentView().getParent();
            if (parent != null) {
                parent.removeView(this.pageView.getContentView());
            }
        }
    }

    public FocusResult focusEnter() {
        return this.parentFragment != null ? this.parentFragment.focusEnter() : FocusResult.systemFocus;
    }

    public FocusResult focusMenu() {
        return FocusResult.systemFocus;
    }
}
