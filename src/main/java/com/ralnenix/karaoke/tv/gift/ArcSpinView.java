/*
 * Draws a countdown over a square view. A ring covers everything outside a central circle, and
 * inside that circle a filled wedge starting at the top shrinks as the owner SpinnerView's angle
 * climbs from -360 toward 0. Showing the view resets the angle and posts the SpinnerTick, which
 * moves the angle on and redraws; advance jumps the angle ahead by elapsed time.
 */
package com.ralnenix.karaoke.tv.gift;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.ralnenix.kalaok.util.DisplayUtils;

final class ArcSpinView extends View
{
    /**
     * There is one runnable per view, so removeCallbacks cancels exactly what was posted.
     */
    Runnable ticker = new SpinnerTick(this);
    private RectF[] arcBounds;
    final SpinnerView owner;
    private Paint[] paints;
    private int viewSize = 0;

    public ArcSpinView(SpinnerView owner, Context context)
    {
        super(context);
        this.owner = owner;
        setClickable(true);
    }

    /**
     * Converts milliseconds into 100 ms ticks. For example, 5000 ms adds 5000 × 2.4 / 100 = 120
     * degrees, so -360 becomes -240.
     */
    public final void advance(long elapsedMs)
    {
        this.owner.angle += elapsedMs * SpinnerView.degreesPerMs / 100.0F;
        post(this.ticker);
    }

    @Override
    protected final void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        if (this.viewSize == 0)
        {
            // Bounds and paints are computed once from the view width
            this.viewSize = getWidth();
            // For a width of 100: diagonal ≈ 141.4, overflow ≈ 20.7, halfDiagonal ≈ 70.7 and
            // offset ≈ 14.6.
            float diagonal = (float)(this.viewSize * Math.sqrt(2.0D));
            float overflow = (diagonal - this.viewSize) / 2.0F;
            float halfDiagonal = diagonal / 2.0F;
            float offset = (this.viewSize - halfDiagonal) / 2.0F;
            float padding = DisplayUtils.scaleSize(getContext(), 20);
            this.arcBounds = new RectF[2];
            this.paints = new Paint[2];
            this.paints[0] = new Paint();
            this.paints[0].setAntiAlias(true);
            this.paints[0].setStyle(Paint.Style.STROKE);
            this.paints[0].setStrokeWidth(halfDiagonal);
            this.paints[0].setColor(-2013265920);
            this.paints[1] = new Paint();
            this.paints[1].setAntiAlias(true);
            this.paints[1].setStyle(Paint.Style.FILL);
            this.paints[1].setColor(-2013265920);
            // The stroke of width halfDiagonal straddles a circle of radius halfDiagonal. It
            // covers radii diagonal/4 to 3·diagonal/4, reaching past the view's corners and
            // leaving a hole of radius diagonal/4.
            this.arcBounds[0] = new RectF(-overflow, -overflow, diagonal - overflow, diagonal - overflow);
            // This circle shares the centre and has radius diagonal/4 minus padding, so the wedge
            // sits inside the ring's hole with a 20-unit gap.
            this.arcBounds[1] = new RectF(offset + padding, offset + padding, halfDiagonal + offset - padding, halfDiagonal + offset - padding);
        }
        float sweepAngle = this.owner.angle;
        canvas.drawArc(this.arcBounds[0], 0.0F, 360.0F, false, this.paints[0]);
        // A negative sweep runs counter-clockwise from the top. At -360 the disc is full, and at
        // -90 one quarter remains.
        canvas.drawArc(this.arcBounds[1], -90.0F, sweepAngle, true, this.paints[1]);
    }

    @Override
    public final boolean postDelayed(Runnable runnable, long delayMillis)
    {
        return super.postDelayed(runnable, delayMillis);
    }

    @Override
    public final void setVisibility(int visibility)
    {
        // Skips only a request to show an already visible view, so repeated show calls do not
        // restart the countdown.
        if ((visibility != 0) || (getVisibility() != 0)) {
            super.setVisibility(visibility);
            if (visibility == 0) {
                this.owner.angle = -360.0F;
                post(this.ticker);
            } else {
                removeCallbacks(this.ticker);
                // Hiding also resets the angle, so the next show starts from a full disc.
                this.owner.angle = -360.0F;
            }
        }
    }
}
