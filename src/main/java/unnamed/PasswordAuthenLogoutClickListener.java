/*
 * Logs out from the password screen: calls CacheCleaner.clearCache, starts LoginActivity in a new
 * task, and finishes this screen.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

public final class PasswordAuthenLogoutClickListener implements View.OnClickListener
{
    final PasswordAuthenActivity activity;

    public PasswordAuthenLogoutClickListener(PasswordAuthenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view)
    {
        // The cache is cleared before the login screen is started.
        CacheCleaner.clearCache(activity);
        Intent intent = new Intent(activity.getApplicationContext(), LoginActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
        // finish removes the password screen from the back stack, so pressing back does not return
        // to it.
        activity.finish();
    }
}
