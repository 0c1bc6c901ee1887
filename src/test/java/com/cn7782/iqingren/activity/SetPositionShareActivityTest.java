package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;

import backend.BackendServer;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class SetPositionShareActivityTest extends AppTestCase {
	@Test
	public void sharingWithAMemberIsTurnedOff() throws Exception {
		signIn();
		SetPositionShareActivity screen = start(SetPositionShareActivity.class, new Intent());
		ListView list = screen.findViewById(R.id.share_list);
		waitFor(() -> list.getAdapter() != null && list.getChildCount() == 3);
		assertEquals("老婆", ((TextView) list.getChildAt(0).findViewById(R.id.share_name)).getText().toString());
		CheckBox wife = list.getChildAt(0).findViewById(R.id.share_check);
		assertEquals(true, wife.isChecked());
		shadowOf(list).performItemClick(0);
		screen.findViewById(R.id.position_share_submit).performClick();
		waitFor(() -> screen.isFinishing());
		assertEquals("提交修改成功", ShadowToast.getTextOfLatestToast());
		assertEquals(0, (int) BackendServer.store().shares.get("1001>1002"));
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
