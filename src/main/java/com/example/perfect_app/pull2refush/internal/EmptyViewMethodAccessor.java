package com.example.perfect_app.pull2refush.internal;

import android.view.View;

/**
 * Gives access to both the public and the internal way of setting the empty
 * view.
 * 
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Internal path for setting the empty view, separate from the public setEmptyView.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Public entry point for setting the empty view.
	 */
	public void setEmptyView(View emptyView);

}
