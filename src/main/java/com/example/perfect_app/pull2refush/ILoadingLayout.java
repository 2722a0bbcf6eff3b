package com.example.perfect_app.pull2refush;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * Interface that defines The "Loading" Layout that is displayed both in the
 * Header and Footer of the View
 * 
 */

public interface ILoadingLayout {

	/**
	 * Set the last update label.
	 * 
	 * @param label
	 *            - Label to set
	 */
	public void setLastUpdatedLabel(CharSequence label);

	/**
	 * Set the 'pull label', this is displayed when the Layout is showing and
	 * the user can pull to refresh.
	 * 
	 * @param pullLabel
	 *            - Label to set
	 */
	public void setPullLabel(CharSequence pullLabel);

	/**
	 * Set the 'refreshing label, this is displayed when the Layout is
	 * refreshing.
	 * 
	 * @param refreshingLabel
	 *            - Label to set
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * Set the 'release label', this is displayed when the Layout is showing and
	 * the user can release to refresh.
	 * 
	 * @param releaseLabel
	 *            - Label to set
	 */
	public void setReleaseLabel(CharSequence releaseLabel);

	/**
	 * Typeface applied to the label text of this loading layout.
	 */
	public void setTextTypeface(Typeface tf);

	/**
	 * Drawable shown as the loading indicator in place of the default one.
	 */
	public void setLoadingDrawable(Drawable imageDrawable);
}
