/*
 * Tests the monitor-task list and editor screens of member 1001 against the test backend's task
 * store. Before each test the members that members_info returns are saved to the local member
 * table, so the screens can turn member ids into names. A test opens the list, finds task rows by
 * name and opens the editor from the list. Because the editor is not run on its own, each test
 * starts it from the captured intent and feeds its result back to the list, then checks both the
 * labels on screen and the stored task JSON.
 */
package com.cn7782.iqingren.activity.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import backend.BackendServer;

import com.baidu.mapapi.ItemizedOverlay;
import com.baidu.mapapi.MapView;
import com.baidu.mapapi.Overlay;
import com.cn7782.iqingren.AppTestCase;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MyAddress;
import com.cn7782.iqingren.view.wheel.WheelView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.DialogUtils;
import unnamed.DrawableTextOverlay;
import unnamed.FamilyMemberDao;
import unnamed.HttpUtil;
import unnamed.JsonUtils;
import unnamed.PoiOverlayItem;
import unnamed.RouteOverlay;

/** The founder's (1001) monitor tasks, opened as the member detail screen opens them. */
public class MonitorTaskTest extends AppTestCase {
	/**
	 * Set by openList; group, detailRow, openEditor and finish all read it, so openList must run
	 * first in each test.
	 */
	private MonitorTaskListActivity list;
	/**
	 * The intent the list fired for the editor; finish passes it back with the result so the list
	 * sees an answer to the request it made.
	 */
	private Intent editorIntent;

	@Before
	public void signInWithMembers() throws Exception {
		// Sign-in happens before the members request is sent.
		signIn();
		String answer = HttpUtil.sendRequest("members_info", new JSONObject());
		// The founder's name from founder_name is kept in preferences beside the member rows.
		IQingApplication.preferences.edit().putString("founderName", JsonUtils.getString(answer, "founder_name")).commit();
		FamilyMemberDao dao = new FamilyMemberDao(app);
		// The return_info array is decoded as FamilyMember[] and each member is inserted, with no
		// check for duplicates.
		for (FamilyMember m : new Gson().fromJson(JsonUtils.getJSONArrayString(answer, "return_info"),
				FamilyMember[].class)) {
			dao.insertMember(m);
		}
	}

	private void openList() {
		// The ID extra "1001" picks whose tasks the list loads.
		list = start(MonitorTaskListActivity.class, new Intent(app, MonitorTaskListActivity.class).putExtra("ID", "1001"));
		// Waits for the loading dialog to close, so the task rows exist before group() walks them.
		waitFor(() -> !DialogUtils.isDialogShowing());
	}

	/** The row of the task with that name as the list shows it, or null. */
	private View group(String name) {
		ExpandableListView rows = list.findViewById(R.id.monitorTaskListView);
		// Only the children the list has laid out are searched, so a row that is not on screen
		// gives null.
		for (int i = 0; i < rows.getChildCount(); i++) {
			View v = rows.getChildAt(i);
			// The null check skips expanded detail rows, which have no group name view.
			if (v.findViewById(R.id.group_name_text) != null && text(v, R.id.group_name_text).equals(name)) {
				return v;
			}
		}
		return null;
	}

