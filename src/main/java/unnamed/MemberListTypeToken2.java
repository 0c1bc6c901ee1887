package unnamed;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * Captures the same List<FamilyMember> type as MemberListTypeToken, for Gson parsing.
 */
public final class MemberListTypeToken2 extends TypeToken<List<FamilyMember>> {

    final MyFamilyHomeActivity activity;

    public MemberListTypeToken2(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

}
