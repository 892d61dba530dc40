/*
 * View that draws a QR code of its content string with ZXing, filling a square whose side is the
 * view's height. setContent stores the text, or a fixed default address when given null or empty,
 * and invalidates. onDraw encodes the text with UTF-8 and paints set modules black; the other
 * pixels stay 0, which ARGB_8888 shows as transparent. The bitmap is drawn at the top-left. The
 * code is encoded again on every draw.
 */
package com.ralnenix.common.ui.widget;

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

public  class TLCodeView extends View{

	private Paint paint = new Paint();
	public TLCodeView(Context context)
	{
		this(context,null);
	}
	public TLCodeView(Context context,AttributeSet attr)
	{
		super(context, attr);
	}

	/**
	 * Empty until setContent is called, so nothing is drawn before the first call.
	 */
	String content="";
	public final void setContent(String content){
		if(TextUtils.isEmpty(content)){
			this.content="http://www.site.example";
		}else{
			this.content=content;
		}
		invalidate();
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		try {
			// A zero height also skips drawing, so nothing appears before layout.
			if(!TextUtils.isEmpty(content)&&getHeight()!=0){
				String str = content;
				int size = getHeight();
				Hashtable hints = new Hashtable();
				hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
				BitMatrix result = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, size, size, hints);
				int w = result.getWidth();
				int h = result.getHeight();
				int[] pixels = new int[w * h];
				for (int y = 0; y < h; y++) {
					int offset = y * w;
					for (int x = 0; x < w; x++) {
						if (result.get(x, y)) {
							pixels[offset + x] = 0xff000000;
						}
					}
				}
				Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
				bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
				
				// Scaled back to size×size in case the encoder returned a matrix of another
				// dimension.
				Bitmap newbitmap=Bitmap.createScaledBitmap(bitmap,size,size,false);
				canvas.drawBitmap(newbitmap, 0, 0, paint);
			}
			
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// The desired size passed to resolveSize is the spec size itself, so the view takes the
		// full offered size in EXACTLY and AT_MOST modes.
		int width = resolveSize(MeasureSpec.getSize(widthMeasureSpec), widthMeasureSpec);
		int height = resolveSize(MeasureSpec.getSize(heightMeasureSpec), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}
}
