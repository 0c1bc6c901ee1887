/*
 * Captures the generic type List<FamilyMessage> in a Gson TypeToken subclass, so the full
 * parameterized type is still available at runtime despite erasure.
 */
package unnamed;

import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;
import com.cn7782.iqingren.model.FamilyMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FamilyMessageListToken extends TypeToken<List<FamilyMessage>>
{
    final FamilyMessagesActivity activity;

    public FamilyMessageListToken(FamilyMessagesActivity activity)
    {
        this.activity = activity;
    }
}
