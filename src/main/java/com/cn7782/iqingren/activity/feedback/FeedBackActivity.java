/*
 * Shows a feedback form whose checkable rows come from the server, then submits the user's
 * choices. onCreate sends request 1 only when the network is available. handleResponse for code 1
 * parses the current and next version item lists, appends an empty FeedBackItem to each as a
 * free-text row, and builds the rows into two LinearLayouts. Row selection lives in two
 * index-keyed maps; the toggle listeners are given the activity and reach its private lists, maps
 * and images through the static getters. A submit click joins the checked item ids, fills
 * feedbackJson and dispatches request 2. buildRequestData chooses the endpoint by request code and
 * sends feedbackJson for code 2, so the JSON is filled before that request is dispatched.
 */
package com.cn7782.iqingren.activity.feedback;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.FeedBackItem;
import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.FeedBackListTypeToken;
import unnamed.FeedBackFirstToggleListener;
import unnamed.FeedBackSecondToggleListener;
import unnamed.FamilyMemberDao;
import unnamed.RequestDispatcher;
import unnamed.ResultListener;
import unnamed.ResultCallback;
import unnamed.RequestDataBuilder;
import unnamed.HttpUtil;
import unnamed.LocationUtil;
import unnamed.JsonUtils;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener,
		ResultListener, RequestDataBuilder {
	/**
	 * Holds the server items plus the trailing placeholder; list index, row tag and key in
	 * currentItemChecked are the same number.
	 */
	private List<FeedBackItem> currentVersionItems;
	private List<FeedBackItem> nextVersionItems;
	private LinearLayout currentItemsLayout;
	private LinearLayout nextItemsLayout;
	private EditText contactEdit;
	private TextView giftRuleText;
	/**
	 * One check image per selectable row, in row order; the free-text row adds none, so this list
	 * is one shorter than the item list.
	 */
	private List<ImageView> currentItemImages;
	private List<ImageView> nextItemImages;
	/**
	 * Maps row index to selected. Every row, including the free-text row, starts as false.
	 */
	private Map<Integer, Boolean> currentItemChecked;
	private Map<Integer, Boolean> nextItemChecked;
	private EditText feedbackContentEdit;
	private EditText nextOtherEdit;
	private Button submitButton;
	private View rootView;
	/**
	 * A single object is reused, so a second submit overwrites the same keys before it is sent
	 * again.
	 */
	private JSONObject feedbackJson;
	FeedBackFirstToggleListener currentItemClickListener;
	FeedBackSecondToggleListener nextItemClickListener;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflateContent(R.layout.feedback);
		this.rootView = this.contentView;
		this.feedbackJson = new JSONObject();
		setTitleText("意见反馈");
		this.contactEdit = ((EditText) this.rootView
				.findViewById(R.id.et_contact));
		this.giftRuleText = ((TextView) findViewById(R.id.tv_giftrule));
		this.currentVersionItems = new ArrayList<FeedBackItem>();
		this.nextVersionItems = new ArrayList<FeedBackItem>();
		this.currentItemChecked = new HashMap<Integer, Boolean>();
		this.nextItemChecked = new HashMap<Integer, Boolean>();
		this.currentItemImages = new ArrayList<ImageView>();
		this.nextItemImages = new ArrayList<ImageView>();
		this.currentItemsLayout = ((LinearLayout) findViewById(R.id.scroollRootLayout1));
		this.nextItemsLayout = ((LinearLayout) findViewById(R.id.scroollRootLayout2));
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.currentItemClickListener = new FeedBackFirstToggleListener(this);
		this.nextItemClickListener = new FeedBackSecondToggleListener(this);
		submitButton = ((Button) findViewById(R.id.btn_submit));
		submitButton.setOnClickListener(this);
		// Without a network no load request is sent, so the rows and both edit fields are never
		// created.
		if (LocationUtil.isNetworkAvailable(this))
			RequestDispatcher.execute(1, new ResultCallback<Object>(this, this,
					DialogUtils.createDialog(this, R.string.loading)));
		else
			ToastUtils.showToastByResId(this, R.string.not_connected_network);
	}

	/**
	 * These accessors return the activity's own collections, not copies, so changes made through
	 * them are what onClick reads at submit time.
	 */
	public static List getCurrentVersionItems(
			FeedBackActivity activity) {
		return activity.currentVersionItems;
	}

	public static List getNextVersionItems(
			FeedBackActivity activity) {
		return activity.nextVersionItems;
	}

	public static Map getCurrentItemChecked(
			FeedBackActivity activity) {
		return activity.currentItemChecked;
	}

	public static Map getNextItemChecked(
			FeedBackActivity activity) {
		return activity.nextItemChecked;
	}

	public static List getCurrentItemImages(
			FeedBackActivity activity) {
		return activity.currentItemImages;
	}

	public static List getNextItemImages(
			FeedBackActivity activity) {
		return activity.nextItemImages;
	}

	@Override
	public final void handleResponse(int requestCode, Object result) {
		String response = (String) result;
		if (response != null)
			try {
				// Read once and used by both request codes.
				String commonReturn = JsonUtils.getCommonReturn(response);
				switch (requestCode) {
				case 1:
					if ("true".equals(commonReturn)) {
						Gson gson = new Gson();
						Type type = new FeedBackListTypeToken(this).getType();
						currentVersionItems = gson.fromJson(
								JsonUtils.getJSONArrayString(response,
										"return_current_version_info"), type);
						// The appended empty item ends up last, which addCurrentVersionItems
						// renders as the edit field instead of a checkable row.
						currentVersionItems.add(new FeedBackItem());
						// optString yields "" when gift_rule is absent.
						String giftRule = new JSONObject(response)
								.optString("gift_rule");
						giftRuleText.setText(giftRule);
						nextVersionItems = gson.fromJson(
								JsonUtils.getJSONArrayString(response,
										"return_next_version_info"),
								type);
						nextVersionItems.add(new FeedBackItem());
						addCurrentVersionItems(currentVersionItems,
								currentItemsLayout);
						addNextVersionItems(nextVersionItems, nextItemsLayout);
						break;
					}
					// Reached only when the load reply is not "true"; the success path breaks
					// before it.
					handleServerState(commonReturn);
					break;
				case 2:
					// A failed submit shows nothing and keeps the screen open. On success the
					// caller gets RESULT_OK.
					if (commonReturn.equals("true")) {
						ToastUtils.showToast(FeedBackActivity.this, "提交成功！");
						setResult(RESULT_OK);
						finish();
					}
					break;
				default:
					break;
				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
	}

	@Override
	public void onClick(View view) {

		// Submitting needs the load response to have built the rows, because that creates
		// feedbackContentEdit and nextOtherEdit; without them the no-network hint is shown again.
		// It also needs the user's record in FamilyMemberDao.
		switch (view.getId()) {
		case R.id.btn_submit:
		case R.id.btn_right:
			if (feedbackContentEdit == null) {
				ToastUtils.showToastByResId(this, R.string.not_connected_network);
				break;
			}
			IQingApplication.getInstance();
			String familyId = IQingApplication.preferences
					.getString("family_id", "");
			FamilyMemberDao dao = new FamilyMemberDao(this);
			IQingApplication.getInstance();
			String userId = IQingApplication.preferences.getString("id", "");
			FamilyMember member = dao.findById(userId);
			// An admin is named by founderName alone; anyone else gets founderName, "的" and their
			// user type, so founderName "A" with user_type "B" gives "A的B".
			String name = member.getIsAdmin().intValue() == 1 ? IQingApplication.preferences
					.getString("founderName", "")
					: IQingApplication.preferences.getString("founderName", "")
							+ "的" + member.getUser_type();
			StringBuffer itemId = new StringBuffer("");
			StringBuffer nextItemId = new StringBuffer("");

			List<String> itemIds = new ArrayList<String>();
			// The add methods fill keys 0 to size-1 without gaps, so get(i) finds every key. The
			// free-text row has no click listener and stays false, so the placeholder's id is
			// never collected.
			for (int i = 0; i < currentItemChecked.size(); i++) {
				if (currentItemChecked.get(i)) {
					itemIds.add(currentVersionItems.get(i).getItem_id());
				}
			}
			// Ids are comma-joined with no trailing comma: "3" and "7" give "3,7", and no
			// selection gives "".
			for (int i = 0; i < itemIds.size(); i++) {
				itemId.append(itemIds.get(i));
				if (i == itemIds.size() - 1)
					continue;
				itemId.append(",");
			}

			List<String> nextItemIds = new ArrayList<String>();
			for (int i = 0; i < nextItemChecked.size(); i++) {
				if (nextItemChecked.get(i)) {
					nextItemIds.add(nextVersionItems.get(i).getItem_id());
				}
			}
			for (int i = 0; i < nextItemIds.size(); i++) {
				nextItemId.append(nextItemIds.get(i));
				if (i == nextItemIds.size() - 1)
					continue;
				nextItemId.append(",");
			}

			try {
				// feedback_content and feedBack_current_version_item_other both carry the text of
				// feedbackContentEdit.
				this.feedbackJson.put("feedback_time",
						System.currentTimeMillis());
				this.feedbackJson.put("feedback_content",
						feedbackContentEdit.getText().toString());
				this.feedbackJson.put("feedback_family_id", familyId);
				this.feedbackJson.put("feedback_user_name", name);
				IQingApplication.getInstance();
				this.feedbackJson.put("feedback_app_version",
						IQingApplication.getVersionCode(
								getApplicationContext()));
				this.feedbackJson.put("feedback_contact", contactEdit.getText()
						.toString());
				this.feedbackJson.put("feedback_current_version_item_id",
						itemId.toString());
				feedbackJson.put("feedBack_current_version_item_other",
						feedbackContentEdit.getText().toString());

				feedbackJson.put("feedback_next_version_item_id",
						nextItemId.toString());
				feedbackJson.put("feedBack_next_version_item_other",
						nextOtherEdit.getText().toString());

			} catch (JSONException e) {
				e.printStackTrace();
			}
			// buildRequestData(2) sends the feedbackJson filled above.
			RequestDispatcher.execute(2, new ResultCallback<Object>(this, this,
					DialogUtils.createDialog(this, R.string.submiting)));
			break;
		case R.id.btn_left:
			onBackPressed();
			break;
		}
	}

	@Override
	public final Object buildRequestData(int requestCode) {
		// An unknown request code returns null.
		String str = null;
		switch (requestCode) {
		case 1:
			str = HttpUtil.sendRequest("query_feedback_info", new JSONObject());
			break;
		case 2:
			str = HttpUtil
					.sendRequest("user_feedback_info", this.feedbackJson);
			break;
		default:
			break;
		}
		return str;
	}

	/**
	 * Every index but the last gets a feedback_item row with its label hidden, its check image
	 * recorded, its description shown and the click listener set. The last gets the et_feedback
	 * row and sets feedbackContentEdit. Backgrounds go top, middle, bottom: with three items, rows
	 * 0, 1 and 2 get top, middle and bottom. With one item, row 0 is both first and last, so it
	 * gets the top shape and becomes the edit field.
	 */
	private void addCurrentVersionItems(List<FeedBackItem> items,
			LinearLayout itemsLayout) {
		for (int i = 0;; i++) {
			if (i >= items.size())
				return;
			this.currentItemChecked.put(Integer.valueOf(i), Boolean.valueOf(false));
			FeedBackItem item = items.get(i);
			View row;
			if (i != items.size() - 1) {
				row = LayoutInflater.from(this).inflate(R.layout.feedback_item, null);
				TextView descText = (TextView) row.findViewById(R.id.tv_feedbackcontent);
				row.findViewById(R.id.tv_label).setVisibility(View.GONE);
				ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);
				this.currentItemImages.add(checkImage);
				descText.setText(item.getItem_desc());
			} else {
				row = LayoutInflater.from(this).inflate(R.layout.et_feedback, null);
				this.feedbackContentEdit = ((EditText) row.findViewById(R.id.et_feedback));
				this.feedbackContentEdit.setHint("其他建议...");
			}
			if (i == 0)
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_top));
			else if (i == items.size() - 1)
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_bottom));
			else
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_middle));
			// The tag is the row index, the same number used as the key in currentItemChecked.
			row.setTag(Integer.valueOf(i));
			if (i != items.size() - 1)
				row.setOnClickListener(this.currentItemClickListener);
			itemsLayout.addView(row);
		}
	}

	/**
	 * Mirrors addCurrentVersionItems for the next-version list, filling nextItemChecked and
	 * nextItemImages and setting nextOtherEdit on the last row.
	 */
	private void addNextVersionItems(List<FeedBackItem> items,
			LinearLayout itemsLayout) {
		for (int i = 0;; i++) {
			if (i >= items.size())
				return;
			this.nextItemChecked.put(Integer.valueOf(i), Boolean.valueOf(false));
			FeedBackItem item = items.get(i);
			View row;
			if (i != items.size() - 1) {
				row = LayoutInflater.from(this).inflate(R.layout.feedback_item, null);
				TextView descText = (TextView) row.findViewById(R.id.tv_feedbackcontent);
				row.findViewById(R.id.tv_label).setVisibility(View.GONE);
				ImageView checkImage = (ImageView) row.findViewById(R.id.img_check);
				this.nextItemImages.add(checkImage);
				descText.setText(item.getItem_desc());
			} else {
				row = LayoutInflater.from(this).inflate(R.layout.et_feedback, null);
				this.nextOtherEdit = ((EditText) row.findViewById(R.id.et_feedback));
				this.nextOtherEdit.setHint("其他奇思妙想...");
			}
			if (i == 0)
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_top));
			else if (i == items.size() - 1)
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_bottom));
			else
				row.setBackgroundDrawable(getResources().getDrawable(R.drawable.round_shape_middle));
			row.setTag(Integer.valueOf(i));
			// The free-text row gets no click listener, so its checked value stays false.
			if (i != items.size() - 1)
				row.setOnClickListener(this.nextItemClickListener);
			itemsLayout.addView(row);
		}
	}
}
