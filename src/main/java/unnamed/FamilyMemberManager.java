/*
 * Holds login-session state: the request params and password going out, plus the member JSON, the
 * parsed list, the visible-member ordering and the self entry that FamilyLoginHandler and
 * MemberLoadThread fill in. Both threads deliver their results through its handler.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;

import com.cn7782.iqingren.model.FamilyMember;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONObject;

/**
 * <p/>
 * 家庭成员管理
 */
public final class FamilyMemberManager extends ActivityDialogHelper {
	public Activity hostActivity;
	public JSONObject params;
	public String password;
	List<FamilyMember> members;
	LinkedList<FamilyMember> sortedMembers;
	String membersJson;
	FamilyMember myselfMember;
	FamilyMemberDao familyStore;
	String myId;

	public FamilyMemberManager(Activity activity) {
		super(activity);
		this.hostActivity = activity;
		params = new JSONObject();
		this.members = new ArrayList<FamilyMember>();
		this.sortedMembers = new LinkedList<FamilyMember>();
		this.familyStore = new FamilyMemberDao(activity);
	}

	/**
	 * The handler uses the no-argument Handler constructor, so this manager must be built on a
	 * thread with a Looper, normally the UI thread.
	 */
	Handler handler = new FamilyLoginHandler(this);

}
