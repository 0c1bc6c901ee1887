/*
 * Edits one monitoring task, either a new empty one or one passed in by the launching screen, and
 * hands it to background threads for saving, deleting or pausing. onCreate reads the launch extras
 * and the family member list, wires the views and, when editing, fills them from the task. Clicks
 * and onActivityResult gather the name, safe area, monitor object and notify members into the
 * shared task model, which the save click then checks in a fixed order. The static methods expose
 * the activity's private fields to code that holds the instance, such as the handler and the
 * listener objects built with it, so all of them work on the same task, members and notifyChecked.
 */
package com.cn7782.iqingren.activity.monitor;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cn7782.iqingren.BaseActivity;
import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.cn7782.iqingren.model.MonitorTaskModel;
import com.cn7782.iqingren.view.wheel.WheelView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import unnamed.DateUtils;
import unnamed.DeleteMonitorTaskThread;
import unnamed.DialogUtils;
import unnamed.DismissDialogListener;
import unnamed.FamilyMemberDao;
import unnamed.MemberDialogDismissListener;
import unnamed.MonitorObjectSelectListener;
import unnamed.MonitorTaskHandler;
import unnamed.NotifyMemberCheckListener;
import unnamed.NotifyMemberConfirmListener;
import unnamed.NumericWheelAdapter;
import unnamed.ObjectDialogDismissListener;
import unnamed.PauseTaskThread;
import unnamed.QueryMonitorableMembersThread;
import unnamed.SaveMonitorTaskThread;
import unnamed.StringUtils;
import unnamed.TaskTypeChangeListener;
import unnamed.TimePickCancelListener;
import unnamed.TimePickConfirmListener;
import unnamed.ToastUtils;

