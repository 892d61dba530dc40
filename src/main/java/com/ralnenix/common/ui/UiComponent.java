/*
 * Wraps one Android view and keeps its size and margins in design units, scaled to pixels against
 * a 1920-unit reference edge from DisplayUtils.getSteadyEdge. Subclasses supply the view through
 * createView, which the constructor calls before tagging the view with this component. Containers
 * call buildLayoutParams to get params that match their layout type. The size and margin setters
 * recompute the pixel values and, once the view is attached, replace its layout params. The
 * component also acts as the view's focus listener: it reports changes to a ToggleListener and can
 * play a scale animation.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.util.DisplayUtils;
import com.ralnenix.kalaok.util.FocusResult;

public abstract class UiComponent implements View.OnFocusChangeListener,
		Animation.AnimationListener {

	/**
	 * These are design units on a 1920-unit edge. Negative sizes pass through unchanged as layout
	 * constants.
	 */
	private int widthUnits,heightUnits;
	public int topMarginUnits;
	private int leftMarginUnits;
	public int rightMarginUnits;
	private int bottomMarginUnits;
	
	/**
	 * These pixel values are derived from the unit fields and are what createLayoutParams puts
	 * into params.
	 */
	private int widthPx,heightPx;
	private int topMarginPx,leftMarginPx,rightMarginPx,bottomMarginPx;
	protected boolean animateOnFocus;
	protected ToggleListener focusListener;
	 /**
	  * This holds the last state reported to onFocusChange. It is updated only after the focus
	  * listener has run.
	  */
	 public boolean focused;
	 protected View view;
	
	
	public UiComponent(Context context) 
	{
		// createView runs before subclass field initializers. A subclass field assigned there
		// keeps its value only if its declaration has no initializer.
		view = createView(context); getContentView().setTag(this);
	}
	
	protected abstract View createView(Context context);
	
	/**
	 * The checks run in order: RelativeLayout, then LinearLayout, then FrameLayout. Any other
	 * group gets null. Size and all four margins come from the pixel fields.
	 */
	private final ViewGroup.MarginLayoutParams createLayoutParams(ViewGroup group)
	{
		ViewGroup.MarginLayoutParams p = null;
		if(group instanceof RelativeLayout)
			p = new RelativeLayout.LayoutParams(widthPx,heightPx);
		else if(group instanceof LinearLayout)
			p = new LinearLayout.LayoutParams(widthPx,heightPx);
		else if(group instanceof FrameLayout)
			p = new FrameLayout.LayoutParams(widthPx,heightPx);
		else
			return null;
		p.topMargin = topMarginPx;
		p.leftMargin = leftMarginPx;
		p.rightMargin = rightMarginPx;
		p.bottomMargin = bottomMarginPx;
		return p;
	}
	
	/**
	 * The group's content view is cast to ViewGroup, so the group must wrap one.
	 */
	public final ViewGroup.MarginLayoutParams buildLayoutParams(GroupView group)
	{
		return createLayoutParams((ViewGroup) group.getContentView());
	}
	
	public final void setViewAlpha(float alpha){
		this.getContentView().setAlpha(alpha);
	}
	
	/**
	 * Only the left and top margins and the size are replaced here. The right and bottom margins
	 * keep whatever setRightMargin or setBottomMargin stored.
	 */
	public void setMarginsAndSize(int leftMargin, int topMargin, int width, int height) {
		
		
		int steadyEdge = DisplayUtils.getSteadyEdge(this.getContentView().getContext());
		
		leftMarginUnits=leftMargin; 
		topMarginUnits=topMargin;
		widthUnits=width; 
		heightUnits=height;
		
		// Integer scaling example: with a steady edge of 1080, a width of 300 units gives
		// 300*1080/1920 = 168 px. Negative values such as -1 or -2 stay as they are and act as the
		// MATCH_PARENT or WRAP_CONTENT constants.
		widthPx =  widthUnits < 0 ? widthUnits
				: widthUnits * steadyEdge / 1920;
		heightPx = heightUnits < 0 ? heightUnits
				: heightUnits * steadyEdge / 1920;
		topMarginPx = topMarginUnits * steadyEdge / 1920;
		leftMarginPx = leftMarginUnits * steadyEdge / 1920;
		
		
		// New params replace the old ones only once the view is attached. Rules or weight added by
		// a container's add methods are not carried over.
		ViewParent p = this.getContentView().getParent();
		if(p!=null) {
			ViewGroup.MarginLayoutParams mp = createLayoutParams((ViewGroup)p);
			getContentView().setLayoutParams(mp);
		}
	}

	public final void setSize(int width, int height)
	{
		// Both margins are reset to 0.
		setMarginsAndSize(0,0,width,height);
	}

	/**
	 * Top padding is always 0. For example, left 40 with an edge of 1080 gives 40*1080/1920 = 22
	 * px.
	 */
	public final void setPadding2(int left, int right, int bottom)
	{
		int steadyEdge =  DisplayUtils.getSteadyEdge(getContentView().getContext());

		this.getContentView().setPadding(
				(left * steadyEdge) / 1920,
				(0 * steadyEdge) / 1920,
				(right * steadyEdge) / 1920,
				(bottom * steadyEdge) / 1920);
	}
	
	/**
	 * This positions the view directly, in the same scaling, without storing anything in the
	 * fields. A later layout by the parent can move it again.
	 */
	public final void setLayoutBounds(int left, int top, int width, int height) {
		int steadyEdge = DisplayUtils.getSteadyEdge(getContentView().getContext());
		width = width < 0 ? width
				: (steadyEdge * width) / 1920;
		height = height < 0 ? height : (steadyEdge * height)
				/ 1920;
		top = (steadyEdge * top) / 1920;
		left = (steadyEdge * left) / 1920;
		getContentView().layout(left,top,left+width,top+height);
	}
	
	public final void setBackground(Drawable d)
	{
		view.setBackgroundDrawable(d);
	}

	public void setClickListener(View.OnClickListener l) {
		this.getContentView().setOnClickListener(l);
	}
	
	public final void setClickable2(boolean c){
		this.getContentView().setClickable(c);
	}
	public void startAnimation2(Animation a)
	{
		view.startAnimation(a);
	}

	/**
	 * enableFocus makes the view focusable, which also registers this component as its
	 * focus-change listener, so the new listener starts receiving calls.
	 */
	public final void setFocusListener(ToggleListener listener) {
		focusListener = listener;
		enableFocus();
	}

	public View getContentView() {
		return view;
	}
	
	/**
	 * This replaces the component tag set in the constructor.
	 */
	public final void setTag2(Object tag){
		this.getContentView().setTag(tag);
	}
	
	/**
	 * Hiding uses GONE, so the view also gives up its space in the layout.
	 */
	public void setVisible(boolean visible)
	{
		if(visible)
			getContentView().setVisibility(View.VISIBLE);
		else
			getContentView().setVisibility(View.GONE);
	}
	
	/**
	 * The listener is only registered when focusable is true. Passing false leaves an earlier
	 * registration in place.
	 */
	public final void setFocusable2(boolean focusable)
	{
		if(this.getContentView()!=null)
			this.getContentView().setFocusable(focusable);
		if (focusable &&this.getContentView()!=null) {
			this.getContentView().setOnFocusChangeListener(this);
		}
	}
	
	public void setVisibility2(int visibility)
	{
		this.getContentView().setVisibility(visibility);
	}
	
	public final void setFocusableInTouchMode2(boolean focusable)
	{
		this.getContentView().setFocusableInTouchMode(focusable);
	}

	public final void setBackgroundColor2(int color) {
		this.view.setBackgroundColor(color);
	}
	
	public void setBackgroundResource2(int resId)
	{
		this.view.setBackgroundResource(resId);
	}
	
	public final void setViewId(int id)
	{
		this.getContentView().setId(id);
	}
	
	/**
	 * By default there is no focus rule in any direction, and subclasses override these to supply
	 * one.
	 */
	public FocusResult getFocusLeftRule(){return FocusResult.noFocus;};
	public FocusResult getFocusRightRule(){return FocusResult.noFocus;};
	public FocusResult getFocusUpRule(){return FocusResult.noFocus;};
	public FocusResult getFocusDownRule(){return FocusResult.noFocus;};

	

	/**
	 * Both return null here.
	 */
	public static View nextFocusFromView()
	{
		return null;
	}
	
	public static View nextFocusByDirection()
	{
		return null;
	}


	/**
	 * The value is in design units, like the other setters: 30 units on a 1080 edge gives 16 px.
	 * Existing params are updated in place. Without params, the value is only stored for the next
	 * createLayoutParams.
	 */
	public final void setRightMargin(int dpi){
		
		int steadyEdge = DisplayUtils.getSteadyEdge(this.getContentView().getContext());
		rightMarginUnits=dpi;
		rightMarginPx = rightMarginUnits * steadyEdge / 1920;
		
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getContentView()
				.getLayoutParams();
		if (mlp != null) {
			mlp.rightMargin = rightMarginPx;
			getContentView().setLayoutParams(mlp);
		}
	}
	
	public final void setBottomMargin(int dpi){
		
		int steadyEdge = DisplayUtils.getSteadyEdge(this.getContentView().getContext());
		bottomMarginUnits=dpi;
		bottomMarginPx = bottomMarginUnits * steadyEdge / 1920;
		
		ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) getContentView()
				.getLayoutParams();
		if (mlp != null) {
			mlp.bottomMargin = bottomMarginPx;
			getContentView().setLayoutParams(mlp);
		}
	}
	
	/**
	 * Unlike the other setters, the width is taken in pixels and converted back to units. For
	 * example, 540 px on a 1080 edge gives 540*1920/1080 = 960 units. Both margins become 0.
	 */
	public final void setWidthClearMargins(int width)
	{
		leftMarginPx=0; 
		topMarginPx=0; 
		widthPx=width; 
		heightPx=-1;
		
		
		int steadyEdge = DisplayUtils.getSteadyEdge(getContentView().getContext());
		
		widthUnits =  widthPx < 0 ? widthPx
				: (widthPx * 1920) / steadyEdge;
		// heightPx is -1 here, so heightUnits keeps its previous value.
		heightUnits = heightPx < 0 ? heightUnits
				: (heightUnits * 1920) / steadyEdge;
		topMarginUnits = (topMarginPx * 1920) / steadyEdge;
		leftMarginUnits = (leftMarginPx * 1920) / steadyEdge;
		
		
		ViewParent p = this.getContentView().getParent();
		if(p!=null) {
			ViewGroup.MarginLayoutParams mp = createLayoutParams((ViewGroup)p);
			getContentView().setLayoutParams(mp);
		}
	}
	
	/**
	 * Focusable in touch mode and clickable are set together, so a touch or click can focus the
	 * view as well.
	 */
	public final void enableFocus() {
		this.setFocusable2(true);
		this.setFocusableInTouchMode2(true);
		this.setClickable2(true);
	}
	
	public final void setDescendantFocusability2(int focusability){
		((ViewGroup)view).setDescendantFocusability(focusability);
	}
	
	/**
	 * Any listener registered earlier stays set.
	 */
	public final void disableFocus() {
		this.setFocusable2(false);
		this.setFocusableInTouchMode2(false);
		this.setClickable2(false);
	}
	
	public final boolean isFocused() {
		return focused;
	}
	
	
	/**
	 * 子view无法获取焦点时才由自身获取焦点
	 */
	public final void setFocusAfterDescendants()
	{
		((ViewGroup)view).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
	}
	
	
	public final void enableFocusAnimation()
	{
		animateOnFocus = true;
	}

	public final Context getContext2(){
		return getContentView().getContext();
	}

	/**
	 * The in-animation is started whenever animation is enabled, even if requestFocus returns
	 * false.
	 */
	public boolean requestFocusWithAnimation() {
		boolean r = this.getContentView().requestFocus();
		if (animateOnFocus)
			animateFocus(true);
		return r;
	}

	public final int getVisibility2() {
		return this.getContentView().getVisibility();
	}
	
	/**
	 * Any running animation is cancelled first. Focus-in scales the view from 1 to 1.05 about its
	 * center over 200 ms, and focus-out scales it back. fillAfter keeps the final scale after the
	 * animation ends.
	 */
	private void animateFocus(boolean yes) {

		if (focusOutAnimation != null)
			focusOutAnimation.cancel();
		if (focusInAnimation != null)
			focusInAnimation.cancel();

		if (yes) {
			if (focusInAnimation == null) 
			{
				focusInAnimation = new ScaleAnimation(1, 1.05f, 1, 1.05f,
						Animation.RELATIVE_TO_SELF, .5f,
						Animation.RELATIVE_TO_SELF, .5f);
				focusInAnimation.setAnimationListener(this);
			}
			focusInAnimation.setFillAfter(true); focusInAnimation.setDuration(200);
			getContentView().startAnimation(focusInAnimation);
			animating = true;
		} else {
			
			if (focusOutAnimation == null) {
				focusOutAnimation = new ScaleAnimation(1.05f, 1, 1.05f, 1,
						Animation.RELATIVE_TO_SELF, .5f,
						Animation.RELATIVE_TO_SELF, .5f);
				focusOutAnimation.setAnimationListener(this);
			}
			focusOutAnimation.setFillAfter(true); focusOutAnimation.setDuration(200);
			getContentView().startAnimation(focusOutAnimation);
		}
	}
	/**
	 * Each animation is created the first time it is needed and reused after that.
	 */
	ScaleAnimation focusInAnimation, focusOutAnimation;

	/**
	 * Both animations share this listener, so either one ending clears the animating flag.
	 */
	@Override
	public void onAnimationEnd(Animation animation) {
		animating = false;
	}

	@Override
	public void onAnimationRepeat(Animation animation) {}

	@Override
	public void onAnimationStart(Animation animation) {}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
		if(focusListener!=null)
			this.focusListener.onChanged(this, isFocused);
		focused = isFocused;
		
		if (animateOnFocus)
			animateFocus(isFocused);
	}

	public final boolean isVisible() {
		return this.getContentView().getVisibility() == View.VISIBLE;
	}

	public final int getViewId() {
		return this.getContentView().getId();
	}

	protected boolean animating;

	public final int getLeftMargin(){
		return leftMarginUnits;
	}
	
	/**
	 * This works in design units: a top of 100 and a height of 200 give 300. A negative size
	 * constant is added as it is.
	 */
	public final int getBottomEdge()
	{
		return topMarginUnits + heightUnits;
	}
	
	public final int getRightEdge()
	{
		return leftMarginUnits + widthUnits;
	}

	public final int getHeightUnits() {
		return heightUnits;
	}
	
	public final int getWidthUnits(){
		return widthUnits;
	}
	
	/**
	 * The result can be a negative layout constant rather than a real pixel count.
	 */
	public final int getWidthPx(){
		return widthPx;
	}
	
	public final int getHeightPx(){
		return heightPx;
	}
	
	
	
}
