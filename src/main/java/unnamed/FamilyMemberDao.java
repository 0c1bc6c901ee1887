/*
 * Wraps AnnotatedDao for FamilyMember rows keyed on the id column, and adds a visibility filter
 * and self-first ordering on top of its query. Several methods are aliases: getAllMembers and
 * findMembers both return getVisibleMembers, getSelfMember returns findById, and the insert,
 * update and delete wrappers pass straight to the base class.
 */
package unnamed;

import android.content.Context;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.FamilyMember;

import java.util.List;

/** 本地保存的家庭成员（表 familymember）。 */
public class FamilyMemberDao extends AnnotatedDao<FamilyMember> {
	public static String COL_ID = "_id";

	public FamilyMemberDao(Context context) {
		super(context, FamilyMember.class, "id");
	}

	public List<FamilyMember> queryMembers(String selection, String[] args) {
		return query(selection, args);
	}

	/** visibleOnly 为 true 时只取可见的成员 */
	public List<FamilyMember> queryMembers(boolean visibleOnly) {
		// Visible members are rows whose user_visible column equals "1"; false passes null
		// selection and args to fetch every row.
		return visibleOnly ? query("user_visible = ?", new String[] { "1" }) : query(null, null);
	}

	/** 首页列表：当前用户（偏好 id）排在第一位 */
	public List<FamilyMember> getVisibleMembers(boolean visibleOnly) {
		List<FamilyMember> list = queryMembers(visibleOnly);
		String selfId = IQingApplication.preferences.getString("id", "");
		// Starts at 1 because a match already at index 0 needs no move; for example [A, B, self]
		// becomes [self, A, B] when the match is found at i = 2.
		for (int i = 1; i < list.size(); i++) {
			if (selfId.equals(list.get(i).getId())) {
				list.add(0, list.remove(i));
			}
		}
		return list;
	}

	public List<FamilyMember> getAllMembers(boolean visibleOnly) {
		return getVisibleMembers(visibleOnly);
	}

	public List<FamilyMember> findMembers(boolean visibleOnly) {
		return getVisibleMembers(visibleOnly);
	}

	public FamilyMember findById(String id) {
		List<FamilyMember> list = query("id = ?", new String[] { id });
		// Returns null when no row has that id, and the first row if several match.
		return list.isEmpty() ? null : list.get(0);
	}

	public FamilyMember getSelfMember(String id) {
		return findById(id);
	}

	public long insertMember(FamilyMember member) {
		return insert(member);
	}

	public int updateMember(FamilyMember member) {
		return update(member);
	}

	public void deleteAllMembers() {
		deleteAll();
	}
}
