/*
 * Handles a pick in the monitored-family-member list. It stores the chosen member's id as the
 * task's monitor object, stores the member's user type through setPickedTime, and rewrites the
 * monitor-object label.
 */
package unnamed;

import android.content.DialogInterface;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.monitor.MonitorTaskEditActivity;
import com.cn7782.iqingren.model.FamilyMember;

/**
 * 监护对象选择成功监听器，选择成功后调用
 */
public final class MonitorObjectSelectListener implements DialogInterface.OnClickListener {
    final MonitorTaskEditActivity activity;

    public MonitorObjectSelectListener(MonitorTaskEditActivity activity) {
	this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
	// which indexes the objectMembers list, which MonitorTaskHandler's code 21 branch fills before
	// the picker is shown.
	MonitorTaskEditActivity.getTask(activity)
		.setMonitorObject(((FamilyMember) MonitorTaskEditActivity.getObjectMembers(activity).get(which)).getId());
	//取出当前创建者的名字
	IQingApplication.getInstance();
	String founderName = IQingApplication.preferences.getString("founderName", "");
	MonitorTaskEditActivity.setPickedTime(activity, ((FamilyMember) MonitorTaskEditActivity.getObjectMembers(activity).get(which)).getUser_type());
	String monitorObject = MonitorTaskEditActivity.getTask(activity).getMonitorObject();
	IQingApplication.getInstance();
	// Choosing the logged-in user shows "我自己". Otherwise the label is founderName + "的" + the
	// picked user type, e.g. founder "F" and type "T" give "F的T".
	if (monitorObject.equals(IQingApplication.preferences.getString("id", "")))
	    MonitorTaskEditActivity.getMonitorObjectText(activity).setText("我自己");
	else
	    MonitorTaskEditActivity.getMonitorObjectText(activity)
		    .setText(new StringBuilder(founderName).append("的")
			    .append(MonitorTaskEditActivity.getPickedTime(activity)).toString());
    }
}
