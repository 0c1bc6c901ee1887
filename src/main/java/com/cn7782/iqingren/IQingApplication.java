/*
 * Holds state shared across the app. onCreate records the singleton and the default
 * SharedPreferences (also exposed as prefs and sharedPreferences) and creates empty contact and
 * family lists. It initializes the Baidu map manager only when a network is available, then
 * configures and starts the location client. saveLocation turns a located title into the current
 * address, writes the user's row to the family member table with a refresh broadcast, and
 * throttles uploads using timestamps kept in preferences. Screens and threads share the
 * synchronized interval and busy values, extraInfo, the SOS time and the static location fields.
 */
package com.cn7782.iqingren;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.preference.PreferenceManager;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.MKSearch;
import com.cn7782.iqingren.model.ContactItem;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.FamilySosMsg;
import com.cn7782.iqingren.model.MyAddress;
import com.cn7782.iqingren.service.CoreService;
import com.cn7782.iqingren.service.LocMonitorService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.AppHandler;
import unnamed.LocationListener;
import unnamed.AddressSendThread;
import unnamed.MapInitListener;
import unnamed.LocationClient;
import unnamed.LocationOption;
import unnamed.FamilyMemberDao;
import unnamed.LocationUtil;
import unnamed.DateTime;

/**
 * Application的派生类
 *
 */
public class IQingApplication extends Application {

	/**
	 * Set by saveLocation only when an upload starts, so it holds the last address sent rather
	 * than the last one located.
	 */
	private String addressStr = "";	// 当前地址
	
	private MyAddress currentAddress = new MyAddress();	//获取到的我经纬度地址
	
	/**
	 * Null until onCreate; stopLocation and restartLocation check for that.
	 */
	public static LocationClient locationClient = null;
	
	private List<ContactItem> contacts;	//联系人列表
	
	private List<FamilyMember> familyMembers;	//家庭成员列表
	
	private static IQingApplication instance; // 单例
	
	public static boolean debugEnabled = false;	//为true时收集发送位置的调试信息
	
	public static double latitude;
	public static double longitude;
	/**
	 * Compared by saveLocation against the "lastSavedAddress" preference to decide whether the
	 * address changed.
	 */
	public static String lastAddress;
	public static int pendingCount = 0;

	private int interval = 10;
	
	private HashMap<String, Object> extraInfo;
	
	/**
	 * Read and written only through synchronized accessors, so callers on different threads see
	 * the latest value.
	 */
	private boolean busy = false;
	public static Context appContext;	//上下文
	
	//默认的SharedPreferences
	public static SharedPreferences preferences;	
	public static SharedPreferences prefs, sharedPreferences;
	
	public static boolean loadAllMembers, unlockPending, locServiceRunning, notificationShown;
	
	public boolean statusFlag = false;
	public boolean enabledFlag = true;
	public boolean checkedFlag = false;
	public boolean handledFlag = false;
	
	//百度地图管理对象
	public static BMapManager mapManager = null;
	//百度地图验证KEY
	public static String mapKey = "YOUR_BAIDU_MAP_KEY";
	public static boolean autoLocate = true;
	
	//地理编码（将地址、地名等描述性语言转换为对应的经纬度坐标）、
	//反地理编码(将经纬度坐标转换为对应的地址、地名等描述性语言)
	private MKSearch searcher;
	
	/**
	 * Epoch milliseconds stamped by BaseMapActivity on screen-off or on leaving the foreground; 0
	 * means no pending password check. The base activities compare it with > 0, which unboxes it,
	 * so it must not be set to null.
	 */
	private Long sosTime = 0L;
	
	public static void setSearcher(IQingApplication app, MKSearch searcher) {
		app.searcher = searcher;
	}
	
	public static MKSearch getSearcher(IQingApplication app) {
		return app.searcher;
    }
	
	public List<FamilySosMsg> sosMessages = new ArrayList<FamilySosMsg>();	//SOS消息列表
	
	public Handler handler =new AppHandler(this);
	
	public static String getAddressStr(IQingApplication app) {
		return app.addressStr;
	}
	
	public final void setContacts(List<ContactItem> contacts){
		this.contacts=contacts;
	}
	
	public final synchronized int getInterval() {
		return interval;
	}
	
	public final synchronized void setInterval(int interval) {
		this.interval = interval;
	}
	
	public final synchronized boolean isBusy() {
		return busy;
	}

