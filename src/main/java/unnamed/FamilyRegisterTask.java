/*
 * Sends the family registration request and acts on the server's reply. fetchResult(step) performs
 * the request, and onResult(what, obj) receives the reply text. On "true", the family details and
 * token are saved to shared preferences and the app moves to SetMembersActivity after step 1 or
 * MyFamilyHomeActivity after step 2. On "false", a toast asks the user to register again later,
 * and any other value goes to showLoginStatus. params starts as an empty JSONObject and is sent
 * with the request.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.activity.SetMembersActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class FamilyRegisterTask extends ActivityDialogHelper implements OnResponseListener,
        ActivityCallback {
    /**
     * Built with this task so that it can reach memberDao and activity5.
     */
    Handler handler = new FamilyMembersHandler(this);

    @Override
    public final void onResult(int what, Object obj) {
        String result = (String) obj;
        // A null result, as requestRegInfo returns after a failed request, ends handling with no
        // message.
        if (result == null) {
            return;
        }
        switch (what) {
            case 1:
                try {
                    String common_return = JsonUtils.getCommonReturn(result);
                    if (common_return.equals("true")) {
                        // 保存群信息
                        saveFamilyInfo(result);

                        // 跳转到完善信息1界面
                        Intent intent = new Intent(this.activity5,
                                SetMembersActivity.class);
                        intent.putExtra("from", 2);
                        // The members_info array is handed on as a JSON string for the next screen
                        // to read.
                        intent.putExtra("json", JsonUtils.getJSONArrayString(
                                result,
                                "members_info"));
                        this.activity5.startActivity(intent);
                        this.activity5.finish();
                    } else if (common_return.equals("false")) {
                        ToastUtils.showToast(this.activity5,
                                "服务器访问出错，请稍后重新注册");
                    } else {
                        // Other common_return values go to showLoginStatus; return skips the break
                        // that follows.
                        this.showLoginStatus(common_return);
                        return;
                    }
                    break;
                } catch (Exception ex) {
                    // Any exception while parsing or saving ends handling without telling the
                    // user.
                    return;
                }
            // Differs from step 1 only in the target screen, MyFamilyHomeActivity instead of
            // SetMembersActivity.
            case 2:
                try {
                    String common_return = JsonUtils.getCommonReturn(result);
                    if (common_return.equals("true")) {
                        // 保存群信息
                        FamilyRegisterTask.saveFamilyInfo(result);

                        Intent intent = new Intent(this.activity5,
                                MyFamilyHomeActivity.class);
                        intent.putExtra("from", 2);
                        intent.putExtra("json", JsonUtils.getJSONArrayString(
                                result,
                                "members_info"));
                        this.activity5.startActivity(intent);
                        this.activity5.finish();
                    } else if (common_return.equals("false")) {
                        ToastUtils.showToast(this.activity5,
                                "服务器访问出错，请稍后重新注册");
                    } else {
                        this.showLoginStatus(common_return);
                        return;
                    }
                    break;
                } catch (Exception ex) {
                    return;
                }
            default:
                break;
        }
    }

    @Override
    public final Object fetchResult(int step) {
        return requestRegInfo(step);
    }

    public FamilyRegisterTask(Activity activity) {
        super(activity);
        this.activity5 = activity;
        this.params = new JSONObject();
        // The DAO is tied to the same activity; FamilyMembersHandler uses it to replace the stored
        // members.
        this.memberDao = new FamilyMemberDao(activity);

    }

    public RequestTask<String> callback;

    public Activity activity5;

    public JSONObject params;

    FamilyMemberDao memberDao;

    /**
     * Steps 1 and 2 send the same "reg_info" request with params. An exception leaves result null,
     * which onResult ignores, and any other step also returns null.
     */
    private String requestRegInfo(int step) {
        String result = null;
        switch (step) {
            case 1:
                try {
                    result = HttpUtil.sendRequest("reg_info", this.params);
                    break;
                } catch (Exception ex) {
                    break;
                }
            case 2:
                try {
                    result = HttpUtil.sendRequest("reg_info", this.params);
                    break;
                } catch (Exception ex) {
                    break;
                }
            default:
                break;
        }
        return result;
    }

    /**
     * 保存群信息
     *
     * @param result
     * @throws JSONException
     */
    private static void saveFamilyInfo(String result) throws JSONException {
        // The return_info object carries the family fields read below.
        JSONObject jsonObject = JsonUtils.getJSONObject(result, "return_info");
        // SharePreference
        IQingApplication.getInstance();
        SharedPreferences.Editor prefs = IQingApplication.preferences.edit();
        // clear removes every key already in these preferences, so nothing from an earlier family
        // survives the new values.
        prefs.clear();

        // This token_id is what FallSensorListener checks before it processes any sample.
        prefs.putString("token_id", JsonUtils.getTokenId(result));
        prefs.putBoolean("is_new_family", true);
        // optString gives an empty string for a missing key, so absent fields are stored as empty
        // strings.
        prefs.putString("family_id", jsonObject.optString("family_id"));
        prefs.putString("family_account", jsonObject.optString("family_account"));
        prefs.putString("founderName", jsonObject.optString("founderName"));
        prefs.putInt("isAdmin", 1);
        prefs.putString("id", jsonObject.optString("id"));
        prefs.putInt("is_first_app", 1);
        prefs.putLong("lastUpdateInfoTime", System.currentTimeMillis());
        // commit writes the new values synchronously before the method returns.
        prefs.commit();
    }

}
