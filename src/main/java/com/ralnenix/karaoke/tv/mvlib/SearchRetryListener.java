/*
 * Click handler for the search error view that calls back() on the owning result page.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.view.View;

final class SearchRetryListener implements View.OnClickListener{

	final SearchResultFragment owner;

	SearchRetryListener(SearchResultFragment srf) {
		owner = srf;
	}

	@Override
	public final void onClick(View v) {
		owner.back();
	}
	
}
