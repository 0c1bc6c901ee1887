/*
 * Opens PasswordAuthenActivity from the local-password list and passes a "from" extra that selects
 * which flow that screen runs.
 */
package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.localpassword.LocalPasswordSetActivity;
import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

public final class LocalPasswordItemClickListener implements AdapterView.OnItemClickListener
{
    final LocalPasswordSetActivity activity;

    public LocalPasswordItemClickListener(LocalPasswordSetActivity local_password_set_activity)
    {
        activity = local_password_set_activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        // With more than one list item, row 0 starts close_password and any other row starts
        // modify_password. With one item or none, any tap starts set_password.
        if(LocalPasswordSetActivity.getItems(activity).size() > 1)
        {
            if(i == 0)
            {
                // The intent is built with the application context but started from the activity,
                // so the new screen joins this activity's task.
                Intent intent = new Intent(activity.getApplicationContext(), PasswordAuthenActivity.class);
                intent.putExtra("from", "close_password");
                activity.startActivity(intent);
            } else
            {
                Intent intent1 = new Intent(activity.getApplicationContext(), PasswordAuthenActivity.class);
                intent1.putExtra("from", "modify_password");
                activity.startActivity(intent1);
            }
        } else
        {
            Intent intent2 = new Intent(activity.getApplicationContext(), PasswordAuthenActivity.class);
            intent2.putExtra("from", "set_password");
            activity.startActivity(intent2);
        }
    }
}
