package com.zaldevel.view.pulltorefresh.internal;

import android.view.View;

/**
 * Interface that gives access to both the overridden and the original
 * <var>setEmptyView(View)</var> of an AdapterView.
 */
public interface EmptyViewMethodAccessor {

	/**
	 * Calls
	 * {@link android.widget.AdapterView#setEmptyView(android.view.View)}
	 * directly.
	 */
	public void setEmptyViewInternal(View emptyView);

	/**
	 * Sets the Empty View.
	 * 
	 * @param emptyView
	 *            - Empty View to be used
	 */
	public void setEmptyView(View emptyView);

}
