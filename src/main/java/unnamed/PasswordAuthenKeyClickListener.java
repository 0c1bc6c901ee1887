/*
 * Handles one key of the password screen's on-screen keypad; each instance is bound to one key
 * index. Digit keys append to the activity's shared input buffer, key 11 deletes the last digit,
 * and key 9 confirms by running the flow named by the activity's "from" value: sos, set_password,
 * modify_password or close_password. Multi-step flows post codes 100 to 105 to the activity's
 * handler, which clears the input and moves the pending entry and verified flag between steps.
 * Completed flows write the encrypted password, or an empty string, into shared preferences under
 * "user_pwd" plus the stored code.
 */
package unnamed;

import android.content.SharedPreferences;
import android.os.Message;
import android.view.View;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.localpassword.PasswordAuthenActivity;

public final class PasswordAuthenKeyClickListener implements View.OnClickListener
{
    /**
     * Fixed at construction. Any index other than 9, 10 and 11 appends key + 1; for example, key 4
     * appends 5.
     */
    private final int key;
    final PasswordAuthenActivity activity;

    public PasswordAuthenKeyClickListener(PasswordAuthenActivity activity, int key)
    {
        this.activity = activity;
        this.key = key;
    }

    @Override
    public final void onClick(View view)
    {
        switch(key)
        {
        default:
            // keys 0-8 enter digits 1-9, key 10 enters digit 0
            if(key == 10)
                activity.inputBuffer.append(0);
            else
                activity.inputBuffer.append(key + 1);
            break;

        case 11:
            // Delete on an empty buffer does nothing.
            if(activity.inputBuffer.length() > 0)
                activity.inputBuffer.deleteCharAt(activity.inputBuffer.length() - 1);
            break;

        case 9:
            // sos: the trimmed input must equal the stored code or the stored password, and then
            // the screen closes. Any other input shows an error and clears the entry.
            if(PasswordAuthenActivity.getFrom(activity).equals("sos"))
            {
                // Empty or whitespace-only input only shows a toast; the buffer is kept.
                if(PasswordAuthenActivity.getPasswordInput(activity).getText() == null || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(""))
                    ToastUtils.showToast(activity.getApplicationContext(), "密码不能为空");
                else
                if(PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(PasswordAuthenActivity.getStoredCode(activity)) || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(PasswordAuthenActivity.getStoredPassword(activity)))
                {
                    activity.finish();
                } else
                {
                    ToastUtils.showToast(activity.getApplicationContext(), "密码输入错误");
                    PasswordAuthenActivity.getPasswordInput(activity).setText("");
                    activity.inputBuffer.setLength(0);
                }
            } else
            if(PasswordAuthenActivity.getFrom(activity).equals("set_password"))
            {
                // set_password takes two confirms. With no pending value, the entry goes to the
                // handler as code 100 to be kept, and the next confirm is compared against it.
                if(PasswordAuthenActivity.getPasswordInput(activity).getText() == null || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(""))
                    ToastUtils.showToast(activity.getApplicationContext(), "内容不可以为空！");
                else
                if(PasswordAuthenActivity.getPasswordTemp(activity) == null || PasswordAuthenActivity.getPasswordTemp(activity).equals(""))
                {
                    Message message = activity.handler.obtainMessage();
                    message.what = 100;
                    activity.handler.sendMessage(message);
                } else
                if(PasswordAuthenActivity.getPasswordTemp(activity).equals(PasswordAuthenActivity.getPasswordInput(activity).getText().toString()))
                {
                    // On a match, the entry goes through DesCrypto.encrypt with the fixed key
                    // string, and the result is saved under a key built from the stored code; for
                    // example, code 123 gives user_pwd123.
                    IQingApplication.getInstance();
                    SharedPreferences.Editor editor = IQingApplication.preferences.edit();
                    String encryptedPassword = DesCrypto.encrypt("YOUR_DES_KEY", PasswordAuthenActivity.getPasswordInput(activity).getText().toString());
                    editor.putString((new StringBuilder("user_pwd")).append(PasswordAuthenActivity.getStoredCode(activity)).toString(), encryptedPassword);
                    // commit writes synchronously, so the value is saved before the screen
                    // finishes.
                    editor.commit();
                    ToastUtils.showToast(activity.getApplicationContext(), "密码设置成功");
                    activity.finish();
                } else
                {
                    // On a mismatch, code 101 makes the handler drop the pending value, and the
                    // user starts again.
                    Message message = activity.handler.obtainMessage();
                    message.what = 101;
                    activity.handler.sendMessage(message);
                }
            } else
            if(PasswordAuthenActivity.getFrom(activity).equals("modify_password"))
            {
                // modify_password has three steps: verify the old password, enter the new one,
                // then repeat the new one.
                if(PasswordAuthenActivity.getPasswordInput(activity).getText() == null || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(""))
                    ToastUtils.showToast(activity.getApplicationContext(), "内容不可以为空！");
                else
                if((PasswordAuthenActivity.getPasswordInput(activity).getText().toString().equals(PasswordAuthenActivity.getStoredPassword(activity)) || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(PasswordAuthenActivity.getStoredCode(activity))) && !PasswordAuthenActivity.isVerified(activity))
                {
                    // Step one: the input matches the stored password (compared untrimmed) or the
                    // stored code (compared trimmed), and verified is still unset. Code 104 then
                    // sets verified.
                    Message message = activity.handler.obtainMessage();
                    message.what = 104;
                    activity.handler.sendMessage(message);
                } else
                if(PasswordAuthenActivity.isVerified(activity))
                    if(PasswordAuthenActivity.getPasswordTemp(activity) == null || PasswordAuthenActivity.getPasswordTemp(activity).equals(""))
                    {
                        // Once verified, the first new entry is kept through code 102, and the
                        // next confirm must equal it.
                        Message message = activity.handler.obtainMessage();
                        message.what = 102;
                        activity.handler.sendMessage(message);
                    } else
                    if(PasswordAuthenActivity.getPasswordTemp(activity).equals(PasswordAuthenActivity.getPasswordInput(activity).getText().toString()))
                    {
                        // Saved the same way as in set_password, under the same preference key.
                        IQingApplication.getInstance();
                        SharedPreferences.Editor editor = IQingApplication.preferences.edit();
                        String encryptedPassword = DesCrypto.encrypt("YOUR_DES_KEY", PasswordAuthenActivity.getPasswordInput(activity).getText().toString());
                        editor.putString((new StringBuilder("user_pwd")).append(PasswordAuthenActivity.getStoredCode(activity)).toString(), encryptedPassword);
                        editor.commit();
                        ToastUtils.showToast(activity.getApplicationContext(), "密码修改成功");
                        activity.finish();
                    } else
                    {
                        // Code 103 clears the pending value but keeps verified, so only the new
                        // password has to be entered again.
                        Message message = activity.handler.obtainMessage();
                        message.what = 103;
                        activity.handler.sendMessage(message);
                    }
                else
                {
                    // Not yet verified and the input matches neither the stored password nor the
                    // stored code: code 105.
                    Message message = activity.handler.obtainMessage();
                    message.what = 105;
                    activity.handler.sendMessage(message);
                }
            } else
            if(PasswordAuthenActivity.getFrom(activity).equals("close_password"))
                if(PasswordAuthenActivity.getPasswordInput(activity).getText() == null || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(""))
                {
                    ToastUtils.showToast(activity.getApplicationContext(), "内容不可以为空！");
                } else
                {
                    // close_password: the input must match the stored password or the stored code.
                    // The preference entry is then set to an empty string rather than removed.
                    if(PasswordAuthenActivity.getPasswordInput(activity).getText().toString().equals(PasswordAuthenActivity.getStoredPassword(activity)) || PasswordAuthenActivity.getPasswordInput(activity).getText().toString().trim().equals(PasswordAuthenActivity.getStoredCode(activity)))
                    {
                        IQingApplication.getInstance();
                        SharedPreferences.Editor editor2 = IQingApplication.preferences.edit();
                        DesCrypto.encrypt("YOUR_DES_KEY", "");
                        editor2.putString((new StringBuilder("user_pwd")).append(PasswordAuthenActivity.getStoredCode(activity)).toString(), "");
                        editor2.commit();
                        ToastUtils.showToast(activity.getApplicationContext(), "密码关闭成功");
                        activity.finish();
                    } else
                    {
                        // A wrong password on close reuses code 105, the same code as a wrong old
                        // password.
                        Message message = activity.handler.obtainMessage();
                        message.what = 105;
                        activity.handler.sendMessage(message);
                    }
                }
            break;
        }
        // Runs after every key, including confirm, so the field shows the current buffer.
        // setSelection puts the cursor after the last digit.
        PasswordAuthenActivity.getPasswordInput(activity).setText(activity.inputBuffer);
        PasswordAuthenActivity.getPasswordInput(activity).setSelection(activity.inputBuffer.length());
    }
}
