/*
 * A Gson TypeToken subclass that keeps the generic type List<FamilyMessage> readable at runtime,
 * for example as the target type when a JSON list is parsed.
 */
package unnamed;

import com.cn7782.iqingren.activity.message.FamilyMessagesActivity;
import com.cn7782.iqingren.model.FamilyMessage;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FamilyMessageListTypeToken extends TypeToken<List<FamilyMessage>>
{
    final FamilyMessagesActivity activity;

    public FamilyMessageListTypeToken(FamilyMessagesActivity activity)
    {
        this.activity = activity;
    }
}
