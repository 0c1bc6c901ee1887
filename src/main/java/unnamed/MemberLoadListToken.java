/*
 * TypeToken subclass whose superclass records List<FamilyMember> for Gson; it also keeps a
 * MemberLoadThread reference.
 */
package unnamed;

import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class MemberLoadListToken extends TypeToken<List<FamilyMember>> {
	final MemberLoadThread loader;

	MemberLoadListToken(MemberLoadThread loader) {
		super();
		this.loader = loader;
	}
}
