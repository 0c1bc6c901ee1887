/*
 * Runs the family home screen: a member list beside a map that marks one member at a time with a
 * drawn avatar marker, an info bubble and a nearby search for police and hospital points. onCreate
 * starts the shared map manager, builds the slide menu, starts background services according to
 * saved preferences, and fills the member list from a source chosen by the launching intent's
 * "from" extra. Server traffic goes through buildRequest and onResult, with request codes 1 and 6
 * fetching member lists and 3 logging out. Each list refresh writes to the local member store and
 * then reads the visible members back before a marker is drawn. Static accessors expose private
 * state to the listener, receiver and handler classes that act for this activity.
 */
package com.cn7782.iqingren.activity;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MKPoiInfo;
import com.baidu.mapapi.MKPoiResult;
import com.baidu.mapapi.MKSearch;
import com.baidu.mapapi.MapController;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.baidu.mapapi.OverlayItem;
import com.baidu.mapapi.Projection;
import com.cn7782.iqingren.BaseMapActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.activity.invite.SelLocontactPeople;
import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;
import com.cn7782.iqingren.activity.sos.SosActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MyAddress;
import com.cn7782.iqingren.model.SlideMenuItem;
import com.cn7782.iqingren.receiver.AppNotificationReceiver;
import com.cn7782.iqingren.service.CoreService;
import com.cn7782.iqingren.service.LocMonitorService;
import com.cn7782.iqingren.view.slidemenu.SlideMenuAnimationContainer;
import com.cn7782.iqingren.view.smartimageview.SmartImageView;
import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.MapInitListener;
import unnamed.FamilyMemberLoadHandler;
import unnamed.FamilyHomeDialogListener;
import unnamed.FamilyHomeDefaultDialogListener;
import unnamed.MemberOverlayFocusListener;
import unnamed.FamilyMemberItemClickListener;
import unnamed.MemberInfoClickListener;
import unnamed.MemberListTypeToken;
import unnamed.RefreshedMemberListTypeToken;
import unnamed.FamilyMemberLoadThread;
import unnamed.LoadedMemberListTypeToken;
import unnamed.FamilyHomePoiListener;
import unnamed.LocRefreshReceiver;
import unnamed.FamilyMemberAdapter;
import unnamed.SlideMenuAdapter;
import unnamed.PushServiceManager;
import unnamed.FamilyMemberDao;
import unnamed.RequestDispatcher;
import unnamed.OnResponseListener;
import unnamed.RequestTask;
import unnamed.ActivityCallback;
import unnamed.HttpUtil;
import unnamed.SimpleItemOverlay;
import unnamed.ObjectTypeNames;
import unnamed.LocationUtil;
import unnamed.CacheCleaner;
import unnamed.JsonUtils;
import unnamed.LocationUtils;
import unnamed.DialogUtils;
import unnamed.AvatarUtils;
import unnamed.DateTime;
import unnamed.SlideMenuController;
import unnamed.SlideMenuToggleListener;
import unnamed.SlideMenuListener;
import unnamed.SlideMenuItemClickListener;
import unnamed.CachedBitmapLoader;
import unnamed.StatisticsUtil;

public class MyFamilyHomeActivity extends BaseMapActivity implements View.OnClickListener , OnResponseListener,ActivityCallback{
	/**
	 * Application-wide preferences; assigned partway through onCreate, so code above that point
	 * reads IQingApplication's prefs directly.
	 */
	private SharedPreferences prefs;
	private String currentUserId;
	/**
	 * Position in members of the member the user picked; set only through setSelectedIndex and
	 * read by the request 6 refresh, the detail button and the request 2 result, so it must stay
	 * below members.size().
	 */
	private int selectedIndex;
	private ListView listView;
	private View footerView;
	private Button addMemberButton;
	/**
	 * Backing list of the adapter; after loadFamilyMembers and refreshLocInfo, slot 0 holds the
	 * current user.
	 */
	private List<FamilyMember> members;
	private FamilyMemberAdapter memberAdapter;
	private FamilyMember selfMember;
	private FamilyMemberDao memberDao;
	private LinearLayout memberListLayout;
	private SlideMenuAnimationContainer slideMenu;
	private SlideMenuController slideMenuController;
	private View bottomBar;
	private Button menuButton,sosButton,messagesButton,albumButton;
	private RequestTask requestTask;
	
