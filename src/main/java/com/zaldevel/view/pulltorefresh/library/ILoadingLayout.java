package com.zaldevel.view.pulltorefresh.library;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that allows setting of Labels and display options on the Loading
 * Views.
 */
public interface ILoadingLayout {

	/**
	 * Set the text for the last-updated label on the Loading Views.
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the Drawable which is displayed whilst the Layout is in a Pullable
	 * state.
	 * 
	 * @param imageDrawable
	 *            - Drawable to display
	 */
	public void setLoadingDrawable(Drawable imageDrawable);

	/**
	 * Set the String which is displayed whilst the Layout is in a Pullable
	 * state. ie: Pull Down To Refresh
	 * 
	 * @param pullLabel
	 *            - String to display
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the String which is displayed whilst the Layout is refreshing. ie:
	 * Refreshing
	 * 
	 * @param refreshingLabel
	 *            - String to display
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the String which is displayed whilst the Layout is in a releaseable
	 * state. ie: Release To Refresh
	 * 
	 * @param releaseLabel
	 *            - String to display
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Set the Typeface used for the label text on the Loading Views.
	 */
	public void setTextTypeface(Typeface tf);

}
