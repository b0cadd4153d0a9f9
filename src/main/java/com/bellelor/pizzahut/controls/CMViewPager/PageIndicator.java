/*
 * Contract for a page-change listener that binds to a CMViewPager, optionally at a start page, and
 * accepts a further listener.
 */
package com.bellelor.pizzahut.controls.CMViewPager;

import android.support.v4.view.ViewPager;

public interface PageIndicator extends ViewPager.OnPageChangeListener {
	void setViewPager(CMViewPager view);
	void setViewPager(CMViewPager view, int initialPosition);
	void setCurrentItem(int item);    
	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
	void notifyDataSetChanged();
}