	private MapView mapView;
	private MapController mapController;
	private View popView;//个人信息浮层
	private FamilyMember currentMember;//当前引用的成员对象
	private List<GeoPoint> geoPoints;//一系列的marker位置
	private List<Overlay> overlays;
	private List<OverlayItem> overlayItems;
	/**
	 * Side length in pixels of the square bitmap each member marker is drawn into.
	 */
	private float markerSize;
	private PushServiceManager pushServiceManager;
	private LocRefreshReceiver locInfoReceiver;
	private Animation listAnimation;
	private ArrayList<MKPoiResult> poiResults;//周边POI集合
	private MKSearch poiSearch = null;
	private String[] poiTypes;//检索的POI类型
	private View poiPopView;//POI浮层
	/**
	 * POI item whose bubble shows an address; null when the item had no address, which turns off
	 * the POI detail click.
	 */
	private OverlayItem selectedItem;
	/**
	 * Set when the screen was opened from sources 1 or 2; onResume opens the instructions once and
	 * then clears it.
	 */
	private boolean showInstructions = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myhome_activity);
		members = new ArrayList<FamilyMember>();
		memberDao = new FamilyMemberDao(this);
		
		/**地图相关属性初始化*/
        if (IQingApplication.mapManager == null) {
          IQingApplication.mapManager  = new BMapManager(getApplication());
          IQingApplication.mapManager.init(IQingApplication.mapKey, new MapInitListener());
        }
       IQingApplication.mapManager.start();    
       super.initMapActivity(IQingApplication.mapManager);     
        /**地图相关属性初始化*/
		
		listView = (ListView)findViewById(R.id.memberlist);
		
		// The add-member footer is inflated for everyone but attached to the list only for admins
		// further down.
		footerView = LayoutInflater.from(this).inflate(R.layout.additem_footer, null);
		addMemberButton = (Button)footerView.findViewById(R.id.addfamilybtn);
		addMemberButton.setOnClickListener(this);
		memberListLayout = (LinearLayout)findViewById(R.id.member_list_layout);
		bottomBar = (View)findViewById(R.id.home_bottom_bar);
		menuButton = (Button)bottomBar.findViewById(R.id.home_menu_button);
		sosButton  = (Button)bottomBar.findViewById(R.id.home_sos_button);
		messagesButton = (Button)bottomBar.findViewById(R.id.home_messages_button);
		albumButton = (Button)bottomBar.findViewById(R.id.home_album_button);
		menuButton.setOnClickListener(this);
		sosButton.setOnClickListener(this);
		messagesButton.setOnClickListener(this);
		albumButton.setOnClickListener(this);
		// The member panel takes the screen width left over by the menu button. Example: a 720 px
		// screen, a 96 px button and an 8 px margin give 720 - 96 - 8 - 10 = 606 px.
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width	= dm.widthPixels;//屏幕宽
		LinearLayout.LayoutParams btnParams = (LinearLayout.LayoutParams)menuButton.getLayoutParams();
		int btnMarginLeft = btnParams.leftMargin;
		// Layout has not run yet in onCreate, so the button is measured with UNSPECIFIED specs to
		// get its natural width; getWidth would still be 0 here.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
	    int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
	    menuButton.measure(w, h);  
		int menuWidth = menuButton.getMeasuredWidth();
		
		ViewGroup.LayoutParams params = memberListLayout.getLayoutParams();
		params.width = width-menuWidth - btnMarginLeft-10;
		memberListLayout.setLayoutParams(params);
		
		slideMenu = (SlideMenuAnimationContainer)findViewById(R.id.shape_container);
		slideMenuController = new SlideMenuController(this,slideMenu);
		slideMenu.setSlideMenuController(slideMenuController);
		
		// The slide menu is wired by setting the controller's fields directly. Rows appear in the
		// order added; rows whose first argument is true and whose tag is empty act as section
		// headers, and the admin section is added only when isAdmin equals 1.
		SlideMenuController controller = slideMenuController;
		Activity menuActivity = controller.activity;
		((Button)menuActivity.findViewById(R.id.home_menu_button)).setOnClickListener(new SlideMenuToggleListener(controller));
		controller.menuListView = (ListView)menuActivity.findViewById(R.id.slideMenuListView);
		controller.menuItems = new ArrayList<SlideMenuItem>();
		if(IQingApplication.getInstance().prefs.getInt("isAdmin", 0)==1){
			controller.menuItems.add(new SlideMenuItem(true, "", R.drawable.founder_name, "管理员设置", "", true));
			controller.menuItems.add(new SlideMenuItem(false, "SEETING_NAME_TAG", R.drawable.founder_name, "修改我的名字", "", true));
			controller.menuItems.add(new SlideMenuItem(false, "SETTING_PWD_TAG", R.drawable.founder_pwd, "修改我的密码", "", true));
		}
		controller.menuItems.add(new SlideMenuItem(true, "", R.drawable.founder_name, "功能设置", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "HOME_SOS_TAG", R.drawable.help_sos, "家庭求助记录", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "HOME_FALLDOWN_TAG", R.drawable.help_falldown_msg, "摔落告警记录", "", true));
		// The status subtitles come from the activity now; onResume calls refreshItem on
		// LOC_PWD_TAG and VERSION_UPDATE_TAG so those two rows pick up later changes.
		controller.menuItems.add(new SlideMenuItem(false, "LOC_PWD_TAG", R.drawable.help_loc_pwd, "本地密码保护", controller.activity.getLoginStatusText(), true));
		controller.menuItems.add(new SlideMenuItem(false, "POSITION_SHARE_TAG", R.drawable.help_loc_share, "位置记录与分享", controller.activity.getGpsStatusText(), true));
		controller.menuItems.add(new SlideMenuItem(true, "", R.drawable.founder_name, "系统设置", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "FAQ_TAG", R.drawable.help_help, "使用帮助", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "SHARE_APP_TAG", R.drawable.help_share, "我要分享", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "FEEDBACK_TAG", R.drawable.help_feedback, "有礼反馈", "", true));
		controller.menuItems.add(new SlideMenuItem(false, "VERSION_UPDATE_TAG", R.drawable.help_version_check, "版本更新", controller.activity.getVersionText(), true));
		controller.menuItems.add(new SlideMenuItem(false, "EXIT_APP_TAG", R.drawable.help_logout, "退出登录", "", false));
		controller.menuAdapter = new SlideMenuAdapter(controller.activity, controller.menuItems);
		controller.menuListView.setAdapter(controller.menuAdapter);
		controller.menuListView.setOnItemClickListener(new SlideMenuItemClickListener(controller));
		controller.container.setSlideMenuListener(new SlideMenuListener(controller));
		
		mapView = (MapView) findViewById(R.id.home_map);
		mapController = mapView.getController();
		mapView.setDragMode(1);
		// Both bubbles are added to the map as child views and stay hidden until a marker or POI
		// is shown; their geographic point is filled in later by updateViewLayout.
		popView = View.inflate(this, R.layout.map_info_pop, null);
		geoPoints = new ArrayList<GeoPoint>();
		overlayItems = new ArrayList<OverlayItem>();
		poiPopView = View.inflate(this, R.layout.map_poi_pop, null);
		RelativeLayout poiInfoLayout = (RelativeLayout)poiPopView.findViewById(R.id.poi_pop_info_layout);
		ImageView foodButton = (ImageView)poiPopView.findViewById(R.id.food_icon);
		foodButton.setImageResource(R.drawable.marker_food);
		poiInfoLayout.setOnClickListener(this);
		foodButton.setOnClickListener(this);
		int foodW = (int)getResources().getDimension(R.dimen.food_btn_margin_left);
		mapView.addView(popView, new MapView.LayoutParams(-2,-2,null,-5,foodW,81));
		popView.setVisibility(View.GONE);
		mapView.addView(poiPopView, new MapView.LayoutParams(-2,-2,null,-6,(int)getResources().getDimension(R.dimen.marker_arrow_height),81));
		poiPopView.setVisibility(View.GONE);
		// One animation instance is loaded here and reused on every list rebuild in onResult.
		listAnimation = AnimationUtils.loadAnimation(MyFamilyHomeActivity.this, R.anim.add_btn_ration_up);
		/**地图相关属性初始化*/
		markerSize = getResources().getDimension(R.dimen.marker_bgp);
		prefs = IQingApplication.getInstance().prefs;
		// The push service and the location monitor start only when this creation did not follow a
		// boot start; gps_switch defaults to true, so the monitor starts unless the user turned it
		// off.
		if(LocationUtil.isAvailable(this)&&!prefs.getBoolean("boot_start", false)){
			 pushServiceManager = new PushServiceManager(this);
			 pushServiceManager.setIcon(R.drawable.logo_min);
			 pushServiceManager.start();
			
		}
		if(prefs.getBoolean("gps_switch", true)&&!prefs.getBoolean("boot_start", false)){
			startService(new Intent(this, LocMonitorService.class));
		}
		currentUserId = prefs.getString("id", "");
		// isAnimal becomes 1 only when the stored record for the current user has animal "0";
		// CoreService starts when it is 0, which includes the case of no local record for this
		// user.
		int isAnimal = 0;
		if(memberDao.findById(currentUserId)!=null){
			isAnimal = memberDao.findById(currentUserId).getAnimal().equals("0")?1:0;
		}
		if(isAnimal==0){
			startService(new Intent(this, CoreService.class));
		}
		// Clearing boot_start right away means only the first creation after a boot start skips
		// the two services.
		SharedPreferences.Editor e = prefs.edit();
		e.putBoolean("boot_start", false);
		e.commit();
		if(prefs.getInt("isAdmin", 0)!=0){
			listView.addFooterView(footerView);
		}
		
		// Picks where the member list comes from. With no "from" extra nothing loads here, and
		// onResume's staleness check may fetch from the server instead.
		Intent intent = getIntent();
		if(intent.hasExtra("from")){
			int from = intent.getIntExtra("from", 0);
			// Sources 13, 14 and 17 fetch from the server with request code 1 behind a progress
			// dialog; the reply arrives in onResult.
			if(from==13||from==14||from==17){
				requestTask = new RequestTask<String>(MyFamilyHomeActivity.this,MyFamilyHomeActivity.this,DialogUtils.createProgressDialog(MyFamilyHomeActivity.this, R.string.loading_text));
				RequestDispatcher.dispatch(1, requestTask);
				
			}else if(from==1){
				// Source 1 loads on a background thread; handler is exposed publicly for such
				// off-thread work to post back.
				DialogUtils.showProgressDialog(MyFamilyHomeActivity.this, R.string.loading_text);
				new FamilyMemberLoadThread(MyFamilyHomeActivity.this).start();
				showInstructions = true;
			}else if(from==2){
				showInstructions = true;
				// Source 2 passes the member list as JSON in the intent, which loadFamilyMembers
				// parses and stores without a server round trip.
				if(intent.hasExtra("json")){
					String jsonStr = intent.getStringExtra("json");
					loadFamilyMembers(jsonStr);
				}
			}else if(from==4){
				// Source 4 shows the locally stored visible members and asks whether to notify the
				// family; members.get(0) needs at least one visible member. The dialog buttons go
				// to dialogListener.
				members = memberDao.getVisibleMembers(true);
				memberAdapter = new FamilyMemberAdapter(MyFamilyHomeActivity.this,members,listView);
				listView.setAdapter(memberAdapter);
				drawMemberMarker(members.get(0));
				createDialog("温馨提示", "家人账号信息已修改，您是否通知家人？");
				dialog.setButton("通知", dialogListener);
				dialog.setButton2("取消", dialogListener);
				dialog.show();
			}
		}
		// Location refresh broadcasts reach LocRefreshReceiver until onDestroy unregisters it.
		locInfoReceiver = new LocRefreshReceiver(MyFamilyHomeActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cn7782.iqingren.action.REFRESH_LOC_INFO");
		registerReceiver(locInfoReceiver, filter);
		
		listView.setOnItemClickListener(new FamilyMemberItemClickListener(MyFamilyHomeActivity.this));
		StatisticsUtil.onCreate(MyFamilyHomeActivity.this);
	}
	/**
	 * These listeners are built at field initialisation with a reference to this activity, so they
	 * exist before onCreate runs.
	 */
	DialogInterface.OnClickListener dialogListener = new FamilyHomeDialogListener(this);
	DialogInterface.OnClickListener defaultDialogListener = new FamilyHomeDefaultDialogListener(this);

	public Handler handler = new FamilyMemberLoadHandler(this);
	@Override
	public Object buildRequest(int requestCode) {
		return buildRequestJson(requestCode);
	}

	private String buildRequestJson(int requestCode){
		JSONObject jsonObject = null;
		String response = null;
		// Codes 1 and 6 send the same body. visible_memers_only is "0" (all members) while the
		// application's loadAllMembers flag is set and "1" otherwise; a successful reply in
		// onResult clears the flag.
		switch(requestCode){
		case 1:
		case 6:
			try {
				jsonObject = new JSONObject();
				jsonObject.put("family_id", prefs.getString("family_id", ""));
				if(IQingApplication.getInstance().loadAllMembers){
					jsonObject.put("visible_memers_only", "0");
				}else{
					jsonObject.put("visible_memers_only", "1");
				}
				response = HttpUtil.post("members_info",jsonObject);
			} catch (Exception e) {
				
			}
			break;
		case 3:
			// Code 3 identifies the user and device to the logout endpoint; onResult then clears
			// local state whatever the reply says.
			try {
				jsonObject = new JSONObject();
				jsonObject.put("user_id", currentUserId);
				jsonObject.put("source", "android");
				jsonObject.put("device_identifier", IQingApplication.getInstance().getDeviceIdentifier());
				response = HttpUtil.post("logout_info",jsonObject);
			} catch (Exception e) {
				
			}
			break;
		}
		return response;
	}

	@Override
	public void onResult(int requestCode, Object data) {
		// A null reply, as buildRequest returns on failure, is ignored for every code, so nothing
		// on screen changes.
		String responseString  = (String)data;
		if(responseString!=null){
			switch(requestCode){
			case 1:
				try {
					String common_return = JsonUtils.getCommonReturn(responseString);
					// Any common return other than "true" goes to handleServerState; an exception
					// from parsing or drawing ends the case with nothing updated after that point.
					if(common_return.equals("true")){
						// This toggles the member bubble, but drawMemberMarker below calls
						// showMemberPopView, which sets it visible again.
						if(popView!=null){
							if(popView.getVisibility()==View.VISIBLE){
								popView.setVisibility(View.GONE);
							}else{
								popView.setVisibility(View.VISIBLE);
							}
						}
						String founderName = JsonUtils.getString(responseString, "founder_name");
						Gson gson = new Gson();
						Type type = new MemberListTypeToken(MyFamilyHomeActivity.this).getType();
						String keyWord = "return_info";
						JSONObject jsonObject = new JSONObject(responseString);
						JSONArray jsonArray = jsonObject.getJSONArray(keyWord);
						// The member array is read from return_info; getJSONArray also throws when
						// that key is missing or not an array, which aborts this case.
						String jsonData = JsonUtils.getJsonData(responseString, keyWord);
						List<FamilyMember> returnList  = gson.fromJson(jsonData,type);
						//更新本地数据
						int localMembers = memberDao.query(null, null).size();
						boolean hasMembersInLocal = localMembers>1?true:false;
						// Every returned member except the current user is saved. For the current
						// user, the server's location only seeds the application's address when no
						// local address text exists, so a fresher local fix wins.
						for(FamilyMember member:returnList){
							if(!member.getId().equals(currentUserId)){
								if(hasMembersInLocal){
									memberDao.save(member);
								}else{
									memberDao.save(member);
								}
							}else{//选择优先使用本地可能的新地址信息
								if(IQingApplication.getInstance().getMyAddress()==null||IQingApplication.getInstance().getMyAddress().getAddress()==null||IQingApplication.getInstance().getMyAddress().getAddress().equals("")){
									MyAddress address = new MyAddress();
									address.setAddress(member.getInfo_content());
									address.setLat(member.getInfo_lat());
									address.setLng(member.getInfo_lng());
									address.setDate(member.getInfo_date());
									IQingApplication.getInstance().setMyAddress(address);
								}
							}
						}
						// The list is rebuilt from the store, not from returnList, so order and
						// visibility follow getVisibleMembers(true); the marker goes to the first
						// entry.
						members=memberDao.getVisibleMembers(true);
						listView.setAnimation(listAnimation);
						memberAdapter = new FamilyMemberAdapter(MyFamilyHomeActivity.this,members,listView);
						listView.setAdapter(memberAdapter);
						drawMemberMarker(members.get(0));
						
						// lastUpdateInfoTime drives the 30 minute staleness check in onResume;
						// founderName is only overwritten by a non-empty value.
						SharedPreferences.Editor editor = prefs.edit();
						editor.putLong("lastUpdateInfoTime", System.currentTimeMillis());
						if(!founderName.equals("")){
							editor.putString("founderName", founderName);
						}
						editor.commit();
						if(IQingApplication.getInstance().loadAllMembers){
							IQingApplication.getInstance().loadAllMembers=false;
						}
					}else{
						handleServerState(common_return);
					}
				} catch (Exception e) {
				}
				break;
			case 3:
				// Logout clears the cached data, opens the login screen as a new task and closes
				// this one.
				try {
					CacheCleaner.clear(MyFamilyHomeActivity.this);
					Intent intent = new Intent(MyFamilyHomeActivity.this,LoginActivity.class);
					intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
					finish();
				} catch (Exception e) {
				}
				break;
				case 6:
					// Unlike code 1, this refresh saves the current user's record too, keeps the
					// stored founder name, and redraws the member at selectedIndex rather than the
					// first one.
					try {
						String common_return = JsonUtils.getCommonReturn(responseString);
						if(common_return.equals("true")){
							if(popView!=null){
								if(popView.getVisibility()==View.VISIBLE){
									popView.setVisibility(View.GONE);
								}else{
									popView.setVisibility(View.VISIBLE);
								}
							}
							Gson gson = new Gson();
							Type type = new RefreshedMemberListTypeToken(MyFamilyHomeActivity.this).getType();
							String keyWord = "return_info";
							JSONObject jsonObject = new JSONObject(responseString);
							JSONArray jsonArray = jsonObject.getJSONArray(keyWord);
							String jsonData = JsonUtils.getJsonData(responseString, keyWord);
							List<FamilyMember> returnList  = gson.fromJson(jsonData,type);
							//更新本地数据
							int localMembers = memberDao.query(null, null).size();
							boolean hasMembersInLocal = localMembers>1?true:false;
							for(FamilyMember member:returnList){
								if(hasMembersInLocal){
									memberDao.save(member);
								}else{
									memberDao.save(member);
								}
							}
							members=memberDao.getVisibleMembers(true);
							listView.setAnimation(listAnimation);
							memberAdapter = new FamilyMemberAdapter(MyFamilyHomeActivity.this,members,listView);
							listView.setAdapter(memberAdapter);
							drawMemberMarker(members.get(selectedIndex));
							
							SharedPreferences.Editor editor = prefs.edit();
							editor.putLong("lastUpdateInfoTime", System.currentTimeMillis());
							editor.commit();
							if(IQingApplication.getInstance().loadAllMembers){
								IQingApplication.getInstance().loadAllMembers=false;
							}
						}else{
							handleServerState(common_return);
						}
					} catch (Exception e) {
					}
					break;
			}
		}
	}
	/**
	 * Static accessors that let the helper classes working for this activity read and change its
	 * private fields.
	 */
	public static void setRequestTask(
			MyFamilyHomeActivity myFamilyHomeActivity, RequestTask task) {
			myFamilyHomeActivity.requestTask = task;
	}
	public static RequestTask getRequestTask(MyFamilyHomeActivity m){
		return m.requestTask;
	}
	public static ListView getListView(MyFamilyHomeActivity m){
		return m.listView;
	}
	public static void setMembers(MyFamilyHomeActivity m,List<FamilyMember> members){
		m.members = members;
	}
	public static List<FamilyMember>  getMembers(MyFamilyHomeActivity m){
		return m.members;
	}
	public static void setMemberAdapter(MyFamilyHomeActivity m,FamilyMemberAdapter adapter){
		m.memberAdapter = adapter;
	}
	public static FamilyMemberAdapter getMemberAdapter(MyFamilyHomeActivity m){
		return m.memberAdapter;
	}
	public static void setSelectedIndex(MyFamilyHomeActivity m,int index){
		 m.selectedIndex=index;
	}
	public static FamilyMemberDao  getMemberDao(MyFamilyHomeActivity m){
		return m.memberDao;
	}
	public static MapView  getMapView(MyFamilyHomeActivity m){
		return m.mapView;
	}
	public static View  getPopView(MyFamilyHomeActivity m){
		return m.popView;
	}
	public static void setPoiResults(MyFamilyHomeActivity m,ArrayList<MKPoiResult> results){
		m.poiResults = results;
	}
	public static ArrayList<MKPoiResult> getPoiResults(MyFamilyHomeActivity m){
		return m.poiResults;
	}
	public static String[] getPoiTypes(MyFamilyHomeActivity m){
		return m.poiTypes;
	}
	public static View  getPoiPopView(MyFamilyHomeActivity m){
		return m.poiPopView;
	}
	public static String getUserId(MyFamilyHomeActivity m){
		return m.currentUserId;
	}
	public static void enableInstructions(MyFamilyHomeActivity m){
		 m.showInstructions = true;
	}
	public static void setCurrentMember(MyFamilyHomeActivity m,FamilyMember member){
		m.currentMember = member;
	}
	public static FamilyMember getCurrentMember(MyFamilyHomeActivity m){
		return m.currentMember;
	}
	public static void setSelfMember(MyFamilyHomeActivity m,FamilyMember member){
		m.selfMember = member;
	}
	public static SharedPreferences getPrefs(MyFamilyHomeActivity m){
		return m.prefs;
	}
	/**
	 * 地图上显示指定成员的位置
	 * @param member
	 */
	public static void showMemberOnMap(MyFamilyHomeActivity m,FamilyMember member){
			m.drawMemberMarker(member);
	}
	/**
	 * 地图上显示指定成员的位置
	 * @param member
	 */
	private void drawMemberMarker(FamilyMember member){
		// Draws the member's marker into a bitmap of markerSize pixels per side, replaces every
		// overlay on the map with it, opens the member bubble, centres the map slightly below the
		// middle and starts a nearby search.
		float marker_bgp = markerSize;
		Bitmap bitmap  = Bitmap.createBitmap((int) marker_bgp, (int) marker_bgp, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
	    View markerIconContent = LayoutInflater.from(MyFamilyHomeActivity.this).inflate(R.layout.homemarkerview, null);
		SmartImageView marker_ico = (SmartImageView)markerIconContent.findViewById(R.id.marker_ico);
		TextView marker_title = (TextView)markerIconContent.findViewById(R.id.marker_title);
		// isAnimal here is true when animal equals "0". The text title is shown when there is no
		// picture or when a picture is not yet cached.
		boolean isAnimal = member.getAnimal().equals("0");
		String member_avatar = "http://www.app.example"+member.getUser_picture();
		int member_gender = member.getUser_gender();
		if(member.getUser_picture().length()==0){
			marker_title.setVisibility(View.VISIBLE);
			if(!isAnimal){
				// For the current user the title reads "我自己". Otherwise an empty user_type falls
				// back to the founder name and any other value, null included, is shown as is.
				if(member.getId().equals(IQingApplication.prefs.getString("id", ""))){
					marker_title.setText("我自己");
				}else{
					String member_type = member.getUser_type();
					if(member_type!=null&&member_type.equals("")){
						marker_title.setText(IQingApplication.prefs.getString("founderName", ""));
					}else{
						marker_title.setText(member.getUser_type());
					}
				}
			}else{
				// The animal branch prefers a non-empty user_name and otherwise shows the name
				// ObjectTypeNames gives for the type.
				String member_type = ObjectTypeNames.getTypeName(member.getUser_type());
				String user_name = member.getUser_name();
				if(user_name!=null&&user_name.length()!=0){
					marker_title.setText(user_name);
				}else{
					marker_title.setText(member_type);
				}
			}
			AvatarUtils.setAvatarImage(marker_ico, member.getUser_type(), member_gender);
		}else{
			marker_title.setVisibility(View.GONE);
			// A cached bitmap is used straight away when there is one; otherwise SmartImageView
			// loads the URL with a default head by gender (0 female, anything else male) and the
			// title stays visible.
			CachedBitmapLoader loader = new CachedBitmapLoader(member_avatar);
			Bitmap avatarBitmap = loader.getBitmap(MyFamilyHomeActivity.this);
			if(loader.getBitmap(MyFamilyHomeActivity.this)!=null){
				marker_ico.setImageBitmap(avatarBitmap);
			}else{
				marker_title.setVisibility(View.VISIBLE);
				if(member_gender==0){
					marker_ico.setImageUrl(member_avatar,R.drawable.default_head_female);
				}else{
					marker_ico.setImageUrl(member_avatar,R.drawable.default_head_male);
				}
			}
		}
		// The view is measured EXACTLY at the canvas size and laid out before the drawing cache is
		// read, since an unlaid-out view gives an empty cache.
		markerIconContent.setDrawingCacheEnabled(true);
		markerIconContent.measure(View.MeasureSpec.makeMeasureSpec(canvas.getWidth(), View.MeasureSpec.EXACTLY),
		View.MeasureSpec.makeMeasureSpec(canvas.getHeight(), View.MeasureSpec.EXACTLY));
		markerIconContent.layout(0, 0,markerIconContent.getMeasuredWidth(), markerIconContent.getMeasuredHeight());
		Paint paint = new Paint();
		canvas.drawBitmap(markerIconContent.getDrawingCache(), 0, 0, paint);
		Drawable drawable = new BitmapDrawable(bitmap);      
		int dwidth =drawable.getIntrinsicWidth();
		int dheight = drawable.getIntrinsicHeight();
		// Bounds anchor the marker at its bottom centre. Example: a 96 px drawable gets (-48, -96,
		// 48, 0), so the tip sits on the member's point.
		drawable.setBounds(-dwidth/2, -dheight, dwidth/2, 0);
		SimpleItemOverlay itemOverlay = new SimpleItemOverlay(MyFamilyHomeActivity.this, drawable);
		itemOverlay.setOnFocusChangeListener(focusListener);
		// Coordinates are stored as microdegrees. Example: latitude 31.2304 becomes 31230400.
		GeoPoint geoPoint = new GeoPoint((int)(member.getInfo_lat()*1E6), (int)(member.getInfo_lng()*1E6));
		// The snippet carries the member's index in members as text, "-1" when the member is not
		// in the list.
		OverlayItem overlayItem = new OverlayItem(geoPoint, member.getInfo_content(), String.valueOf(members.indexOf(member)));
		// overlays is the map's own overlay list, cached on first use; clearing it also removes
		// any POI markers from an earlier search.
		if(overlays==null){
			overlays = mapView.getOverlays();
		}
		/**先清除地图上可能的overlays，再设置新的overlays**/
		overlays.clear();
		itemOverlay.addItem(overlayItem);
		overlays.add(itemOverlay);
		// currentMember must be set before showMemberPopView, which reads its id, birthday and
		// location.
		currentMember = member;
		showMemberPopView(overlayItem);
		mapController.setZoom(18);
		mapController.setZoom(18);
		//set map controller center location
		mapController.setCenter(geoPoint);
		// After centring, the latitude span between the map's top and bottom pixel rows is
		// measured and the centre moved north by a fifth of it, so the marker appears below the
		// middle and leaves room for the bubble. Example: a span of 4000 microdegrees moves the
		// centre by 800.
		Projection projection = mapView.getProjection();
		int mapTopY = mapView.getTop();
		int mapBottomY = mapView.getBottom();
		GeoPoint topPoint = projection.fromPixels(0, mapTopY);
		GeoPoint bottomPoint = projection.fromPixels(0, mapBottomY);
		int moveGap = (int) ((topPoint.getLatitudeE6()-bottomPoint.getLatitudeE6())*0.2);
		mapController.setCenter(new GeoPoint(geoPoint.getLatitudeE6()+moveGap, geoPoint.getLongitudeE6()));
		// The search object is created once and reports to FamilyHomePoiListener; each call
		// searches the four keywords within 1000 m of the member, and poiTypes is kept so the
		// listener can read it through getPoiTypes.
		if(poiSearch==null){
			poiSearch = new MKSearch();
			poiSearch.init(IQingApplication.getInstance().mapManager, new FamilyHomePoiListener(MyFamilyHomeActivity.this));
		}
		poiTypes = new String[]{"公安局","警察","医院","急救中心"};
		poiSearch.poiMultiSearchNearBy(poiTypes,geoPoint, 1000);
	}
	private final ItemizedOverlay.OnFocusChangeListener focusListener = new MemberOverlayFocusListener(this);
	/**
	 * 根据指定的成员位置覆盖物创建对应信息浮层
	 * @param overlayItem
	 */
	public static void showMemberPopViewFor(MyFamilyHomeActivity m,OverlayItem overlayItem){
		m.showMemberPopView(overlayItem);
	}
	/**
	 * Fills and places the member bubble for currentMember, which must be non-null.
	 */
	private void showMemberPopView(OverlayItem overlayItem){
		String log = "------------------------------showPopView"+currentMember.toString()+overlayItem.getSnippet();
		MapView.LayoutParams params = (MapView.LayoutParams) popView.getLayoutParams();
		params.point  = overlayItem.getPoint();
		TextView titleTV = (TextView)popView.findViewById(R.id.pop_title);
		// The title is "我自己" for the current user, the founder name for an admin, and otherwise
		// the founder name joined with "的" and the member's type.
		if(currentMember.getId().equals(IQingApplication.prefs.getString("id", ""))){//是我自己
			titleTV.setText("我自己");
		}else{//不是我自己
			if(currentMember.getIsAdmin()==1){
				titleTV.setText(IQingApplication.prefs.getString("founderName", ""));
			}else{
				titleTV.setText(IQingApplication.prefs.getString("founderName", "")+"的"+currentMember.getUser_type());
			}
		}
		TextView detailTV  = (TextView)popView.findViewById(R.id.pop_detail);
		TextView distanceTV = (TextView)popView.findViewById(R.id.pop_distance);
		TextView nextBirthTV  = (TextView)popView.findViewById(R.id.pop_next_birth_text);
		TextView nextBirthCountDownTV  = (TextView)popView.findViewById(R.id.pop_next_birth_countdown);
		TextView nextBirthSuffixTV = (TextView)popView.findViewById(R.id.pop_next_birth_suffix);
		nextBirthSuffixTV.setVisibility(View.VISIBLE);
		// With days left known and non-zero, the countdown shows the coming age. Example: age 5
		// with 30 days left reads 距离5岁还有30天, and age 0 is shown as 1岁.
		if(currentMember.getUser_birth_left_day()!=null&&currentMember.getUser_birth_left_day()!=0){
			StringBuffer sb = new StringBuffer();
			sb.append("距离");
			if(currentMember.getUser_birth_age()==0){
				sb.append(currentMember.getUser_birth_age()+1+"岁");
			}else{
				sb.append(currentMember.getUser_birth_age()+"岁");
			}
			sb.append("还有"+currentMember.getUser_birth_left_day()+"天");
			nextBirthCountDownTV.setText(sb.toString());
			nextBirthSuffixTV.setVisibility(View.GONE);
			nextBirthTV.setVisibility(View.INVISIBLE);
			nextBirthCountDownTV.setTextColor(Color.WHITE);
		}else{
			// With zero or unknown days left, a stored lunar birthday shows the birthday greeting
			// in red; otherwise the bubble says no birthday is set.
			if(currentMember.getUser_birth_china()!=null&&!currentMember.getUser_birth_china().equals("")){
				nextBirthCountDownTV.setText("生日快乐！");
				nextBirthCountDownTV.setTextColor(Color.RED);
				nextBirthSuffixTV.setVisibility(View.GONE);
				nextBirthTV.setVisibility(View.INVISIBLE);
			}else{
				nextBirthCountDownTV.setText("未设置生日");
				nextBirthCountDownTV.setTextColor(Color.WHITE);
				nextBirthSuffixTV.setVisibility(View.GONE);
				nextBirthTV.setVisibility(View.INVISIBLE);
			}
			
		}
		String info_content = currentMember.getInfo_content() ;
		// An empty location shows the no-location text and clears the time; otherwise the place
		// gets "附近" appended and the time comes from DateTime.
		if(info_content==null||info_content.length()==0){
			detailTV.setText("暂无位置信息");
			distanceTV.setText("");
		}else{
			detailTV.setText(info_content+"附近");
			DateTime localeDateTime = new DateTime(currentMember.getInfo_date());
			distanceTV.setText(localeDateTime.format());
		}
		// updateViewLayout moves the bubble to the point copied into params above before it is
		// shown.
		mapView.updateViewLayout(popView, params);
		popView.setVisibility(View.VISIBLE);
		popView.setOnClickListener(new MemberInfoClickListener(MyFamilyHomeActivity.this));
	}
	/**
	 * 根据指定的POI覆盖物创建对应信息浮层
	 * @param overlayItem
	 */
	public static void showPoiPopView(MyFamilyHomeActivity m,OverlayItem overlayItem){
		// Places the POI bubble on the item's point. Only items with an address become
		// selectedItem, so items without one cannot open the detail screen, and the member bubble
		// is hidden so only one bubble shows.
		MapView.LayoutParams params = (MapView.LayoutParams) m.poiPopView.getLayoutParams();
		params.point = overlayItem.getPoint();
		((TextView)m.poiPopView.findViewById(R.id.map_bubbleTitle)).setText(overlayItem.getTitle());
		TextView addressTV = (TextView)m.poiPopView.findViewById(R.id.map_bubbleText);
		if(overlayItem.getSnippet()!=null&&overlayItem.getSnippet().length()!=0){
			addressTV.setVisibility(View.VISIBLE);
			addressTV.setText(overlayItem.getSnippet());
			m.selectedItem = overlayItem;
		}else{
			addressTV.setVisibility(View.GONE);
			m.selectedItem = null;
		}
		m.mapView.updateViewLayout(m.poiPopView, params);
		m.poiPopView.setVisibility(View.VISIBLE);
		if(m.popView!=null){
			m.popView.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		StatisticsUtil.onResume(MyFamilyHomeActivity.this);
		// The cancel intent and the new one match (same receiver, action and request code 0), so
		// the old repeating alarm is removed before a fresh one fires now and every 604800000 ms,
		// which is 7 days.
		Intent cancelIntent = new Intent(MyFamilyHomeActivity.this,AppNotificationReceiver.class);
		cancelIntent.setAction("repeating");
		PendingIntent firstIntent = PendingIntent.getBroadcast(MyFamilyHomeActivity.this, 0, cancelIntent, 0);
		AlarmManager alarmManager = (AlarmManager)MyFamilyHomeActivity.this.getSystemService(Context.ALARM_SERVICE);
		alarmManager.cancel(firstIntent);
		Intent intent = new Intent(MyFamilyHomeActivity.this,AppNotificationReceiver.class);
		intent.setAction("repeating");
		PendingIntent sender = PendingIntent.getBroadcast(
		MyFamilyHomeActivity.this, 0, intent, 0);
		long firstime = SystemClock.elapsedRealtime();//从现在开始计算时间
		AlarmManager am = (AlarmManager)MyFamilyHomeActivity.this.getSystemService(Context.ALARM_SERVICE);
		am.setRepeating(
		AlarmManager.ELAPSED_REALTIME_WAKEUP,
		firstime, 604800000L,sender);
		slideMenuController.refreshItem("LOC_PWD_TAG");
		slideMenuController.refreshItem("VERSION_UPDATE_TAG");
		// Notifications 100 and 111 are cleared whenever the screen comes back.
		NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		nm.cancel(100);
		nm.cancel(111);
		// The update check runs at most once per 86400000 ms (24 hours) and never on first use;
		// the prompt to turn on location appears only inside this same daily branch.
		long lastCheckVersionTime = prefs.getLong("LAST_CHECK_VERSION_TIME", 0);//未检测过
		if(lastCheckVersionTime==0||System.currentTimeMillis()-lastCheckVersionTime>86400000){
			boolean isFirstUse = prefs.getBoolean("is_first_use", true);
			if(!isFirstUse){
				checkUpdate("auto_checking");
				if(!LocationUtils.isLocationEnabled(MyFamilyHomeActivity.this)){
					createDialog(getString(R.string.system_tip), "你未打开定位信息，你的亲人将无法了解您所在的位置信息");
					dialog.setButton3("打开", dialogListener);
					dialog.setButton2("取消", dialogListener);
					dialog.show();
				}
			}
		}
		// Location updates start on each resume only when both location checks pass.
		if(LocationUtils.isLocationEnabled(MyFamilyHomeActivity.this)){
			if(LocationUtil.isAvailable(MyFamilyHomeActivity.this)){
				IQingApplication.getInstance().startLocation();
			}
		}
		// A list older than 30 minutes is fetched again with request code 1, this time without a
		// progress dialog.
		if(isDataStale()){
			requestTask = new RequestTask<String>(MyFamilyHomeActivity.this,MyFamilyHomeActivity.this);
			RequestDispatcher.dispatch(1, requestTask);
		}
		/**处理新消息提示**/
		if(extraInfo!=null&&(String)extraInfo.get("identifier")!=null&&!((String)extraInfo.get("identifier")).equals("")){
			createDialog(getString(R.string.new_msg), (String)extraInfo.get("content"));
			dialog.setButton2("确定",defaultDialogListener);
			dialog.show();
		}
		// The instructions screen opens with the current user's open type, or 0 when selfMember is
		// unknown, and returns under request code 1, which reloads the list on RESULT_OK.
		if(prefs.getBoolean("is_first_use", true)&&showInstructions){
			Intent instructionsIntent = new Intent(MyFamilyHomeActivity.this,InstructionsActivity.class);
			instructionsIntent.putExtra("from", "home");
			if(selfMember!=null){
				instructionsIntent.putExtra("type", selfMember.getUser_open_type());
			}else{
				instructionsIntent.putExtra("type", 0);
			}
			startActivityForResult(instructionsIntent, 1);
			showInstructions = false;
		}
	}
	@Override
	protected void onStart() {
		Log.w("myhomeactivity", "--onStart----");
		super.onStart();
	}
	@Override
	public void onPause() {
		super.onPause();
		StatisticsUtil.onPause(MyFamilyHomeActivity.this);
	}
	@Override
	protected void onStop() {
		super.onStop();
		IQingApplication.getInstance().onHomeStop();
	}
	@Override
	protected void onDestroy() {
		// The receiver registered in onCreate is released first, and the push service, when this
		// instance started it, is stopped after its saved XMPP user name and password are blanked.
		unregisterReceiver(locInfoReceiver);
		if(pushServiceManager!=null){
			SharedPreferences.Editor editor = MyFamilyHomeActivity.this.getSharedPreferences("client_preferences", MODE_PRIVATE).edit();
			editor.putString("XMPP_USERNAME", "");
			editor.putString("XMPP_PASSWORD", "");
			editor.commit();
			pushServiceManager.stop();
		}
		// A notification manager stored in extraInfo is used to clear notification 10000 before
		// extraInfo is reset to null.
		if(extraInfo!=null&&extraInfo.get("notification")!=null){
			((NotificationManager)extraInfo.get("notification")).cancel(10000);
		}
		/**停止获取定位信息**/
		stopService(new Intent(this, LocMonitorService.class));
		IQingApplication.getInstance().setExtraInfo((HashMap)null);
		super.onDestroy();
		IQingApplication.getInstance().onHomeStop();
	}
	@Override
	public void onClick(View v) {
		// Request codes used here come back in onActivityResult: 1 for adding members, 3 for SOS
		// and 2 for member details.
		switch(v.getId()){
		case R.id.addfamilybtn:
			Intent intent = new Intent(MyFamilyHomeActivity.this,SetMembersActivity.class);
			Bundle b = new Bundle();
			startActivityForResult(intent, 1);
			break;
		case R.id.invite_family_btn:
			startActivityForResult(new Intent(MyFamilyHomeActivity.this,SelLocontactPeople.class), 6);
			break;
		case R.id.home_sos_button:
			startActivityForResult(new Intent(MyFamilyHomeActivity.this,SosActivity.class), 3);
			break;
		case R.id.member_detail_goto_button:
			Intent infoTntent = new Intent(MyFamilyHomeActivity.this,MemberInfoActivity.class);
			// The detail screen gets the member at selectedIndex and returns an edited copy under
			// request code 2.
			infoTntent.putExtra("data", members.get(selectedIndex));
			startActivityForResult(infoTntent, 2);
			break;
		case R.id.home_messages_button:
			startActivity(new Intent(MyFamilyHomeActivity.this,FamilyMessagesActivity.class));
			break;
		case R.id.home_album_button:
			Intent it = new Intent(MyFamilyHomeActivity.this,AlbumListActivity.class);
			it.putExtra("from", 1);
			startActivity(it);
			break;
		case R.id.poi_pop_info_layout:
		case R.id.food_icon:
			// The detail screen receives the POI's title, address, microdegree coordinates and a
			// phone number, or an empty string when none is found.
			if(selectedItem!=null){
				Intent intentDetail = new Intent(MyFamilyHomeActivity.this,PoiDetailInfoActivity.class);
				Bundle bb = new Bundle();
				bb.putString("TITLE", selectedItem.getTitle());
				bb.putString("ADDR", selectedItem.getSnippet());
				bb.putInt("LAT", selectedItem.getPoint().getLatitudeE6());
				bb.putInt("LNG", selectedItem.getPoint().getLongitudeE6());
				String phone = findPoiPhone(selectedItem.getSnippet());
				bb.putString("PHONE", phone==null?"":phone);
				intentDetail.putExtra("PARAM", bb);
				startActivity(intentDetail);
			}
			break;
		}
	}
	/**
	 * Scans every search result and returns the phone of the first POI whose address exactly
	 * equals the given one; null when no results exist or nothing matches.
	 */
	private String findPoiPhone(String address){
		if(poiResults!=null){
			for(int i=0;i<poiResults.size();i++){
				MKPoiResult tmpResult = poiResults.get(i);
				ArrayList<MKPoiInfo> allPoi = tmpResult.getAllPoi();
				for(MKPoiInfo poi:allPoi){
					if(poi.address.equals(address)){
						return poi.phoneNum;
					}
				}
			}
		}
		return null;
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean success=false;
		// Back sends the user to the home screen instead of finishing, so this activity and its
		// map stay alive.
		if(keyCode==KeyEvent.KEYCODE_BACK){
			Intent intent = new Intent(Intent.ACTION_MAIN);
			intent.addCategory(Intent.CATEGORY_HOME);
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			success =  true;
		}else{
			success = super.onKeyDown(keyCode, event);
		}
		return success;
	}
	/**
	 * Runs only with a non-empty list. It reloads the current user from the store, applies the
	 * application's address when it has text, saves it and puts it back in slot 0, which assumes
	 * slot 0 holds the current user.
	 */
	public static void refreshLocInfo(MyFamilyHomeActivity m){
		if(m.members.size()>0){
		m.selfMember = m.memberDao.findById(m.currentUserId);
		if(IQingApplication.getInstance().getMyAddress()!=null&&IQingApplication.getInstance().getMyAddress().getAddress()!=null&&!IQingApplication.getInstance().getMyAddress().getAddress().equals("")){
			MyAddress address = IQingApplication.getInstance().getMyAddress();
			m.selfMember.setInfo_content(address.getAddress());
			m.selfMember.setInfo_lat(String.valueOf(address.getLat()));
			m.selfMember.setInfo_lng(String.valueOf(address.getLng()));
			m.selfMember.setInfo_date(String.valueOf(address.getDate()));
			m.memberDao.save(m.selfMember);
		}
		m.members.remove(0);
		m.members.add(0, m.selfMember);
		if(m.memberAdapter!=null){
			m.memberAdapter.notifyDataSetChanged();
		}
		// The marker is redrawn for whichever member is on the map, using the fresh record when
		// that member is the current user.
		if(m.currentMember!=null){
			if(m.selfMember.getId().equals(m.currentMember.getId())){
				m.drawMemberMarker(m.selfMember);
			}else{
				m.drawMemberMarker(m.currentMember);
			}
		}
		}
	}
	public static boolean checkDataStale(MyFamilyHomeActivity m) {
		return m.isDataStale();
	}
	/**
	 * Data counts as stale after 30 * 60 * 1000 = 1800000 ms; a missing timestamp reads as 0, so
	 * the first check is always stale.
	 */
	private boolean isDataStale() {
		long saveTime = prefs.getLong("lastUpdateInfoTime", 0);
		long currentTime = System.currentTimeMillis();
		return (currentTime-saveTime)>(30 * 60 * 1000);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On RESULT_OK, code 1 refills the same list object so the existing adapter sees the
		// change, and code 2 swaps the edited member in at selectedIndex and redraws it.
		if(resultCode==Activity.RESULT_OK){
			if(requestCode==1){
				members.clear();
				List<FamilyMember> tmpList = memberDao.getVisibleMembers(true);
				for(FamilyMember item:tmpList){
					members.add(item);
				}
				memberAdapter.notifyDataSetChanged();
			}else if(requestCode==2){
				if(data.hasExtra("data")){
					FamilyMember tmpMember = (FamilyMember)data.getSerializableExtra("data");
					members.remove(selectedIndex);
					members.add(selectedIndex,tmpMember);
					memberAdapter.notifyDataSetChanged();
					drawMemberMarker(tmpMember);
				}
			}
		
		}else if(requestCode==3){
			if(resultCode==100){
				createDialog(getString(R.string.new_msg), "您已发送求助短信到其他亲人");
				dialog.setButton2("确定",defaultDialogListener);
				dialog.show();
			}else if(resultCode==101){
				RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
				try {
					getAssets();
					// On failure the music stream is raised to its maximum and a looping failure
					// sound plays while the dialog is open.
					AudioManager audioManager = (AudioManager)getSystemService(Context.AUDIO_SERVICE);
					mediaPlayer = MediaPlayer.create(this, R.raw.sos_failed);
					mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
					audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), AudioManager.FLAG_SHOW_UI);
					mediaPlayer.setLooping(true);
					mediaPlayer.prepare();
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IllegalArgumentException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				mediaPlayer.start();
				createDialog("响铃求助", "求助失败，拨打急救电话112！");
				dialog.setButton("确定",defaultDialogListener);
				dialog.setButton2("取消", defaultDialogListener);
				dialog.show();
				
			}else if(resultCode==102){
				createDialog(getString(R.string.new_msg), data.getStringExtra("sos_success"));
				dialog.setButton2("知道了",defaultDialogListener);
				dialog.show();
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	/**
	 * Replaces the stored members with the parsed list. Every member is saved, but only visible
	 * ones are listed: the current user goes first and the rest follow in source order.
	 */
	private void loadFamilyMembers(String jsonStr){
		Gson gson = new Gson();
		Type type = new LoadedMemberListTypeToken(MyFamilyHomeActivity.this).getType();
		List<FamilyMember> sourceList = gson.fromJson(jsonStr,type);
		int curentLocalSize = memberDao.query(null, null).size();
		if(curentLocalSize>0){
			memberDao.deleteAll();
		}
		MyAddress address = IQingApplication.getInstance().getMyAddress();
		for(FamilyMember member:sourceList){
			if(member.getUser_visible()==1){//处理可见家人的显示顺序
				if(currentUserId.equals(member.getId())){//是我自己
					// The current user's entry takes the application's address when it has text,
					// stamped with the current time, and becomes both selfMember and
					// currentMember.
					if(address!=null&&address.getAddress()!=null&&address.getAddress().length()!=0){
						member.setInfo_content(address.getAddress());
						member.setInfo_lat(String.valueOf(address.getLat()));
						member.setInfo_lng(String.valueOf(address.getLng()));
						member.setInfo_date(String.valueOf(System.currentTimeMillis()));
					}
					selfMember = member;
					currentMember = member;
					members.add(0, member);
				}else{
					members.add(member);
				}
			}
			memberDao.save(member);
		}
		memberAdapter = new FamilyMemberAdapter(MyFamilyHomeActivity.this,members,listView);
		listView.setAdapter(memberAdapter);
		// members.get(0) needs at least one visible member in the parsed list.
		drawMemberMarker(members.get(0));
	}
}
