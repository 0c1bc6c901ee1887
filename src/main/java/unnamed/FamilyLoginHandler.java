/*
 * Main-thread handler that drives login for FamilyMemberManager. Message 1 carries the raw reply
 * from LoginRequestThread. On "true" it stores session and account fields in the application
 * preferences, keeps the member JSON on the manager and starts MemberLoadThread; otherwise it
 * closes the progress dialog and reports the status. Message 2, sent by MemberLoadThread once
 * members are parsed and stored, opens the family home screen and finishes the host activity.
 */
package unnamed;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;

import org.json.JSONException;
import org.json.JSONObject;

final class FamilyLoginHandler extends Handler {
	final FamilyMemberManager manager;

	FamilyLoginHandler(FamilyMemberManager manager) {
		super();
		this.manager = manager;
	}

	public final void handleMessage(Message msg) {
		String returnString;
		switch (msg.what) {
		case 1:
			try {
				if (msg.obj != null) {
					returnString = msg.obj.toString();
					String commonReturn = JsonUtils
							.getCommonReturn(returnString);
					if (commonReturn
							.equals("true")) {
						JSONObject obj = JsonUtils.getJSONObject(
								returnString, "return_info");
						IQingApplication.getInstance();
						SharedPreferences.Editor editor = IQingApplication.preferences
								.edit();
						editor.putString("token_id",
								JsonUtils.getTokenId(returnString));
						editor.putString(
								"family_account",
								obj.optString("family_account"));
						editor.putString("founderName", obj
								.optString("founderName"));
						// parseInt needs isAdmin to be integer text; otherwise a
						// NumberFormatException leaves handleMessage, since only JSONException is
						// caught.
						editor.putInt("isAdmin",
								Integer.parseInt(obj.optString("isAdmin")));
						editor.putString("family_id", obj
								.optString("family_id"));
						
						// myId is set before MemberLoadThread starts, because that thread compares
						// each member's id with it to find the logged-in user.
						manager.myId = obj
								.optString("id");
						editor.putString("id",
								obj.optString("id"));
						
						// The password is kept only in DES-encrypted form, through DesCrypto with
						// a fixed key string.
						editor.putString("login_pwd",
								DesCrypto.encrypt("YOUR_DES_KEY",
										manager.password));
						editor.putLong("login_date",
								System.currentTimeMillis());
						editor.putLong("lastUpdateInfoTime",
								System.currentTimeMillis());
						// commit writes synchronously, so these values are stored before member
						// loading begins.
						editor.commit();
						
						manager.membersJson = JsonUtils
								.getJSONArrayString(returnString,
										"members_info");
						Thread memberLoadThread = new MemberLoadThread(manager);
						memberLoadThread.start();
					} else {
						if (DialogUtils.isDialogShowing()) {
							DialogUtils.dismissDialog();
						}
						manager.showLoginStatus(commonReturn);
					}
				} else {
					ToastUtils.showToastByResId(manager.hostActivity,
							R.string.network_exception);
					if (DialogUtils.isDialogShowing()) {
						DialogUtils.dismissDialog();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 2:
			// With an empty member list the progress dialog stays open and no navigation happens.
			if (manager.members.size() > 0) {
				if (DialogUtils.isDialogShowing()) {
					DialogUtils.dismissDialog();
				}
				Intent intent = new Intent(manager.hostActivity,
						MyFamilyHomeActivity.class);
				intent.putExtra("from", 1);
				// myselfMember is set only when a visible member's id matched myId.
				if (manager.myselfMember != null) {
					intent.putExtra("myselfFamilyMember", manager.myselfMember);
				}
				manager.hostActivity.startActivity(intent);
				manager.hostActivity.finish();
			}
			break;
		}
	}
}
