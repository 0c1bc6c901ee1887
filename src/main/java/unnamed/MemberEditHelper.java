/*
 * Edits a family member and its photo. Index 1 sends params to "modmem_info", updates the local
 * record and finishes with RESULT_OK; index 3 sends the same request, updates the record and then
 * starts the upload; index 2 uploads photoFile and stores the returned photo_path. memberId,
 * userId and photoFile are kept as fields because a later callback needs them.
 */
package unnamed;

import android.app.Activity;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.Gson;

import java.io.File;

import org.json.JSONObject;

public final class MemberEditHelper extends ActivityDialogHelper implements OnResponseListener,ActivityCallback {
	private FamilyMemberDao store;
	private FamilyMember member;
	public Activity hostActivity;
	public JSONObject params;
	public int memberId;
	public String userId;
	public File photoFile;
	public RequestTask requestTask;

	public MemberEditHelper(Activity activity) {
		   super(activity);
		   this.hostActivity = activity;
		   store = new FamilyMemberDao(activity);
		   member = new FamilyMember();
		   params = new JSONObject();
	}

	@Override
	public final void onResponse(int index, Object whichInterface) {
		String result = (String) whichInterface;
		switch (index) {
		case 1:
			try {
				if (JsonUtils.getCommonReturn(result).equals(
						"true")) {
					member = new Gson().fromJson(
							JsonUtils.getReturnInfoString(result),
							FamilyMember.class);
					// The parsed member is given memberId as its local row key, so updateMember
					// targets the row being edited.
					member.set_ID(memberId);
					store.updateMember(member);
					hostActivity.setResult(Activity.RESULT_OK);
					hostActivity.finish();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 2:
			try {
				String img = JsonUtils.getReturnInfo(result).optString(
						"photo_path");
				// A new member holding only the row id, the server id and the picture path is
				// written.
				member = new FamilyMember();
				member.set_ID(memberId);
				member.setId(userId);
				member.setUser_picture(img);
				store.updateMember(member); 
				hostActivity.setResult(Activity.RESULT_OK);
				hostActivity.finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;

		case 3:
			try {
				member = new Gson().fromJson(
						JsonUtils.getReturnInfoString(result),
						FamilyMember.class);
				member.set_ID(memberId);
				store.updateMember(member); 
				// Case 3 chains the photo upload after the profile edit, reusing the memberId,
				// userId and photoFile already set on this helper.
				startUpload(memberId, userId, photoFile);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	/**
	 * 上传头像
	 */
	public final void startUpload(final int id, final String userId,
			final File photoFile) {
		// These fields must be set before dispatch, because requestData(2) reads photoFile and
		// onResponse(2) reads memberId and userId.
		this.memberId = id;
		this.userId = userId;
		this.photoFile = photoFile;
		try {
			this.params.put("user_id", userId);
			// user_id and photo_size go into the same params object, so any keys from earlier
			// requests are still in it.
			this.params.put("photo_size", "60");
			this.requestTask = new RequestTask(this, this, DialogUtils
					.createDialog(hostActivity, R.string.dialog_uplading_message));
			RequestDispatcher.execute(2, requestTask);
		} catch (Exception e) {
		}
	}

	@Override
	public final Object getResult(int index) {
		return requestData(index);
	}
	
	/**
	 * Index 2 needs a non-null photoFile; if it is null, the NullPointerException is caught and
	 * null is returned.
	 */
	private String requestData(int index) {
		String result = null;
		switch (index) {
		case 1:
		case 3:
			try {
				result = HttpUtil.sendRequest(
						"modmem_info", params);
			} catch (Exception e) {
			}
			break;
		case 2:
			try {
				result = HttpUtil.uploadImage(photoFile.getAbsolutePath(),
						"update_header_photo_info", params);
			} catch (Exception e) {
			}
		default:
			break;
		}
		
		return result;
	}

}
