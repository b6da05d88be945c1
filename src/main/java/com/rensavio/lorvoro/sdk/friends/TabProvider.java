package com.rensavio.lorvoro.sdk.friends;

/**
 * Makes the pages of a pager.
 */
public interface TabProvider {
	public int getCount();

	/**
	 * position runs from 0 to getCount() minus one.
	 */
	public Tab getTab(int position);
}
