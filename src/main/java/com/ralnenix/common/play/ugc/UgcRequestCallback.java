/*
 * Handles the follow request for UgcPlayFragment. getParams sends the other user's id, taken from
 * the current UGC's "user" object. reset shows loading, and a reply dismisses it and toasts any
 * text. A result of 1 moves followState from 4 to 6 or from 0 to 2 and refreshes the follow
 * button. Both the success path and a failure that carries text post message 1 to the fragment's
 * handler after 8000 ms.
 */
package com.ralnenix.common.play.ugc;

import com.ralnenix.kalaok.pivot.ViewCallback;
import com.ralnenix.kalaok.util.ApiJson;
import com.ralnenix.kalaok.util.DisplayUtils;

/**
 * 关注 
 */
final class UgcRequestCallback implements ViewCallback {

    final UgcPlayFragment owner;
    
    UgcRequestCallback(UgcPlayFragment owner) {
        this.owner = owner;
    }
    
    @Override
    public final void reset() {
        owner.showLoading();
    }

    @Override
    public final void putObject(Object data, String tag) {
        
        owner.dismissLoading();
        
        ApiJson jsonObj = (ApiJson) data;
        int result = jsonObj.getInt("result");
        
        // Any result other than 1 counts as failure and returns before followState is touched; a
        // failure without text posts nothing.
        if(result!=1) {
            if(jsonObj.hasKey("text")) {
                String msg = jsonObj.getString("text");
                DisplayUtils.showToast(owner.getActivity(), msg);
                
                owner.handler.sendEmptyMessageDelayed(1, 8000);
            }
            return;
        }
        
        // 显示消息
        if(jsonObj.hasKey("text")) {
            String msg = jsonObj.getString("text");
            DisplayUtils.showToast(owner.getActivity(), msg);
        }
        
        // Other followState values are left as they are, but the button is still refreshed.
        if(owner.followState == 4) {
            owner.followState = 6;
        } else if(owner.followState == 0) {
            owner.followState = 2;
        }
        owner.updateFollowButton(owner.followState);
        
        owner.handler.sendEmptyMessageDelayed(1, 8000);
    }

    @Override
    public final void putString(String message, String tag) {
        // An error string only hides loading and toasts it; no handler message is posted.
        owner.dismissLoading();
        DisplayUtils.showToast(owner.getActivity(), message);
        
    }

    @Override
    public final ApiJson getParams() {
        ApiJson params = new ApiJson();
        ApiJson userObj = owner.currentUgc.getObject("user");
        params.putInt("otherid", UgcPlayFragment.extractUserId(userObj));
        return params;
    }

    @Override
    public final ApiJson getHeaders() {
        return null;
    }
    
}
