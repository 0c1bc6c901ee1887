/*
 * Checks the family home: loading through several "from" paths, the bottom bar and the add-member
 * footer, own position updates, map and list picks, emergency places near a member, and the slide
 * menu's rows. home() starts the screen with the "from" and "json" extras and waits until at least
 * four list items exist, so the seed members are listed. Server records are edited in place
 * through member() before loading, and DAO rows are edited before results return, so each check
 * shows which source the screen read. Started intents are popped in click order by started().
 */
package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.activity.falldown.FallDownMsgsActivity;
import com.cn7782.iqingren.activity.feedback.FeedBackActivity;
import com.cn7782.iqingren.activity.invite.SelLocontactPeople;
import com.cn7782.iqingren.activity.localpassword.LocalPasswordSetActivity;
import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;
import com.cn7782.iqingren.activity.share.ShareAppActivity;
import com.cn7782.iqingren.activity.sos.FamilySosMsgActivity;
import com.cn7782.iqingren.activity.sos.SosActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MyAddress;
import com.cn7782.iqingren.view.slidemenu.SlideMenuAnimationContainer;

import backend.BackendServer;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.HttpUtil;
import unnamed.JsonUtils;

public class MyFamilyHomeActivityTest extends FamilyTestCase {
	/**
	 * The "from" and "json" extras choose how the home gets its member list; json may be null.
	 */
	private static MyFamilyHomeActivity home(int from, String json) {
		MyFamilyHomeActivity home = start(MyFamilyHomeActivity.class, new Intent().putExtra("from", from).putExtra("json", json));
		ListView list = home.findViewById(R.id.memberlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return home;
	}

	@Test
	public void homeLoadsInEveryFromPath() throws Exception {
		// The wife's record changes on the server before each load. Row 1 shows it only if the
		// home stores what the server holds now.
		member(1).addProperty("info_content", "北京市西城区金融街");
		// Every path must list the founder first, put markers on the map and give the own popup
		// the title 我自己.
		for (int from : new int[] {13, 17, 1, 2, 4}) {
			MyFamilyHomeActivity home = home(from, BackendServer.store().membersJson("1", null, false).toString());
			List<FamilyMember> listed = MyFamilyHomeActivity.getMembers(home);
			assertEquals("from " + from, "1001", listed.get(0).getId());
			// members_info has stored what the server holds now
			assertEquals("北京市西城区金融街", listed.get(1).getInfo_content());
			assertTrue(!((MapView) home.findViewById(R.id.home_map)).getOverlays().isEmpty());
			assertEquals("我自己", text(MyFamilyHomeActivity.getPopView(home), R.id.pop_title));
		}
	}

	@Test
	public void homeLoadsWithAnUnnamedOwnPositionOrAnEmptyStore() throws Exception {
		// a position whose address text is not known yet leaves the server's place on the own row
		app.setCurrentAddress(new MyAddress(39.9, 116.4));
		MyFamilyHomeActivity home = home(2, BackendServer.store().membersJson("1", null, false).toString());
		assertEquals(member(0, "info_content"), MyFamilyHomeActivity.getMembers(home).get(0).getInfo_content());
		// no member stored on the phone: the list stays empty
		dao.deleteAll();
		// The home opens with no member stored at all.
		MyFamilyHomeActivity empty = start(MyFamilyHomeActivity.class, new Intent().putExtra("from", 1));
		ListView list = empty.findViewById(R.id.memberlist);
		// Only the adapter is awaited here, since its count stays 0.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(0, MyFamilyHomeActivity.getMembers(empty).size());
	}

	@Test
	public void bottomBarAndAddMemberFooterOpenTheirScreens() throws Exception {
		MyFamilyHomeActivity home = home(1, null);
		home.findViewById(R.id.home_sos_button).performClick();
		started(home, SosActivity.class);
		home.findViewById(R.id.home_messages_button).performClick();
		started(home, FamilyMessagesActivity.class);
		home.findViewById(R.id.home_album_button).performClick();
		Intent album = started(home, AlbumListActivity.class);
		// The album is opened with from=1.
		assertEquals(1, album.getIntExtra("from", 0));

		ListView list = home.findViewById(R.id.memberlist);
		// The footer is the adapter's last item. Building its view reaches the add-member button.
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.addfamilybtn).performClick();
		Intent manage = started(home, SetMembersActivity.class);
		// Member 1003 is hidden only in the DAO before the manage screen returns OK. Three rows
		// prove the home reloaded from local data.
		FamilyMember hidden = dao.findById("1003");
		hidden.setUser_visible("0");
		dao.save(hidden);
		shadowOf(home).receiveResult(manage, Activity.RESULT_OK, null);
		assertEquals(3, MyFamilyHomeActivity.getMembers(home).size());
	}

