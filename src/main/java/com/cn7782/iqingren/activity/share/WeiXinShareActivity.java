/*
 * Shares text to WeChat. onCreate fills the edit box from the "data" extra and reads the target
 * scene from "isShareFriend". Pressing the right button takes the box's current text, wraps it in
 * a text message inside a send request, hands it to wxApi and closes the activity.
 */
package com.cn7782.iqingren.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXTextObject;

import unnamed.SendMessageReq;
import unnamed.WxApi;
import unnamed.WxApiFactory;

/**
 * 分享文本到微信
 */
public class WeiXinShareActivity extends BaseActivity implements
		OnClickListener {

	private EditText messageInput;

	private View rootView;

	private String shareText;

	private WxApi wxApi;

	/**
	 * Stays 0 (a friend chat) unless the intent carries "isShareFriend"; only the value 1 selects
	 * the timeline in onClick.
	 */
	private int shareScene;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		inflateContent(R.layout.activity_sendtext_to_wechat);

		rootView = contentView;

		wxApi = WxApiFactory
				.create(this, "YOUR_WECHAT_APP_ID");

		Intent intent = getIntent();

		if (intent.hasExtra("isShareFriend")) {

			shareScene = intent.getIntExtra("isShareFriend", 1);
		}

		setTitleText("分享到微信");
		setRightButtonText("分享");

		leftButton.setOnClickListener(this);
		
		rightButton.setOnClickListener(this);

		messageInput = (EditText) rootView.findViewById(R.id.et_message);

		Intent intentFrom = getIntent();

		if (intentFrom.hasExtra("data")) {

			// The incoming text is both kept in shareText and shown for editing, but onClick reads
			// the box again, so edits win.
			shareText = intentFrom.getStringExtra("data");

			messageInput.setText(shareText);

		} else {

			shareText = "tttt";
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.btn_left:

			onBackPressed();

			break;

		case R.id.btn_right:

			// The app is registered with the same id passed to create, right before every send.
			wxApi.registerApp("YOUR_WECHAT_APP_ID");

			// The text as the user left it in the box is what gets shared.
			shareText = messageInput.getText().toString();

			// 初始化一个WXTextObject对象
			WXTextObject textObj = new WXTextObject();
			textObj.text = shareText;

			// used for WXTextObject
			WXMediaMessage msg = new WXMediaMessage();

			msg.mediaObject = textObj;
			msg.title = "Will be ignored";
			// The description carries the same text as the text object.
			msg.description = shareText;

			// 构造一个Req
			SendMessageReq req = new SendMessageReq();

			// transaction用于唯一标识一个请求
			req.transaction = String
					.valueOf("jiarenmen_android") + String.valueOf(System.currentTimeMillis());

			// The transaction id is the fixed prefix plus the current milliseconds, so two shares
			// in the same millisecond would get the same id.
			req.message = msg;

			// Any value other than 1, including the default 0, sends to a friend chat.
			if (shareScene == 1) {

				req.scene = 1;// 表示发送到朋友圈
			} else {

				req.scene = 0; // 表示发送给朋友
			}

			// 调用api接口发送数据到微信

			String result = "\tapi.sendReq(req)" + wxApi.sendReq(req);

			// The activity closes as soon as the request is handed off, whatever sendReq returned.
			finish();
			
			break;

		default:

			break;

		}
	}
}
