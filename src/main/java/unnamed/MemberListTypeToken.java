/*
 * Gson type token for List<FamilyMember>; the element type survives erasure because the subclass
 * captures it in its superclass signature.
 */
package unnamed;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

/**
 * 成员列表GSON类型
 *
 */
public final class MemberListTypeToken extends TypeToken<List<FamilyMember>> {

    final MyFamilyHomeActivity activity;

    public MemberListTypeToken(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }
}
