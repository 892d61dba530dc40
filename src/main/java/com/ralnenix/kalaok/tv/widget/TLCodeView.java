/*
 * Draws the content string as a black-on-transparent QR code, a square as tall as the view, in the
 * top-left corner. The code is encoded as UTF-8 on every onDraw. An encoding failure is only
 * printed, which leaves the view blank. onMeasure takes whatever size the parent's specs give.
 */
package com.ralnenix.kalaok.tv.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.EncodeHintType;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.WriterException;

import java.util.Hashtable;

public class TLCodeView extends View {
    private Paint paint = new Paint();
    String content = "";

    public TLCodeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            // Empty content or a zero height draws nothing, which also skips encoding before the
            // first layout.
            if (TextUtils.isEmpty(content) || this.getHeight() == 0) {
                return;
            }
            String url = content;
            // The height is used for both sides, so a wider view leaves blank space on the right.
            int width = this.getHeight();

            Hashtable<EncodeHintType, Object> hints = new Hashtable<EncodeHintType, Object>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            QRCodeWriter writer = new QRCodeWriter();
            // ZXing may return a matrix of a different size than requested, so the bitmap is
            // rescaled to exactly width below.
            BitMatrix bm = writer.encode(url, BarcodeFormat.QR_CODE, width, width, hints);
            int w = bm.getWidth();
            int h = bm.getHeight();
            // Unset entries stay 0, which is transparent, so light modules show the view's
            // background and only dark modules are painted black.
            int[] pixels = new int[w * h];
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (bm.get(x, y)) {
                        pixels[y * w + x] = 0xff000000;
                    }
                }
            }
            Bitmap icon = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            icon.setPixels(pixels, 0, w, 0, 0, w, h);
            // Filtering is off so module edges stay sharp when scaled.
            icon = Bitmap.createScaledBitmap(icon, width, width, false);
            canvas.drawBitmap(icon, 0, 0, this.paint);
        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = View.MeasureSpec.getSize(widthMeasureSpec);
        int height = View.MeasureSpec.getSize(heightMeasureSpec);
        // resolveSize with the spec's own size yields that size for both EXACTLY and AT_MOST
        // specs, so the view fills the space it is offered.
        width = resolveSize(width, widthMeasureSpec);
        height = resolveSize(height, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }
}
