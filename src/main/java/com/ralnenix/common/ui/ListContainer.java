/*
 * Wraps a focusable ListView whose rows may take focus. It also installs an adapter after applying
 * a fixed look: no cache color, no selector highlight, no fading edge and a drawable resource as
 * the divider.
 */
package com.ralnenix.common.ui;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ralnenix.kalaok.tv.R;

public class ListContainer extends GroupView {
	protected ListView listView;
	
	public ListContainer(Context context) {
		super(context);
		// setFocusable2 also registers this component as the list's focus-change listener.
		this.setFocusable2(true);
	}

	@Override
	protected View createView(Context context) {
		listView = new ListView(context); listView.setItemsCanFocus(true);
		
		return listView;
	}
	
	public final void setListAdapter(BaseAdapter adapter)
	{
		// A cache color of 0 is transparent, and the transparent selector hides the default row
		// highlight.
		listView.setCacheColorHint(0);
		listView.setSelector(android.R.color.transparent);
		listView.setFadingEdgeLength(0);
		listView.setDivider(this.getContentView().getContext().getResources().getDrawable(R.drawable.karaoke_tv_lb_fgx));
		listView.setAdapter(adapter);
	}
	
	@Override
	public final View getContentView()
	{
		// instanceof is false for null, so the superclass view is returned while listView is
		// unset.
		if(listView instanceof ListView)
			return listView;
		return super.getContentView();
	}
	
	

}