	@Test
	public void ownPositionUpdatesThroughLocRefreshReceiver() throws Exception {
		// a member who is not the founder, whose row is not the first one stored
		JSONObject params = new JSONObject().put("user_name", "admin@family.example").put("user_pwd", "234567").put("login_type", 0);
		String answer = HttpUtil.sendRequest("login_info", params);
		IQingApplication.preferences.edit().putString("token_id", JsonUtils.getTokenId(answer)).putString("id", "1002")
				.putInt("isAdmin", 0).commit();
		// The home opens through path 13 as member 1002.
		MyFamilyHomeActivity home = home(13, null);
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市东城区王府井大街1号");
		shadowOf(IQingApplication.locationClient.geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9140);
		fix.setLongitude(116.4110);
		// The fix goes to the location manager's listeners, and the wait below holds until the
		// popup shows the geocoded address.
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		View pop = MyFamilyHomeActivity.getPopView(home);
		waitFor(() -> text(pop, R.id.pop_detail).startsWith("北京市东城区王府井大街1号"));
		List<FamilyMember> listed = MyFamilyHomeActivity.getMembers(home);
		// The own row moves to the top, so 1002 comes before 1001. The DAO keeps the new address
		// for 1002.
		assertEquals("1002", listed.get(0).getId());
		assertEquals("1001", listed.get(1).getId());
		assertEquals("北京市东城区王府井大街1号", dao.findById("1002").getInfo_content());
	}

	/** Taps the map just above the point, as a finger taps a marker. */
	private static void tap(MapView map, GeoPoint point) {
		// The point is projected to screen pixels. The touch lands 5 pixels above it, with a 50 ms
		// gap between down and up, and idling runs the tap's handlers.
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickingMembersCentresTheMapOrInvitesAndThePopupOpensTheDetail() throws Exception {
		MyFamilyHomeActivity home = home(1, null);
		ListView list = home.findViewById(R.id.memberlist);
		MapView map = home.findViewById(R.id.home_map);
		View pop = MyFamilyHomeActivity.getPopView(home);
		// Row 1 is the wife. Clicking it sets the popup title and centres the map on her.
		shadowOf(list).performItemClick(1);
		assertEquals("张伟的老婆", text(pop, R.id.pop_title));
		// GeoPoint takes microdegrees: 39916300 and 116397200 are 39.9163 and 116.3972 degrees.
		GeoPoint wife = new GeoPoint(39916300, 116397200);
		// The map centre's longitude must be within 1 microdegree of the wife's.
		assertEquals(wife.getLongitudeE6(), map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2).getLongitudeE6(), 1);

		// The popup is hidden first, so only the marker tap can make it visible again.
		pop.setVisibility(View.GONE);
		tap(map, wife);
		assertEquals(View.VISIBLE, pop.getVisibility());
		assertEquals("张伟的老婆", text(pop, R.id.pop_title));
		pop.performClick();
		Intent detail = started(home, MemberInfoActivity.class);
		assertEquals("1002", ((FamilyMember) detail.getSerializableExtra("data")).getId());

		// Clicking row 3 starts the invite screen for member 1004 instead of centring the map.
		shadowOf(list).performItemClick(3);
		Intent invite = started(home, SelLocontactPeople.class);
		assertEquals("1004", invite.getStringExtra("invite_id"));
	}

