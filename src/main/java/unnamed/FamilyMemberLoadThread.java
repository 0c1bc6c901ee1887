/*
 * Loads all family members from the DAO off the main thread. It posts them to the activity handler
 * as message code 2, which FamilyMemberLoadHandler displays.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

/**
 * 加载成员信息
 */
public final class FamilyMemberLoadThread extends Thread {

    final MyFamilyHomeActivity activity;

    public FamilyMemberLoadThread(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        Message msg = activity.handler.obtainMessage();
        msg.what = 2;
        msg.obj = MyFamilyHomeActivity.getMemberDao(activity).getAllMembers(true);
        activity.handler.sendMessage(msg);
    }
}
