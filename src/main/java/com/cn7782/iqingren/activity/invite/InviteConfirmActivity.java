/*
 * Shows a chosen contact together with the invite type and password passed in, lets the user edit
 * the phone and email, and submits an invitation. onCreate reads the sender id from application
 * preferences, plus the contact, type, pwd and invite_id extras. Tapping invite dispatches request
 * type 1. getRequestParams turns that type into a JSON body via buildInviteJson, and onResult
 * handles the reply for the same type, closing the screen with RESULT_OK on success.
 */
package com.cn7782.iqingren.activity.invite;

import android.content.ContentUris;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.ContactItem;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;

import unnamed.RequestDispatcher;
import unnamed.ResultListener;
import unnamed.ResultCallback;
import unnamed.ErrorListener;
import unnamed.HttpUtil;
import unnamed.LocationUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

/**
 * 发出邀请确认界面
 */
public class InviteConfirmActivity extends BaseActivity implements View.OnClickListener, ResultListener, ErrorListener {
	private String founderName;
	/**
	 * Read from the "id" preference in onCreate, defaulting to an empty string, and sent as
	 * send_id.
	 */
	private String senderId;
	/**
	 * Set only when the launching intent carries invite_id; if it stays null, JSONObject.put drops
	 * the invite_id key rather than sending a null value.
	 */
	private String inviteId;
	private ContactItem contact;
	
	//界面控件
	private ImageView photoView;
	private TextView nameView;
	private EditText phoneInput;
	private EditText emailInput;
	private TextView typeView;
	private TextView pwdView;
	private Button inviteButton;
	
	private String inviteType;
	private String familyAccount;
	private String pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_invite_confirm);//加载布局
		setTitleText("邀请家庭成员");
		hideRightButton();
		leftButton.setOnClickListener(this);
		photoView = (ImageView)findViewById(R.id.photo);
		nameView = (TextView)findViewById(R.id.name);
		typeView = (TextView)findViewById(R.id.type);
		pwdView = (TextView)findViewById(R.id.pwd);
		emailInput = (EditText)findViewById(R.id.email_inputer);
		phoneInput = (EditText)findViewById(R.id.phone_inputer);
		//提交信息的按钮
		inviteButton = (Button)findViewById(R.id.invite);
		inviteButton.setOnClickListener(this);//注册单击事件
		IQingApplication.getInstance();
		senderId = IQingApplication.preferences.getString("id", "");
		IQingApplication.getInstance();
		founderName = IQingApplication.preferences.getString("founderName", ""); 
		IQingApplication.getInstance();
		familyAccount = IQingApplication.preferences.getString("family_account", "");
		
		//获取数据
		Intent intent = getIntent();
		// Without a data extra the contact stays null, so the name, phone and email fields keep
		// their layout defaults and the user fills phone and email by hand.
		if(intent.hasExtra("data")){
			contact = (ContactItem)intent.getSerializableExtra("data");
			//需要显示联系人到界面上
			Bitmap bitmap = null;
			if(contact.getPhoto_id() != null){
				// The photo id is appended to the contacts URI as a contact row id. When no photo
				// is stored the stream is null, decodeStream then yields null, and the close is
				// skipped.
				Uri uri = ContentUris.withAppendedId(
						ContactsContract.Contacts.CONTENT_URI, contact.getPhoto_id()); 
				InputStream input = ContactsContract.Contacts.openContactPhotoInputStream(
						getContentResolver(), uri);
				bitmap = BitmapFactory.decodeStream(input);
				if (input != null) {
					try {
						input.close();
					} catch (IOException e) {
					}
				}
			}else{
				bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.default_head);
			}
			photoView.setImageBitmap(bitmap);
			nameView.setText(contact.getName());
			emailInput.setText(contact.getEmail());
			phoneInput.setText(contact.getPhoneNum());
		}
		//邀请类型和密码
		if(intent.hasExtra("type")){
			inviteType = intent.getStringExtra("type");
			typeView.setText(inviteType);
		}
		
		if(intent.hasExtra("pwd")){
			pwd = intent.getStringExtra("pwd");
			pwdView.setText(pwd);
		}
		
		if(intent.hasExtra("invite_id")){
			inviteId = intent.getStringExtra("invite_id");
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.btn_left:
				onBackPressed();
				break;
			case R.id.invite:
			{
				ResultCallback callback = new ResultCallback(this, this,
						DialogUtils.createDialogWithMessage(this, "正在发送邀请..."));
				// The request is sent only when LocationUtil.isLocationEnabled returns true. The
				// callback is built before this check and carries this activity as both result and
				// error listener, along with a progress dialog.
				if(LocationUtil.isLocationEnabled(this)){
					RequestDispatcher.send(1, callback);
				}else{
					//无网络连接
					ToastUtils.showToastByResId(this, R.string.connect_internet_error);
				}
				break;
			}
			default:
				break;
		
		}		
	}
	/***
	 * 将需要发送的邀请内容发送到服务端
	 */
	private String buildInviteJson(int requestType){
		JSONObject inviteJson ;
		String requestJson = null;
		try
		{	
			switch (requestType)
			{
				case 1:
					inviteJson= new JSONObject();
					inviteJson.put("invite_id",inviteId );
					inviteJson.put("invite_phone",phoneInput.getText().toString());
					inviteJson.put("invite_email", emailInput.getText().toString());
					inviteJson.put("send_id", senderId);
					requestJson = HttpUtil.sendRequest("invite_info", inviteJson);
					break;
				default:
					break;
			}
			
		}
		catch (Exception e)
		{
			
		}
		return requestJson;
	}
	/***
	 * 服务器返回的数据
	 */
	@Override
	public final void onResult(int requestType, Object responseObj) {
		String result = (String)responseObj;
		switch (requestType)
		{
			case 1:
				try
				{
					if(JsonUtils.getCommonReturn(result).equals("true")){
						ToastUtils.showToast(this, "发送邀请成功");
						InviteConfirmActivity.this.setResult(RESULT_OK);
						InviteConfirmActivity.this.finish();
					}else{
						ToastUtils.showToast(this, "发送邀请失败");
					}
				}
				catch (Exception e)
				{
					
				}
				break;
			default:
				break;
		
		}		
	}
	@Override
	public final Object getRequestParams(int requestType) {
		return buildInviteJson(requestType);
	}

}
