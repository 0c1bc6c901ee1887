/*
 * Shows the help page. onCreate sets up a zoomable WebView with JavaScript off and, when the
 * network is up, dispatches request code 1. createRequest posts an empty JSON object to
 * query_fqa_info and returns the raw reply, which onResponse parses: item_title goes into the
 * title bar and item_content, wrapped in HTML tags, goes into the WebView. The back button is
 * handled by a FaqBackClickListener that is given this activity.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.DialogUtils;
import unnamed.FaqBackClickListener;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.LocationUtil;
import unnamed.LogUtil;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;

/**
 * 帮助页面
 * 
 */
public class FAQActivity extends BaseActivity  implements OnResponseListener,ActivityCallback {
	WebView faqView;
	private View view;
	private RequestTask requestTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_faq);

		hideRightButton();
		
		setTitleText("使用帮助");
		view = contentView;
		
		faqView=(WebView) view.findViewById(R.id.FAQ_faqView);
		faqView.getSettings().setJavaScriptEnabled(false);// 禁用Js
		
		faqView.getSettings().setSupportZoom(true);// 设置支持缩放
		faqView.getSettings().setBuiltInZoomControls(true);// 设置内置缩放控件
		
		
		leftButton.setOnClickListener(new FaqBackClickListener(this));
		
		if(LocationUtil.isNetworkAvailable(FAQActivity.this)){
			
			requestTask = new RequestTask<FAQActivity>(FAQActivity.this, FAQActivity.this, 
					DialogUtils.createDialog(FAQActivity.this, R.string.task_loading_title_content));
			RequestDispatcher.dispatch(1, requestTask);
			
		}else{
			ToastUtils.showToastByResId(FAQActivity.this, R.string.network_error);
		}
		
		
	}



	@Override
	public final Object createRequest(int requestCode) {
		JSONObject params = new JSONObject();
		String strRet = HttpUtil.sendRequest("query_fqa_info", params);
		return strRet;
	}



	@Override
	public final void onResponse(int requestCode, Object response) {
		String strRet = (String)response;
		LogUtil.debug("coder", strRet);
		try {
			String isTrue = "true";
			String state =JsonUtils.getCommonReturn(strRet);
			// strRet is not checked for null here. Whether getCommonReturn throws or the equals
			// call fails, the exception lands in the empty catch and the page stays unchanged.
			if(state.equals(isTrue)){
				
				JSONObject out=JsonUtils.getReturnInfo(strRet);
				
				// optString returns an empty string for a missing key instead of throwing, so a
				// reply without item_title blanks the title rather than stopping the content from
				// loading.
				String title=out.optString("item_title");

				setTitleText(title);
				

				String content= "<html><body>"+out.optString("item_content") +  "<html><body>";
				LogUtil.debug("coder", "item_content");
				
				faqView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null);
			}
			else{
				handleServerState(state);
			}

		} catch (Exception e) {

		}
	}

}