	public final synchronized void setBusy(boolean busy) {
		this.busy = busy;
	}
	
	public final HashMap<String, Object> getExtraInfo() {
		return extraInfo;
	}
	
	public final void setExtraInfo(HashMap<String, Object> vExtraInfo) {
		this.extraInfo = vExtraInfo;
	}
	
	public final Long getSosTime() {
		return sosTime;
	}
	
	public final void setSosTime(Long sosTime) {
		this.sosTime = sosTime;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		
		appContext = getApplicationContext();
		
		// Static helpers such as getToken and getDeviceImei read this field, so they depend on
		// onCreate having run; getToken catches the failure and returns an empty string.
		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		prefs = sharedPreferences = preferences;
		
		familyMembers = new ArrayList<FamilyMember>();
		contacts = new ArrayList<ContactItem>();
		
		// 初始化百度地图
		if (LocationUtil.isNetworkAvailable(appContext)) {
			mapManager = new BMapManager(this);
			mapManager.init(mapKey, new MapInitListener());

		}
		
		// 初始化定位管理对象
		locationClient = new LocationClient(this);
		
		// 创建定位信息对象，存储定位参数
		LocationOption option = new LocationOption();
		// Sets coordinate type bd09ll, GPS on and detailed address results; all options are
		// applied through setOption before the client starts.
		option.setCoorType("bd09ll");
		option.setScanSpan(1);
		option.setProdName("jiarenmen");
		option.setOpenGps(true);	// 使用GPS
		option.setAddrType("detail");	// 返回地址信息
		option.setLocationNotify();
		option.setIgnoreCacheException();
		locationClient.setOption(option);
		
		// 注册监听函数
		locationClient.setListener(new LocationListener(this));
        locationClient.start();
        locationClient.requestLocation();
	}
	
	@Override
	public void onTerminate() {
		if (mapManager != null) {
			mapManager.destroy();
			mapManager = null;
        }
		
		stopService(new Intent(this, LocMonitorService.class));
		stopService(new Intent(this, CoreService.class));
		
		super.onTerminate();
	}
	
	/**
	 * Returns the object recorded in onCreate.
	 */
	public synchronized static IQingApplication getInstance(){
		if(instance==null){
			instance=new IQingApplication();
		}
		return instance;
	}
	
	/**
	 * Any exception, including preferences still being null, is swallowed and yields an empty
	 * string, as does a missing token_id.
	 */
	public static String getToken() {
		String token = "";
				
		try {
			token = preferences.getString("token_id", "");
		} catch (Exception e) {
		}	
		String id="getId:"+token;
		return token;
	}
	
	public final MyAddress getMyAddress() {
		return currentAddress;
	}
	
	public final void setMyAddress(MyAddress address) {
		setCurrentAddress(address);
	}
	
	public final MyAddress getCurrentAddress() {
		return currentAddress;
	}
	
	public final void setCurrentAddress(MyAddress vCurrentAddress) {
		String strAddr="application addressStr"+vCurrentAddress.getAddress();
		this.currentAddress = vCurrentAddress;
	}
	
