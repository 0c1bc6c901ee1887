/*
 * Supplies a ViewPager with a fixed list of prebuilt page views. instantiateItem adds the view at
 * that position to the pager and returns the view itself as its key. isViewFromObject therefore
 * compares by identity, and destroyItem removes the view again. No paging state is saved or
 * restored.
 */
package com.cn7782.iqingren.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

/**
 * 引导页适配器类
 */
public class GuidePagerAdapter extends PagerAdapter {

	/**
	 * One view per page; getCount reads its size on each call.
	 */
	private List<View> pageViews;

	public GuidePagerAdapter(List<View> pageViews) {

		this.pageViews = pageViews;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {

		((ViewPager) container).removeView(pageViews.get(position));
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {

		return pageViews.size();
	}

	@Override
	public Object instantiateItem(View container, int position) {

		((ViewPager) container).addView(pageViews.get(position), 0);

		return pageViews.get(position);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {

		return (view == (object));
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
