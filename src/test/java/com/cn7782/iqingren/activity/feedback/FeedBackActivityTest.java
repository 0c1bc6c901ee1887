/*
 * Exercises the feedback form. It first stores the family members from the server in the local
 * member table, then waits for the two item lists to load, ticks items, fills both notes and a
 * contact, and submits. The record in the backend store shows how ticks become comma-separated
 * item ids, one field per list. A second test removes the active network and checks that
 * submitting before anything has loaded only repeats the no-network toast and posts nothing.
 */
package com.cn7782.iqingren.activity.feedback;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import unnamed.FamilyMemberDao;
import unnamed.HttpUtil;
import unnamed.JsonUtils;

public class FeedBackActivityTest extends AppTestCase {
	@Test
	public void tickedItemsNoteAndContactAreSubmitted() throws Exception {
		signIn();
		// the members the login keeps on the phone
		JSONObject query = new JSONObject().put("family_id", "1").put("visible_memers_only", "0");
		// The members come from the members_info request, unwrapped from its return_info field, so
		// the local rows match the server.
		JSONArray members = new JSONArray(JsonUtils.getJSONArrayString(HttpUtil.sendRequest("members_info", query), "return_info"));
		for (int i = 0; i < members.length(); i++) {
			new FamilyMemberDao(app).insertMember(new Gson().fromJson(members.getString(i), FamilyMember.class));
		}

		FeedBackActivity feedback = start(FeedBackActivity.class, null);
		LinearLayout current = (LinearLayout) feedback.findViewById(R.id.scroollRootLayout1);
		LinearLayout next = (LinearLayout) feedback.findViewById(R.id.scroollRootLayout2);
		// Four children in the second list are the test's sign that the items have loaded.
		waitFor(() -> next.getChildCount() == 4);
		assertEquals("耗电量偏大", ((TextView) current.getChildAt(1).findViewById(R.id.tv_feedbackcontent)).getText().toString());
		// Children 0 and 2 of the first list and child 1 of the second are ticked; the server
		// later receives these as "1,3" and "5".
		current.getChildAt(0).performClick();
		current.getChildAt(2).performClick();
		next.getChildAt(1).performClick();
		assertEquals(View.VISIBLE, current.getChildAt(2).findViewById(R.id.img_check).getVisibility());
		((EditText) current.getChildAt(3).findViewById(R.id.et_feedback)).setText("希望更省电");
		((EditText) next.getChildAt(3).findViewById(R.id.et_feedback)).setText("希望有日历");
		((EditText) feedback.findViewById(R.id.et_contact)).setText("13800138000");
		feedback.findViewById(R.id.btn_submit).performClick();

		// The result code and the success toast are set once the server replies, so they are read
		// only after the screen finishes.
		waitFor(feedback::isFinishing);
		assertEquals(Activity.RESULT_OK, shadowOf(feedback).getResultCode());
		assertEquals("提交成功！", ShadowToast.getTextOfLatestToast());
		JsonObject sent = BackendServer.store().feedback.get(0);
		assertEquals("1,3", sent.get("feedback_current_version_item_id").getAsString());
		assertEquals("5", sent.get("feedback_next_version_item_id").getAsString());
		assertEquals("希望更省电", sent.get("feedback_content").getAsString());
		assertEquals("希望有日历", sent.get("feedBack_next_version_item_other").getAsString());
		assertEquals("13800138000", sent.get("feedback_contact").getAsString());
	}

	@Test
	public void submitBeforeTheItemsLoadedOnlyRepeatsTheNetworkHint() throws Exception {
		signIn();
		// With no active network info, the app sees no connection both while loading and on
		// submit.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FeedBackActivity feedback = start(FeedBackActivity.class, null);
		feedback.findViewById(R.id.btn_submit).performClick();
		assertEquals(app.getString(R.string.not_connected_network), ShadowToast.getTextOfLatestToast());
		assertEquals(0, BackendServer.store().feedback.size());
	}
}
