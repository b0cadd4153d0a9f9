/*
 * Serves a fixed list of views to a CMViewPager, optionally padded for looping, and registers each
 * instantiated view with the pager by its position. Every page reports the same unmarked carousel
 * icon.
 */
package com.bellelor.pizzahut.controls.CMViewPager;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.bellelor.pizzahut.R;

import java.util.ArrayList;

public class CMPagerAdapter extends PagerAdapter implements IconPagerAdapter {

	private int viewCount;
	ArrayList<View> mViews;
	private boolean looping;
	private CMViewPager mPager;
	
	public CMPagerAdapter(){
		mViews = new ArrayList<View>();
	}

	public CMPagerAdapter(ArrayList<View> views, boolean looping, CMViewPager pager){
		mViews = new ArrayList<View>(views);
		this.viewCount = mViews.size();
		this.looping = looping && mViews.size() > 2;
		// Looping needs at least three views, so that no view fills two adjacent pages.
		if(this.looping){
			int cnt = mViews.size();
			// Looping wraps the list with copies of its ends: views A,B,C become C,A,B,C,A, and
			// viewCount becomes 5.
			viewCount = cnt + 2;

			mViews.add(views.get(0));
			mViews.add(views.get(0));
	
			for(int i = 0; i < cnt; i++){
				mViews.set(i+1, views.get(i));
			}
			mViews.set(0, views.get(cnt-1));
			mViews.set(viewCount-1, views.get(0));
		}
		mPager = pager;
	}
	
	public boolean getLooping(){
		return looping;
	}
	
	@Override
	public int getCount() {
		return viewCount;
	}

	public Object instantiateItem(ViewGroup container, int position) {
		View view = (View) mViews.get(position);
		container.addView(view);
		// Lets the pager map the position back to its view; when looping, the first and last
		// positions reuse the View objects of the real last and first pages.
		mPager.setObjectForPosition(view, position);
		
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object view) {
		((ViewPager) container).removeView((View) view);
	}
	
	@Override
	public int getIconResId(int index) {
		return R.drawable.icon_carousel_unmarked;
	}

}
