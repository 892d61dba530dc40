/*
 * Wraps a LinearLayout whose orientation and gravity can be set. Children are attached with
 * LinearLayout params built from their own scaled size and margins. The extra fields set on those
 * params decide how each child shares space along the axis and where it sits across it.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

public class LinearContainer extends GroupView {
	
	public LinearContainer(Context context) {
		super(context);
	}

	@Override
	protected final View createView(Context context) {
		return new LinearLayout(context);
	}
	
	/**
	 * This is the container's gravity, so it applies to every child that does not set its own.
	 */
	public final void setGravity2(int gravity){
		((LinearLayout)view).setGravity(gravity);
	}
	
	@Override
	public final void addChildWithGravity(UiComponent child, int weight) {
		// Size and margins are the child's design units scaled to pixels, as addChild builds them.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.buildLayoutParams(this);
		// The second argument is stored as the layout weight. With weight 0 the child keeps its
		// own size, while a positive weight shares the leftover space.
		params.weight = weight;
		this.attachViewWithParams(child.getContentView(), params);
	}
	
	
	public final void setVertical(boolean vertical)
	{
		if(vertical)
		{
			((LinearLayout)view).setOrientation(LinearLayout.VERTICAL);
		}
		else
		{
			((LinearLayout)view).setOrientation(LinearLayout.HORIZONTAL);
		}

	}
	
	public final void addChildCentered(UiComponent c)
	{
		//子view通过自身的LayoutParams垂直居中，不受容器gravity影响
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) c.buildLayoutParams(this);
		// Weight 0 keeps the child at its scaled size instead of stretching it into leftover
		// space.
		params.weight = 0;
		params.gravity = Gravity.CENTER_VERTICAL;
		this.attachViewWithParams(c.getContentView(), params);
	}
}
