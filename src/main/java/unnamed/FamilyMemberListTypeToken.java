/*
 * Gson type token for List<FamilyMember> that lets Gson build a typed member list from JSON; it
 * keeps a reference to the members activity.
 */
package unnamed;

import com.cn7782.iqingren.activity.SetMembersActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FamilyMemberListTypeToken extends TypeToken<List<FamilyMember>> {
    final SetMembersActivity activity;

    public FamilyMemberListTypeToken(SetMembersActivity activity) {
        this.activity = activity;
    }
}