	/**
	* @Description: 获取软件版本号
	* @param context
	* @return int    
	*/
	public static int getVersionCode(Context context) {
		int version = -1;
		
		try {
			// Looks up a fixed package name rather than context.getPackageName(); -1 is returned
			// when that package is not found.
			version = context.getPackageManager().getPackageInfo("com.cn7782.iqingren",0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.getMessage();
		}

		return version;
	}
	
	/**
	 * 
	 * @Description: 获取软件版本名称 
	 */
	public static String getVersionName(Context context) {
		PackageInfo packageInfo = null;
		
		try {
			packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		
		return packageInfo.versionName;
	}
	
	// 获取手机IMEI号
	public static String getDeviceImei() {
		String deviceImei = "";
		// Reads the device id that the base activities cache in onCreate; it is empty until one of
		// them has stored a value.
		deviceImei = getInstance().preferences.getString("deviceImei", "");

		return deviceImei;
	}
	
	public static String getDeviceIdentifier() {
		return getDeviceImei();
	}
	
	public static boolean isAppInForeground(Context context) {
		ActivityManager activityManager = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses != null) {
		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        // Only a process named exactly like the package with FOREGROUND importance counts;
		        // a null process list gives false.
		        if (appProcess.processName.equals(context.getPackageName())) {
		            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		                return true;
		            }
		        }
		    }
		}
		return false;
	}
	
	// 停止定位,节省时间
	public static void stopLocation() {
		if (locationClient != null && locationClient.running) {
			locationClient.stop();
		}
	}
	
	public static void startLocation() {
		restartLocation();
	}
	
	// 主页离开前台后，解锁屏幕时重启定位服务
	public static void onHomeStop() {
		unlockPending = true;
	}
	
	// 重启定位
	public static void restartLocation() {
		// Two separate checks: a stopped client is started, and then, if it reports running, a
		// fresh fix is requested, so one call can do both.
		if (locationClient != null && !locationClient.running) {
			locationClient.start();
		}
		if (locationClient != null && locationClient.running) {
			locationClient.requestLocation();
		}
	}
	
	public static void saveLocation(IQingApplication app, double lat, double lng, String title){
		// A null or empty title is ignored entirely: nothing is saved, broadcast or sent.
		if(title != null && !title.equals("")) {
			MyAddress vCurrentAddress = new MyAddress(lat, lng, title, title);
			vCurrentAddress.setDate(System.currentTimeMillis());
			getInstance().setCurrentAddress(vCurrentAddress);
			
			if(getInstance().currentAddress!=null){
				FamilyMemberDao db = new FamilyMemberDao(app.getApplicationContext());
				List<FamilyMember> members = db.query(null, null);
				
				// The user's row, keyed by the "id" preference, is written only when the member
				// table query returns at least one row, and a REFRESH_LOC_INFO broadcast goes out
				// with it.
				if(members.size()>0){
					FamilyMember member = new FamilyMember();
					member.setId(preferences.getString("id", ""));
					member.setInfo_content(getInstance().currentAddress.getAddress());
					member.setInfo_date(String.valueOf(getInstance().currentAddress.getDate()));
					member.setInfo_lat(String.valueOf(getInstance().currentAddress.getLat()));
					member.setInfo_lng(String.valueOf(getInstance().currentAddress.getLng()));
					//发送广播,刷新定位信息
					app.sendBroadcast(new Intent("com.cn7782.iqingren.action.REFRESH_LOC_INFO"));
					db.save(member);
				}
			}
			
			// Sends when the address differs from lastAddress and more than 120 s have passed
			// since lastSavedAddressTime, or when more than 1620 s have passed regardless; either
			// way more than 60 s must have passed since the last send. Example: a changed address
			// saved 3 min ago and sent 30 s ago gives 180000 > 120000, but 30000 > 60000 fails, so
			// nothing is sent.
			String lastSavedAddr = getInstance().preferences.getString("lastSavedAddress", "");
			Long lastSavedTime = getInstance().preferences.getLong("lastSavedAddressTime", 0L);
			Long lastSendTime = getInstance().preferences.getLong("lastSendAddressTime", 0L);
			
			// 1,地址变化,保存位置时间间隔大于120秒
			// 2,保存位置时间间隔大于1620秒
			boolean flag = (!lastSavedAddr.equals(lastAddress) && System.currentTimeMillis() - lastSavedTime > 120000) || (System.currentTimeMillis() - lastSavedTime > 1620000);
			// 发送时间间隔大于60秒
			flag &= System.currentTimeMillis() - lastSendTime > 60000;
			
			if(flag) {
				if (debugEnabled) {
					Map<String, Object> map = new HashMap<String, Object>();
					map.put("wantSendTime", new DateTime(System.currentTimeMillis()).formatFullDateTimeSpaced());
					map.put("lastSavedTime", new DateTime(lastSavedTime).formatFullDateTimeSpaced());
					map.put("lastSendTime", new DateTime(lastSendTime).formatFullDateTimeSpaced());
					map.put("lastSavedAddr", lastSavedAddr);
					map.put("newAddr", lastAddress);
				}
				
				app.addressStr = vCurrentAddress.getAddress();
				
				// The upload runs on its own thread while the send time is committed at once, so
				// the 60 s gate counts from the start of the attempt, whatever its outcome.
				AddressSendThread addrThread = new AddressSendThread(app, vCurrentAddress);
				addrThread.start();
				SharedPreferences.Editor editor = getInstance().preferences.edit();
				editor.putLong("lastSendAddressTime", System.currentTimeMillis());
				editor.commit();
			}
		}
	}
}