	@Test
	public void emergencyPlacesNearAMemberOpenTheirDetailAndTheCallRowDials() throws Exception {
		MyFamilyHomeActivity home = home(1, null);
		MapView map = home.findViewById(R.id.home_map);
		// Taps wait until the map holds more than one overlay.
		waitFor(() -> map.getOverlays().size() > 1);
		// 东城区急救中心 is within 1000 m of the admin
		tap(map, new GeoPoint(39912000, 116408000));
		View poiPop = MyFamilyHomeActivity.getPoiPopView(home);
		assertEquals("东城区急救中心", text(poiPop, R.id.map_bubbleTitle));
		poiPop.findViewById(R.id.poi_pop_info_layout).performClick();
		// started() pops the intent, and start() runs it, so the detail's rows can be read.
		PoiDetailInfoActivity detail = start(PoiDetailInfoActivity.class, started(home, PoiDetailInfoActivity.class));
		ListView rows = detail.findViewById(R.id.lv_default_info);
		// Row 2 is the latitude and row 4 the phone number.
		assertEquals("010-60000120", text(rows.getChildAt(4), R.id.value));
		assertEquals("纬度", text(rows.getChildAt(2), R.id.title));
		assertEquals("39.912", text(rows.getChildAt(2), R.id.value));
		shadowOf(rows).performItemClick(4);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// Tapping the phone row asks for confirmation. Its neutral button starts ACTION_CALL with
		// the tel: number.
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-60000120", call.getDataString());
	}

	@Test
	public void slideMenuEntriesOpenTheirScreensAndRunTheirRequests() throws Exception {
		MyFamilyHomeActivity home = home(1, null);
		home.findViewById(R.id.home_menu_button).performClick();
		assertTrue(((SlideMenuAnimationContainer) home.findViewById(R.id.shape_container)).isOpened());
		ListView menu = home.findViewById(R.id.slideMenuListView);
		// Row 6 reads 已关闭, row 7 reads 开启 and row 12 shows the version v1.0.
		assertEquals("已关闭", text(menu.getAdapter().getView(6, null, menu), R.id.slidemenu_remark));
		assertEquals("开启", text(menu.getAdapter().getView(7, null, menu), R.id.slidemenu_remark));
		assertEquals("v1.0", text(menu.getAdapter().getView(12, null, menu), R.id.slidemenu_remark));
		// A null entry is a row whose click is not checked here, and the loop skips it.
		Class<?>[] screens = {null, FounderModifyNameActivity.class, FounderModifyPwdActivity.class, null,
				FamilySosMsgActivity.class, FallDownMsgsActivity.class, LocalPasswordSetActivity.class,
				SetPositionShareActivity.class, null, FAQActivity.class, ShareAppActivity.class, FeedBackActivity.class};
		for (int i = 0; i < screens.length; i++) {
			if (screens[i] != null) {
				shadowOf(menu).performItemClick(i);
				started(home, screens[i]);
			}
		}

		// Row 12 runs the version check. With the seed version unchanged, it reports the latest
		// version.
		shadowOf(menu).performItemClick(12);
		waitFor(() -> home.dialog != null);
		assertTrue(shadowOf(home.dialog).getMessage().toString().contains("为最新版本"));

		// Row 13 asks for confirmation. Accepting it empties the server's tokens, finishes the
		// home and starts the login screen.
		shadowOf(menu).performItemClick(13);
		home.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> BackendServer.store().tokens.isEmpty());
		waitFor(() -> home.isFinishing());
		started(home, LoginActivity.class);
	}
}
