/*
 * Feeds a ViewPager one ImageDetailFragment per address, building a fresh fragment whenever
 * getItem is asked. The page count is the size passed in, not urls.size(), so size must not exceed
 * the list length or getItem throws IndexOutOfBoundsException.
 */
package com.cn7782.iqingren.view.mypager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/** 相片浏览的页面：每页一张相片（ImageDetailFragment） */
public class ImagePagerAdapter extends FragmentStatePagerAdapter {
    private final int size;
    private final List<String> urls;

    public ImagePagerAdapter(FragmentManager fm, int size, List<String> urls) {
        super(fm);
        this.size = size;
        this.urls = urls;
    }

    @Override
    public int getCount() {
        return size;
    }

    @Override
    public Fragment getItem(int position) {
        return ImageDetailFragment.newInstance(urls.get(position));
    }
}
