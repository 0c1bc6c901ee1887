/*
 * Builds one vertical column of photo rows from a PhotoInfo list and groups the rows into pages of
 * PAGE_SIZE. Each image is sized from the screen width and the photo's aspect ratio. setPhotoInfos
 * rebuilds everything and reports page 1. Once setScrollView has registered this view for scroll
 * events, onScrollChanged finds the page of the top visible row and reports each change to the
 * listener. A tap on a row looks up its index in itemLayouts and opens the photo viewer at that
 * position.
 */
package com.cn7782.iqingren.view.waterfall_ver2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;
import com.cn7782.iqingren.model.PhotoInfo;
import com.cn7782.iqingren.view.waterfall.LazyScrollView;

import java.util.ArrayList;
import java.util.List;

import unnamed.WaterFallPageListener;

/**
 * 相片瀑布流：每张相片一项，按宽高比排成一列，每 PAGE_SIZE 项为一页。
 * 滚动到另一页时通知 WaterFallPageListener；点按一项打开相片浏览（请求码 1）。
 */
public class WaterFallListLayout extends LinearLayout implements View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener {
    /**
     * Rows 0–9 form page 1, rows 10–19 form page 2, and so on; both setPhotoInfos and pageAt
     * depend on this value.
     */
    private static final int PAGE_SIZE = 10;

    private LazyScrollView scrollView;
    private WaterFallPageListener pageListener;
    private List<PhotoInfo> photoInfos = new ArrayList<PhotoInfo>();
    private List<View> itemLayouts = new ArrayList<View>();
    /**
     * Holds, per page, the inner child of each row, which carries the image address as its tag;
     * itemLayouts holds the outer rows that receive clicks and locate pages.
     */
    private List<List<View>> pageViews = new ArrayList<List<View>>();
    private int fromType;
    private int currentPage;

    public WaterFallListLayout(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public WaterFallListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setScrollView(LazyScrollView scrollView) {
        this.scrollView = scrollView;
        // This registration is what makes onScrollChanged fire, and onScrollChanged reads this
        // field.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(this);
    }

    public void setPageListener(WaterFallPageListener pageListener) {
        this.pageListener = pageListener;
    }

    public List<List<View>> getPageViews() {
        return pageViews;
    }

    public List<View> getItemLayouts() {
        return itemLayouts;
    }

    public List<PhotoInfo> getPhotoInfos() {
        return photoInfos;
    }

    /**
     * 换上新的相片列表，回到顶部并通知第 1 页。每次都换新的列表对象。
     */
    public void setPhotoInfos(List<PhotoInfo> photos, int fromType) {
        this.fromType = fromType;
        // Fresh lists are made on every call, so lists returned earlier by the getters keep their
        // old contents.
        photoInfos = new ArrayList<PhotoInfo>(photos);
        itemLayouts = new ArrayList<View>();
        pageViews = new ArrayList<List<View>>();
        removeAllViews();
        int width = getResources().getDisplayMetrics().widthPixels;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < photoInfos.size(); i++) {
            PhotoInfo photo = photoInfos.get(i);
            LinearLayout itemLayout = (LinearLayout) inflater.inflate(R.layout.album_waterfall_item, this, false);
            View item = itemLayout.getChildAt(0);
            item.setTag("http://www.album-server.example" + photo.getPhoto_url_s());
            double photoWidth = photo.getPhoto_width();
            double photoHeight = photo.getPhoto_height();
            View imageView = item.findViewById(R.id.imageView1);
            // Height is screen width × height / width, so on a 720 px screen a 400×600 photo gets
            // 1080 px; a zero or missing size falls back to a square.
            imageView.getLayoutParams().height = photoWidth > 0 && photoHeight > 0
                    ? (int) (width * photoHeight / photoWidth) : width;
            itemLayout.setOnClickListener(this);
            addView(itemLayout);
            itemLayouts.add(itemLayout);
            if (i % PAGE_SIZE == 0) {
                pageViews.add(new ArrayList<View>());
            }
            pageViews.get(pageViews.size() - 1).add(item);
        }
        if (scrollView != null) {
            scrollView.scrollTo(0, 0);
        }
        currentPage = 1;
        if (pageListener != null) {
            // The second argument says whether a page follows page 1; an empty list still triggers
            // the call, with false.
            pageListener.onPageChanged(currentPage, pageViews.size() > currentPage);
        }
    }

    /** 顶端可见的一项所在的页（从 1 开始） */
    private int pageAt(int scrollY) {
        for (int i = 0; i < itemLayouts.size(); i++) {
            // The first row whose bottom lies below the offset is the top visible one, so index 12
            // gives page 12 / 10 + 1 = 2. Past the last row the last page is returned, and 1 when
            // there are no rows.
            if (itemLayouts.get(i).getBottom() > scrollY) {
                return i / PAGE_SIZE + 1;
            }
        }
        return Math.max(pageViews.size(), 1);
    }

    @Override
    public void onScrollChanged() {
        int page = pageAt(scrollView.getScrollY());
        if (page != currentPage && pageListener != null) {
            currentPage = page;
            pageListener.onPageChanged(page, pageViews.size() > page);
        }
    }

    @Override
    public void onClick(View v) {
        // v is the clicked outer row, so its index in itemLayouts also indexes photoInfos.
        int position = itemLayouts.indexOf(v);
        Intent intent = new Intent(getContext(), AlbumPhotoViewActivity.class);
        intent.putExtra("from", fromType);
        intent.putExtra("data", photoInfos.get(position));
        intent.putExtra("position", position);
        ((Activity) getContext()).startActivityForResult(intent, 1);
    }
}
