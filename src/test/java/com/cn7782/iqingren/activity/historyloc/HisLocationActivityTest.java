/*
 * Drives the member history-track screen. A member fetched from the server is passed as the "data"
 * extra, and each test waits for the loading dialog to close before reading the list, map
 * overlays, seek bar and bubble. The list adapter counts one item more than there are track
 * points. The map carries a PoiOverlay with those points and PoiOverlayItem overlays for nearby
 * places. Row taps, seek-bar touches and marker taps each pick a point and move the bubble; other
 * tests cover paging, a refused token and the path from a nearby place to its detail screen.
 */
package com.cn7782.iqingren.activity.historyloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.PoiDetailInfoActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.HisLocation;
import com.cn7782.iqingren.model.MyAddress;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.DialogUtils;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.PoiOverlay;
import unnamed.PoiOverlayItem;

/** A member's history track, opened with the member as MemberInfoActivity opens it. */
public class HisLocationActivityTest extends AppTestCase {
	/**
	 * These three fields are set by open() and read by the helpers below, so every test must call
	 * open first.
	 */
	private HisLocationActivity act;
	private ListView list;
	private MapView map;

	/**
	 * Signs in, then looks the member up by id in the members_info reply, with visible_memers_only
	 * set to 0; returns null when no id matches.
	 */
	private FamilyMember member(String id) throws Exception {
		signIn();
		org.json.JSONObject params = new org.json.JSONObject();
		params.put("visible_memers_only", "0");
		for (FamilyMember m : new Gson().fromJson(JsonUtils.getJSONArrayString(
				HttpUtil.sendRequest("members_info", params), "return_info"), FamilyMember[].class)) {
			if (m.getId().equals(id)) {
				return m;
			}
		}
		return null;
	}

	private void open(FamilyMember member) {
		act = start(HisLocationActivity.class, new Intent(app, HisLocationActivity.class).putExtra("data", member));
		list = act.findViewById(R.id.hislocation_listview_id);
		map = act.findViewById(R.id.bmapsView);
		// Waiting for the loading dialog to close lets the first history request finish before
		// anything is asserted.
		waitFor(() -> !DialogUtils.isDialogShowing());
	}

	private HisLocation row(int i) {
		return (HisLocation) list.getAdapter().getItem(i);
	}

	private int rows() {
		// The adapter has one item beyond the track points, so one is subtracted; rows() is the
		// number of points.
		return list.getAdapter().getCount() - 1;
	}

	/**
	 * Keeps the map's overlays of the given class in their original order, so get(0) is the first
	 * overlay of that type.
	 */
	private <T extends Overlay> List<T> overlays(Class<T> type) {
		List<T> found = new ArrayList<T>();
		for (Overlay o : map.getOverlays()) {
			if (type.isInstance(o)) {
				found.add(type.cast(o));
			}
		}
		return found;
	}

