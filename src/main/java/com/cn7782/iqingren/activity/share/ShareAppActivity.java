/*
 * Shows a three-row share list while a background thread sends "query_share_info" with an empty
 * JSON object and posts the reply string to a ShareAppHandler. That handler works on shareText and
 * the two address fields through the static accessors. Rows 0 and 1 open WeiXinShareActivity with
 * the current shareText and the row position. Row 2 starts WeiboClient authorization with this
 * activity as the AuthListener, whose four callbacks only show toasts.
 */
package com.cn7782.iqingren.activity.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.thirdparty.sinaweibo.DialogError;
import com.cn7782.iqingren.thirdparty.sinaweibo.WeiboException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import unnamed.AuthListener;
import unnamed.DialogUtils;
import unnamed.HttpUtil;
import unnamed.ShareAppHandler;
import unnamed.ToastUtils;
import unnamed.WeiboClient;

/**
 * 分享软件：取得下载地址后，分享到微信好友、微信朋友圈或新浪微博
 */
public class ShareAppActivity extends BaseActivity implements OnClickListener,
		OnItemClickListener, AuthListener {

	/**
	 * setShareText can replace this text, and whatever it holds when a row is tapped is what
	 * WeiXinShareActivity receives.
	 */
	private String shareText = "我正在使用“家人们”，家人的位置和平安随时知道，推荐你也来用！";

	private String weiboUrl;// Android端下载地址

	private String wechatUrl;// Iphone端下载地址

	/**
	 * Read only through getSiteUrl.
	 */
	private String siteUrl = "http://www.app.example";

	private Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.shareapp);
		setTitleText("分享软件");
		hideRightButton();
		leftButton.setOnClickListener(this);

		// Each row map has the keys "icon" (a drawable id) and "title". SimpleAdapter binds them,
		// in that order, to the icon and text views of localpasswordset_item.
		List<Map<String, Object>> items = new ArrayList<Map<String, Object>>();
		addItem(items, R.drawable.logo_wx, "分享给微信好友");
		addItem(items, R.drawable.logo_wx, "分享到微信朋友圈");
		addItem(items, R.drawable.logo_sweibo, "分享到新浪微博");
		ListView listView = (ListView) contentView.findViewById(R.id.help_lv);
		listView.setAdapter(new SimpleAdapter(this, items, R.layout.localpasswordset_item,
				new String[] { "icon", "title" }, new int[] { R.id.help_item_head_iv, R.id.help_content_tv }));
		listView.setOnItemClickListener(this);

		// ShareAppHandler dismisses the dialog and appends the download addresses to shareText.
		handler = new ShareAppHandler(this);
		DialogUtils.showDialog(this, R.string.loading);
		new Thread() {
			@Override
			public void run() {
				// The network call runs off the UI thread. The reply goes back through handler,
				// which was created in onCreate.
				String reply = HttpUtil.sendRequest("query_share_info", new JSONObject());
				// Message what=0 carries the raw reply string as obj.
				handler.sendMessage(handler.obtainMessage(0, reply));
			}
		}.start();
	}

	private static void addItem(List<Map<String, Object>> items, int icon, String title) {
		Map<String, Object> item = new HashMap<String, Object>();
		item.put("icon", icon);
		item.put("title", title);
		items.add(item);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.btn_left) {
			onBackPressed();
		}
	}

	// 0: 微信好友, 1: 微信朋友圈, 2: 新浪微博
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Position 0 or 1 is passed on unchanged as "isShareFriend", and the receiving screen
		// tells friends from moments by it. Any other position goes to Weibo.
		if (position < 2) {
			Intent intent = new Intent(this, WeiXinShareActivity.class);
			intent.putExtra("data", shareText);
			intent.putExtra("isShareFriend", position);
			startActivity(intent);
		} else {
			// Builds a new WeiboClient on each tap.
			new WeiboClient().authorize(this, this);
		}
	}

	@Override
	public void onComplete(Bundle bundle) {
		ToastUtils.showToast(this, "新浪微博授权成功");
	}

	@Override
	public void onCancel() {
		ToastUtils.showToast(this, "已取消新浪微博授权");
	}

	@Override
	public void onError(DialogError dialogError) {
		ToastUtils.showToast(this, "新浪微博授权失败：" + dialogError.getMessage());
	}

	@Override
	public void onException(WeiboException weiboException) {
		ToastUtils.showToast(this, "新浪微博授权失败：" + weiboException.getMessage());
	}

	public static String getShareText(ShareAppActivity activity) {
		return activity.shareText;
	}

	public static void setShareText(ShareAppActivity activity, String shareText) {
		activity.shareText = shareText;
	}

	public static String getWeiboUrl(ShareAppActivity activity) {
		return activity.weiboUrl;
	}

	public static void setWeiboUrl(ShareAppActivity activity, String weiboUrl) {
		activity.weiboUrl = weiboUrl;
	}

	public static String getWechatUrl(ShareAppActivity activity) {
		return activity.wechatUrl;
	}

	public static void setWechatUrl(ShareAppActivity activity, String wechatUrl) {
		activity.wechatUrl = wechatUrl;
	}

	public static String getSiteUrl(ShareAppActivity activity) {
		return activity.siteUrl;
	}
}
