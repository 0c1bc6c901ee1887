/*
 * Gives ordinary screens a shared shell. onCreate installs a base layout with a header (a title
 * plus left, right and back buttons) and an empty content container. Subclasses then place their
 * view there with inflateContent or setContentLayout, which work only after super.onCreate has
 * looked the container up. Each onResume reloads extra info, the two stored passwords and the GPS
 * switch from the application's preferences. If the application holds a nonzero SOS time while a
 * token and a local password exist, onResume opens the password screen and clears that time;
 * handleServerState turns a server status string into a logout dialog or a toast.
 */
package com.cn7782.iqingren;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

import java.util.HashMap;

import unnamed.AppInitializer;
import unnamed.ExitLoginListener;
import unnamed.DesCrypto;
import unnamed.ToastUtils;
import unnamed.StatisticsUtil;

/**
 * 
 * @ClassName: BaseActivity
 * @Description: 基础activity类，提供了通用页面元素
 */
public class BaseActivity extends Activity {
	/**
	 * Header views are null until onCreate finds them; the setters below check for null and do
	 * nothing in that case, except setTitle.
	 */
	public Button leftButton;
	
	public Button rightButton;
	
	protected View headerView;
	
	protected AlertDialog alertDialog;
	
	private TextView titleView;
	public LinearLayout contentLayout;
	
	public ImageButton backButton;
	
	private LinearLayout contentContainer;
	
	public View contentView;
	
	public IQingApplication app;
	
	public HashMap<String, Object> extraInfo;
	
	public MediaPlayer mediaPlayer;
	
	protected boolean gpsEnabled;// 是否打开了GPS
	
	/**
	 * Decrypted in onResume from the preference keyed by "user_pwd" plus the decrypted login
	 * password; a non-blank value means a local password is set, which is what enables the SOS
	 * prompt.
	 */
	protected String userPwd;// 用户密码
	
	protected String loginPwd;// 登录密码
	
	protected DialogInterface.OnClickListener clickListener = new ExitLoginListener(this);
	
	public final MediaPlayer getMediaPlayer() {
		return mediaPlayer;
	}
	
	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView; Android rejects window feature requests once content
        // has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        AppInitializer.init();
        AppInitializer.init(this);
        
        //基础layout
        setContentView(R.layout.base_layout);
        
        contentLayout = (LinearLayout)findViewById(R.id.content_bg);
        //头部
        headerView = findViewById(R.id.header);
        //标题
        titleView = (TextView)headerView.findViewById(R.id.title);
        ////左上角按钮
        leftButton = (Button) headerView.findViewById(R.id.btn_left);
        //右上角按钮
        rightButton = (Button) headerView.findViewById(R.id.btn_right);
        //后退按钮
        backButton = (ImageButton) headerView.findViewById(R.id.ibtn_back);
        //内容本分
        contentContainer = (LinearLayout) findViewById(R.id.customize_content);
        
        StatisticsUtil.onActivityCreate(this);
        
        app = (IQingApplication) getApplication();
        
