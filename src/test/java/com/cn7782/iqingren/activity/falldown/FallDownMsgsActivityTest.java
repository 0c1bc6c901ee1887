/*
 * Checks the fall-record list for the signed-in user. A fall alert posted through the HTTP helper
 * shows as a row sentence built from the member's name and the reported address. With no records,
 * the empty view becomes visible.
 */
package com.cn7782.iqingren.activity.falldown;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;

import org.json.JSONObject;
import org.junit.Test;

import unnamed.HttpUtil;

public class FallDownMsgsActivityTest extends AppTestCase {
	@Test
	public void recordsShowWhoFellWhere() throws Exception {
		signIn();
		// The fall time is one minute in the past, and the address text is what the row sentence
		// is expected to repeat.
		HttpUtil.sendRequest("fall_down_alert_info", new JSONObject().put("fall_time", System.currentTimeMillis() - 60000)
				.put("info_lat", 39.915).put("info_lng", 116.404).put("info_content", "北京市东城区东长安街"));
		FallDownMsgsActivity records = start(FallDownMsgsActivity.class, null);
		ListView list = (ListView) records.findViewById(R.id.falldown_msg_lv);
		waitFor(() -> list.getAdapter() != null);
		// The row is built straight from the adapter, so no layout pass is needed to read it.
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟在北京市东城区东长安街附近疑似发生摔落",
				((TextView) row.findViewById(R.id.sos_msg_content)).getText().toString());
	}

	@Test
	public void noRecordsShowTheEmptyText() throws Exception {
		signIn();
		FallDownMsgsActivity records = start(FallDownMsgsActivity.class, null);
		View empty = records.findViewById(R.id.empty_view);
		waitFor(() -> empty.getVisibility() == View.VISIBLE);
	}
}
