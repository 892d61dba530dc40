/*
 * Groups list item clicks under this package's own listener type.
 */
package com.ralnenix.common.ui;

import android.widget.AdapterView;

public interface  ItemClickListener  extends AdapterView.OnItemClickListener{

}
