/*
 * Wraps an ArcSpinView and keeps the angle it draws. The angle runs from -360 up past 0, at which
 * point the tick hides the view; advance jumps the angle by elapsed time.
 */
package com.ralnenix.karaoke.tv.gift;

import android.content.Context;
import android.view.View;

import com.ralnenix.common.ui.PlainContainer;

public final class SpinnerView extends PlainContainer
{
    private static int durationMs = 15000;
    // Degrees added on each 100 ms tick, so that a full turn takes durationMs
    static final float degreesPerMs = 36000.0F / durationMs;
    /**
     * -360 draws a full disc, and values above 0 end the countdown.
     */
    float angle = -360.0F;

    public SpinnerView(Context context)
    {
        super(context);
    }

    @Override
    protected final View createView(Context context)
    {
        return new ArcSpinView(this, context);
    }

    public final void advance(long elapsedMs)
    {
        ((ArcSpinView)getContentView()).advance(elapsedMs);
    }
}
