/*
 * Wraps a RelativeLayoutHost and attaches children with RelativeLayout params built from their
 * scaled size and margins. Each add method adds one or two positioning rules before attaching the
 * child. The optional layoutListener is called by the host on each layout pass.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

public class RelativeContainer extends GroupView {
	
	public RelativeContainer(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context) {
		return  new RelativeLayoutHost(this,context);
	}
	
	@Override
	public final void addChildWithGravity(UiComponent c, int rule)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) c.buildLayoutParams(this);
		params.addRule(rule);
		this.attachViewWithParams(c.getContentView(),params);
	}
	
	public final void addChildWithRules(UiComponent c, int verb, int subject)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) c.buildLayoutParams(this);
		// Both rules are added as verbs without an anchor, such as two parent alignments.
		params.addRule(verb);
		params.addRule(subject);
		this.attachViewWithParams(c.getContentView(),params);
	}
	
	public final void addChildWithRulePair(UiComponent c, int rule, int parentId)
	{
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) c.buildLayoutParams(this);
		// A rule of -1 skips the rule, so the child is attached with only its size and margins.
		// Any other rule is tied to the view id given.
		if(rule != -1)
			params.addRule(rule, parentId);
		this.attachViewWithParams(c.getContentView(),params);
	}
	
	/**
	 * This field is read by RelativeLayoutHost.onLayout, and null means no callback.
	 */
	LayoutCallback layoutListener;
}
