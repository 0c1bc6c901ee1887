/*
 * Updates the password screen for codes 100 to 105, which the keypad listener posts; any other
 * code is ignored. Each case sets the tip text, clears the input field and the activity's digit
 * buffer, and then either sets or clears the pending first entry or marks the old password as
 * verified.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

public final class PasswordAuthenHandler extends Handler
{
    final PasswordAuthenActivity activity;

    public PasswordAuthenHandler(PasswordAuthenActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message message)
    {
        switch(message.what)
        {
        default:
            break;

        // 100: the first entry of a new password becomes the pending value, and the user is asked
        // to enter it again.
        case 100:
            PasswordAuthenActivity.getTipView(activity).setText("请再次输入密码");
            // The field is read before it is cleared; reading it after clearing would store an
            // empty string.
            PasswordAuthenActivity.setPasswordTemp(activity, PasswordAuthenActivity.getPasswordInput(activity).getText().toString());
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            activity.inputBuffer.setLength(0);
            break;

        // 101: the second entry did not match, so the pending value is dropped and the next entry
        // counts as a first entry again.
        case 101:
            PasswordAuthenActivity.getTipView(activity).setText("密码错误，请重新输入密码");
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            activity.inputBuffer.setLength(0);
            PasswordAuthenActivity.setPasswordTemp(activity, null);
            break;

        // 102: same as 100, but for the new password after the old one was verified.
        case 102:
            PasswordAuthenActivity.getTipView(activity).setText("请再次输入新密码");
            PasswordAuthenActivity.setPasswordTemp(activity, PasswordAuthenActivity.getPasswordInput(activity).getText().toString());
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            activity.inputBuffer.setLength(0);
            break;

        // 103: the repeated new password did not match. The pending value is cleared but verified
        // stays set, so the user enters only the new password again.
        case 103:
            PasswordAuthenActivity.getTipView(activity).setText("密码错误，请重新输入密码");
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            activity.inputBuffer.setLength(0);
            PasswordAuthenActivity.setPasswordTemp(activity, null);
            break;

        // 104: the old password was accepted. setVerified sends the next confirm presses down the
        // new-password path.
        case 104:
            PasswordAuthenActivity.getTipView(activity).setText("请输入新密码");
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            activity.inputBuffer.setLength(0);
            PasswordAuthenActivity.setVerified(activity);
            break;

        // 105: a wrong old password or a wrong password on close. The pending value is cleared and
        // verified is left as it was.
        case 105:
            PasswordAuthenActivity.getTipView(activity).setText("密码错误，请重新输入旧密码");
            activity.inputBuffer.setLength(0);
            PasswordAuthenActivity.getPasswordInput(activity).setText("");
            PasswordAuthenActivity.setPasswordTemp(activity, null);
            break;
        }
    }
}
