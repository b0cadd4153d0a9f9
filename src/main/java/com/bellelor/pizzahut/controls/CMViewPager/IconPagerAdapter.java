package com.bellelor.pizzahut.controls.CMViewPager;

/**
 * Adapter that supplies an indicator icon for each page.
 */
public interface IconPagerAdapter {
	/**
	 * Get icon representing the page at {@code index} in the adapter.
	 */
	int getIconResId(int index);

	// From PagerAdapter
	public int getCount();
}
