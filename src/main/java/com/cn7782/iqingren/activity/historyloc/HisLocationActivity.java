/*
 * Shows a family member's location history as numbered markers on a Baidu map, next to a list and
 * a seek bar that index the same entries. onCreate sets up the shared map manager, the title bar,
 * the list footer and two hidden map bubbles, then dispatches a request under
 * TASK_LOCATION_REQUEST. buildRequest answers that id with a server query for a page of 30 entries
 * from baselineDate, and onResult parses the reply into locations. Every reply redraws all markers
 * through showLocations, which keeps locations, points and overlayItems index-aligned. Listeners
 * in other classes reach the private state through the static accessors, and selectLocation uses
 * that alignment to center the map, show a bubble, sync the list and seek bar, and search nearby
 * places for one index.
 */
package com.cn7782.iqingren.activity.historyloc;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.cn7782.iqingren.BaseMapActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.HisLocation;
import com.cn7782.iqingren.model.MyAddress;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

import unnamed.DateTime;
import unnamed.DensityUtils;
import unnamed.DialogUtils;
import unnamed.ErrorListener;
import unnamed.HisLocPoiSearchListener;
import unnamed.HisLocationAdapter;
import unnamed.HisLocationCloseListener;
import unnamed.HisLocationFocusListener;
import unnamed.HisLocationItemClickListener;
import unnamed.HisLocationListTypeToken;
import unnamed.HisLocationPoiDetailListener;
import unnamed.HisLocationSeekBarListener;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.MapInitListener;
import unnamed.PoiOverlay;
import unnamed.RequestDispatcher;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.ToastUtils;

/**
 * 家庭成员 历史轨迹
 */
