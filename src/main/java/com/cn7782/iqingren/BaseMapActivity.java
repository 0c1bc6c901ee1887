/*
 * Base for map screens on the Baidu MapActivity. It repeats BaseActivity's resume-time password
 * and SOS check, and also sets the SOS time that check consumes: onPause stamps it when the screen
 * is off, and onStop stamps it when the app process is no longer foreground. checkUpdate posts the
 * installed version through a ResultTask with this activity as listener. onCheckUpdate compares
 * the returned latest version and offers an update dialog, and onDownloadApk hands a downloaded
 * file to the installer and records the result in preferences. All these flows share the single
 * dialog field.
 */
package com.cn7782.iqingren;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.PowerManager;
import android.telephony.TelephonyManager;

import com.baidu.mapapi.MapActivity;
import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppInitializer;
import unnamed.ExitLoginMapListener;
import unnamed.MobileUpdateConfirmListener;
import unnamed.MobileUpdateCancelListener;
import unnamed.UpdateClickListener;
import unnamed.UpdateCancelListener;
import unnamed.LatestVersionListener;
import unnamed.LocationUtil;
import unnamed.DesCrypto;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.ResultTask;
import unnamed.ResultListener;
import unnamed.ToastUtils;
import unnamed.StatisticsUtil;

/**
 * 
 * @ClassName: BaseMapActivity
 * @Description: 基础地图activity类
 */
public class BaseMapActivity extends MapActivity implements ResultListener{
	public AlertDialog dialog;
	
	public HashMap<String, Object> extraInfo;
	
	private ResultTask updateTask;
	
	/**
	 * Mode of the latest online checkUpdate call, set before the task starts; "manual_checking"
	 * lets onCheckUpdate report up-to-date and failure results, while any other value keeps them
	 * silent.
	 */
	private String checkType;
	
	public MediaPlayer mediaPlayer;
	
	protected String userPwd;
	
	protected String loginPwd;
	
	public boolean gpsEnabled;
	
	protected DialogInterface.OnClickListener clickListener = new ExitLoginMapListener(this);
	
	/**
	 * Obtained in onCreate; onPause uses it without a null check.
	 */
	private PowerManager powerManager;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		StatisticsUtil.onActivityCreate(this);
		
		AppInitializer.init();
        AppInitializer.init(this);
        
        if (IQingApplication.getInstance().preferences.getString("deviceImei", "").equals("")) {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences.Editor editor = IQingApplication.getInstance().preferences.edit();
			editor.putString("deviceImei", tManager.getDeviceId());
        	editor.commit();
		}
        
        powerManager = (PowerManager)getSystemService(Context.POWER_SERVICE);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		
		// 统计Activity打开
		StatisticsUtil.onPageStart(this);
		
		extraInfo = IQingApplication.getInstance().getExtraInfo();
		
		loginPwd = DesCrypto.decrypt("YOUR_DES_KEY", IQingApplication.getInstance().preferences.getString("login_pwd", ""));
		userPwd = DesCrypto.decrypt("YOUR_DES_KEY", 
				IQingApplication.getInstance().preferences.getString("user_pwd" + loginPwd, ""));
		gpsEnabled = IQingApplication.getInstance().preferences.getBoolean("gps_switch", true);
		
