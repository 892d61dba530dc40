/*
 * Each run adds 2.4 degrees to the owner's angle and redraws. Once the angle passes 0, the tick
 * stops and hides the view; otherwise it runs again in 100 ms. From -360 that takes about 150
 * ticks, or 15 s.
 */
package com.ralnenix.karaoke.tv.gift;

final class SpinnerTick
        implements Runnable
{
    final ArcSpinView view;

    SpinnerTick(ArcSpinView view)
    {
        this.view = view;
    }

    @Override
    public final void run()
    {
        this.view.owner.angle += SpinnerView.degreesPerMs;
        if (this.view.owner.angle > 0.0F) {
            this.view.removeCallbacks(this.view.ticker);
            this.view.setVisibility(8);
        }else
            this.view.postDelayed(this.view.ticker, 100L);
        this.view.invalidate();
    }

}
