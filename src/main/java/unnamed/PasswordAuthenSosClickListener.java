/*
 * Opens SosActivity from the password screen for a result with request code 106, so the password
 * activity's onActivityResult can tell this return apart from others.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;
import com.cn7782.iqingren.activity.sos.SosActivity;

public final class PasswordAuthenSosClickListener implements View.OnClickListener
{
    final PasswordAuthenActivity activity;

    public PasswordAuthenSosClickListener(PasswordAuthenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        Intent intent = new Intent(activity, SosActivity.class);
        activity.startActivityForResult(intent, 106);
    }
}