		if (IQingApplication.getInstance().getSosTime() > 0) {
			String token = IQingApplication.getInstance().getToken();
			// Same rule as BaseActivity.isLoggedIn, written inline: a non-empty token and a
			// non-blank local password are both needed before the password screen opens.
			if (!token.equals("") && token != null &&  userPwd != null && !userPwd.trim().equals("")) {
				Intent intent = new Intent(getApplicationContext(), PasswordAuthenActivity.class);
				intent.putExtra("from", "sos");
				startActivity(intent);
			}
			IQingApplication.getInstance().setSosTime(0L);
		}
	}
	
	@Override
	protected void onPause() {
        super.onPause();
        
        // 统计Activity关闭
        StatisticsUtil.onPageEnd(this);
        
        // A screen that is off at pause, for example after the power button is pressed on a map
        // screen, stamps the current time, so the next resume asks for the local password.
        if (!powerManager.isScreenOn()) {
        	IQingApplication.getInstance().setSosTime(System.currentTimeMillis());
        }
    }
	
	@Override
    protected void onStop() {
		// Foreground means a running process named like this package with FOREGROUND importance. A
		// null process list, or no match, counts as background and stamps the SOS time; this is
		// the same test as IQingApplication.isAppInForeground.
		boolean inForground = false;
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();

		if (appProcesses != null) {
		    for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
		        if (appProcess.processName.equals(getPackageName())) {
		            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
		                inForground = true;
		                
		                break;
		            }
		        }
		    }
		}

		if (!inForground) {
			IQingApplication.getInstance().setSosTime(System.currentTimeMillis());
		}
		super.onStop();
	}
	
	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
	
	public final void createDialog(String title, String message) {
		dialog = new AlertDialog.Builder(this).create();
		dialog.setTitle(title);
		dialog.setIcon(R.drawable.icon_app);
		dialog.setMessage(message);
		dialog.setCancelable(false);
	}
	
	public final void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
    }
	
	// 检查更新
	public final void checkUpdate(String pCheckType) {
		// When offline, manual checks show a toast and automatic ones return silently; checkType
		// is then left as it was.
		if (LocationUtil.isNetworkAvailable(this)) {
			checkType = pCheckType;
			
			if (checkType.equals("manual_checking")) {
				getString(R.string.alert);
				
				// Manual checks show a progress message, which onCheckUpdate and onDownloadApk
				// dismiss through DialogUtils.
				DialogUtils.showMessageDialog(this, getString(R.string.alert_check_update));
			}
			
			JSONObject jsonObject = new JSONObject();
			
			// A JSONException is only logged; the request still goes out with whatever fields were
			// put.
			try {
				jsonObject.put("current_version", IQingApplication.getInstance().getVersionName(this));
				jsonObject.put("source_type", "android");
				jsonObject.put("version_type", "7782");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			
			updateTask = new ResultTask();
			updateTask.setListener(this);
			// This activity is registered as the listener, so results come back through the
			// ResultListener methods implemented below.
			updateTask.execute(jsonObject, "app_new_version_detect_info", "check_update_request");
		} else {
			if (pCheckType.equals("manual_checking")) {
				ToastUtils.showToast(getApplicationContext(), "您当前处于离线状态");
			}
		}
	}
	
	// 处理服务端状态
	protected final void handleServerState(String commonReturn) {
		// Unlike BaseActivity's version there is no case for "true", so that string would be
		// toasted; onCheckUpdate only passes values other than "true". commonReturn must be
		// non-null.
		if (commonReturn.equals("outline")) {
			createDialog(getString(R.string.notify_dialog_title), "您的账户已在别的终端登录，你将处于离线状态");
			dialog.setButton3("退出登录", clickListener);
			dialog.show();
		} else if (commonReturn.equals("locked")) {
			createDialog(getString(R.string.notify_dialog_title), "您的账号已被冻结，请联系家庭管理员！");
			dialog.setButton3("退出登录", clickListener);
			dialog.show();
		} else if (commonReturn.equals("false")) {
			ToastUtils.showToast(this, getString(R.string.response_false_alert));
		} else {
			ToastUtils.showToast(this, commonReturn);
		}
	}
	
	@Override
	public final void onCheckUpdate(String checkResult) {
		// 关闭进度条
		if (DialogUtils.isDialogShowing()) {
			DialogUtils.dismissDialog();
		}
					
		try {
			String commonReturn = JsonUtils.getString(checkResult, "common_return");
			// 检测更新成功
			if (commonReturn.equals("true")) {
				JSONObject jsonObject = JsonUtils.getJSONObject(checkResult, "return_info");
				String latestVersion = jsonObject.getString("latest_version");
				
				// Versions are compared as exact strings, so any mismatch offers the update: an
				// installed "1.2" against a server "1.2.0" counts as different.
				if (!latestVersion.equals(IQingApplication.getInstance().getVersionName(this))) {
					String updateUrl = jsonObject.getString("update_url");
					String updateDec = jsonObject.getString("update_dec");
					createDialog(getString(R.string.notify_dialog_title), 
							"您当前版本为" + "v" + IQingApplication.getInstance().getVersionName(BaseMapActivity.this) 
							+ ",可更新到v" + latestVersion + "。\n\n" + "更新内容为：\n" + updateDec);
					// The update listener receives the download URL and the latest version; the
					// cancel listener receives only the activity.
					dialog.setButton("更新", new UpdateClickListener(this, updateUrl, latestVersion));
					dialog.setButton2("取消", new UpdateCancelListener(this));
					dialog.show();
					
				} else {
					if (checkType.equals("manual_checking")) {
						createDialog(getString(R.string.notify_dialog_title), 
								"当前版本为" + "v" + IQingApplication.getInstance().getVersionName(BaseMapActivity.this) + "，为最新版本，不需要更新。");
						dialog.setButton("确定", new LatestVersionListener(this));
						dialog.setCancelable(false);
						dialog.show();
					}
					// Runs for manual and automatic checks alike: an up-to-date result records the
					// check time and marks version_is_update true.
					final SharedPreferences prefs = IQingApplication.getInstance().preferences;
					SharedPreferences.Editor editor = prefs.edit();
					editor.putLong("LAST_CHECK_VERSION_TIME", System.currentTimeMillis());
					editor.putBoolean("version_is_update", true);
					editor.commit();
				}
			// 检测更新失败
			} else {
				// Failures are reported only for manual checks; automatic checks ignore them.
				if (checkType.equals("manual_checking")) {
					handleServerState(commonReturn);
				}
			}
		} catch (JSONException e) {
			// Malformed JSON or a missing key is only logged; the progress dialog was already
			// closed above.
			e.printStackTrace();
			System.out.println(e);
		}
	}
	
	public final String getVersionText() {
		return "v" + IQingApplication.getInstance().getVersionName(this);
	}
	
	public final String getLoginStatusText() {
		// A null or blank local password reads as closed, anything else as open; the value is the
		// one loaded at the last onResume.
		return userPwd == null || userPwd.trim().equals("") ? "已关闭" : "已打开";
	}
	
	public final String getGpsStatusText() {
		// Rereads the preference on each call and overwrites the field, so a change made elsewhere
		// since onResume shows up.
		gpsEnabled = IQingApplication.getInstance().preferences.getBoolean("gps_switch", true);
		
		return gpsEnabled ? "开启" : "关闭";
	}
	
	// 下载APK
	@Override
	public final void onDownloadApk(String result) {
		// 关闭进度条
		if (DialogUtils.isDialogShowing()) {
			DialogUtils.dismissDialog();
		}
				
		// result is either a path or a message: an existing file is installed, and anything else
		// is toasted as an error with version_is_update set false; null does nothing.
		if (result != null) {
			File filePath = new File(result);
			
			if(filePath.isFile()){
				// 安装APK
				Intent installIntent = new Intent();
				// NEW_TASK with ACTION_VIEW and the APK MIME type hands the file to the system
				// package installer; this activity then finishes.
				installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				installIntent.setAction(android.content.Intent.ACTION_VIEW);
				installIntent.setDataAndType(Uri.fromFile(filePath), "application/vnd.android.package-archive");
				startActivity(installIntent);
				final SharedPreferences prefs = IQingApplication.getInstance().preferences;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putLong("LAST_CHECK_VERSION_TIME", System.currentTimeMillis());
				editor.putBoolean("version_is_update", true);
				editor.commit();
				finish();
			} else {
				ToastUtils.showToast(this, result);
				final SharedPreferences prefs = IQingApplication.getInstance().preferences;
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("version_is_update", false);
				editor.commit();
			}
		}
	}
	
	public static MediaPlayer getMediaPlayer(BaseMapActivity baseMapActivity) {
		return baseMapActivity.mediaPlayer;
	}
	
	/**
	 * Builds the mobile-data confirmation in the activity's shared dialog field; only the confirm
	 * listener gets the download URL.
	 */
	public static void showMobileDataUpdateDialog(BaseMapActivity baseMapActivity, String downloadUrl) {
		baseMapActivity.createDialog(baseMapActivity.getString(R.string.notify_dialog_title), "您当前使用的是移动数据网络，确定是否更新？");
		baseMapActivity.dialog.setButton("是", new MobileUpdateConfirmListener(baseMapActivity, downloadUrl));
		baseMapActivity.dialog.setButton2("否", new MobileUpdateCancelListener(baseMapActivity));
		baseMapActivity.dialog.show();
	}
}
