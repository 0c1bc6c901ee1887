/*
 * Gson type token for List<FamilyMember>; it captures the element type in its superclass so that
 * refreshed member lists deserialize as FamilyMember objects.
 */
package unnamed;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.FamilyMember;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class RefreshedMemberListTypeToken extends TypeToken<List<FamilyMember>> {

    final MyFamilyHomeActivity activity;

    public RefreshedMemberListTypeToken(final MyFamilyHomeActivity activity) {
        this.activity = activity;
    }

}
