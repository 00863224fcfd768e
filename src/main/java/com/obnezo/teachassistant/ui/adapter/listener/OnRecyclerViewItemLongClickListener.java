/*
 * Declares the long-press counterpart of the item click callback, passing the pressed view and its
 * adapter position.
 */
package com.obnezo.teachassistant.ui.adapter.listener;

import android.view.View;

public interface OnRecyclerViewItemLongClickListener
{
	void onItemLongClick(View view, int position);
}
