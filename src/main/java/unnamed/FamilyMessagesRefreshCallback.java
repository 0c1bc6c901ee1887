/*
 * On each refresh, builds a new RequestTask for the messages activity and stores it on the
 * activity, then hands that stored task to RequestDispatcher with code 2.
 */
package unnamed;

import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;

public final class FamilyMessagesRefreshCallback implements RefreshCallback
{
    final FamilyMessagesActivity activity;

    public FamilyMessagesRefreshCallback(FamilyMessagesActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void refresh()
    {
        FamilyMessagesActivity.setTask(activity, new RequestTask(activity, activity));
        // The task is read back through the activity, so the task that is dispatched is the one
        // just stored.
        RequestDispatcher.dispatch(2, FamilyMessagesActivity.getTask(activity));
    }
}
