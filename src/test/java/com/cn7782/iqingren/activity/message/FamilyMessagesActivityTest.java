/*
 * Tests the family message wall. The list shows messages oldest first below a pull-down header; it
 * loads the newest 20 on opening and older ones when pulled down at the top. addMessages replaces
 * the backend store's messages with a chosen number from another member, one minute apart and
 * oldest first. Other tests check that others' rows and own rows are laid out differently, that a
 * refused older page hides the header spinner and keeps 20 rows, and that posting stores and
 * appends a message while empty text only shows a toast.
 */
package com.cn7782.iqingren.activity.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.BackendServer;

import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMessage;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FamilyMessagesActivityTest extends AppTestCase {
	/**
	 * Both fields are set by open(), and the helpers read them, so open must run first.
	 */
	private FamilyMessagesActivity screen;
	private ListView list;

	@Before
	public void signInFirst() throws Exception {
		signIn();
	}

	private void open() {
		screen = start(FamilyMessagesActivity.class, null);
		list = (ListView) screen.findViewById(R.id.carname_list_item_expandable_lv);
		// The adapter appears once the first page has arrived.
		waitFor(() -> list.getAdapter() != null);
	}

	/** The messages in the list, oldest first (below the pull-down header). */
	private List<FamilyMessage> shown() {
		List<FamilyMessage> l = new java.util.ArrayList<FamilyMessage>();
		// Starts after the header views so the pull-down header is not counted as a message.
		for (int i = list.getHeaderViewsCount(); i < list.getAdapter().getCount(); i++) {
			l.add((FamilyMessage) list.getAdapter().getItem(i));
		}
		return l;
	}

	private void post(String text) {
		((EditText) screen.findViewById(R.id.post_edit)).setText(text);
		screen.findViewById(R.id.send_msg_btn).performClick();
	}

	private static void addMessages(int count) {
		List<JsonObject> messages = BackendServer.store().messages;
		messages.clear();
		long now = System.currentTimeMillis();
		for (int i = 0; i < count; i++) {
			JsonObject m = new JsonObject();
			m.addProperty("family_id", "1");
			m.addProperty("user_id", "1002");
			m.addProperty("msg_content", "留言" + i);
			// Message i is dated now minus (count - i) minutes: with 25, index 0 is 25 minutes old
			// and index 24 is one minute old, so the store is oldest first.
			m.addProperty("msg_date", String.valueOf(now - (count - i) * 60000L));
			messages.add(m);
		}
	}

	@Test
	public void wallShowsOthersLeftAndOwnRight() {
		open();
		List<FamilyMessage> messages = shown();
		assertEquals(2, messages.size());
		assertEquals("今晚回家吃饭吗？", messages.get(0).getMsg_content());
		assertEquals("回，七点到家。", messages.get(1).getMsg_content());
		// An explicit layout creates the child views; child 0 is the header, so children 1 and 2
		// are the two messages.
		list.layout(0, 0, 480, 800);
		ViewGroup others = (ViewGroup) list.getChildAt(1);
		ViewGroup own = (ViewGroup) list.getChildAt(2);
		assertEquals("老婆", ((TextView) others.findViewById(R.id.tv_name)).getText().toString());
		// Others' rows begin with the avatar image, while own rows end with it.
		assertTrue(others.getChildAt(0) instanceof ImageView);
		assertTrue(own.getChildAt(own.getChildCount() - 1) instanceof ImageView);
	}

	@Test
	public void pullingDownLoadsOlderMessages() {
		addMessages(25);
		open();
		// Only the newest 20 of the 25 load, so the first one shown is message 5 (25 - 20).
		assertEquals(20, shown().size());
		assertEquals("留言5", shown().get(0).getMsg_content());
		pullDown();
		// After the pull all 25 show in order, with the older page placed before the earlier first
		// row.
		waitFor(() -> shown().size() == 25);
		for (int i = 0; i < 25; i++) {
			assertEquals("留言" + i, shown().get(i).getMsg_content());
		}
	}

	/** The user scrolls to the top of the list, then pulls further down and lets go. */
	private void pullDown() {
		// Scrolls up at most 50 times by 300 px until the first visible position is 0, so the drag
		// starts at the top.
		for (int i = 0; i < 50 && list.getFirstVisiblePosition() > 0; i++) {
			list.scrollListBy(-300);
		}
		long t = SystemClock.uptimeMillis();
		// Down at y 0, a move to y 1000 and up at y 1000 form a single 1000-pixel drag that pulls
		// the header down and releases it.
		list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 0, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 10, 1000, 0));
		list.onTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 10, 1000, 0));
	}

	@Test
	public void refusedOlderPageClosesThePullDownHeader() {
		addMessages(25);
		open();
		// With the tokens cleared, the server refuses the older page.
		BackendServer.store().tokens.clear();
		pullDown();
		View spinner = list.findViewById(R.id.head_progressBar);
		// The spinner shows right after release, before the refused reply hides it.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> spinner.getVisibility() == View.GONE);
		assertEquals(20, shown().size());
	}

	@Test
	public void postedMessageIsStoredAndShownLast() {
		open();
		// The text mixes full-width punctuation with +, & and %, which must reach the server
		// unchanged.
		post("明天公园烧烤：肉+菜 & 饮料100%管够");
		waitFor(() -> shown().size() == 3);
		assertEquals("明天公园烧烤：肉+菜 & 饮料100%管够", shown().get(2).getMsg_content());
		assertEquals("", ((EditText) screen.findViewById(R.id.post_edit)).getText().toString());
		// Index 2 comes after the two preset messages, and the sender must be the signed-in user
		// 1001.
		JsonObject stored = BackendServer.store().messages.get(2);
		assertEquals("1001", stored.get("user_id").getAsString());
		assertEquals("明天公园烧烤：肉+菜 & 饮料100%管够", stored.get("msg_content").getAsString());
	}

	@Test
	public void emptyMessageIsNotSentAndAnEmptyWallStillTakesPosts() {
		// addMessages(0) clears the store's messages, leaving an empty wall.
		addMessages(0);
		open();
		assertEquals(0, shown().size());
		// Empty text is refused on the phone with a toast and never reaches the server.
		post("");
		assertEquals("请您输入留言内容", ShadowToast.getTextOfLatestToast());
		assertEquals(0, BackendServer.store().messages.size());
		post("第一条留言");
		waitFor(() -> shown().size() == 1);
		assertEquals(1, BackendServer.store().messages.size());
	}
}