	/** Expands the first task by a tap on its row and gives its detail row i (1..8) as the list makes it. */
	private View detailRow(int i) {
		ExpandableListView rows = list.findViewById(R.id.monitorTaskListView);
		// A tap on an expanded group would collapse it again, so the row is tapped only while it
		// is collapsed.
		if (!rows.isGroupExpanded(0)) {
			rows.performItemClick(rows.getChildAt(0), 0, 0);
		}
		// The adapter counts flat positions: with group 0 expanded, position 0 is its row and
		// positions 1 to 8 are its detail rows.
		return rows.getAdapter().getView(i, null, rows);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static String text(android.app.Activity act, int id) {
		return text(act.getWindow().getDecorView(), id);
	}

	private static JsonObject storedTask(String id) {
		// A linear scan that returns the stored object itself, so changing it changes the
		// backend's data.
		for (JsonObject t : BackendServer.store().tasks) {
			if (t.get("task_id").getAsString().equals(id)) {
				return t;
			}
		}
		return null;
	}

	/** Opens the editor from the list: the header's add button, or the edit arrow of a task. */
	private MonitorTaskEditActivity openEditor(String taskName) {
		// A null name means a new task, so the header button is used instead of a row's arrow.
		if (taskName == null) {
			list.findViewById(R.id.btn_right).performClick();
		} else {
			group(taskName).findViewById(R.id.group_arrow).performClick();
		}
		// The list starts the editor only as an intent; start builds the editor from that intent.
		editorIntent = nextStarted(list);
		return start(MonitorTaskEditActivity.class, editorIntent);
	}

	/** Presses the header's save (or delete/pause) button and hands the editor's result back to the list. */
	private void finish(MonitorTaskEditActivity edit, int button) {
		edit.findViewById(button).performClick();
		// The editor finishes only after the server answers, so the wait covers the request.
		waitFor(edit::isFinishing);
		// Delivers the editor's result code and data to the list, which reloads its tasks.
		shadowOf(list).receiveResult(editorIntent, shadowOf(edit).getResultCode(),
				shadowOf(edit).getResultIntent());
		waitFor(() -> !DialogUtils.isDialogShowing());
	}

	private static void pickTime(MonitorTaskEditActivity edit, int button, int hour) {
		edit.findViewById(button).performClick();
		// The time button opens a dialog, and that dialog is the latest one; wheel item index is
		// the hour, so 16 shows as "16:00".
		Dialog time = ShadowDialog.getLatestDialog();
		((WheelView) time.findViewById(R.id.twheel1)).setCurrentItem(hour);
		// This button confirms the wheel choice into the time button's label.
		time.findViewById(R.id.timeSelectButton2).performClick();
	}

	private static String save(MonitorTaskEditActivity edit) {
		edit.findViewById(R.id.btn_right).performClick();
		// Validation messages appear only as toasts, so the latest toast text is returned.
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void listShowsStatusesAndDetails() throws Exception {
		// deepCopy keeps the stored task 6001 unchanged while the copies are edited.
		JsonObject away = storedTask("6001").deepCopy();
		away.addProperty("task_id", "6002");
		away.addProperty("task_name", "夜间");
		// The copy covers the whole day and moves its area to latitudes 39.950 to 39.960; the list
		// must show it as 异常.
		away.addProperty("task_begin_time", "00:00");
		away.addProperty("task_end_time", "23:59");
		away.addProperty("task_area_left_top_lat", "39.960");
		away.addProperty("task_area_right_bottom_lat", "39.950");
		JsonObject paused = storedTask("6001").deepCopy();
		paused.addProperty("task_id", "6003");
		paused.addProperty("task_name", "周末");
		// Status "2" is shown as 暂停; pausesAndContinuesTask also stores "2" for a pause.
		paused.addProperty("task_status", "2");
		BackendServer.store().tasks.add(away);
		BackendServer.store().tasks.add(paused);
		openList();

		assertEquals("正常", text(group("上学路上"), R.id.group_status_text));
		assertEquals("异常", text(group("夜间"), R.id.group_status_text));
		assertEquals("暂停", text(group("周末"), R.id.group_status_text));
		StringBuilder details = new StringBuilder();
		// Detail rows 1 to 8 are joined as title, value and '|', so one assertion checks all eight
		// rows in order.
		for (int i = 1; i <= 8; i++) {
			View row = detailRow(i);
			details.append(text(row, R.id.child_title)).append(text(row, R.id.child_value)).append('|');
		}
		// task_set_time holds epoch milliseconds as a string and is formatted with the same
		// pattern the list uses.
		String created = new SimpleDateFormat("yyyy年MM月dd日HH:mm").format(Long.parseLong(storedTask("6001").get("task_set_time").getAsString()));
		assertEquals("创建时间:" + created + "|循环类型:" + list.getString(R.string.monitor_map_cycle_mark)
				+ "|开始时间:07:00|结束时间:08:00|监护对象:张伟的儿子|通知家人:我自己,张伟的老婆|安全区域:点击查看地图|最近记录:北京市东城区东交民巷|",
				details.toString());
	}

	@Test
	public void safeAreaShowsPlacesInside() throws Exception {
		openList();
		// Row 7 is the safe-area row, whose value reads 点击查看地图.
		detailRow(7).performClick();
		MapViewDialogAct map = start(MapViewDialogAct.class, nextStarted(list));
		MapView mapView = map.findViewById(R.id.map_bg);
		// The check waits until a PoiOverlayItem overlay has been added to the map.
		waitFor(() -> mapView.getOverlays().stream().anyMatch(PoiOverlayItem.class::isInstance));

		Set<String> places = new HashSet<String>();
		boolean area = false;
		String latest = null;
		for (Overlay o : mapView.getOverlays()) {
			// The area frame counts as drawn if any overlay is a RouteOverlay.
			area |= o instanceof RouteOverlay;
			if (o instanceof DrawableTextOverlay) {
				// The latest-record label is the title of the first item of the
				// DrawableTextOverlay; if there are several, the last one wins.
				latest = ((DrawableTextOverlay) o).getItem(0).getTitle();
			}
			// The instanceof test in the loop condition skips every overlay that is not a POI
			// overlay.
			for (int i = 0; o instanceof PoiOverlayItem && i < ((PoiOverlayItem) o).size(); i++) {
				places.add(((ItemizedOverlay<?>) o).getItem(i).getTitle());
			}
		}
		assertTrue(area);
		assertEquals("北京市东城区东交民巷", latest);
		assertTrue(places.contains("天安门地区警察服务站") && places.contains("东城区第一人民医院"));
		// A place outside the safe area must not be listed, while the two inside are.
		assertFalse(places.contains("前门急救中心"));
		// When the map is opened from the list only to view the area, it hides its finish button.
		assertEquals(View.INVISIBLE, map.findViewById(R.id.btn_finish).getVisibility());
	}

	@Test
	public void createsTask() throws Exception {
		// The current position is set before the list opens; the saved area must later enclose
		// 39.9087, 116.4102.
		MyAddress here = new MyAddress(39.9087, 116.4102, "北京市东城区东交民巷", "东交民巷");
		here.setDate(System.currentTimeMillis());
		app.setCurrentAddress(here);
		openList();
		MonitorTaskEditActivity edit = openEditor(null);
		assertEquals("新增监护任务", text(edit, R.id.title));

		((TextView) edit.findViewById(R.id.editeTaskNameEdit)).setText("放学回家");
		pickTime(edit, R.id.editTaskTimeButton1, 16);
		pickTime(edit, R.id.editTaskTimeButton2, 18);
		assertEquals("16:00", text(edit, R.id.editTaskTimeButton1));
		// This makes the task long-term, stored as task_type "1".
		edit.findViewById(R.id.taskEditLongTimeType).performClick();

		edit.findViewById(R.id.editBtnLocation).performClick();
		Intent mapIntent = nextStarted(edit);
		MapViewDialogAct map = start(MapViewDialogAct.class, mapIntent);
		// Adds a region around the current position; idle runs the work the map posts to the main
		// looper.
		map.findViewById(R.id.btn_addRegion).performClick();
		shadowOf(map.getMainLooper()).idle();
		map.findViewById(R.id.btn_finish).performClick();
		// The map's result goes to the editor, not to the list, because the editor opened the map.
		shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());

		edit.findViewById(R.id.taskEditLayout).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog objects = ShadowAlertDialog.getLatestAlertDialog();
		// Item 1 of the member choice dialog is member 1003, shown by name in the label.
		shadowOf(objects).clickOnItem(1);
		objects.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("张伟的儿子", text(edit, R.id.editMonitorText));
		edit.findViewById(R.id.taskeditMonitorClickLayout).performClick();
		AlertDialog notify = ShadowAlertDialog.getLatestAlertDialog();
		// Ticking items 0 and 1 picks members 1001 and 1002, which are stored as "1001;1002" and
		// shown joined with ','.
		shadowOf(notify).clickOnItem(0);
		shadowOf(notify).clickOnItem(1);
		notify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(edit.getMainLooper()).idle();
		assertEquals("我自己,张伟的老婆", text(edit, R.id.editNotifyText));

		finish(edit, R.id.btn_right);
		// Index 1 because the store held only task 6001 before the save.
		JsonObject saved = BackendServer.store().tasks.get(1);
		assertEquals("放学回家|1|16:00|18:00|1003|1001;1002", saved.get("task_name").getAsString() + "|"
				+ saved.get("task_type").getAsString() + "|" + saved.get("task_begin_time").getAsString() + "|"
				+ saved.get("task_end_time").getAsString() + "|" + saved.get("monitor_object").getAsString() + "|"
				+ saved.get("task_notify_member").getAsString());
		double top = saved.get("task_area_left_top_lat").getAsDouble();
		double left = saved.get("task_area_left_top_lng").getAsDouble();
		// The area encloses the current position: its top latitude is above it, its bottom below,
		// its left longitude west of it and its right east.
		assertTrue(top > 39.9087 && left < 116.4102 && saved.get("task_area_right_bottom_lat").getAsDouble() < 39.9087
				&& saved.get("task_area_right_bottom_lng").getAsDouble() > 116.4102);
		assertEquals("正常", text(group("放学回家"), R.id.group_status_text));
	}

	@Test
	public void editsTask() throws Exception {
		openList();
		MonitorTaskEditActivity edit = openEditor("上学路上");
		assertEquals("修改监护任务", text(edit, R.id.title));
		assertEquals("07:00", text(edit, R.id.editTaskTimeButton1));
		assertEquals("张伟的儿子", text(edit, R.id.editMonitorText));
		assertEquals("我自己,张伟的老婆", text(edit, R.id.editNotifyText));

		((TextView) edit.findViewById(R.id.editeTaskNameEdit)).setText("上学放学");
		pickTime(edit, R.id.editTaskTimeButton2, 17);
		edit.findViewById(R.id.editBtnLocation).performClick();
		Intent mapIntent = nextStarted(edit);
		MapViewDialogAct map = start(MapViewDialogAct.class, mapIntent);
		View bottom = map.findViewById(R.id.btn_bottom);
		// All three events share one time stamp; only the y coordinate changes, from 0 to 100,
		// which drags the bottom handle down.
		long t = SystemClock.uptimeMillis();
		bottom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
		bottom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, 100, 0));
		bottom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, 100, 0));
		shadowOf(map.getMainLooper()).idle();
		map.findViewById(R.id.btn_finish).performClick();
		shadowOf(edit).receiveResult(mapIntent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		finish(edit, R.id.btn_right);
		JsonObject saved = storedTask("6001");
		assertEquals("上学放学", saved.get("task_name").getAsString());
		assertEquals("17:00", saved.get("task_end_time").getAsString());
		// The area comes back where it was, taller by the dragged bottom handle (the frame stays centred).
		assertEquals(116.395, saved.get("task_area_left_top_lng").getAsDouble(), 0.0002);
		assertEquals(116.415, saved.get("task_area_right_bottom_lng").getAsDouble(), 0.0002);
		assertTrue(saved.get("task_area_left_top_lat").getAsDouble() > 39.921
				&& saved.get("task_area_right_bottom_lat").getAsDouble() < 39.899);
		// After the rename, the row under the old name must be gone.
		assertNull(group("上学路上"));
		assertEquals("正常", text(group("上学放学"), R.id.group_status_text));
	}

	@Test
	public void deletesTask() throws Exception {
		openList();
		// The delete button finishes the editor like save does, so finish handles the result.
		finish(openEditor("上学路上"), R.id.deleteTaskButton);
		assertNull(storedTask("6001"));
		assertNull(group("上学路上"));
	}

	@Test
	public void pausesAndContinuesTask() throws Exception {
		openList();
		MonitorTaskEditActivity edit = openEditor("上学路上");
		// The button label follows the status: 暂停任务 while running, 继续任务 while paused, and each
		// press toggles the status between "0" and "2".
		assertEquals("暂停任务", text(edit, R.id.pauseTaskButton));
		finish(edit, R.id.pauseTaskButton);
		assertEquals("2", storedTask("6001").get("task_status").getAsString());
		assertEquals("暂停", text(group("上学路上"), R.id.group_status_text));

		edit = openEditor("上学路上");
		assertEquals("继续任务", text(edit, R.id.pauseTaskButton));
		finish(edit, R.id.pauseTaskButton);
		assertEquals("0", storedTask("6001").get("task_status").getAsString());
		assertEquals("正常", text(group("上学路上"), R.id.group_status_text));
	}

	@Test
	public void refusesInvalidTaskWithoutSending() throws Exception {
		openList();
		MonitorTaskEditActivity edit = openEditor(null);
		TextView name = edit.findViewById(R.id.editeTaskNameEdit);
		// The empty name is checked first, before any time or area check.
		assertEquals("监护任务名称不能为空", save(edit));
		// Eleven Chinese characters are refused, but the ten set on the next line pass the length
		// rule.
		name.setText("一二三四五六七八九十一");
		assertEquals("监护任务名称应小于20个英文字符或10个中文字符", save(edit));
		name.setText("一二三四五六七八九十");
		// An end hour of 18 before a start hour of 19 is refused, and 20 passes on to the area
		// check.
		pickTime(edit, R.id.editTaskTimeButton1, 19);
		pickTime(edit, R.id.editTaskTimeButton2, 18);
		assertEquals("任务结束时间不能早于任务开始时间", save(edit));
		pickTime(edit, R.id.editTaskTimeButton2, 20);
		assertEquals("安全区域不能为空", save(edit));
		// No progress dialog and still one stored task show that the refused saves sent nothing.
		assertFalse(DialogUtils.isDialogShowing());
		assertEquals(1, BackendServer.store().tasks.size());
	}

	@Test
	public void serverFalseKeepsEditorOpen() throws Exception {
		openList();
		MonitorTaskEditActivity edit = openEditor("上学路上");
		// With the store emptied, the delete request gets a failing answer from the server.
		BackendServer.store().tasks.clear();
		edit.findViewById(R.id.deleteTaskButton).performClick();
		waitFor(() -> !DialogUtils.isDialogShowing());
		assertEquals("服务器访问出错，请稍后再试!", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// The list was never given a result, so it still shows the old row.
		assertEquals("正常", text(group("上学路上"), R.id.group_status_text));
	}
}
