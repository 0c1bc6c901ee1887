package unnamed;

import android.content.Context;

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
		return visibleOnly ? query("user_visible = ?", new String[] { "1" }) : query(null, null);
	}

	public List<FamilyMember> getVisibleMembers(boolean visibleOnly) {
		return queryMembers(visibleOnly);
	}

	public List<FamilyMember> getAllMembers(boolean visibleOnly) {
		return queryMembers(visibleOnly);
	}

	public List<FamilyMember> findMembers(boolean visibleOnly) {
		return queryMembers(visibleOnly);
	}

	public FamilyMember findById(String id) {
		List<FamilyMember> list = query("id = ?", new String[] { id });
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
