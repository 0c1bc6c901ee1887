/*
 * Records one SOS on the server, opens the family home, picks the slide-menu entry titled 家庭求助记录
 * and checks that the SOS records screen lists exactly that record and hides its empty text.
 */
package com.cn7782.iqingren.activity.sos;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.SlideMenuItem;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import unnamed.HttpUtil;

public class FamilySosMsgActivityTest extends AppTestCase {
	@Test
	public void slideMenuOpensTheFamilySosRecords() throws Exception {
		signIn();
		// The SOS is stored directly on the server, so the list has one record to show.
		HttpUtil.sendRequest("add_sos_info", new JSONObject().put("sos_msg", "张伟向您发起了求助").put("sos_time", "1700000000000"));
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class, null);
		ListView menu = (ListView) home.findViewById(2131099655);
		for (int i = 0; i < menu.getCount(); i++) {
			if ("家庭求助记录".equals(((SlideMenuItem) menu.getItemAtPosition(i)).getItemTitle())) {
				// The click passes a null view and matches by title, not by a fixed position.
				menu.performItemClick(null, i, i);
			}
		}
		Intent intent = nextStarted(home);
		// The records screen is built from the intent the menu started, because it is not launched
		// on its own.
		FamilySosMsgActivity records = Robolectric.buildActivity(FamilySosMsgActivity.class, intent).setup().get();
		ListView list = (ListView) records.findViewById(R.id.list);
		waitFor(() -> list.getAdapter() != null);
		// One stored record gives one row, which is why the empty text must be gone.
		assertEquals(1, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("张伟向您发起了求助", ((TextView) row.findViewById(R.id.sos_msg_content)).getText().toString());
		assertEquals(View.GONE, records.findViewById(R.id.emptyText).getVisibility());
	}
}
