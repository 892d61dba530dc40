/*
 * Listener for the ScrollMessageView slide. When the slide ends it clears the view's animating2
 * flag, then notifies the view's ScrollEndListener, if one is set, passing the view back.
 */
package com.ralnenix.common.play.ugc;

import android.view.animation.Animation;

/**
 * slide animation listener
 *
 */
final class ScrollAnimationListener implements Animation.AnimationListener {

    final ScrollMessageView owner;
    
    ScrollAnimationListener(ScrollMessageView owner) {
        this.owner = owner;
    }
    
    @Override
    public final void onAnimationStart(Animation animation) { }

    @Override
    public final void onAnimationRepeat(Animation animation) { }

    @Override
    public final void onAnimationEnd(Animation animation) {
        // The flag is cleared before notifying, so the listener sees the view as idle.
        owner.animating2 = false;
        
        if (owner.endListener != null) {
            owner.endListener.onChildSet(owner);
        }
    }
}
