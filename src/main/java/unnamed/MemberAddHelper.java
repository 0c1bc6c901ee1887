/*
 * Adds or edits a family member: getResult runs the request, sending params to "add_member_info",
 * and onResponse handles the reply. On success the returned member is inserted when mode is 1 and
 * saved otherwise, then passed back to the calling activity as "data" with RESULT_OK. Any status
 * other than true goes to showLoginStatus.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;

import org.json.JSONObject;

public final class MemberAddHelper extends ActivityDialogHelper implements OnResponseListener,ActivityCallback {

	private FamilyMemberDao store;
	public Activity hostActivity;
	public int mode = 1; // 1为新增，否则为修改
	public HttpTask requestTask;
	public JSONObject params;

	public MemberAddHelper(Activity activity) {
		   super(activity);
		   this.hostActivity = activity;
		   store = new FamilyMemberDao(activity);
		   params = new JSONObject();
	}

	/**
	 * Only index 1 is handled. Any exception, including one from a null result reaching
	 * getCommonReturn, is swallowed and the activity stays open.
	 */
	public final void onResponse(int index, Object whichInterface) {
		String result = (String) whichInterface;
		switch (index) {
		case 1:
			try {
				if (JsonUtils.getCommonReturn(result).equals(
						"true")) {
					FamilyMember member;
					member = new Gson().fromJson(
							JsonUtils.getReturnInfoString(result),
							FamilyMember.class);
					String resultText = "新增或者修改后的" + member.toString();
					if (mode == 1) {
						store.insertMember(member);
						ToastUtils.showToast(hostActivity, "新增成员成功");
					} else {
						store.save(member);
						ToastUtils.showToast(hostActivity, "修改成员成功");
					}
					Intent intent = new Intent();
					intent.putExtra("data", member);
					hostActivity.setResult(Activity.RESULT_OK, intent);
					hostActivity.finish();
				} else {
					String status = JsonUtils.getCommonReturn(result);
					showLoginStatus(status);
				}
			} catch (Exception e) {

			}
			break;
		default:
			break;
		}
	}

	@Override
	public final Object getResult(int index) {
		return requestData(index);
	}
	
    /**
     * 数据请求
     */
	private String requestData(int index) {
		String result = null;
		switch (index) {
		case 1:
			try {
				result = HttpUtil.sendRequest(
						"add_member_info", params);
			} catch (Exception e) {
			}
			break;
		default:
			break;
		}
		return result;
	}

}
