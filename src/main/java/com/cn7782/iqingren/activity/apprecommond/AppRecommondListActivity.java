/*
 * Shows a list of recommended apps fetched from the server. onCreate checks the network and
 * dispatches request type 1 through a ResultCallback. That callback carries this activity as both
 * result and error listener, plus a loading dialog. buildRequest supplies the "query_apps_info"
 * request. onResult parses the reply: on a "true" code Gson turns the "return_info" array into
 * appList and a new adapter is set, and any other code goes to handleServerState.
 */
package com.cn7782.iqingren.activity.apprecommond;

import android.os.Bundle;
import android.widget.ListView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.AppRecommd;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import unnamed.AppRecommendAdapter;
import unnamed.AppRecommendBackListener;
import unnamed.AppRecommendItemClickListener;
import unnamed.AppRecommendListTypeToken;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.RequestDispatcher;
import unnamed.ResultCallback;
import unnamed.ResultListener;
import unnamed.ErrorListener;
import unnamed.DialogUtils;
import unnamed.LocationUtil;
import unnamed.ToastUtils;

/**
 * 应用推荐列表界面
 * 
 */
public class AppRecommondListActivity extends BaseActivity implements
		ResultListener, ErrorListener {
	// 应用列表
	private List<AppRecommd> appList;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.app_recommond);
		listView = (ListView) findViewById(R.id.lv_apps);
		appList = new ArrayList<AppRecommd>();

		setTitleText("应用推荐");
		hideRightButton();
		// 返回
		leftButton.setOnClickListener(new AppRecommendBackListener(this));

		// 网络请求
		if (LocationUtil.isNetworkAvailable(this)) {
			// Without a network no request is sent and only a toast appears.
			RequestDispatcher.dispatch(
					1,
					new ResultCallback<>(this, this, DialogUtils
							.createDialog(this, R.string.loading)));
		} else {
			ToastUtils.showToastByResId(this, R.string.no_network);
		}
		// Item clicks are wired even when no request was sent.
		listView.setOnItemClickListener(new AppRecommendItemClickListener(this));
	}

	/***
	 * 响应网络请求，自我解析Json
	 * 
	 * @param type
	 *            任务的类型
	 * @param result
	 *            解析Json所需的数据
	 */
	@Override
	public final void onResult(int type, Object result) {
		// A null response does nothing, and any exception during parsing ends the method without a
		// message.
		String data = (String) result;
		try {
			if (data != null) {
				String code = JsonUtils.getCommonReturn(data);

				// Only the exact string "true" counts as success.
				if ("true".equals(code)) {
					// 处理应用列表
					Gson gson = new Gson();
					AppRecommendListTypeToken app = new AppRecommendListTypeToken(
							AppRecommondListActivity.this);
					Type apps = app.getType();
					// appList is replaced by the parsed array, and a fresh adapter is built around
					// it.
					appList = gson.fromJson(JsonUtils.getJSONArrayString(
							data, "return_info"), apps);

					AppRecommendAdapter adapter = new AppRecommendAdapter(this,
							appList, listView);
					listView.setAdapter(adapter);
				} else {
					handleServerState(code);
				}

			}
		} catch (Exception e) {
		}
	}

	/***
	 * 创建协议内容
	 * 
	 * @param type
	 *            任务的类型
	 * @return 协议String
	 */
	@Override
	public final Object buildRequest(int type) {
		JSONObject params = new JSONObject();
		// The query sends an empty JSON parameter object.
		return HttpUtil.sendRequest("query_apps_info", params);
	}

	public static List getAppList(AppRecommondListActivity activity) {
		return activity.appList;
	}

}