        //设置软键盘默认隐藏，并为adjust_resize模式
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | 
        		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        
        // Caches the telephony device id in preferences only while the stored value is empty;
        // IQingApplication.getDeviceImei later reads it from there instead of the telephony
        // service.
        if (IQingApplication.getInstance().preferences.getString("deviceImei", "").equals("")) {
			TelephonyManager tManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			SharedPreferences.Editor editor = IQingApplication.getInstance().preferences.edit();
			editor.putString("deviceImei", tManager.getDeviceId());
			editor.commit();
		}
	}
	
	//填充视图
	public final void inflateContent(int contentLayoutId) {
		LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// With a null parent the root's layout attributes are dropped, which is why fill-parent
		// params are set explicitly next; clearing the background lets the base layout's
		// background show.
		contentView = inflater.inflate(contentLayoutId, null);
        ViewGroup.LayoutParams layParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentView.setLayoutParams(layParams);
        contentView.setBackgroundDrawable(null);
        
        if (contentContainer != null) {
			contentContainer.addView(contentView);
		}
	}
	
	//自定义内容
	public void setContentLayout(View layout) {
		if (contentContainer != null) {
			contentContainer.addView(layout);
		}
	}
	
	//显示后退按钮，并隐藏右上角按钮
	public final void showBackButton() {
		// Acts only while the back button is GONE; it then hides the right button with GONE, so
		// the header no longer keeps its space, unlike hideRightButton's INVISIBLE.
		if (backButton != null && backButton.getVisibility() == View.GONE) {
			backButton.setVisibility(View.VISIBLE);
			rightButton.setVisibility(View.GONE);
		}
	}
	
	//设置标题
	public final void setTitleText(String message) {
		if (titleView != null) {
			titleView.setText(message);
		}
	}
	
	//设置标题
	@Override
	public void setTitle(int resId) {
		// Requires onCreate to have run, since titleView is used here without a null check.
		titleView.setText(getString(resId));
	}
	
	//设置左上角按钮标题
	public final void setLeftButtonText(String message) {
		if (leftButton != null) {
			leftButton.setText(message);
		}
	}
	
	//设置右上角按钮标题
	public final void setRightButtonText(String message) {
		if (rightButton != null) {
			rightButton.setText(message);
		}
	}
	
	// 隐藏头部
	public final void hideHeader() {
		if (headerView != null) {
			headerView.setVisibility(View.GONE);
		}
	}
	
	// 隐藏右上角按钮
	public final void hideRightButton() {
		if (rightButton != null) {
			rightButton.setVisibility(View.INVISIBLE);
		}
	}
	
	//释放音频资源
	public final void releaseMediaPlayer() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
	
	public final void createDialog(String title, String message) {
		// Builds the dialog without showing it; callers add buttons and call show. It is not
		// cancelable, so the back key cannot dismiss it.
		alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle(title);
		alertDialog.setIcon(R.drawable.icon_app);
		alertDialog.setMessage(message);
		alertDialog.setCancelable(false);
	}
	
	// 处理服务端状态
	protected final void handleServerState(String commonReturn) {
		// commonReturn must be non-null. "outline" and "locked" show a non-cancelable dialog whose
		// only button logs out through clickListener, "false" shows a generic failure toast,
		// "true" does nothing, and any other text, for example "timeout", is toasted as is.
		if (commonReturn.equals("outline")) {
			createDialog(getString(R.string.notify_dialog_title), "您的账户已在别的终端登录，你将处于离线状态");
			alertDialog.setButton3("退出登录", clickListener);
			alertDialog.show();
		} else if (commonReturn.equals("locked")) {
			createDialog(getString(R.string.notify_dialog_title), "您的账号已被冻结，请联系家庭管理员！");
			alertDialog.setButton3("退出登录", clickListener);
			alertDialog.show();
		} else if (commonReturn.equals("false")) {
			ToastUtils.showToast(this, getString(R.string.response_false_alert));
		} else if (!commonReturn.equals("true")) {
			ToastUtils.showToast(this, commonReturn);
		}
	}
	
	// 处于登录状态
	protected static boolean isLoggedIn() {
		String token = IQingApplication.getInstance().getToken();
		
		// Logged in means the stored token_id preference is non-empty; getToken yields an empty
		// string when it cannot read preferences.
		if (token.equals("") || token == null) {
			return false;
		} else {
			return true;
		}
	}
	
	@Override
    protected void onResume() {
		super.onResume();
		
		// 统计Activity打开
		StatisticsUtil.onPageStart(this);
		
		extraInfo = IQingApplication.getInstance().getExtraInfo();
		
		// The login password is decrypted first because its plain value is part of the key for the
		// user password: a login password "abc" makes the next line read "user_pwdabc".
		loginPwd = DesCrypto.decrypt("YOUR_DES_KEY", IQingApplication.getInstance().preferences.getString("login_pwd", ""));
		userPwd = DesCrypto.decrypt("YOUR_DES_KEY", 
				IQingApplication.getInstance().preferences.getString("user_pwd" + loginPwd, ""));
        gpsEnabled = IQingApplication.getInstance().preferences.getBoolean("gps_switch", true);
        
        // BaseMapActivity stamps a nonzero time when the screen turns off or the app leaves the
        // foreground. The password screen opens only when logged in with a non-blank local
        // password, but the time is reset to 0 either way, so each stamp triggers at most one
        // check.
        if (IQingApplication.getInstance().getSosTime() > 0) {
			if (isLoggedIn() && userPwd != null && !userPwd.trim().equals("")) {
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
	}
}
