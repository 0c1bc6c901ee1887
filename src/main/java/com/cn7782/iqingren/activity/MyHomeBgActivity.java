/*
 * Sets up the home background screen: an image and two buttons, each given a listener class that
 * receives this activity, after asking the application to restart location. When the launching
 * intent has a "FROM" extra, it immediately starts GuideSwitchActivity and passes that same value
 * on.
 */
package com.cn7782.iqingren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import unnamed.HomeBgLoginClickListener;
import unnamed.HomeBgRegisterClickListener;
import unnamed.HomeBgLoginSecondaryClickListener;

public class MyHomeBgActivity extends BaseActivity {

	private ImageView home_bg;
	private Button btn_preInstall, btn_upload;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_home_bg);
		home_bg = (ImageView)findViewById(R.id.home_bg);
		IQingApplication.getInstance();
		IQingApplication.restartLocation();
		btn_preInstall = (Button) findViewById(R.id.Preinstall_background);
		btn_upload = (Button) findViewById(R.id.btn_Upload);
		btn_preInstall.setOnClickListener(new HomeBgLoginClickListener(this));
		btn_upload.setOnClickListener(new HomeBgRegisterClickListener(this));
        home_bg.setOnClickListener(new HomeBgLoginSecondaryClickListener(this));
		// 首次启动先显示引导页
		if (getIntent().hasExtra("FROM")) {
			startActivity(new Intent(this, GuideSwitchActivity.class).putExtra("FROM", getIntent().getStringExtra("FROM")));
		}
	}

}
