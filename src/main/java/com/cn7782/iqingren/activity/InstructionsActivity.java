/*
 * Shows one full-screen help image chosen by the from extra. For "home" it picks the creator image
 * when the stored isAdmin flag is 1, and otherwise the common or isdel image depending on the type
 * extra. For any other value it shows the scan image. Touches go to an InstructionsTouchListener
 * given this activity, which can read from through getFrom.
 */
package com.cn7782.iqingren.activity;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;

import unnamed.InstructionsTouchListener;

/**
 * 说明页面：首页、扫描页面使用说明
 * 
 */
public class InstructionsActivity extends BaseActivity {
	private String from;
	private ImageView guideImage;

	public static String getFrom(InstructionsActivity thisActivity) {
		return thisActivity.from;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_instructions);
		
		from = getIntent().getStringExtra("from");
		guideImage = (ImageView) findViewById(R.id.guide_image);
		
		// The caller must put a from extra. It is read without a default, and the same equals call
		// runs again in onDestroy and onKeyDown.
		if(from.equals("home")){
			Integer itemType = getIntent().getIntExtra("type", 0);
			IQingApplication mApplication=IQingApplication.getInstance();
			int isAdmin=mApplication.preferences.getInt("isAdmin", 0);
			if(isAdmin==1){
				guideImage.setImageResource(R.drawable.guide_create);
			}else{
				if(itemType ==0){
					guideImage.setImageResource(R.drawable.guide_common);
				}else{
					guideImage.setImageResource(R.drawable.guide_isdel);
				}
			}
			
			
		}else{
			guideImage.setImageResource(R.drawable.guide_scan);
		}
		
		guideImage.setOnTouchListener(new InstructionsTouchListener(InstructionsActivity.this));
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Leaving the home help in any way clears is_first_use. The flag is written when the page
		// is destroyed, not when it is first shown.
		if(from.equals("home")){
			IQingApplication mApplication=IQingApplication.getInstance();
			SharedPreferences.Editor e = mApplication.preferences.edit();
			e.putBoolean("is_first_use", false);
			e.commit();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(from.equals("home")){
				setResult(Activity.RESULT_OK);
			}
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
