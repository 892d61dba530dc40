/*
 * Runnable that clears the grid's pendingScroll flag, then reruns its down-focus rule and ignores
 * the result.
 */
package com.ralnenix.common.ui.widget;

final class PageRefreshTask implements Runnable {

	final PagedGridView owner;
	PageRefreshTask(PagedGridView o) {
		owner = o;		
	}	
	
	@Override
	public final void run() {
		owner.pendingScroll = false;
		owner.getFocusDownRule();
	}	
	
}
