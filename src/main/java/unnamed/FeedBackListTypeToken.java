/*
 * Carries the generic type List<FeedBackItem> in its superclass so Gson can read it at runtime and
 * build the feedback list.
 */
package unnamed;

import com.cn7782.iqingren.activity.feedback.FeedBackActivity;
import com.cn7782.iqingren.model.FeedBackItem;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FeedBackListTypeToken extends TypeToken<List<FeedBackItem>> {
	final FeedBackActivity activity;
	
	public FeedBackListTypeToken(FeedBackActivity activity) {
		this.activity = activity;
	}
}
