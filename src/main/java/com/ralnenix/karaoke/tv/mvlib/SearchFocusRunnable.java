/*
 * Posted by SearchResultFragment after a load, it moves focus onto the result list when the list
 * has items and lacks focus, then disables focus on the keyword label.
 */
package com.ralnenix.karaoke.tv.mvlib;

final class SearchFocusRunnable implements Runnable {

	final SearchResultFragment owner;

	SearchFocusRunnable(SearchResultFragment searchResultFragment) {
		this.owner = searchResultFragment;
	}

	@Override
	public final void run() {
		if (owner.contentList.getItems() != null && owner.contentList.getItems().size() > 0) {
			if (!owner.contentList.isFocused()) {
				owner.contentList.requestFocusWithAnimation();
				owner.keywordLabel.disableFocus();
			}
		}
	}
	
}
