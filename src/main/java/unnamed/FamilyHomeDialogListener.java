/*
 * Handles the three buttons of a dialog on the family home screen. Positive opens an SMS composer
 * naming the founder. Negative dismisses the dialog and, on first use, opens the instructions
 * screen. Neutral opens the system security settings.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.InstructionsActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

/**
 * 对话框点击事件。
 */
public final class FamilyHomeDialogListener implements DialogInterface.OnClickListener {

    final MyFamilyHomeActivity activity;

    public FamilyHomeDialogListener(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE:
            // 使用短信通知号主
            String founder = IQingApplication.preferences.getString(
                    "founderName", "");
            // The founder name comes from preferences and falls back to an empty string, so the
            // message still builds without it. The smsto URI has no number, so the user chooses
            // the recipient.
            Intent intent = new Intent(Intent.ACTION_SENDTO, Uri
                    .parse("smsto:"));
            intent.putExtra(
                    "sms_body",
                    founder + "修改了您的'家人们'账户信息，请联系"
                            + founder + "了解详情");
            activity.startActivity(intent);
            MyFamilyHomeActivity.enableInstructions(activity);
            break;

        case DialogInterface.BUTTON_NEGATIVE:
            dialog.cancel();
            // is_first_use defaults to true, so a missing key shows the instructions.
            if (MyFamilyHomeActivity.getPrefs(activity).getBoolean(
                    "is_first_use", true)) {
                // 使用说明
                Intent in = new Intent(
                        activity.getApplicationContext(),
                        InstructionsActivity.class);
                // The from value home makes InstructionsTouchListener return RESULT_OK for request
                // code 1.
                in.putExtra("from", "home");
                activity.startActivityForResult(in,
                        1);
            }
            break;
        case DialogInterface.BUTTON_NEUTRAL:
            Intent intent2 = new Intent(Settings.ACTION_SECURITY_SETTINGS);
            // Request code 0 marks the return from security settings.
            activity.startActivityForResult(intent2, 0);
            break;
        default:
            break;
        }
    }
}
