/*
 * Host hook that LivePreviewManager uses to attach and detach its container and to signal start.
 */
package com.ralnenix.karaoke.tv.live;

import android.view.View;

public abstract interface ViewHostListener
{
  public abstract void start();

  public abstract void addView(View view);

  public abstract void removeView(View view);
}
