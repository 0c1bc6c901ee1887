/*
 * Reads contacts on a background thread and hands the list to the activity's handler as
 * message.obj, so the UI is updated on the handler's thread.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.invite.SelLocontactPeople;

public final class SelContactLoadThread extends Thread
{
    final SelLocontactPeople activity;

    public SelContactLoadThread(SelLocontactPeople select_contact_people)
    {
        activity = select_contact_people;
    }

    @Override
    public final void run()
    {
        // obtainMessage ties the message to that handler, so sendMessage delivers it there.
        Message message = activity.handler.obtainMessage();
        message.obj = ContactsReader.readContacts(activity);
        activity.handler.sendMessage(message);
    }
}
