/*
 * Declares the callback that a list adapter invokes with the clicked item's view and its adapter
 * position.
 */
package com.obnezo.teachassistant.ui.adapter.listener;

import android.view.View;

public interface OnRecyclerViewItemClickListener
{
	void onItemClick(View view, int position);
}
