/*
 * Wraps a TextView and sets its text, color, gravity, shadow, truncation and marquee. Sizes are
 * scaled by DisplayUtils.scaleTextSize and applied in raw pixels, so the system's sp scaling is
 * not applied again.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.util.DisplayUtils;

public class TextContainer extends UiComponent {

	public TextContainer(Context context) {
		super(context);
	}

	TextView textView;
	
	@Override
	protected View createView(Context context) {
		textView = new TextView(context);
		return textView;
	}
	
	
	/**
	 * The size goes to DisplayUtils.scaleTextSize, and the result is set with COMPLEX_UNIT_PX, so
	 * it is taken as final pixels.
	 */
	public final void setTextSizeScaled(int size)
	{
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtils.scaleTextSize(getContentView().getContext(), size));
	}
	
	public final void setTextSizeAndColor(int size, int color)
	{
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtils.scaleTextSize(getContentView().getContext(), size));
		textView.setTextColor(color);
	}
	
	/**
	 * This sets gravity, scaled size and color in one call.
	 */
	public final void setTextLayout(int gravity, int size, int color)
	{
		textView.setGravity(gravity);
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
				DisplayUtils.scaleTextSize(getContentView().getContext(), size));
		textView.setTextColor(color);
	}
	
	public final void setEllipsizeMode(TextUtils.TruncateAt at)
	{
		textView.setEllipsize(at);
	}
	
	public final void setText(CharSequence text)
	{
		textView.setText(text);
	}
	
	public final void setTextColor(int color){
		textView.setTextColor(color);
	}
	/**
	 * toString makes a plain String copy, so any spans in the text are dropped from the result.
	 */
	public CharSequence getText3()
	{
		return textView.getText().toString();
	}


	public final void makeSingleLine() {
		textView.setSingleLine();
	}


	public final void centerText() {
		textView.setGravity(Gravity.CENTER);
	}


	public final void setTextShadow(int dx, int dy, int radius) {
		// The shadow color is always black, and the platform call takes the radius first.
		textView.setShadowLayer(radius, dx, dy, Color.BLACK);
	}

	/**
	 * With an ellipsize mode of MARQUEE, the title scrolls without end once startMarquee selects it.
	 */
	public final void setMarqueeEnabled(boolean enabled) {
		textView.setMarqueeRepeatLimit(enabled ? -1 : 0);
	}

	public final void startMarquee() {
		// A TextView marquee only scrolls while the view is selected or focused, and this sets the
		// selected state.
		textView.setSelected(true);
	}

	public final void limitMaxWidth() {
		// 100 is raw pixels and is not scaled like the other sizes.
		textView.setMaxWidth(100);
	}

}
