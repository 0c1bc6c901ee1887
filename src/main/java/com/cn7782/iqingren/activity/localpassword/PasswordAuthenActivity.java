/*
 * Runs a 12-key on-screen keypad for entering the protection password in one of four modes chosen
 * by the from extra: sos lock, set, modify or close. onCreate binds each key to a
 * PasswordAuthenKeyClickListener with its index, and attaches the sos and confirm listeners. These
 * helpers and PasswordAuthenHandler work on the activity through the public inputBuffer and the
 * static accessors for the tip view, input, stored passwords, temporary password and verified
 * flag. The back key acts as a lock in sos mode when a password is stored.
 */
package com.cn7782.iqingren.activity.localpassword;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import unnamed.PasswordAuthenHandler;
import unnamed.PasswordAuthenSosClickListener;
import unnamed.PasswordAuthenLogoutClickListener;
import unnamed.PasswordAuthenKeyClickListener;

/**
 * 本地密码验证
 * 
 * 
 */
public class PasswordAuthenActivity extends BaseActivity implements View.OnClickListener
{
	private View rootView;// 界面根view
	private EditText passwordInput;// 密码输入框
	private TextView tipView;// 提示标签
	private ImageButton keyButtons[];
	private Button confirmButton;// 确定按钮
	private Button sosButton;// 紧急呼救按钮
	private RelativeLayout keyboardLayout;

	/**
	 * Filled only through setPasswordTemp and read through getPasswordTemp; nothing in this class
	 * assigns it otherwise.
	 */
	private String passwordTemp;
	private String from;// 从哪里跳转过来
	/**
	 * Starts false and changes only through setVerified, which always sets it to true; nothing
	 * here resets it.
	 */
	private boolean verified = false;// 是否已验证

	/**
	 * Created empty in each onCreate; public so outside key listeners can reach it directly.
	 */
	public StringBuffer inputBuffer;

