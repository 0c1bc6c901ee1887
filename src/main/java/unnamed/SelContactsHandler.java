/*
 * Receives the loaded contact list as message.obj and closes the loading dialog. It then stores
 * the list on the activity and on the application, builds a ContactAdapter over it, and attaches
 * that adapter to the list view.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.invite.SelLocontactPeople;

import java.util.List;

public final class SelContactsHandler extends Handler
{
	final SelLocontactPeople activity;

    public SelContactsHandler(SelLocontactPeople select_contact_people)
    {
        activity = select_contact_people;
    }

    @Override
    public final void handleMessage(Message message) {
    	 DialogUtils.dismissDialog();
        // Every message is treated as a finished load: what is not checked, and obj is cast to
        // List.
        SelLocontactPeople.setContacts(activity, (List)message.obj);
        IQingApplication.getInstance().setContacts(SelLocontactPeople.getContacts(activity));
        // A new adapter replaces any earlier one, so later search filtering works on this adapter.
        SelLocontactPeople.setAdapter(activity, new ContactAdapter(activity, SelLocontactPeople.getContacts(activity)));
        SelLocontactPeople.getListView(activity).setAdapter(SelLocontactPeople.getAdapter(activity));
    }
}
