package unnamed;

import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

final class FamilyMemberListToken2 extends TypeToken<List<FamilyMember>> {
	final MemberLoadThread loader;

	FamilyMemberListToken2(MemberLoadThread memberloadthread) {
		super();
		loader = memberloadthread;
	}
}
