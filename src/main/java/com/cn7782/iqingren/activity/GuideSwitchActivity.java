/*
 * Shows the swipeable guide. onCreate builds one full-screen ImageView for each entry in
 * guideImages, hands them to a GuidePagerAdapter on the ViewPager, and sizes an indicator slot as
 * an equal share of the screen width. A GuidePageChangeListener built with this activity reacts to
 * paging. animateIndicator slides the indicator from the slot of currentPosition to the slot of
 * the new page, and the static accessors let outside code read and set that shared state,
 * including the FROM extra kept in fromSource.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.adapter.GuidePagerAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.GuidePageChangeListener;
import unnamed.GuideSwitchHandler;

/**
 * 引导页面
 */
public class GuideSwitchActivity extends BaseActivity  {

	private ViewPager viewPager ;
	//引导页标示
	private ImageView indicator ;
	// 动画图片宽度
	private int indicatorWidth ;
	//页数引导图片变量
	private int[] guideImages = {R.drawable.guide_1, R.drawable.guide_2,
			R.drawable.guide_3};
	private List<View> pageViews = new ArrayList<View>() ;
	//当前页位置
	private int currentPosition = 0 ;
	
	/**
	 * Stays "" when the starting intent has no FROM extra.
	 */
	private String fromSource = "" ;

	public Handler handler = new GuideSwitchHandler(GuideSwitchActivity.this);
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_guide) ;
		
		if(getIntent().hasExtra("FROM")) {
			fromSource = getIntent().getStringExtra("FROM") ;
		}

			for(int i = 0; i < guideImages.length; i++) {
				ImageView imageView = new ImageView(this);
				imageView.setImageResource(guideImages[i]);
				imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				pageViews.add(imageView);
			}


			indicator = (ImageView) findViewById(R.id.guide_indicator);
			// The screen width is split evenly among the pages; on a 1080-pixel-wide screen with
			// three guide images, each slot is 360 pixels.
			indicatorWidth = getResources().getDisplayMetrics().widthPixels / guideImages.length;
			PagerAdapter adapter = new GuidePagerAdapter(pageViews);
			viewPager = (ViewPager) findViewById(R.id.guide_view_pager);
			viewPager.setAdapter(adapter);
			viewPager.setOnPageChangeListener(new GuidePageChangeListener(this));

		}
	
	
	public static boolean canShowGuide() {
		return isLoggedIn() ;
	}

/**
 * 动态的效果
 */
	public static void animateIndicator(GuideSwitchActivity thiActivity,int position) {
		//获取动态偏移的位置
		int x = thiActivity.indicatorWidth*thiActivity.currentPosition;
		// The animation starts from currentPosition's slot, so currentPosition must still hold the
		// old page when this runs. Going from page 0 to page 2 on a 1080-pixel screen slides from
		// x 0 to x 720, and setFillAfter keeps the indicator there. This method does not store
		// position; setCurrentPosition does that.
		TranslateAnimation translateAnimation = new TranslateAnimation(x, thiActivity.indicatorWidth*position,0,0);

		translateAnimation.setDuration(300);
		translateAnimation.setFillAfter(true); 
		thiActivity.indicator.startAnimation(translateAnimation);
	}
	
	//读取图片变量
	public static int[] getGuideImages(GuideSwitchActivity thisActivity) {
		return thisActivity.guideImages ;
	}
	
	public static ImageView getIndicator(GuideSwitchActivity thisActivity) {
		return thisActivity.indicator ;
	}
	
	public static void setCurrentPosition(GuideSwitchActivity thisActivity,int position) {
		thisActivity.currentPosition = position ;
	}
	
	public static int getCurrentPosition(GuideSwitchActivity thisActivity) {
		return thisActivity.currentPosition ;
	}
	
	public static String getFromSource(GuideSwitchActivity thisActivity) {
		return thisActivity.fromSource ;
		
	}
}