	/**
	 * Keypad order: indexes 0 to 8 are digits 1 to 9, 9 is confirm, 10 is zero, 11 is delete. This
	 * must match the keyButtons indexes, because each key's listener receives its index.
	 */
	int[] iconIds = new int[]
	{ R.drawable.code_1, R.drawable.code_2, R.drawable.code_3, R.drawable.code_4,
			R.drawable.code_5, R.drawable.code_6, R.drawable.code_7, R.drawable.code_8,
			R.drawable.code_9, R.drawable.code_clear, R.drawable.code_0, R.drawable.code_delete, };

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_password_authen);// 设置界面布局
		rootView = contentView;
		// The from extra is dereferenced below without a null check, so callers must pass it.
		// Values other than the four handled ones keep the layout defaults.
		from = getIntent().getStringExtra("from");// 获取跳转来源
		keyButtons = new ImageButton[12];
		confirmButton = (Button) rootView.findViewById(R.id.confirm_button);
		sosButton = (Button) rootView.findViewById(R.id.sos_button);
		passwordInput = (EditText) rootView.findViewById(R.id.password_input);

		keyButtons[0] = (ImageButton) rootView.findViewById(R.id.keyboard_1);
		keyButtons[1] = (ImageButton) rootView.findViewById(R.id.keyboard_2);
		keyButtons[2] = (ImageButton) rootView.findViewById(R.id.keyboard_3);
		keyButtons[3] = (ImageButton) rootView.findViewById(R.id.keyboard_4);
		keyButtons[4] = (ImageButton) rootView.findViewById(R.id.keyboard_5);
		keyButtons[5] = (ImageButton) rootView.findViewById(R.id.keyboard_6);
		keyButtons[6] = (ImageButton) rootView.findViewById(R.id.keyboard_7);
		keyButtons[7] = (ImageButton) rootView.findViewById(R.id.keyboard_8);
		keyButtons[8] = (ImageButton) rootView.findViewById(R.id.keyboard_9);
		keyButtons[9] = (ImageButton) rootView.findViewById(R.id.keyboard_clear);
		keyButtons[10] = (ImageButton) rootView.findViewById(R.id.keyboard_0);
		keyButtons[11] = (ImageButton) rootView.findViewById(R.id.keyboard_delete);
		keyboardLayout = (RelativeLayout) rootView.findViewById(R.id.keyboard_layout);
		tipView = (TextView) rootView.findViewById(R.id.tip_view);
		leftButton.setOnClickListener(this);// 返回按钮
		hideRightButton();
		passwordInput.setText("");
		// sos mode hides the header and shows the confirm button, keeping the sos button. The
		// three password modes hide the sos button and show a prompt: new password for set, old
		// password for modify and close.
		if (from.equals("sos"))// 从紧急呼救界面跳转过来
		{
			hideHeader();
			confirmButton.setVisibility(View.VISIBLE);

		}
		else if (from.equals("set_password"))// 从设置密码跳转过来
		{
			setTitleText("设置密码");
			sosButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请输入新密码");
			
		}
		else if (from.equals("modify_password"))// 从修改密码跳转过来
		{
			setTitleText("修改密码");
			sosButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请输入旧密码");
			
		}
		else if (from.equals("close_password"))// 从关闭密码跳转过来
		{
			setTitleText("关闭密码");
			sosButton.setVisibility(View.GONE);
			tipView.setVisibility(View.VISIBLE);
			tipView.setText("请输入旧密码");

		}
		inputBuffer = new StringBuffer();
		// 点击后不弹出软键盘
		passwordInput.setInputType(InputType.TYPE_NULL);
		passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
		sosButton.setOnClickListener(new PasswordAuthenSosClickListener(this));// 为紧急呼救按钮设置点击事件监听器
		confirmButton.setOnClickListener(new PasswordAuthenLogoutClickListener(this));// 为确定按钮设置点击事件监听器
		

		
		// Each listener gets its index i, so the order keyButtons were filled in above fixes what
		// each index means.
		for (int i = 0; i < keyButtons.length; i++)
		{
			keyButtons[i].setOnClickListener(new PasswordAuthenKeyClickListener(this, i));// 为键盘按钮设置点击事件监听器
		}

	}

	public static TextView getTipView(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.tipView;
	}

	public static EditText getPasswordInput(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.passwordInput;
	}

	/**
	 * 处理异步消息的Handler
	 */
	public Handler handler = new PasswordAuthenHandler(this);

	@Override
	protected void onResume()
	{
		super.onResume();

	}

	@Override
	protected void onStop()
	{
		
		super.onStop();
	}

	@Override
	protected void onDestroy()
	{

		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean flag = false;
		// Back is always consumed here, while any other key returns false without calling super.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// Back behaves normally unless a protection password is stored and the screen was
			// opened from sos. In that case it goes to the home screen and stays open, so the app
			// comes back to this lock and not to the screen underneath.
			if (userPwd == null || userPwd.equals("") || !from.equals("sos"))// 如果没有保护密码
			{
				onBackPressed();
			}
			else
			// 保护密码界面可以按Home键到后台；呼救界面可以按Home键到后台
			{
				Intent intent = new Intent(Intent.ACTION_MAIN);
				intent.addCategory(Intent.CATEGORY_HOME);
				// CATEGORY_HOME with NEW_TASK sends the user to the launcher without finishing
				// this activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			}
			flag = true;
		}
		return flag;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		

	}

	/**
	 * Returns the inherited loginPwd, which is distinct from the userPwd returned by
	 * getStoredPassword.
	 */
	public static String getStoredCode(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.loginPwd;

	}

	/**
	 * 用于获取存储的保护密码
	 */
	public static String getStoredPassword(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.userPwd;

	}

	/**
	 * 用于获取从那个Activity跳转来
	 */
	public static String getFrom(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.from;

	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_left:
				onBackPressed();
				break;

		}
	}

	/**
	 * 用于保存临时密码
	 */
	public static void setPasswordTemp(PasswordAuthenActivity passwordAuthenActivity, String passwordTemp)
	{
		passwordAuthenActivity.passwordTemp = passwordTemp;

	}

	/**
	 * 获取临时密码
	 */
	public static String getPasswordTemp(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.passwordTemp;

	}

	/**
	 * 设置验证过了
	 * 
	 */
	public static void setVerified(PasswordAuthenActivity passwordAuthenActivity)
	{
		passwordAuthenActivity.verified = true;

	}

	/**
	 * 获取验证状态
	 */
	public static boolean isVerified(PasswordAuthenActivity passwordAuthenActivity)
	{
		return passwordAuthenActivity.verified;

	}

}