public class MonitorTaskEditActivity extends BaseActivity implements
        View.OnClickListener {

    /**
     * Created as a field initializer, so it exists before onCreate runs; it is public so code
     * holding the activity can reach it.
     */
    public Handler handler = new MonitorTaskHandler(this);
    private int mode = 1; // 1增加，2修改
    private EditText taskNameEdit;

    private LinearLayout notifyLayout;

    private Button deleteButton;
    private Button pauseButton; // 暂停/继续按钮
    private LinearLayout actionLayout; // 删除和暂停

    /**
     * Starts as an empty model in add mode; onCreate replaces it with the DATA extra in edit mode,
     * and the save thread receives this same object.
     */
    private MonitorTaskModel task = new MonitorTaskModel();

    private TextView notifyPersonText;
    /**
     * Family members from FamilyMemberDao; the index of each entry lines up with notifyChecked in
     * the notify picker and in the id and name builders.
     */
    private List<FamilyMember> members = new ArrayList<FamilyMember>();
    /**
     * Candidates for the monitor object picker; onCreate never fills this list itself.
     */
    private List<FamilyMember> objectMembers = new ArrayList<FamilyMember>();

    private LinearLayout monitorObjectLayout;
    /**
     * Reallocated to members.size() on each click of the notify layout, so an earlier selection is
     * dropped before the picker re-applies the task's saved ids.
     */
    private boolean[] notifyChecked;
    private Dialog timeDialog;
    /**
     * Written and read only through setPickedTime and getPickedTime; nothing in this class uses it
     * directly.
     */
    private String pickedTime;

    private TextView monitorObjectText;

    private Button beginTimeButton;

    private Button endTimeButton;

    private Button areaButton;

    private RadioGroup taskTypeGroup;

    /**
     * Set as soon as a pause or continue request starts, before any answer arrives.
     */
    private boolean paused = false;

    private View rootView;

    /**
     * Stays 0 unless the launching intent carries a "from" extra.
     */
    private int fromSource;

    private static int minYear = 2000;

    private static int maxYear = 2100;

    /**
     * Lets code holding the activity route a server message to BaseActivity's handleServerState.
     */
    public static void showMessage(MonitorTaskEditActivity activity, String message) {
        activity.handleServerState(message);
    }

    /**
     * The static getters and setters that follow only read or write a field of the given activity;
     * lists and arrays are handed out as the live objects, not copies.
     */
    public static Button getBeginTimeButton(MonitorTaskEditActivity activity) {
        return activity.beginTimeButton;
    }

    public static Button getEndTimeButton(MonitorTaskEditActivity activity) {
        return activity.endTimeButton;
    }

    public static TextView getNotifyPersonText(MonitorTaskEditActivity activity) {
        return activity.notifyPersonText;
    }

    public static TextView getMonitorObjectText(MonitorTaskEditActivity activity) {
        return activity.monitorObjectText;
    }

    public static Dialog getTimeDialog(MonitorTaskEditActivity activity) {
        return activity.timeDialog;
    }

    public static boolean[] getNotifyChecked(MonitorTaskEditActivity activity) {
        return activity.notifyChecked;
    }

    public static void setPickedTime(MonitorTaskEditActivity activity, String time) {
        activity.pickedTime = time;
    }

    public static String getPickedTime(MonitorTaskEditActivity activity) {
        return activity.pickedTime;
    }

    public static MonitorTaskModel getTask(MonitorTaskEditActivity activity) {
        return activity.task;
    }

    public static List<FamilyMember> getMembers(MonitorTaskEditActivity activity) {
        return activity.members;
    }

    public static List<FamilyMember> getObjectMembers(MonitorTaskEditActivity activity) {
        return activity.objectMembers;
    }

    public static boolean isPaused(MonitorTaskEditActivity activity) {
        return activity.paused;
    }

    public static int getFromSource(MonitorTaskEditActivity activity) {
        return activity.fromSource;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateContent(R.layout.a_new_monitor);
        rootView = contentView;
        // 获得启动任务
        Intent intent = getIntent();
        // Defaults to 1 when no MODE extra is present; only the value 2 switches to editing below.
        this.mode = intent.getIntExtra("MODE", 1);
        if (mode == 2) {
            // The DATA extra replaces the empty model wholesale, so in edit mode the task id,
            // status, times and area all come from the caller.
            this.task = (MonitorTaskModel) intent.getExtras().get("DATA");

            this.task.toString();
            setTitleText("修改监护任务");
        } else {
            setTitleText("新增监护任务");
        }

        // The hasExtra check keeps fromSource at 0 when the extra is absent, rather than the
        // getIntExtra default of 1.
        if (intent.hasExtra("from")) {
            fromSource = intent.getIntExtra("from", 1);
        }
        // The member list loaded here feeds the monitor object lookup below, formatNotifyPersons
        // and the notify picker.
        FamilyMemberDao dao = new FamilyMemberDao(this);
        // 家人列表
        members = dao.queryMembers(true);

        setRightButtonText("保存");
        leftButton.setOnClickListener(this);
        rightButton.setOnClickListener(this);
        /** 任务名称 */
        taskNameEdit = (EditText) rootView.findViewById(R.id.editeTaskNameEdit);
        /** 开始时间 */
        beginTimeButton = (Button) rootView.findViewById(R.id.editTaskTimeButton1);
        beginTimeButton.setOnClickListener(this);
        /** 结束时间 */
        endTimeButton = (Button) rootView.findViewById(R.id.editTaskTimeButton2);
        endTimeButton.setOnClickListener(this);
        /** 选择区域 */
        areaButton = (Button) rootView.findViewById(R.id.editBtnLocation);
        areaButton.setOnClickListener(this);
        /** 选择通知家人 */
        monitorObjectLayout = (LinearLayout) rootView.findViewById(R.id.taskeditMonitorClickLayout);
        monitorObjectLayout.setOnClickListener(this);
        /** 通知亲友 */
        notifyPersonText = (TextView) rootView.findViewById(R.id.editNotifyText);

        /** 选择监护对象 */
        notifyLayout = (LinearLayout) rootView.findViewById(R.id.taskEditLayout);

        notifyLayout.setOnClickListener(this);

        /** 监护对象姓名 */
        monitorObjectText = (TextView) rootView.findViewById(R.id.editMonitorText);

        deleteButton = (Button) rootView.findViewById(R.id.deleteTaskButton);
        deleteButton.setOnClickListener(this);
        actionLayout = (LinearLayout) rootView.findViewById(R.id.actionLayout);
        pauseButton = (Button) rootView.findViewById(R.id.pauseTaskButton);
        pauseButton.setOnClickListener(this);

        // Status "2" is treated as paused, so the button offers to continue; any other status
        // offers to pause. In add mode this reads the fresh model's status.
        if (task.getStatus().equals("2")) {
            pauseButton.setText("继续任务");
        } else {
            pauseButton.setText("暂停任务");
        }

        /** 任务类型 */
        taskTypeGroup = (RadioGroup) findViewById(R.id.taskTypeRadios);
        taskTypeGroup.setOnCheckedChangeListener(new TaskTypeChangeListener(this));

        // Edit mode copies the task into the form; the safe area itself is not shown here, only
        // the button text changes.
        if (mode == 2 && task != null) {
            taskNameEdit.setText(task.getTaskName());
            beginTimeButton.setText(task.getBeginTime());
            endTimeButton.setText(task.getEndTime());
            areaButton.setText("点击修改安全区域");
            // s is the monitor object's member id; it is shown as "我自己" when it equals the
            // logged-in id, otherwise as founder name + "的" + the member's user type, and stays
            // empty if no member matches.
            String s = task.getMonitorObject();
            IQingApplication.getInstance();
            String founder = IQingApplication.preferences.getString("founderName", "");
            IQingApplication.getInstance();
            String id = IQingApplication.preferences.getString("id", "");
            String name = "";
            for (FamilyMember m : members) {
                if (m.getId().equals(s)) {
                    name = m.getId().equals(id) ? "我自己" : founder
                            + "的" + m.getUser_type();
                    break;
                }
            }
            monitorObjectText.setText(name);
            notifyPersonText.setText(formatNotifyPersons(task.getNotifyPersonStr()));

            // Task type 0 checks the finish-type radio; any other value checks the long-term one.
            if (task.getTaskType() == 0) {
                taskTypeGroup.check(R.id.taskEditFinishType);
            } else {
                taskTypeGroup.check(R.id.taskEditLongTimeType);
            }

        } else {
            // Only edit mode keeps the delete and pause actions reachable.
            actionLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Turns a ";"-separated id string into comma-separated labels. Output follows the order of
     * members, not of the ids; each member appears at most once because of the inner break, and
     * ids with no matching member are dropped. Example: persons "7;3" with members ordered [3, 7]
     * gives the label for 3 first, then for 7.
     */
    private String formatNotifyPersons(String persons) {
        IQingApplication.getInstance();
        String name = IQingApplication.preferences.getString("founderName", "");

        IQingApplication.getInstance();
        String id = IQingApplication.preferences.getString("id", "");

        StringBuffer result = new StringBuffer();
        String[] ps = persons.split(";");
        for (FamilyMember m : members) {
            for (String pid : ps) {
                if (m.getId().equals(pid)) {
                    if (m.getId().equals(id)) {
                        result.append("我自己,");
                    } else {
                        result.append(name + "的" + m.getUser_type() + ",");
                    }
                    break;
                }
            }

        }
        // Strips the trailing comma; an empty buffer gives "".
        return result.length() == 0 ? "" : result.substring(0, result.length() - 1);
    }

    @Override
    public void onClick(View v) {
        // Becomes true only when every check in the chain below passes.
        boolean canSave = false;
        switch (v.getId()) {

        case R.id.btn_right:

            // The name is copied into the task before validation, so it is kept even when a later
            // check fails.
            task.setTaskName(taskNameEdit.getText().toString());
            // The chain stops at the first failing check and toasts its message. The length check
            // replaces each ideograph in the range 一-龥 with two characters so it counts double:
            // "家人ab" becomes "****ab", length 6. More than 20 fails, which allows 20 ASCII or 10
            // Chinese characters.
            if (StringUtils.isEmpty(task.getTaskName())) {
                ToastUtils.showToast(this, "监护任务名称不能为空");
            } else if (task.getTaskName().replaceAll("[一-龥]", "**").length() > 20) {
                ToastUtils.showToast(this, "监护任务名称应小于20个英文字符或10个中文字符");
            } else if (task.getBeginTime().equals("")) {
                ToastUtils.showToast(this, "任务开始时间不能为空");
            } else if (task.getEndTime().equals("")) {
                ToastUtils.showToast(this, "任务结束时间不能为空");
            } else if (DateUtils.parseTime(task.getEndTime()).getTime() < DateUtils.parseTime(task.getBeginTime()).getTime()) {
                ToastUtils.showToast(this, "任务结束时间不能早于任务开始时间");
            } else if (task.getLeftTopLat() == 0
                    || task.getLeftTopLng() == 0
                    || task.getRightBottomLat() == 0
                    || task.getRightBottomLng() == 0) {
                // Reached when any corner coordinate is 0, which is also what onActivityResult
                // stores when an extra is missing.
                ToastUtils.showToast(this, "安全区域不能为空");
            } else if (StringUtils.isEmpty(task.getMonitorObject())) {
                ToastUtils.showToast(this, "请先选择监护对象");
            } else if (task.getNotifyPersonStr().equals("")) {
                ToastUtils.showToast(this, "请选择监护任务通知家人成员");
            } else {
                canSave = true;
            }

            if (canSave) {
                // The loading dialog comes first, then the save thread receives this activity and
                // the task object itself.
                DialogUtils.showMessageDialog(this, getString(R.string.loading_info));
                new SaveMonitorTaskThread(this, task).start();
            }
            break;

        case R.id.editTaskTimeButton1: // 选择开始时间
            showTimePicker(1);
            break;
        case R.id.editTaskTimeButton2: // 选择结束时间
            showTimePicker(2);
            break;
        case R.id.editBtnLocation: { // 修改地图
            Intent it = new Intent(this, MapViewDialogAct.class);
            // The map screen opens in MODE 2 when editing and 0 otherwise, seeded with the current
            // corner coordinates; request code 10 is matched in onActivityResult.
            it.putExtra("MODE", mode == 2 ? 2 : 0);
            it.putExtra("leftTopLat", task.getLeftTopLat());
            it.putExtra("leftTopLng", task.getLeftTopLng());
            it.putExtra("rightBottomLat", task.getRightBottomLat());
            it.putExtra("rightBottomLng", task.getRightBottomLng());
            startActivityForResult(it, 10);
        }

        break;

        case R.id.taskEditLayout: // 选择监护对象
            // The monitor object picker is not opened here; only a loading dialog is shown and
            // QueryMonitorableMembersThread is started with this activity.
            DialogUtils.showMessageDialog(this, getString(R.string.loading_info));
            new QueryMonitorableMembersThread(this).start();
            break;

        case R.id.taskeditMonitorClickLayout: // 选择通知家人
            // showNotifyPicker indexes this array in step with members and pre-checks saved ids,
            // so it must be sized to members before the picker opens.
            notifyChecked = new boolean[members.size()];
            for (int i = 0; i < notifyChecked.length; i++) {
                notifyChecked[i] = false;
            }
            if (members == null || members.size() == 0) {
                ToastUtils.showToast(this, "没有可通知的家人！");
            } else {
                showNotifyPicker();
            }
            break;
        case R.id.deleteTaskButton: // 删除任务
            // Without a task id the click is ignored and no dialog shows.
            if (task.getTaskId().equals("")) {
                return;
            }
            DialogUtils.showMessageDialog(this, getString(R.string.loading_info));

            new DeleteMonitorTaskThread(this, task.getTaskId()).start();
            break;
        case R.id.pauseTaskButton: // 暂停或继续任务
            DialogUtils.showMessageDialog(this, getString(R.string.loading_info));
            // Status "2" sends a continue request (false), any other status a pause request
            // (true); paused records the request made, not its outcome.
            if (task.getStatus().equals("2")) {
                // 继续任务.....
                new PauseTaskThread(this, false, task.getTaskId()).start();
                paused = false;
            } else {
                // 暂停......
                new PauseTaskThread(this, true, task.getTaskId()).start();
                paused = true;
            }
            break;
        case R.id.btn_left:
            onBackPressed();
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK from the map screen (request 10) is used; a cancel leaves the previous
        // area in place.
        if (resultCode == RESULT_OK && requestCode == 10) {
            // Missing extras default to 0, which the save check rejects as an empty area.
            task.setLeftTopLat(data.getIntExtra("leftTopLat", 0));
            task.setLeftTopLng(data.getIntExtra("leftTopLng", 0));
            task.setRightBottomLat(data.getIntExtra("rightBottomLat", 0));
            task.setRightBottomLng(data.getIntExtra("rightBottomLng", 0));
            ToastUtils.showToast(this, "安全区域选择完成");
            areaButton.setText("重新选择安全区域");
        }
    }

    /**
     * Builds a dialog with a cyclic 0–23 hour wheel and a cyclic 00–59 minute wheel. index 1 picks
     * the begin time and starts at 8:00; index 2 picks the end time and starts at 18:00. The
     * confirm listener receives both wheels and the index, and the cancel listener receives only
     * the activity. timeDialog is replaced on every call.
     */
    private void showTimePicker(int index) {
        Calendar cal = Calendar.getInstance();
        int year = cal.get(Calendar.YEAR);
        int month = cal.get(Calendar.MONTH);
        int date = cal.get(Calendar.DAY_OF_MONTH);
        int hour = cal.get(Calendar.HOUR_OF_DAY);
        int minutes = cal.get(Calendar.MINUTE);

        // 大月 对应的数组下标为 0 2 4 6 7 9 11 |小月 3 5 8 10 其余为2月
        final String[] month_31 = {"1", "3", "5", "7", "8", "10",
                "12"};
        final String[] month_30 = {"4", "6", "9", "11"};
        final List<String> m31 = Arrays.asList(month_31);
        final List<String> m30 = Arrays.asList(month_30);

        timeDialog = new Dialog(this);
        timeDialog.setTitle(index == 1 ? "请选择任务开始时间" : "请选择任务结束时间");
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.time_pick, null);

        final WheelView hour_wheel = (WheelView) view.findViewById(R.id.twheel1);
        final WheelView minute_wheel = (WheelView) view.findViewById(R.id.twheel2);

        NumericWheelAdapter hadapter = new NumericWheelAdapter(0, 23);
        hour_wheel.setAdapter(hadapter);
        hour_wheel.setCyclic();
        hour_wheel.setCurrentItem(index == 1 ? 8 : 18);

        // "%02d" pads the minute labels, so 5 is shown as 05.
        NumericWheelAdapter madapter = new NumericWheelAdapter(0, 59, "%02d");
        minute_wheel.setAdapter(madapter);
        minute_wheel.setCyclic();
        minute_wheel.setCurrentItem(0);

        Button confirmButton = (Button) view.findViewById(R.id.timeSelectButton2);
        Button cancelButton = (Button) view.findViewById(R.id.timeCancelButton2);

        confirmButton.setOnClickListener(new TimePickConfirmListener(this, hour_wheel, minute_wheel, index));
        cancelButton.setOnClickListener(new TimePickCancelListener(this));

        timeDialog.setContentView(view);
        timeDialog.show();

    }

    /**
     * Shows a multi-choice dialog whose rows match members by index. Rows for ids already in the
     * task's ";"-separated notify string start checked. Labels: the logged-in member is "我自己"; an
     * admin gets founder name + user type; a member whose user type equals the founder name gets
     * just that name; others get founder name + "的" + user type. notifyChecked must already be
     * sized to members.
     */
    private void showNotifyPicker() {
        final String[] items = new String[members.size()];
        IQingApplication.getInstance();
        String name = IQingApplication.preferences.getString("founderName", "");

        IQingApplication.getInstance();
        String id = IQingApplication.preferences.getString("id", "");

        List<String> notifyList = new ArrayList<String>();
        // 编辑模式下,需要将已通知选中
        if (task != null && task.getNotifyPersonStr() != null) {
            String[] nps = task.getNotifyPersonStr().split(";");
            for (String s : nps) {
                notifyList.add(s);
            }
        }

        for (int i = 0; i < items.length; i++) {
            FamilyMember m = members.get(i);
            if (id.equals(m.getId())) {
                items[i] = "我自己";
            } else {
                if (m.getIsAdmin() == 1) {
                    items[i] = name + m.getUser_type();
                } else {
                    if (m.getUser_type().equals(
                            IQingApplication.preferences.getString("founderName", ""))) {
                        items[i] = name;
                    } else {
                        items[i] = name + "的" + m.getUser_type();
                    }
                }
            }

            if (notifyList.contains(m.getId())) {
                notifyChecked[i] = true;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        builder.setTitle("请选择监护通知家人");
        builder.setIcon(R.drawable.aa);

        // The dialog keeps notifyChecked as its check state and updates it in place as rows are
        // toggled; getNotifyPersonIds and getNotifyPersonNames read this same array.
        builder.setMultiChoiceItems(items, notifyChecked, new NotifyMemberCheckListener(this));

        builder.setPositiveButton("确定", new NotifyMemberConfirmListener(this));

        builder.setNegativeButton("取消", new DismissDialogListener(this));
        builder.create().show();
    }

    /**
     * Single-choice dialog over objectMembers. Labels follow the notify picker, except that every
     * non-admin gets founder name + "的" + user type. The row whose id equals the task's monitor
     * object starts selected; if several match, the last one wins. When none match, checked stays
     * -1 and nothing is preselected.
     */
    public static void showMonitorObjectPicker(final MonitorTaskEditActivity activity) {
        final String[] items = new String[activity.objectMembers.size()];

        IQingApplication.getInstance();
        String name = IQingApplication.preferences.getString("founderName", "");

        IQingApplication.getInstance();
        String id = IQingApplication.preferences.getString("id", "");

        // 编辑模式下
        int checked = -1;
        for (int i = 0; i < items.length; i++) {
            FamilyMember m = activity.objectMembers.get(i);
            if (m.getId().equals(id)) {
                items[i] = "我自己";
            } else {
                if (m.getIsAdmin() == 1) {
                    items[i] = name + m.getUser_type();
                } else {
                    items[i] = name + "的" + m.getUser_type();
                }
            }
            if (activity.task != null && m.getId().equals(activity.task.getMonitorObject())) {
                checked = i;
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("请选择监护对象");
        builder.setIcon(R.drawable.aa);
        builder.setSingleChoiceItems(items, checked, new MonitorObjectSelectListener(activity));
        builder.setPositiveButton("确定", new MemberDialogDismissListener(activity));
        builder.setNegativeButton("取消", new ObjectDialogDismissListener(activity));
        builder.create().show();
    }

    /**
     * Joins the labels of checked members with commas, in members order, using the same "我自己"
     * rule. notifyChecked must be at least members.size() long.
     */
    public static String getNotifyPersonNames(MonitorTaskEditActivity activity) {
        if (activity.members.size() == 0) {
            return "";
        }

        StringBuffer result = new StringBuffer();
        IQingApplication.getInstance();
        String name = IQingApplication.preferences.getString("founderName", "");

        IQingApplication.getInstance();
        String id = IQingApplication.preferences.getString("id", "");

        for (int i = 0; i < activity.members.size(); i++) {
            if (activity.notifyChecked[i]) {
                FamilyMember m = activity.members.get(i);
                if (id.equals(m.getId())) {
                    result.append("我自己" + ",");
                } else {
                    result.append(name + "的" + m.getUser_type() + ",");
                }
            }
        }

        // Drops the trailing comma; an empty buffer gives "".
        return result.length() > 1 ? result.substring(0, result.length() - 1) : "";
    }

    /**
     * Builds the ";"-separated id string that formatNotifyPersons and showNotifyPicker split
     * again. Example: members a, b, c with checks [true, false, true] give "a;c"; nothing checked
     * gives "".
     */
    public static String getNotifyPersonIds(MonitorTaskEditActivity activity) {
        if (activity.members.size() == 0 || activity.notifyChecked == null) {
            return "";
        }

        StringBuffer result = new StringBuffer();

        for (int i = 0; i < activity.members.size(); i++) {
            if (activity.notifyChecked[i]) {
                FamilyMember m = activity.members.get(i);
                result.append(m.getId() + ";");
            }
        }

        return result.length() == 0 ? "" : result.substring(0, result.length() - 1);
    }

}
