/*
 * Members screen dialog handler. It clears "is_new_family" in shared preferences, then opens the
 * instructions screen, tagged as coming from "setmembers", if "is_first_use" is still true.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.InstructionsActivity;
import com.cn7782.iqingren.activity.SetMembersActivity;

public final class SetMembersFirstUseDialogListener implements DialogInterface.OnClickListener {
    final SetMembersActivity activity;

    public SetMembersFirstUseDialogListener(SetMembersActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The getInstance result is discarded; preferences is read as a static field.
        IQingApplication.getInstance();
        SharedPreferences.Editor editor = IQingApplication.preferences.edit();
        editor.putBoolean("is_new_family", false);
        // commit writes synchronously before is_first_use is checked.
        editor.commit();

        IQingApplication.getInstance();
        // A missing is_first_use key counts as true, so the instructions screen opens.
        if(IQingApplication.preferences.getBoolean("is_first_use", true)){
            //如果是第一次使用，跳转指引页
            Intent it = new Intent(activity.getApplicationContext(), InstructionsActivity.class);
            it.putExtra("from", "setmembers");
            activity.startActivity(it);
        }
    }
}