public class HisLocationActivity extends BaseMapActivity implements
		View.OnClickListener,  ResultListener , ErrorListener {

	private View titleBar;
	private Button backButton;
	private Button rightButton;
	private TextView titleText;
	private MapView mapView;
	private MapController mapController;
	/**
	 * Set in showLocations to the first entry of the list, which the map is centered on.
	 */
	private GeoPoint centerPoint;

	private SeekBar seekBar;
	private TextView startDateText;
	private TextView endDateText;
	/**
	 * Within this class it is only read and written through setPendingIndex and getPendingIndex.
	 */
	private int pendingIndex;// 过渡滚动条值记录
	/**
	 * Like pendingIndex, it is reached here only through its static accessors.
	 */
	private int lastIndex = 0;// 记录上次触发的滚动条序号，默认为0
	

	private FamilyMember member;
	private ListView listView;
	/**
	 * Shared by the adapter, the seek bar range and the markers; after each showLocations, entry i
	 * here matches entry i of points and overlayItems.
	 */
	private LinkedList<HisLocation> locations;
	/** Adapter for the location list */
	private HisLocationAdapter adapter;
	/** Footer view for the list */
	private View footerView;
	/** The button to load more locations into the list */
	private Button moreButton;
	private int focusIndex = 0;// 地图标注焦点序号
	/**
	 * Index into locations of the entry whose click flag is set; selectLocation keeps this index,
	 * that flag and the seek bar progress in step.
	 */
	private int selectedIndex = 0;// 用户选择的条目序号
	private static final int NEW_OR_OLD = 1;// 请求参数new_or_old
	/**
	 * Starts at the current time in onCreate; each load-more replaces it with the date of the last
	 * entry, so the next page continues from there.
	 */
	private Long baselineDate;// 获取轨迹列表时需要传递的baseline_date参数
	private static final String GETMORE = "获取更多";// 获取更多按钮文字
	/**
	 * One id names the request in RequestDispatcher.execute and selects the branch in both
	 * buildRequest and onResult.
	 */
	private static final int TASK_LOCATION_REQUEST = 1;
	/**
	 * Never set back to false here, so after the first load-more every later reply is appended
	 * rather than rebuilding the list.
	 */
	private boolean loadingMore = false;// 获取更多后，置为true.

	/** Popup bubble view holding {@link #clickedBubbleView} */
	private View bubbleView;
	/** Popup bubble view for the map location marker */
	private View bubbleCloseButton;
	private ImageView clickedBubbleView;
	/**
	 * Rebuilt by showLocations with one item per location, in list order.
	 */
	private List<OverlayItem> overlayItems;
	
	/**
	 * Set by showClickedBubble to the shown item only when it has a snippet, otherwise null;
	 * exposed through getSelectedItem.
	 */
	private OverlayItem selectedItem;
	/**
	 * Replaced with a fresh list on every showLocations call, one drawable per marker.
	 */
	private List<Drawable> markerDrawables;
	/**
	 * Marker coordinates in integer microdegrees, cleared and refilled by showLocations in list
	 * order.
	 */
	private List<GeoPoint> points;

	/** 		获取周围poi		begin*/
	private MKSearch search = null;
	/**
	 * Filled from outside this class through setPoiResults.
	 */
	private ArrayList<MKPoiResult> poiResults;
	/**
	 * Reassigned on every searchNearby call to the keywords of the latest search.
	 */
	private String[] poiKeywords;
	/** 		获取周围poi		end*/
	/** overlays of the map */
	 private List<Overlay> overlays;
	private List<GeoPoint> geoPoints;
	/**
	 * Holds the current markers; showLocations removes the previous overlay from the map before
	 * making a new one, so only one marker set is on the map.
	 */
	private PoiOverlay itemizedOverlay;
	/**
	 * One listener instance is reused for every overlay that showLocations creates.
	 */
	private final ItemizedOverlay.OnFocusChangeListener focusListener = new HisLocationFocusListener(this);
	/**
	 * Replaced with a new callback before each request.
	 */
	private ResultCallback requestTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_historyloc);
		locations = new LinkedList<HisLocation>();
		
		// The map manager is a static shared field, created and initialised with the map key only
		// when none exists yet; later activities reuse it.
		if (IQingApplication.mapManager == null) {
			IQingApplication.mapManager = new BMapManager(
					getApplication());
			// 如果使用地图SDK，请初始化地图Activity
			IQingApplication.mapManager.init(
					IQingApplication.mapKey, new MapInitListener());
		}
		// start runs on every creation, before initMapActivity hands the manager to the base
		// class.
		IQingApplication.mapManager.start();
		super.initMapActivity(IQingApplication.mapManager);
		// 获取跳转传递过来的数据
		Intent intent = getIntent();
		// Later code calls member.getId() without a null check, so callers are expected to pass
		// the member under "data".
		if (intent.hasExtra("data")) {
			member = (FamilyMember) intent.getSerializableExtra("data");
		}

		titleBar = findViewById(R.id.activity_histry_titlebar_id);
		// devide the button and textview from titlebar
		backButton = (Button) titleBar.findViewById(R.id.back_btn);// left
		rightButton = (Button) titleBar.findViewById(R.id.right_btn);// right
		rightButton.setVisibility(View.INVISIBLE);// 右块不显示
		titleText = (TextView) titleBar.findViewById(R.id.title_text);
		titleText.setText("历史轨迹");

		backButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);

		mapView = (MapView) findViewById(R.id.bmapsView);
		mapController = mapView.getController();// 获取地图的controller

		seekBar = (SeekBar) findViewById(R.id.seekbar_id);
		// 设置seekBar按键步长
		seekBar.incrementProgressBy(1);
		startDateText = (TextView) findViewById(R.id.startdate_id);
		endDateText = (TextView) findViewById(R.id.enddate_id);
		/**
		 * 定义listview
		 */
		listView = (ListView) findViewById(R.id.hislocation_listview_id);
		/**
		 * 1.定义FooterView
		 */
		footerView = LayoutInflater.from(this).inflate(
				R.layout.location_list_footer, null);
		/**
		 * 2.调取FooterView
		 */
		moreButton = (Button) footerView
				.findViewById(R.id.location_button_footer_more);
		moreButton.setText(GETMORE);
		moreButton.setOnClickListener(this);
		/**
		 * 3.addFooterView
		 */
		listView.addFooterView(footerView);

		points = new ArrayList<GeoPoint>();
		overlayItems = new ArrayList<OverlayItem>();
		geoPoints = new ArrayList<GeoPoint>();
		
		// The seek bar listener is a separate class and reaches this activity through the static
		// accessors below.
		seekBar.setOnSeekBarChangeListener(new HisLocationSeekBarListener(this));

		/**
		 * 两个气泡：bubbleView 单击被点击的标注后的气泡提示，
		 * bubbleCloseButton 带关闭图标的第二个气泡
		 */
		bubbleView = View.inflate(this, R.layout.bubble_text_title, null);
		clickedBubbleView = (ImageView) bubbleView
				.findViewById(R.id.bubble_text);
		// Tapping the first bubble's image goes to HisLocationCloseListener.
		clickedBubbleView.setOnClickListener(new HisLocationCloseListener(this));

		bubbleCloseButton = View.inflate(this, R.layout.bubble_text_title,
				null);
		ImageView closeImageView = (ImageView) bubbleCloseButton
				.findViewById(R.id.bubble_text);
		// redraw
		closeImageView.setImageResource(R.drawable.dialog_cancel);
		// The second bubble shows the cancel image instead, and tapping it goes to
		// HisLocationPoiDetailListener.
		closeImageView.setOnClickListener(new HisLocationPoiDetailListener(this));
		// 新建 LayoutParams
		 MapView.LayoutParams layoutParam = new MapView.LayoutParams(
				 MapView.LayoutParams.WRAP_CONTENT,
				 MapView.LayoutParams.WRAP_CONTENT, 
				 null, 2, -60, 
				 MapView.LayoutParams.BOTTOM_CENTER);
		// The bubble is anchored by its bottom centre with offsets 2 and -60; its geo point stays
		// null until showBubble sets it, so it starts hidden.
		mapView.addView(bubbleView, layoutParam);
		bubbleView.setVisibility(View.GONE);
		
		// The second bubble uses offsets -6 and a ten-dp dimension, and stays hidden until
		// showClickedBubble positions it.
		mapView.addView(bubbleCloseButton,new MapView.LayoutParams(
										  MapView.LayoutParams.WRAP_CONTENT, 
										  MapView.LayoutParams.WRAP_CONTENT,null, -6,
										  (int) getResources().getDimension(R.dimen.ten_value_dp),
										  MapView.LayoutParams.BOTTOM_CENTER));
		
		bubbleCloseButton.setVisibility(View.GONE);
		/**
		 * 单击被点击的标注之气泡提示End
		 */
		
		// 定义初始点击的baseline_date
		baselineDate = System.currentTimeMillis();
		// The callback gets this activity as both result and error listener and shows a loading
		// dialog while the request runs.
		requestTask = new ResultCallback<String>(this, this, DialogUtils
				.createDialog(HisLocationActivity.this, R.string.dialog_loading));
		RequestDispatcher.execute(TASK_LOCATION_REQUEST, requestTask);
		listView.setOnItemClickListener(new HisLocationItemClickListener(this));
	}
	
	/**
	 * 处理轨迹列表请求的返回数据
	 */
	@Override
	public final void onResult(int id, Object result) {

		// The cast assumes a String reply; any exception in this branch, including a failed cast
		// or parse, is caught below and the reply is dropped.
		String returnStr = (String) result;
		switch (id) {
		case TASK_LOCATION_REQUEST:
			try {
				String flag = JsonUtils.getCommonReturn(returnStr);
				// Any flag other than "true" is passed to handleServerState and the list is left
				// unchanged.
				if (flag.equals("true")) {
					Gson gson = new Gson();
					// The type token gives Gson the generic list type, so return_info becomes a
					// List<HisLocation>.
					Type listType = new HisLocationListTypeToken(this).getType();
					List<HisLocation> tempLocations = gson.fromJson(JsonUtils
							.getJSONArrayString(returnStr,
									"return_info"), listType);
					// First load: locations is still empty, so the optional current-position entry
					// lands at index 0, ahead of the server's entries.
					if (loadingMore == false) {
						MyAddress currentAddress = IQingApplication.getInstance()
								.getCurrentAddress(); 
						
						// 判断当前手机app上会员位置是否为自己成员的位置
						if (member
									.getId()
								.equals(IQingApplication.getInstance().preferences
										.getString("id", "")) && currentAddress != null) {
							// 由于历史轨迹的单位数据是String，需要转换
							
							HisLocation tempHisLocation = new HisLocation();
							tempHisLocation.setInfo_content(currentAddress
									.getAddress());
							tempHisLocation.setInfo_date(String
									.valueOf(currentAddress.getDate()));
							tempHisLocation.setInfo_lat(String
									.valueOf(currentAddress.getLat()));
							tempHisLocation.setInfo_lng(String
									.valueOf(currentAddress.getLng()));
							tempHisLocation.setClick(true);
							locations.add(tempHisLocation);
						}
						
						for (HisLocation location : tempLocations) {
							locations.add(location);
						}
						// 用户默认选中第一个,以便关联详细信息
						locations.get(selectedIndex).setClick(true);
						// selectedIndex is still 0 on first load, so the first entry was flagged;
						// if both the reply and the current position were empty, that get throws
						// and the catch ends handling.
						Animation animation = AnimationUtils.loadAnimation(this,
								R.anim.listview_anim_layout);
						listView.setAnimation(animation);
						adapter = new HisLocationAdapter(this, locations);
						listView.setAdapter(adapter);
						showLocations(locations);
					} else {
						// Load-more appends after the existing entries and redraws every marker,
						// earlier ones included, so marker numbers keep matching list positions.
						for (HisLocation location : tempLocations) {
							locations.addLast(location);
						}
						adapter.notifyDataSetChanged();
						 showLocations(locations);
					}
					// Progress values map one-to-one to list indices; with 31 entries (current
					// position plus 30) the range is 0 to 30.
					seekBar.setMax(locations.size() - 1);
					// 根据selectedIndex定位滚动条起始位置
					seekBar.setProgress(selectedIndex);
					// The start and end labels come from the first and last entries, so they
					// follow list order rather than a sort by date.
					DateTime startDateTime = new DateTime(locations.get(0)
							.getInfo_date());
					startDateText.setText(startDateTime.formatShortDateTime());

					DateTime endDateTime = new DateTime(locations.get(locations.size() - 1)
							.getInfo_date());
					endDateText.setText(endDateTime.formatShortDateTime());
				} else {
					handleServerState(flag);
				}

			} catch (Exception ex) {
			}
			break;
		}
	}

	/**
	 * Returns the raw server reply for the location request, or null for any other id or when the
	 * request fails.
	 */
	@Override
	public final Object buildRequest(int id) {
		String result = null;
		switch (id) {
		// 获取轨迹列表
		case TASK_LOCATION_REQUEST:
			result = requestLocations(baselineDate);
			break;
		}
		return result;
	}

	// 以下静态方法供监听器访问本Activity的成员
	public static MapView getMapView(HisLocationActivity activity) {
		return activity.mapView;
	}

	public static View getBubbleView(HisLocationActivity activity) {
		return activity.bubbleView;
	}

	public static View getBubbleCloseButton(HisLocationActivity activity) {
		return activity.bubbleCloseButton;
	}

	public static OverlayItem getSelectedItem(HisLocationActivity activity) {
		return activity.selectedItem;
	}

	public static void setPoiResults(HisLocationActivity activity, ArrayList list) {
		activity.poiResults = list;
	}

	public static ArrayList getPoiResults(HisLocationActivity activity) {
		return activity.poiResults;
	}

	public static String[] getPoiKeywords(HisLocationActivity activity) {
		return activity.poiKeywords;
	}

	public static void setPendingIndex(HisLocationActivity activity, int index) {
		activity.pendingIndex = index;
	}

	public static int getPendingIndex(HisLocationActivity activity) {
		return activity.pendingIndex;
	}

	public static void setLastIndex(HisLocationActivity activity, int index) {
		activity.lastIndex = index;
	}

	public static int getLastIndex(HisLocationActivity activity) {
		return activity.lastIndex;
	}

	@Override
	public void onClick(View v) {
		int viewid = v.getId();
		switch (viewid) {
		case R.id.location_button_footer_more:
			// A full page is 30 entries; with fewer than 30 in the list, only a toast is shown and
			// no request is sent. The count includes the prepended current-position entry when
			// there is one.
			if (locations.size() < 30) {
				ToastUtils.showToast(HisLocationActivity.this, "暂无更多历史轨迹信息");
			} else {
				// 为了区分 list 是初始化与获取更多
				loadingMore = true;
				baselineDate = locations.getLast().getInfo_date();
				requestTask = new ResultCallback<String>(
						this,
						this,
						DialogUtils.createDialogWithMessage(HisLocationActivity.this,
								"正在获取数据..."));
				RequestDispatcher.execute(TASK_LOCATION_REQUEST, requestTask);
			}
			break;
		case R.id.back_btn:
			onBackPressed();
			break;
		}
	}

	/**
	 * 获取轨迹列表
	 * @return
	 */
	private String requestLocations(long baselineDate) {
		// Builds the JSON body for the seememloc_info call from the member id, the new_or_old
		// constant, the baseline timestamp and a page size of 30, which matches the check in
		// onClick. Any exception, including a missing member, returns null.
		try {
			JSONObject params = new JSONObject();
			params.put("id", member.getId());
			params.put("new_or_old", NEW_OR_OLD);
			params.put("baseline_date", baselineDate);
			params.put("page_num", 30);
			return HttpUtil.sendRequest(
					"seememloc_info", params);
		} catch (Exception ex) {

		}
		return null;
	}
	
	/**
	 * Rebuilds the whole marker layer from the given list, so it is called with the full locations
	 * list after every reply.
	 */
	private void showLocations(List<HisLocation> tempLocations) {

		markerDrawables = new ArrayList<Drawable>();
		// 重新生成标注前清除上一次的数据，保证序号与列表一致
		points.clear();
		overlayItems.clear();
		// The map's overlay list is only fetched inside the loop on the first run, so the first
		// call has nothing to remove.
		if (overlays != null && itemizedOverlay != null) {
			overlays.remove(itemizedOverlay);
		}
		itemizedOverlay = new PoiOverlay(this);
		// 焦点事件监听
		itemizedOverlay.setOnFocusChangeListener(focusListener);

		/**
		 * 添加标注
		 */
		for (int i = 0; i < tempLocations.size(); i++) {
			// 序号
			HisLocation location = tempLocations.get(i);
			// Each marker is a square bitmap whose side is DensityUtils.dipToPx(this); the
			// numbered layout is measured exactly to that size, laid out, and its drawing cache is
			// painted onto the bitmap.
			Bitmap bitMap = Bitmap.createBitmap(DensityUtils
					.dipToPx(this),
					DensityUtils.dipToPx(this),
					Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitMap);

			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View view = inflater.inflate(R.layout.overlay_default_padding_ten,
					null);
			TextView numberTextView = (TextView) view
					.findViewById(R.id.overlay_order_id);
			// Marker numbers are 1-based, so index 0 shows 1.
			String indexStr = String.valueOf(i + 1);
			numberTextView.setText(new StringBuilder(indexStr).toString());
			numberTextView.setTextSize(20);

			view.setDrawingCacheEnabled(true);
			view.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(),
					View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
					canvas.getHeight(), View.MeasureSpec.EXACTLY));
			view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
			Paint paint = new Paint();
			canvas.drawBitmap(view.getDrawingCache(), 0, 0, paint);
			Drawable markerDrawable = new BitmapDrawable(bitMap);

			markerDrawables.add(markerDrawable);
			int markerWidth = markerDrawable.getIntrinsicWidth();
			int markerHeight = markerDrawable.getIntrinsicHeight();
			// The bounds put the bitmap's bottom centre on the geo point; for example, a 40 by 40
			// marker gets bounds (-20, -40, 20, 0).
			markerDrawable.setBounds(-(int) (markerWidth / 2), -markerHeight,
					markerWidth / 2, 0);

			// GeoPoint takes integer microdegrees, so a latitude of 39.915 becomes 39915000; the
			// cast drops any finer fraction.
			int i6LocaLat = (int) (location.getInfo_lat() * 1e6);
			int i6LocaLang = (int) (location.getInfo_lng() * 1e6);
			GeoPoint point = new GeoPoint(i6LocaLat, i6LocaLang);
			points.add(point);
			long locationTime = tempLocations.get(i).getInfo_date();
			DateTime locationDateTime = new DateTime(locationTime);
			String textString = location.getInfo_content();
			String dateString = locationDateTime.formatMonthDayTimeCn();
			OverlayItem overlayItem = new OverlayItem(point, textString,
					dateString);
			overlayItem.setMarker(markerDrawable);
			overlayItems.add(overlayItem);
			// The map's overlay list is fetched once and kept for later calls.
			if (overlays == null) {
				overlays = mapView.getOverlays();
			}
			itemizedOverlay.addItem(overlayItem);
		}

		String temp = "hisLocItemizedOverlay.size" + itemizedOverlay.getItems().size();
		// 验证item的size = overlayItems.size()
		overlays.add(itemizedOverlay);
		mapView.setBuiltInZoomControls(false);
		
		// Index 0 is the first entry, so after every reply the map re-centres there, even after a
		// load-more.
		int i6Lat = (int) (tempLocations.get(0).getInfo_lat() * 1e6);
		int i6Lng = (int) (tempLocations.get(0).getInfo_lng() * 1e6);
		centerPoint = new GeoPoint(i6Lat, i6Lng);
		// 将人物位置设置为地图中心
		if (centerPoint != null) {
			mapController.setCenter(centerPoint);
			searchNearby(centerPoint);
		}

		mapController.setZoom(18);
	}

	/**
	 * 轨迹点击事件回调函数
	 * 
	 * @param pointEndIndex 被选中的序号
	 */
	public static void selectLocation(HisLocationActivity activity, int pointEndIndex) {
		// 首先，要有条目信息
		if (activity.locations.size() > 0) {
			// 首先选中的信息坐标设定为地图中心
			activity.mapController.setCenter(activity.points.get(pointEndIndex));
			// 显示cliked BubbleView
			activity.showBubble(activity.overlayItems.get(pointEndIndex));
			// 查询附近poi
			activity.searchNearby(activity.points.get(pointEndIndex));
			// 选中的序号改变时，更新选中状态
			if (activity.selectedIndex != pointEndIndex) {
				// pointEndIndex must be a valid index into points and overlayItems, which
				// showLocations keeps the same length as locations; for example, selecting 3 after
				// 0 clears entry 0's flag and sets entry 3's.
				activity.locations.get(activity.selectedIndex).setClick(false);
				// 当前被选中的位置定义为pointEndIndex
				activity.locations.get(pointEndIndex).setClick(true);
				activity.selectedIndex = pointEndIndex;
				activity.adapter.notifyDataSetChanged();
				activity.seekBar.setProgress(activity.selectedIndex);
			}
			// The list scrolls to the selection even when the index did not change.
			activity.listView.setSelection(activity.selectedIndex);
		}
	}

	/**
	 * 显示 BubbleView 即浮动View data是标注的数据 两个Bubble显示不同图片，第一个用于第一次点击，
	 * 第二个bubbleCloseButton用于第二次点击关闭clickedBubbleView
	 * 
	 */
	public static void showOverlayBubble(HisLocationActivity activity, OverlayItem data) {
		// Static entry point for listeners, delegating to the private showBubble.
		activity.showBubble(data);
	}

	/**
	 * 显示泡泡
	 */
	private void showBubble(OverlayItem data) {
		// The bubble's existing LayoutParams are reused; moving it takes only a new point followed
		// by updateViewLayout.
		MapView.LayoutParams params = (MapView.LayoutParams) bubbleView
				.getLayoutParams();
		params.point = data.getPoint();
		TextView contenTextView = (TextView) bubbleView
				.findViewById(R.id.bubble_author_textview_id);
		// The title is shown with 附近 appended; a null title would appear as the text null through
		// String.valueOf.
		contenTextView.setText(new StringBuilder(String.valueOf(data.getTitle())).append("附近").toString());
		TextView  momentTextView = (TextView) bubbleView
				.findViewById(R.id.bubble_moment_textview_id);
		// An empty or missing snippet hides the second line instead of showing a blank one.
		if(data.getSnippet() == null || data.getSnippet().length() == 0){
			momentTextView.setVisibility(View.GONE);
		}else{
			momentTextView.setVisibility(View.VISIBLE);
			momentTextView.setText(data.getSnippet());
		}
		mapView.updateViewLayout(bubbleView, params);
		bubbleView.setVisibility(View.VISIBLE);
	}

	/**
	 * 显示自定义绘制的 View 泡泡 CloseBubble
	 * 
	 * @param data
	 */
	public static void showClickedBubble(HisLocationActivity activity, OverlayItem data) {
		// Positions the second bubble the same way showBubble positions the first, but shows the
		// title unchanged.
		MapView.LayoutParams params = (MapView.LayoutParams) activity.bubbleCloseButton
				.getLayoutParams();
		params.point = data.getPoint();
		TextView contenTextView = (TextView) activity.bubbleCloseButton
				.findViewById(R.id.bubble_author_textview_id);
		contenTextView.setText(data.getTitle());
		TextView  momentTextView = (TextView) activity.bubbleCloseButton
				.findViewById(R.id.bubble_moment_textview_id);
		if(data.getSnippet() == null || data.getSnippet().length() == 0){
			momentTextView.setVisibility(View.GONE);
			// selectedItem tracks only items that have a snippet, so getSelectedItem returns null
			// after an item without one.
			activity.selectedItem=null;
		}else{
			momentTextView.setVisibility(View.VISIBLE);
			momentTextView.setText(data.getSnippet());
			activity.selectedItem = data;
		}
		activity.mapView.updateViewLayout(activity.bubbleCloseButton, params);
		activity.bubbleCloseButton.setVisibility(View.VISIBLE);
		// 当显示第二个气泡时，隐藏掉第一个气泡
		if (activity.bubbleView != null) {
			activity.bubbleView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 初始化搜索模块，注册事件监听，并搜索周边poi
	 */
	private void searchNearby(GeoPoint pt) {
		// The search object is created and bound to HisLocPoiSearchListener only when none exists
		// yet, using the shared map manager; later calls reuse it.
		if (search == null) {
		search = new MKSearch();
		search.init(IQingApplication.getInstance().mapManager,
				new HisLocPoiSearchListener(this));
		}
		
		// The keywords are kept in the field so the listener can read them through getPoiKeywords;
		// the search covers all four terms around pt with radius 1000.
		poiKeywords = new String[] { "公安局", "警察", "医院", "急救中心" };
		search.poiMultiSearchNearBy(poiKeywords, pt, 1000);
	}
	
}
