/*
 * Turns clicks on a GiftPanel back on once an animation ends; hideWithAnimation turns them off
 * before it starts the slide-out and attaches this listener to that animation.
 */
package com.ralnenix.karaoke.tv.gift;

import android.view.animation.Animation;

final class AnimationEndListener
  implements Animation.AnimationListener
{
  final GiftPanel panel;

  AnimationEndListener(GiftPanel panel)
  {
    this.panel = panel;
  }

  @Override
  public final void onAnimationEnd(Animation animation)
  {
    this.panel.setClickable2(true);
  }

  @Override
  public final void onAnimationRepeat(Animation animation)
  {
  }

  @Override
  public final void onAnimationStart(Animation animation)
  {
  }
}
