/*
 * When a contact row is tapped, opens InviteConfirmActivity with that contact and the invite id,
 * type and pwd held by the contact-selection activity. The result comes back under request code 6.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.invite.InviteConfirmActivity;
import com.cn7782.iqingren.activity.invite.SelLocontactPeople;

public final class SelContactItemClickListener implements AdapterView.OnItemClickListener
{
    final SelLocontactPeople activity;

    public SelContactItemClickListener(SelLocontactPeople select_contact_people)
    {
        activity = select_contact_people;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        Intent intent = new Intent(activity, InviteConfirmActivity.class);
        // The contact is looked up by the tapped position through the adapter that currently feeds
        // the list.
        intent.putExtra("data", SelLocontactPeople.getAdapter(activity).getContact(i));
        intent.putExtra("invite_id", SelLocontactPeople.getInviteId(activity));
        intent.putExtra("type", SelLocontactPeople.getType(activity));
        intent.putExtra("pwd", SelLocontactPeople.getPwd(activity));
        // Request code 6 lets the selection activity recognise the confirm screen's result in
        // onActivityResult.
        activity.startActivityForResult(intent, 6);
    }
}