	private void tapMap(GeoPoint point) {
		// Projects the point to screen pixels and taps 2 pixels above it; idling the looper lets
		// the tap's posted work run.
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 2, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 2, 0));
		shadowOf(act.getMainLooper()).idle();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/**
	 * Uses the default locale and time zone, the same ones the screen's labels are compared
	 * against.
	 */
	private static String date(String pattern, long ms) {
		return new SimpleDateFormat(pattern).format(ms);
	}

	@Test
	public void showsOwnTrackWithCurrentPlaceFirst() throws Exception {
		// A current address set for the signed-in user becomes row 0; with 4 rows, row 3 is the
		// last server point, and the start and end labels take their dates.
		long now = System.currentTimeMillis();
		MyAddress here = new MyAddress(39.9155, 116.4040, "北京市东城区天安门东", "天安门东");
		here.setDate(now);
		app.setCurrentAddress(here);
		open(member("1001"));

		assertEquals(4, rows());
		assertEquals("北京市东城区天安门东", row(0).getInfo_content());
		assertEquals("北京市东城区王府井大街", row(3).getInfo_content());
		View first = list.getAdapter().getView(0, null, list);
		assertEquals("北京市东城区天安门东附近", text(first, R.id.title));
		assertEquals(View.VISIBLE, first.findViewById(R.id.nearby_layout).getVisibility());
		ItemizedOverlay<?> markers = overlays(PoiOverlay.class).get(0);
		assertEquals(4, ((PoiOverlay) markers).size());
		// 39.9155 degrees is 39915500 in microdegrees, so the first marker is the current place.
		assertEquals(39915500, markers.getItem(0).getPoint().getLatitudeE6());
		// Four points give seek-bar positions 0 to 3.
		assertEquals(3, ((SeekBar) act.findViewById(R.id.seekbar_id)).getMax());
		assertEquals(date("MM-dd HH:mm", now), text(act.getWindow().getDecorView(), R.id.startdate_id));
		assertEquals(date("MM-dd HH:mm", row(3).getInfo_date()),
				text(act.getWindow().getDecorView(), R.id.enddate_id));
	}

	@Test
	public void picksPointFromRowAndSeekBar() throws Exception {
		open(member("1002"));
		View bubble = HisLocationActivity.getBubbleView(act);
		SeekBar seekBar = act.findViewById(R.id.seekbar_id);

		// A row tap and the seek bar stay in step: the row's index becomes the progress, and the
		// bubble shows that row's address.
		shadowOf(list).performItemClick(1);
		assertTrue(row(1).isClick() && !row(0).isClick());
		assertEquals(1, seekBar.getProgress());
		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("北京市西城区新街口附近", text(bubble, R.id.bubble_author_textview_id));

		// A touch at x 0 sets progress to 0, which selects row 0 and moves the bubble there.
		int y = seekBar.getHeight() / 2;
		long t = SystemClock.uptimeMillis();
		seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, y, 0));
		seekBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 0, y, 0));
		assertTrue(row(0).isClick() && !row(1).isClick());
		assertEquals("北京市西城区西长安街附近", text(bubble, R.id.bubble_author_textview_id));
	}

	@Test
	public void markerTapShowsBubbleAndBubbleTapClosesIt() throws Exception {
		// Member 1003 has a single point, so the start and end labels show the same time.
		open(member("1003"));
		long only = row(0).getInfo_date();
		assertEquals(date("MM-dd HH:mm", only), text(act.getWindow().getDecorView(), R.id.startdate_id));
		assertEquals(date("MM-dd HH:mm", only), text(act.getWindow().getDecorView(), R.id.enddate_id));
		View bubble = HisLocationActivity.getBubbleView(act);
		tapMap(((PoiOverlay) overlays(PoiOverlay.class).get(0)).getItem(0).getPoint());

		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("北京市东城区正义路附近", text(bubble, R.id.bubble_author_textview_id));
		// The bubble uses a longer month-and-day pattern than the date labels.
		assertEquals(date("MM月dd日HH:mm", only), text(bubble, R.id.bubble_moment_textview_id));
		bubble.findViewById(R.id.bubble_text).performClick();
		assertEquals(View.GONE, bubble.getVisibility());
	}

	@Test
	public void signedInElsewhereIsTold() throws Exception {
		// The member is fetched while the token is still valid; clearing the tokens then gets the
		// history request refused, so no adapter is set and the signed-in-elsewhere dialog
		// appears.
		FamilyMember wife = member("1002");
		BackendServer.store().tokens.clear();
		open(wife);
		assertNull(list.getAdapter());
		assertEquals("您的账户已在别的终端登录，你将处于离线状态",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void moreLoadsOlderPage() throws Exception {
		long now = System.currentTimeMillis();
		// Adds 35 points one minute apart, each older than the last, while holding the store's
		// lock.
		synchronized (BackendServer.store()) {
			for (int i = 1; i <= 35; i++) {
				JsonObject h = new JsonObject();
				h.addProperty("id", "9" + i);
				h.addProperty("member_id", "1003");
				h.addProperty("info_lat", "39.905");
				h.addProperty("info_lng", "116.407");
				h.addProperty("info_content", "北京市东城区正义路" + i + "号");
				h.addProperty("info_date", String.valueOf(now - i * 60000L));
				BackendServer.store().locations.add(h);
			}
		}
		open(member("1003"));
		// Member 1003 already has one point, so 36 exist, and the first page holds 30 of them.
		assertEquals(30, rows());

		act.findViewById(R.id.location_button_footer_more).performClick();
		waitFor(() -> rows() > 30);
		assertEquals(36, rows());
		// Distinct ids and strictly falling dates show the older page is appended without repeats,
		// and the marker overlay grows to all 36 points.
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < rows(); i++) {
			ids.add(row(i).getId());
			assertTrue(i == 0 || row(i).getInfo_date() < row(i - 1).getInfo_date());
		}
		assertEquals(36, ids.size());
		assertEquals(36, ((PoiOverlay) overlays(PoiOverlay.class).get(0)).size());
	}

	@Test
	public void nearbyPoliceAndHospitalOpenTheirDetail() throws Exception {
		open(member("1002"));
		// Nearby places can arrive after the track, so the test waits for their overlays.
		waitFor(() -> !overlays(PoiOverlayItem.class).isEmpty());
		GeoPoint police = null;
		boolean hospital = false;
		for (PoiOverlayItem o : overlays(PoiOverlayItem.class)) {
			for (int i = 0; i < o.size(); i++) {
				// Scans every nearby-place item, keeping the police station's point and noting
				// whether the emergency station is present.
				police = o.getItem(i).getTitle().equals("东城公安局东华门派出所") ? o.getItem(i).getPoint() : police;
				hospital |= o.getItem(i).getTitle().equals("南池子急救站");
			}
		}
		assertTrue(police != null && hospital);
		// The view from getBubbleCloseButton is the bubble used for places: its moment line shows
		// the address, and tapping its text opens the detail screen with TITLE and PHONE in the
		// PARAM bundle.
		View bubble = HisLocationActivity.getBubbleCloseButton(act);
		tapMap(police);

		assertEquals(View.VISIBLE, bubble.getVisibility());
		assertEquals("北京市东城区南池子大街31号", text(bubble, R.id.bubble_moment_textview_id));
		bubble.findViewById(R.id.bubble_text).performClick();
		Intent detail = nextStarted(act);
		assertEquals(PoiDetailInfoActivity.class.getName(), detail.getComponent().getClassName());
		Bundle param = detail.getBundleExtra("PARAM");
		assertEquals("东城公安局东华门派出所", param.getString("TITLE"));
		assertEquals("010-60000102", param.getString("PHONE"));
	}
}
