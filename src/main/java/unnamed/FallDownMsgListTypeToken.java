/*
 * Carries the generic type List<FallDownMsg> in its superclass so Gson can read it at runtime when
 * parsing fall messages.
 */
package unnamed;

import com.cn7782.iqingren.activity.falldown.FallDownMsgsActivity;
import com.cn7782.iqingren.model.FallDownMsg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FallDownMsgListTypeToken extends TypeToken<List<FallDownMsg>> {
	final FallDownMsgsActivity activity;
	
	public FallDownMsgListTypeToken(FallDownMsgsActivity activity) {
		this.activity = activity;
	}
}
