/*
 * Shows the user notice page. On creation, if the network is up, it dispatches request code 1 with
 * a loading dialog; createRequest posts an empty JSON object to query_reg_item_info and returns
 * the raw reply. onResponse then loads the returned item_content HTML into the WebView and
 * replaces the title with item_title. The left button goes back and the right button is hidden.
 * Without a network only a toast is shown and the WebView stays empty.
 */
package com.cn7782.iqingren.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;

import org.json.JSONObject;

import unnamed.ActivityCallback;
import unnamed.DialogUtils;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.LocationUtil;
import unnamed.OnResponseListener;
import unnamed.RequestDispatcher;
import unnamed.RequestTask;
import unnamed.ToastUtils;

/**
 * 家人们用户须知
 */
public class AgreementAffirmsActivity extends BaseActivity implements
		OnClickListener , OnResponseListener , ActivityCallback{

	private View view ;
	private WebView contentWebView ;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.activity_agreement_affirms) ;
		view = contentView;
		
		this.setTitleText("家人们用户须知") ;
		leftButton.setOnClickListener(this);
		
		this.hideRightButton();
		
		contentWebView = (WebView)view.findViewById(R.id.content) ;
		
		if (LocationUtil.isNetworkAvailable(this)) {
			
			RequestDispatcher.dispatch(1, new RequestTask<AgreementAffirmsActivity>(
		                this, this, DialogUtils.createDialog(this, R.string.task_loading_title_content)));
		}
		else {
			
			ToastUtils.showToast(getApplicationContext(), getString(R.string.network_error)) ;
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.btn_left:
			
			onBackPressed();
			break;
			
		default:
			break;
		}
	}

	@Override
	public final Object createRequest(int requestCode) {
		
		JSONObject params = new JSONObject() ;
		String source = HttpUtil.sendRequest("query_reg_item_info", params) ;
		return source ;
	}

	@Override
	public final void onResponse(int requestCode, Object response) {
		
		String source = (String)response ;
		
		// Any exception while reading the reply is caught and dropped, such as getString throwing
		// on a missing item_content or item_title key. If only item_title is missing, the HTML is
		// already shown and the title keeps the text set in onCreate.
		try {
			
			if (source != null) {
				
				String isYD = "true" ;
				String state = JsonUtils.getCommonReturn(source) ;
				
				// Only the literal "true" in the common return field counts as success, and every
				// other state goes to handleServerState. A null reply skips all of this and leaves
				// the page unchanged.
				if (state.equals(isYD)) {
					
					JSONObject obj = JsonUtils.getJSONObject(source, "return_info") ;
					
					String itemContent = obj.getString("item_content") ;
					// Base URL and history URL are both empty, so the content is shown as plain
					// UTF-8 HTML text.
					contentWebView.loadDataWithBaseURL("", itemContent, "text/html", "UTF-8", "") ;
					
					String itemTitle = obj.getString("item_title") ;
					setTitleText(itemTitle) ;
				}
				else {
					
					handleServerState(state) ;
				}
			}
		}
		catch (Exception e) {
			
		}
	}
}
