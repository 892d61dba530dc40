/*
 * Shows an editable profile panel, loads the user's data into it each time the page is shown, and
 * sends edits when the panel reports a save. The request field holds the latest request. Starting
 * a load or a save first cancels the one before it. Back asks for confirmation while the panel has
 * unsaved changes.
 */
package com.ralnenix.karaoke.tv.mine;

import android.widget.RelativeLayout;

import com.ralnenix.common.activity.base.PageFragment;
import com.ralnenix.kalaok.pivot.PagedDataLoader;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public final class UserInfoPage extends PageFragment implements ProfileSaveListener {

	public ApiJson userInfo;
    public ProfileEditPanel userInfoView;
    protected PagedDataLoader request;

    @Override
    public final void back() {
        if (this.userInfoView.hasChanges) {
            //是否要返回.
        	DisplayUtils.showConfirmDialog(getActivity(), "您的信息未保存，是否要返回", new UserInfoExitCallback(this));
        } else {
        	super.back();
        }
    }

    @Override
    protected final void onInit() {
        super.onInit();
        this.userInfoView = new ProfileEditPanel(getActivity());
        this.userInfoView.setMarginsAndSize(0, 50, 1200, -1);
        this.userInfoView.setSaveListener(this);
        this.userInfoView.setBottomMargin(105);
        pageView.addChildWithGravity(userInfoView, RelativeLayout.CENTER_IN_PARENT);
        this.onShown();
    }

    @Override
    public final boolean handleBack() {
        return this.userInfoView.requestFocusWithAnimation();
    }

    @Override
    public final FocusResult onLeft() {
    	if (!this.userInfoView.isFocused()) {
    		return super.onLeft();
    	}
    	// While the nickname field has focus, the key is reported as not taken. Otherwise left
    	// goes to the panel's getFocusUpRule and counts as handled. Right and up likewise go to
    	// the down and left rules.
    	if (this.userInfoView.isNicknameFocused()) {
    		return FocusResult.noFocus;
    	}
    	this.userInfoView.getFocusUpRule();
    	return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onRight() {
        if (!this.userInfoView.isFocused()) {
        	return super.onRight();
        }
        if (this.userInfoView.isNicknameFocused()) {
        	return FocusResult.noFocus;
        }
        this.userInfoView.getFocusDownRule();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onUp() {
        if (!this.userInfoView.isFocused()) {
        	return super.onUp();
        }
        if (this.userInfoView.isNicknameFocused()) {
        	return FocusResult.noFocus;
        }
        this.userInfoView.getFocusLeftRule();
        return FocusResult.hasFocus;
    }

    @Override
    public final FocusResult onDown() {
    	// Down never falls through to the base page: it moves focus inside the panel or brings
    	// focus back to the panel.
    	if (this.userInfoView.isFocused()) {
    		this.userInfoView.getFocusRightRule();
    	} else {
    		this.userInfoView.requestFocusWithAnimation();
    	}
    	return FocusResult.hasFocus;
    }
    
    private void cancelRequest() {
    	 if (this.request != null) {
             this.request.cancelLoad();
         }
	}

	@Override
	public final void onShown() {
        super.onShown();
        // Each time the page is shown, it refocuses the panel, cancels any pending request and
        // starts a fresh load of the user data.
        this.userInfoView.requestFocusWithAnimation();
        this.cancelRequest();
        this.request = new PagedDataLoader(this.getActivity(), "/tian/home/user.action", null);
        this.request.setCallback(new UserInfoLoadCallback(this));
        this.request.onInit();
    }

	@Override
	public final void onProfileChanged(ApiJson profile) {
		 // A save cancels whatever request is still running, including a load, before sending the
		 // edited profile.
		 this.cancelRequest();
		 this.request = new PagedDataLoader(getActivity(), "/tian/user/changeInfo.action", null);
		 this.request.setCallback(new ChangeInfoCallback(this, profile));
		 this.request.onInit();
	}

}
