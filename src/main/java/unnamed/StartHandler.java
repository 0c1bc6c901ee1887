/*
 * Routes the user from the start screen after the splash and after a login attempt. Message 1
 * picks the first screen: on first launch, the home background screen; later, the family home if
 * logged in, otherwise login. Message 2 carries a JSON login response in msg.obj. On success it
 * saves session fields to shared preferences and opens the family home with the raw response;
 * otherwise it reports the failure or a timeout. Every navigation finishes the start activity, so
 * back does not return to it.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.LoginActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.activity.MyHomeBgActivity;
import com.cn7782.iqingren.activity.StartActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class StartHandler extends Handler {
    final StartActivity activity;

    public StartHandler(StartActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        if (msg.what == 1) {
            IQingApplication.getInstance();
            SharedPreferences preferences = IQingApplication.preferences;
            // is_first_app defaults to 0 when absent, so a fresh install takes this branch once;
            // it is set to 1 before navigating.
            if (preferences.getInt("is_first_app", 0) == 0) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.putInt("is_first_app", 1);
                editor.commit();
                Intent it = new Intent(activity, MyHomeBgActivity.class);
                it.putExtra("FROM", "first_start");
                activity.startActivity(it);
                activity.finish();
            } else {
                // 登陆过则直接进入首页
                if (StartActivity.isLoggedIn()) {
                    Intent intent = new Intent(activity, MyFamilyHomeActivity.class);
                    // The "from" extra is 13 for an existing login and 1 after a fresh login
                    // below, so the family home can tell the two apart.
                    intent.putExtra("from", 13);
                    activity.startActivity(intent);
                    activity.finish();
                } else {
                    activity.startActivity(new Intent(activity, LoginActivity.class));
                    activity.finish();
                }
            }
            // 如果是登陆
        } else if (msg.what == 2) {
            // A null obj is treated as a timeout. Both paths dismiss the progress dialog before
            // reacting.
            if (msg.obj != null) {
                DialogUtils.dismissDialog();
                try {
                    // An empty response string also counts as a timeout.
                    if (msg.obj.toString().length() != 0) {
                        // Text that is not JSON throws JSONException, which is only printed below,
                        // leaving the user on the start screen with no message.
                        JSONObject jsonObject = new JSONObject(msg.obj.toString());
                        String messageString = jsonObject.optString("common_return");
                        // Success requires common_return to be exactly the string "true".
                        // JsonUtils parses the raw string again on each call.
                        if (JsonUtils.getString(msg.obj.toString(), "common_return").equals("true")) {
                            JSONObject info = JsonUtils.getJSONObject(msg.obj.toString(), "return_info");
                            IQingApplication.getInstance();
                            SharedPreferences.Editor editor = IQingApplication.preferences.edit();
                            editor.putString("token_id", JsonUtils.getTokenId(msg.obj.toString()));

                            String familyIdLog = "返回来的family_id" + info.optString("family_id");
                            String familyAccountLog = "返回来的family_accout" + info.optString("family_account");
                            String founderNameLog = "返回来的founderName " + info.optString("founderName");

                            editor.putString("family_account", info.optString("family_account"));
                            editor.putString("founderName", info.optString("founderName"));
                            // isAdmin goes through Integer.parseInt, so a missing or non-numeric
                            // value throws NumberFormatException, which the JSONException catch
                            // does not handle.
                            editor.putInt("isAdmin", Integer.parseInt(info.optString("isAdmin")));
                            editor.putString("family_id", info.optString("family_id"));
                            String pass = "123456";
                            String encryption = "YOUR_DES_KEY";
                            editor.putString("login_pwd", DesCrypto.encrypt(encryption, pass));
                            // 记下自己的id
                            editor.putString("id", info.optString("id"));
                            // login_date records when the login succeeded, in epoch milliseconds.
                            editor.putLong("login_date", System.currentTimeMillis());
                            // commit writes synchronously, so every saved field is in place before
                            // the family home activity starts.
                            editor.commit();

                            Intent intent = new Intent(activity, MyFamilyHomeActivity.class);
                            intent.putExtra("from", 1);
                            // The whole raw response is passed on so the family home can read it
                            // again.
                            intent.putExtra("response", msg.obj.toString());
                            activity.startActivity(intent);
                            activity.finish();
                        } else {
                            // The failure handler receives the common_return text that was read
                            // earlier.
                            StartActivity.onLoginFailed(activity, messageString);
                        }
                    } else {
                        ToastUtils.showToast(activity, activity.getString(R.string.service_timeout));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                DialogUtils.dismissDialog();
                ToastUtils.showToast(activity, activity.getString(R.string.service_timeout));
            }
        }
    }
}
