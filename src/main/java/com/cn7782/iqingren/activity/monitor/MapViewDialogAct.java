/*
 * Runs a map screen whose behaviour is set by the MODE extra, which is 0 when absent. Mode 0
 * centres on the app's current address. Mode 1 draws a given rectangle, marks the latest point and
 * searches for places inside it. Mode 2 opens a draggable region frame sized to a given rectangle.
 * Corners come in and go out as E6 integer extras under the leftTop and rightBottom keys. The four
 * edge handles resize the frame through onTouch, and the finish button turns the frame's pixels
 * back into map points as the activity result.
 */
package com.cn7782.iqingren.activity.monitor;

import android.content.Intent;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay.OnFocusChangeListener;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapActivity;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import java.util.ArrayList;

import unnamed.MapInitListener;
import unnamed.MapViewFocusListener;
import unnamed.MapViewCloseClickListener;
import unnamed.MapViewPoiDetailClickListener;
import unnamed.PoiSearchListener;
import unnamed.DrawableTextOverlay;
import unnamed.RouteOverlay;

public class MapViewDialogAct extends MapActivity implements OnClickListener,
		OnTouchListener {
	private Button confirmButton;
	private Button cancelButton;
	private Button regionButton;

	// Region Variable
	private RelativeLayout regionLayout;
	/**
	 * Inner frame marking the region; regionLayout's size is kept as the frame's size plus a fixed
	 * margin, which both onCreate and onTouch preserve.
	 */
	private RelativeLayout regionFrame;
	private ImageButton topHandle;
	private ImageButton leftHandle;
	private ImageButton rightHandle;
	private ImageButton bottomHandle;

	// Map Variable

	private MapView mapView;
	/**
	 * Points in E6 units, degrees times 1,000,000; latestPoint is only filled in mode 1.
	 */
	private GeoPoint leftTopPoint;
	private GeoPoint rightBottomPoint;
	private GeoPoint latestPoint;
	/**
	 * Two popups inflated from the same layout; popupView shows an item with a suffix on its
	 * title, and infoPopupView shows an item's details.
	 */
	private View popupView;
	private View infoPopupView;
	/**
	 * Set by showInfoPopup to the shown item when its snippet is non-empty, otherwise null.
	 */
	private OverlayItem selectedItem;
	private ImageView popupCloseButton;
	private Drawable marker;

	private DrawableTextOverlay regionOverlay;

	// for Region change
	private float downX = 0;
	/**
	 * Raw screen coordinates of the last touch; downX and downY advance on each ACTION_MOVE, so
	 * every move is applied as an increment.
	 */
	private float downY = 0;
	private float moveX = 0;
	private float moveY = 0;
	private float upX = 0;
	private float upY = 0;

	/*
	 * MODE 0: centered on the current location, 1: shows a given region and
	 * the latest point, 2: edits a given region
	 */
	private int mode = -1;

	private String time = "";
	private String content = "";

	// search variables
	private ArrayList<MKPoiResult> poiResults;
	/**
	 * Keywords of the mode 1 place search, also read through getSearchKeywords.
	 */
	private String[] searchKeywords;
	private MKSearch search = null;

	private final OnFocusChangeListener focusListener = new MapViewFocusListener(this);

	public static MapView getMapView(MapViewDialogAct act) {
		return act.mapView;
	}

	public static View getPopupView(MapViewDialogAct act) {
		return act.popupView;
	}

	public static DrawableTextOverlay getRegionOverlay(MapViewDialogAct act) {
		return act.regionOverlay;
	}

	public static View getInfoPopupView(MapViewDialogAct act) {
		return act.infoPopupView;
	}

	public static OverlayItem getSelectedItem(MapViewDialogAct act) {
		return act.selectedItem;
	}

	public static void setPoiResults(MapViewDialogAct act, ArrayList poiResults) {
		act.poiResults = poiResults;
	}

	public static ArrayList getPoiResults(MapViewDialogAct act) {
		return act.poiResults;
	}

	public static String[] getSearchKeywords(MapViewDialogAct act) {
		return act.searchKeywords;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_dailog_map);

		Intent intent = getIntent();

		// A missing MODE extra gives 0, so the field's -1 start value is replaced here; missing
		// corner extras give 0, which isValidPoint rejects.
		mode = intent.getIntExtra("MODE", 0);

		if (mode == 1) {
			leftTopPoint = new GeoPoint(intent.getIntExtra("leftTopLat", 0),
					intent.getIntExtra("leftTopLng", 0));
			rightBottomPoint = new GeoPoint(
					intent.getIntExtra("rightBottomLat", 0),
					intent.getIntExtra("rightBottomLng", 0));
			latestPoint = new GeoPoint(intent.getIntExtra("latestLat", 0),
					intent.getIntExtra("latestLng", 0));

			time = intent.getStringExtra("time");
			content = intent.getStringExtra("content");
		} else if (mode == 2) {
			leftTopPoint = new GeoPoint(intent.getIntExtra("leftTopLat", 0),
					intent.getIntExtra("leftTopLng", 0));
			rightBottomPoint = new GeoPoint(
					intent.getIntExtra("rightBottomLat", 0),
					intent.getIntExtra("rightBottomLng", 0));
		}

		getApplication();
		// The BMapManager lives in a static field of IQingApplication and is built and initialised
		// only when it is still null; later openings reuse it and only call start, before
		// initMapActivity.
		if (IQingApplication.mapManager == null) {
			IQingApplication.mapManager = new BMapManager(
					getApplication());
			IQingApplication.mapManager.init(
					IQingApplication.mapKey,
					new MapInitListener());
		}
		IQingApplication.mapManager.start();
		// 如果使用地图SDK，请初始化地图Activity
		super.initMapActivity(IQingApplication.mapManager);
		mapView = (MapView) findViewById(R.id.map_bg);
		// Starting zoom; modes 1 and 2 later replace it through zoomToSpan.
		mapView.getController().setZoom(18);

		confirmButton = (Button) findViewById(R.id.btn_finish);
		confirmButton.setOnClickListener(this);
		regionButton = (Button) findViewById(R.id.btn_addRegion);
		regionButton.setOnClickListener(this);
		cancelButton = (Button) findViewById(R.id.btn_cancel);
		cancelButton.setOnClickListener(this);

		regionLayout = (RelativeLayout) findViewById(R.id.layout_region);
		regionFrame = (RelativeLayout) findViewById(R.id.frame_region);
		topHandle = (ImageButton) findViewById(R.id.btn_top);
		topHandle.setOnTouchListener(this);
		leftHandle = (ImageButton) findViewById(R.id.btn_left);
		leftHandle.setOnTouchListener(this);
		rightHandle = (ImageButton) findViewById(R.id.btn_right);
		rightHandle.setOnTouchListener(this);
		bottomHandle = (ImageButton) findViewById(R.id.btn_bottom);
		bottomHandle.setOnTouchListener(this);

		popupView = View.inflate(this, R.layout.activity_popup_overlay, null);
		popupCloseButton = (ImageView) popupView
				.findViewById(R.id.popup_close_button);
		popupCloseButton.setOnClickListener(new MapViewCloseClickListener(this));

		// Second popup from the same layout, with its close icon replaced by bt_view and given a
		// different click listener.
		infoPopupView = View.inflate(this, R.layout.activity_popup_overlay,
				null);
		ImageView closeView = (ImageView) infoPopupView
				.findViewById(R.id.popup_close_button);
		closeView.setImageResource(R.drawable.bt_view);
		closeView
				.setOnClickListener(new MapViewPoiDetailClickListener(this));

		if (mode == 0) {
			// Degrees are scaled to E6 integers, for example latitude 39.915 becomes 39915000; the
			// cast truncates any further digits.
			GeoPoint mPoint = new GeoPoint(
					(int) (IQingApplication.getInstance().getCurrentAddress().getLat() * 1000000),
					(int) (IQingApplication.getInstance().getCurrentAddress().getLng() * 1000000));
			mapView.getController().setCenter(mPoint);
		} else if (mode == 1) {
			// The rectangle is drawn only when both corners are non-zero in both coordinates; the
			// latest point marker and the place search do not depend on this.
			if (isValidPoint(leftTopPoint) && isValidPoint(rightBottomPoint)) {
				// Midpoint in E6 units: with leftTop (40000000, 116000000) and rightBottom
				// (39900000, 116200000) the centre is (39950000, 116100000).
				GeoPoint centerPoint = new GeoPoint(
						(leftTopPoint.getLatitudeE6() + rightBottomPoint
								.getLatitudeE6()) / 2,
						(leftTopPoint.getLongitudeE6() + rightBottomPoint
								.getLongitudeE6()) / 2);

				// aRT takes rightBottom's latitude and leftTop's longitude, and aLB the reverse;
				// in the order lt, aRT, rb, aLB each point shares one coordinate with the next, so
				// the four go round the rectangle.
				GeoPoint aRT = new GeoPoint(rightBottomPoint.getLatitudeE6(),
						leftTopPoint.getLongitudeE6());
				GeoPoint aLB = new GeoPoint(leftTopPoint.getLatitudeE6(),
						rightBottomPoint.getLongitudeE6());
				RouteOverlay routeOverlay = new RouteOverlay(leftTopPoint, aRT,
						rightBottomPoint, aLB, this);

				mapView.getController().setCenter(centerPoint);
				// The span is the absolute corner difference times 1.0000001, then truncated; with
				// the example corners it is 100000 by 200000.
				mapView.getController()
						.zoomToSpan(
								(int) Math
										.abs((leftTopPoint.getLatitudeE6() - rightBottomPoint
												.getLatitudeE6()) * 1.0000001),
								(int) Math
										.abs((leftTopPoint.getLongitudeE6() - rightBottomPoint
												.getLongitudeE6()) * 1.0000001));
				mapView.getOverlays().add(routeOverlay);
			}
			if (isValidPoint(latestPoint)) {

				GeoPoint mPoint = latestPoint;

				// Both popups are added with no map point and hidden; showPopup and showInfoPopup
				// later set the point and make them visible.
				MapView.LayoutParams mapViewLPpopup = new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
						null, -10, (int) getResources().getDimension(R.dimen.pop_window_offset),
						81);
				mapView.addView(popupView, mapViewLPpopup);
				popupView.setVisibility(View.GONE);

				MapView.LayoutParams mapViewLPPopupDetail = new MapView.LayoutParams(
						MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT,
						null, -6, (int) getResources().getDimension(R.dimen.pop_window_offset),
						81);
				mapView.addView(infoPopupView, mapViewLPPopupDetail);
				infoPopupView.setVisibility(View.GONE);

				marker = getResources().getDrawable(
						R.drawable.icon_location_mark);
				int markerWidth = marker.getIntrinsicWidth();
				int markerHeight = marker.getIntrinsicHeight();
				// Puts the drawable's bottom centre on the point: a 40x60 icon gets bounds (-20,
				// -60, 20, 0).
				marker.setBounds(-markerWidth / 2, -markerHeight, markerWidth
						/ 2, 0);

				regionOverlay = new DrawableTextOverlay(this, marker);
				regionOverlay.setOnFocusChangeListener(focusListener);

				// Title is the content extra and snippet is the time extra; either may be null
				// when the extra is absent.
				OverlayItem marker = new OverlayItem(latestPoint, content, time);
				regionOverlay.addItem(marker);
				mapView.getOverlays().add(regionOverlay);
			}
			// Mode 1 only shows a region, so the confirm and region buttons are hidden.
			confirmButton.setVisibility(View.INVISIBLE);
			regionButton.setVisibility(View.INVISIBLE);
		} else if (mode == 2) {

			GeoPoint centerPoint = new GeoPoint(
					(leftTopPoint.getLatitudeE6() + rightBottomPoint
							.getLatitudeE6()) / 2,
					(leftTopPoint.getLongitudeE6() + rightBottomPoint
							.getLongitudeE6()) / 2);

			mapView.getController().setCenter(centerPoint);
			mapView.getController()
					.zoomToSpan(
							(int) Math
									.abs((leftTopPoint.getLatitudeE6() - rightBottomPoint
											.getLatitudeE6()) * 1.0000001),
							(int) Math
									.abs((leftTopPoint.getLongitudeE6() - rightBottomPoint
											.getLongitudeE6()) * 1.0000001));

			RelativeLayout.LayoutParams lyParams1 = (RelativeLayout.LayoutParams) regionFrame
					.getLayoutParams();

			FrameLayout.LayoutParams lyParams2 = (FrameLayout.LayoutParams) regionLayout
					.getLayoutParams();
			// Margin between the outer layout and the frame, kept when both are resized: an outer
			// height of 300 with a frame of 200 gives 100.
			int pLyHeight = lyParams2.height - lyParams1.height;
			int pLyWidth = lyParams2.width - lyParams1.width;

			Point ltPoint = mapView.getProjection().toPixels(leftTopPoint, null);
			Point rbPoint = mapView.getProjection().toPixels(rightBottomPoint,
					null);
			// The frame takes the pixel size of the given rectangle at the current projection, and
			// the outer layout regains the same margin; with margin 100 and a 250 px tall region,
			// the outer height becomes 350.
			lyParams1.height = Math.abs(ltPoint.y - rbPoint.y);
			lyParams1.width = Math.abs(rbPoint.x - ltPoint.x);
			lyParams2.height = pLyHeight + lyParams1.height;
			lyParams2.width = lyParams1.width + pLyWidth;
			regionLayout.setLayoutParams(lyParams2);
			regionLayout.setVisibility(View.VISIBLE);
			regionFrame.setLayoutParams(lyParams1);
			regionFrame.setVisibility(View.VISIBLE);
		}

		if (mode == 1) {
			GeoPoint sp = leftTopPoint;
			GeoPoint ep = rightBottomPoint;
			// The search object is created once per activity and bound to the shared map manager.
			if (search == null) {
				search = new MKSearch();
				// 请注意，此处应使用初始化完成后的MapManager对象；
				search.init(IQingApplication.getInstance().mapManager,
						new PoiSearchListener(this));
			}
			searchKeywords = new String[] { "公安局", "警察", "医院", "急救中心" };

			// 搜索范围左下请注意经纬度划分

			GeoPoint aRT = new GeoPoint(ep.getLatitudeE6(), sp.getLongitudeE6());
			GeoPoint aLB = new GeoPoint(sp.getLatitudeE6(), ep.getLongitudeE6());
			// Searches all four keywords inside the box given by aRT and aLB; results are
			// delivered to the PoiSearchListener built with this activity.
			search.poiMultiSearchInbounds(searchKeywords, aRT, aLB);
		}

	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}

	/**
	 * A point counts as set only when both E6 coordinates are non-zero, so the 0 defaults from
	 * absent extras fail this check.
	 */
	private static boolean isValidPoint(GeoPoint p) {
		String test = "latest point:" + p.getLatitudeE6() + ","
				+ p.getLongitudeE6();
		if (p != null && p.getLatitudeE6() != 0 && p.getLongitudeE6() != 0) {
			return true;
		} else
			return false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cancel:
			this.finish();
			break;
		case R.id.btn_addRegion:
			// Toggles the region overlay and swaps the button label to match.
			if (regionLayout.getVisibility() != View.VISIBLE) {
				regionLayout.setVisibility(View.VISIBLE);
				regionButton.setText("取消区域");
			} else {
				regionLayout.setVisibility(View.GONE);
				regionButton.setText("添加区域");
			}
			break;
		case R.id.btn_finish:
			// The frame's rectangle in the coordinates of regionLayout's parent is regionLayout's
			// offset plus the frame's offset inside it. For example, a layout at (50, 80) with a
			// 200x150 frame at (20, 20) gives left 70, top 100, right 270 and bottom 250.
			int dx = regionLayout.getLeft();
			int dy = regionLayout.getTop();
			int left = dx + regionFrame.getLeft();
			int top = dy + regionFrame.getTop();
			int right = left + regionFrame.getWidth();
			int bottom = top + regionFrame.getHeight();
			GeoPoint lt = mapView.getProjection().fromPixels(left, top);
			GeoPoint rb = mapView.getProjection().fromPixels(right, bottom);
			String test = "Done---left:" + left + ",top:" + top + ",right:" + right
					+ ",bottom:" + bottom;

			test = "Done---leftTopPoint.lat:" + lt.getLatitudeE6()
					+ ",leftTopPoint.lng:" + lt.getLongitudeE6();
			test = "Done---rightBottomPoint.lat:" + rb.getLatitudeE6()
					+ ",rightBottomPoint.lng:" + rb.getLongitudeE6();
			if (lt != null && rb != null) {
				// Corners are returned under the same extra keys this activity reads on input, and
				// the screen closes only when both points were produced.
				Intent result = new Intent(this, MonitorTaskEditActivity.class);
				result.putExtra("leftTopLat", lt.getLatitudeE6());
				result.putExtra("leftTopLng", lt.getLongitudeE6());
				result.putExtra("rightBottomLat", rb.getLatitudeE6());
				result.putExtra("rightBottomLng", rb.getLongitudeE6());
				setResult(RESULT_OK, result);
				finish();
			}
			break;
		}
	}

	/**
	 * Anchors popupView at the item's point through its MapView layout params and appends 附近 to
	 * the title; the text line is hidden when the snippet is null or empty.
	 */
	public static void showPopup(MapViewDialogAct act, OverlayItem item) {
		MapView.LayoutParams geoLP = (MapView.LayoutParams) act.popupView
				.getLayoutParams();
		geoLP.point = item.getPoint();

		((TextView) act.popupView.findViewById(R.id.popup_title)).setText(item.getTitle()
				+ "附近");
		TextView popupText = (TextView) act.popupView
				.findViewById(R.id.popup_text);
		if (item.getSnippet() == null || item.getSnippet().length() == 0) {
			popupText.setVisibility(View.GONE);
		} else {
			popupText.setVisibility(View.VISIBLE);
			popupText.setText(item.getSnippet());
		}

		act.mapView.updateViewLayout(act.popupView, geoLP);
		act.popupView.setVisibility(View.VISIBLE);
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = event.getRawX();
			downY = event.getRawY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveX = event.getRawX();
			moveY = event.getRawY();

			// Change since the last event in raw pixels: moving from y 500 to y 520 gives md_y 20,
			// which shrinks the height by 20 on the top handle and grows it by 20 on the bottom
			// one.
			int md_y = (int) (moveY - downY);
			int md_x = (int) (moveX - downX);

			RelativeLayout.LayoutParams lyParams1 = (RelativeLayout.LayoutParams) regionFrame
					.getLayoutParams();
			FrameLayout.LayoutParams lyParams2 = (FrameLayout.LayoutParams) regionLayout
					.getLayoutParams();

			// The margin is taken before the change so the clamp below can rebuild the outer size
			// from it.
			int pLyHeight = lyParams2.height - lyParams1.height;
			int pLyWidth = lyParams2.width - lyParams1.width;

			if (v.getId() == R.id.btn_top) {
				lyParams2.height -= md_y;
				lyParams1.height -= md_y;
			} else if (v.getId() == R.id.btn_left) {
				lyParams2.width -= md_x;
				lyParams1.width -= md_x;
			} else if (v.getId() == R.id.btn_bottom) {
				lyParams2.height += md_y;
				lyParams1.height += md_y;
			} else if (v.getId() == R.id.btn_right) {
				lyParams2.width += md_x;
				lyParams1.width += md_x;
			}


			// Keeps the frame at least 100 px, resetting the outer layout to margin plus 100 on
			// the clamped axis.
			if (lyParams1.height < 100) {
				lyParams1.height = 100;
				lyParams2.height = pLyHeight + 100;
			} else if (lyParams1.width < 100) {
				lyParams1.width = 100;
				lyParams2.width = pLyWidth + 100;
			}
			regionLayout.setLayoutParams(lyParams2);
			regionFrame.setLayoutParams(lyParams1);

			// The current position becomes the new base, so the next move adds only its own
			// difference.
			downX = moveX;
			downY = moveY;

		} else if (event.getAction() == MotionEvent.ACTION_UP) {
			upX = event.getRawX();
			upY = event.getRawY();
		}

		// Returns true for every event so the handle keeps receiving the rest of the drag after
		// ACTION_DOWN.
		return true;
	}

	/**
	 * Fills infoPopupView like showPopup but without the title suffix, records selectedItem only
	 * when a snippet exists, and hides popupView so that only one of the two popups is visible.
	 */
	public static void showInfoPopup(MapViewDialogAct act, OverlayItem item) {
		MapView.LayoutParams geoLP = (MapView.LayoutParams) act.infoPopupView
				.getLayoutParams();
		geoLP.point = item.getPoint();

		((TextView) act.infoPopupView.findViewById(R.id.popup_title)).setText(item
				.getTitle());
		TextView popupText = (TextView) act.infoPopupView
				.findViewById(R.id.popup_text);
		if (item.getSnippet() == null || item.getSnippet().length() == 0) {
			popupText.setVisibility(View.GONE);
			act.selectedItem = null;
		} else {
			popupText.setVisibility(View.VISIBLE);
			popupText.setText(item.getSnippet());
			act.selectedItem = item;
		}

		act.mapView.updateViewLayout(act.infoPopupView, geoLP);
		act.infoPopupView.setVisibility(View.VISIBLE);

		if (act.popupView != null)
			act.popupView.setVisibility(View.GONE);
	}
}
