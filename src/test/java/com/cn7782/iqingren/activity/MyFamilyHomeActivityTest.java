package com.cn7782.iqingren.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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
import android.widget.TextView;

import com.baidu.mapapi.GeoPoint;
import com.baidu.mapapi.MapView;
import com.cn7782.iqingren.AppTestCase;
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
import com.cn7782.iqingren.view.slidemenu.SlideMenuAnimationContainer;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import backend.BackendServer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import unnamed.FamilyMemberDao;
import unnamed.HttpUtil;
import unnamed.JsonUtils;

public class MyFamilyHomeActivityTest extends AppTestCase {
	private String membersJson;

	/** Signs the admin in and stores the family's members as the login screen does. */
	@Before
	public void signInWithMembers() throws Exception {
		signIn();
		membersJson = BackendServer.store().membersJson("1", null, false).toString();
		List<FamilyMember> members = new Gson().fromJson(membersJson, new TypeToken<List<FamilyMember>>() {}.getType());
		FamilyMemberDao dao = new FamilyMemberDao(app);
		for (FamilyMember m : members) {
			dao.save(m);
		}
	}

	private ActivityController<MyFamilyHomeActivity> home(Intent intent) {
		ActivityController<MyFamilyHomeActivity> c = Robolectric.buildActivity(MyFamilyHomeActivity.class, intent).setup();
		ListView list = c.get().findViewById(R.id.memberlist);
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 4);
		return c;
	}

	private static TextView text(View root, int id) {
		return (TextView) root.findViewById(id);
	}

	@Test
	public void homeLoadsInEveryFromPath() throws Exception {
		for (int from : new int[] {13, 17, 1, 2, 4}) {
			Intent intent = new Intent().putExtra("from", from);
			if (from == 2) {
				intent.putExtra("json", membersJson);
			}
			MyFamilyHomeActivity home = home(intent).get();
			ListView list = home.findViewById(R.id.memberlist);
			FamilyMember first = (FamilyMember) list.getAdapter().getItem(0);
			assertEquals("from " + from, "1001", first.getId());
			MapView map = home.findViewById(R.id.home_map);
			assertTrue(!map.getOverlays().isEmpty());
			View pop = MyFamilyHomeActivity.getPopView(home);
			assertEquals(View.VISIBLE, pop.getVisibility());
			assertEquals("我自己", text(pop, R.id.pop_title).getText().toString());
		}
	}

	@Test
	public void bottomBarAndAddMemberFooterOpenTheirScreens() throws Exception {
		MyFamilyHomeActivity home = home(new Intent().putExtra("from", 1)).get();
		home.findViewById(R.id.home_sos_button).performClick();
		assertEquals(SosActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.home_messages_button).performClick();
		assertEquals(FamilyMessagesActivity.class.getName(), nextStarted(home).getComponent().getClassName());
		home.findViewById(R.id.home_album_button).performClick();
		Intent album = nextStarted(home);
		assertEquals(AlbumListActivity.class.getName(), album.getComponent().getClassName());
		assertEquals(1, album.getIntExtra("from", 0));

		ListView list = home.findViewById(R.id.memberlist);
		list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list).findViewById(R.id.addfamilybtn).performClick();
		Intent manage = nextStarted(home);
		assertEquals(SetMembersActivity.class.getName(), manage.getComponent().getClassName());
		FamilyMember hidden = new FamilyMemberDao(app).findById("1003");
		hidden.setUser_visible("0");
		new FamilyMemberDao(app).save(hidden);
		shadowOf(home).receiveResult(manage, Activity.RESULT_OK, null);
		assertEquals(3, MyFamilyHomeActivity.getMembers(home).size());
	}

	@Test
	public void membersInfoRefreshesTheList() throws Exception {
		ActivityController<MyFamilyHomeActivity> c = home(new Intent().putExtra("from", 1));
		synchronized (BackendServer.store()) {
			BackendServer.store().members.get(1).addProperty("info_content", "北京市西城区金融街");
		}
		IQingApplication.preferences.edit().putLong("lastUpdateInfoTime", 0).commit();
		c.pause().resume();
		FamilyMemberDao dao = new FamilyMemberDao(app);
		waitFor(() -> "北京市西城区金融街".equals(dao.findById("1002").getInfo_content()));
		assertEquals("北京市西城区金融街", MyFamilyHomeActivity.getMembers(c.get()).get(1).getInfo_content());
	}

	@Test
	public void ownPositionUpdatesThroughLocRefreshReceiver() throws Exception {
		// a member who is not the founder, whose row is not the first one stored
		JSONObject params = new JSONObject().put("user_name", "admin@family.example").put("user_pwd", "234567").put("login_type", 0);
		String answer = HttpUtil.sendRequest("login_info", params);
		IQingApplication.preferences.edit().putString("token_id", JsonUtils.getTokenId(answer)).putString("id", "1002")
				.putInt("isAdmin", 0).commit();
		MyFamilyHomeActivity home = home(new Intent().putExtra("from", 13)).get();
		Address address = new Address(Locale.CHINA);
		address.setAddressLine(0, "北京市东城区王府井大街1号");
		shadowOf(IQingApplication.locationClient.geocoder).setFromLocation(Collections.singletonList(address));
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9140);
		fix.setLongitude(116.4110);
		fix.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		View pop = MyFamilyHomeActivity.getPopView(home);
		waitFor(() -> text(pop, R.id.pop_detail).getText().toString().startsWith("北京市东城区王府井大街1号"));
		assertEquals("我自己", text(pop, R.id.pop_title).getText().toString());
		List<FamilyMember> listed = MyFamilyHomeActivity.getMembers(home);
		assertEquals("1002", listed.get(0).getId());
		assertEquals("北京市东城区王府井大街1号", listed.get(0).getInfo_content());
		assertEquals("1001", listed.get(1).getId());
		assertEquals("北京市东城区王府井大街1号", new FamilyMemberDao(app).findById("1002").getInfo_content());
	}

	/** Taps the map where the point is, as a finger would. */
	private static void tap(MapView map, GeoPoint point) {
		Point p = map.getProjection().toPixels(point, null);
		long t = SystemClock.uptimeMillis();
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 5, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y - 5, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void pickingMembersCentresTheMapOrInvitesAndThePopupOpensTheDetail() throws Exception {
		MyFamilyHomeActivity home = home(new Intent().putExtra("from", 1)).get();
		ListView list = home.findViewById(R.id.memberlist);
		MapView map = home.findViewById(R.id.home_map);
		View pop = MyFamilyHomeActivity.getPopView(home);
		shadowOf(list).performItemClick(1);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("张伟的老婆", text(pop, R.id.pop_title).getText().toString());
		GeoPoint wife = new GeoPoint(39916300, 116397200);
		assertEquals(wife.getLongitudeE6(), map.getProjection().fromPixels(map.getWidth() / 2, map.getHeight() / 2).getLongitudeE6(), 1);

		pop.setVisibility(View.GONE);
		tap(map, wife);
		assertEquals(View.VISIBLE, pop.getVisibility());
		pop.performClick();
		Intent detail = nextStarted(home);
		assertEquals(MemberInfoActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("1002", ((FamilyMember) detail.getSerializableExtra("data")).getId());

		shadowOf(list).performItemClick(3);
		Intent invite = nextStarted(home);
		assertEquals(SelLocontactPeople.class.getName(), invite.getComponent().getClassName());
		assertEquals("1004", invite.getStringExtra("invite_id"));
		assertEquals("456789", invite.getStringExtra("pwd"));
	}

	@Test
	public void emergencyPlacesNearAMemberOpenTheirDetailAndTheCallRowDials() throws Exception {
		MyFamilyHomeActivity home = home(new Intent().putExtra("from", 1)).get();
		MapView map = home.findViewById(R.id.home_map);
		waitFor(() -> map.getOverlays().size() > 1);
		// 东城区急救中心 is within 1000 m of the admin
		tap(map, new GeoPoint(39912000, 116408000));
		View poiPop = MyFamilyHomeActivity.getPoiPopView(home);
		assertEquals(View.VISIBLE, poiPop.getVisibility());
		assertEquals("东城区急救中心", text(poiPop, 2131099896).getText().toString());
		poiPop.findViewById(R.id.poi_pop_info_layout).performClick();
		Intent intent = nextStarted(home);
		assertEquals(PoiDetailInfoActivity.class.getName(), intent.getComponent().getClassName());

		PoiDetailInfoActivity detail = start(PoiDetailInfoActivity.class, intent);
		ListView rows = detail.findViewById(R.id.lv_default_info);
		assertEquals("010-60000120", text(rows.getChildAt(4), R.id.value).getText().toString());
		assertEquals("纬度", text(rows.getChildAt(2), R.id.title).getText().toString());
		assertEquals("39.912", text(rows.getChildAt(2), R.id.value).getText().toString());
		shadowOf(rows).performItemClick(4);
		AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		confirm.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = nextStarted(detail);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:010-60000120", call.getDataString());
	}

	@Test
	public void slideMenuEntriesOpenTheirScreensAndRunTheirRequests() throws Exception {
		MyFamilyHomeActivity home = home(new Intent().putExtra("from", 1)).get();
		home.findViewById(R.id.home_menu_button).performClick();
		SlideMenuAnimationContainer container = home.findViewById(R.id.shape_container);
		assertTrue(container.isOpened());
		ListView menu = home.findViewById(R.id.slideMenuListView);
		shadowOf(Looper.getMainLooper()).idle();
		Map<String, String> remarks = new HashMap<String, String>();
		Map<String, Integer> positions = new HashMap<String, Integer>();
		for (int i = 0; i < menu.getAdapter().getCount(); i++) {
			View row = menu.getAdapter().getView(i, null, menu);
			positions.put(text(row, R.id.slidemenu_title).getText().toString(), i);
			remarks.put(text(row, R.id.slidemenu_title).getText().toString(), text(row, R.id.slidemenu_remark).getText().toString());
		}
		assertEquals("已关闭", remarks.get("本地密码保护"));
		assertEquals("开启", remarks.get("位置记录与分享"));
		assertEquals("v1.0", remarks.get("版本更新"));
		Object[][] screens = {{"修改我的名字", FounderModifyNameActivity.class}, {"修改我的密码", FounderModifyPwdActivity.class},
				{"家庭求助记录", FamilySosMsgActivity.class}, {"摔落告警记录", FallDownMsgsActivity.class},
				{"本地密码保护", LocalPasswordSetActivity.class}, {"位置记录与分享", SetPositionShareActivity.class},
				{"使用帮助", FAQActivity.class}, {"我要分享", ShareAppActivity.class}, {"有礼反馈", FeedBackActivity.class}};
		for (Object[] screen : screens) {
			shadowOf(menu).performItemClick(positions.get(screen[0]));
			assertEquals(((Class<?>) screen[1]).getName(), nextStarted(home).getComponent().getClassName());
		}

		shadowOf(menu).performItemClick(positions.get("版本更新"));
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() == home.dialog);
		assertTrue(shadowOf(home.dialog).getMessage().toString().contains("为最新版本"));

		shadowOf(menu).performItemClick(positions.get("退出登录"));
		home.dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> BackendServer.store().tokens.isEmpty());
		waitFor(() -> home.isFinishing());
		assertEquals(LoginActivity.class.getName(), nextStarted(home).getComponent().getClassName());
	}
}
