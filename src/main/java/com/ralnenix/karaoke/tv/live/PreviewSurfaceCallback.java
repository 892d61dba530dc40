/*
 * Fills the watching GL view with a placeholder as soon as its surface is created. The localized
 * loading text is drawn in white, 28px and centered, on a 480x360 ARGB bitmap, which is then
 * passed to NativeRender.showBitmap. Surface changes and destruction are ignored.
 */
package com.ralnenix.karaoke.tv.live;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.SurfaceHolder;

import com.ralnenix.kalaok.tv.R;
import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.surface.NativeRender;

final class PreviewSurfaceCallback
  implements SurfaceHolder.Callback
{
  final LivePreviewManager owner;

  PreviewSurfaceCallback(LivePreviewManager owner)
  {
    this.owner = owner;
  }

  @Override
  public final void surfaceChanged(SurfaceHolder paramSurfaceHolder, int paramInt1, int paramInt2, int paramInt3)
  {
  }

  // draws a loading text frame and hands it to the native renderer
  @Override
  public final void surfaceCreated(SurfaceHolder paramSurfaceHolder)
  {
    try
    {
      Paint localPaint = new Paint();
      Bitmap localBitmap = Bitmap.createBitmap(480, 360, Bitmap.Config.ARGB_8888);
      Canvas localCanvas = new Canvas(localBitmap);
      localPaint.setColor(-1);
      localPaint.setTextSize(28.0F);
      localPaint.setTextAlign(Paint.Align.CENTER);
      localPaint.setAntiAlias(true);
      // (240, 180) is the bitmap's center. CENTER alignment centers the text horizontally, and 180
      // is its baseline.
      localCanvas.drawText(DisplayUtils.getString(this.owner.context, R.string.loading), 240.0F, 180.0F, localPaint);
      NativeRender.showBitmap(localBitmap);
      localBitmap.recycle();
      localCanvas.restore();
      localPaint.reset();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  @Override
  public final void surfaceDestroyed(SurfaceHolder paramSurfaceHolder)
  {
  }
}
