/*
 * Gson type token that captures List<FamilyMember> by subclassing, so member lists deserialize
 * with their element type.
 */
package unnamed;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class LoadedMemberListTypeToken extends TypeToken<List<FamilyMember>> {

    final MyFamilyHomeActivity activity;

    public LoadedMemberListTypeToken(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }
}
