/*
 * Gson type token that captures List<FamilyMember>, so a JSON array can be parsed into typed
 * family members; it also holds the members activity.
 */
package unnamed;

import com.cn7782.iqingren.activity.SetMembersActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FamilyMemberListToken extends TypeToken<List<FamilyMember>> {
    final SetMembersActivity activity;

    public FamilyMemberListToken(SetMembersActivity activity) {
        this.activity = activity;
    }
}
