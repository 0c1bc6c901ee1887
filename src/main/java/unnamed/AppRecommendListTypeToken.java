/*
 * Carries the generic type List<AppRecommd> in its superclass so Gson can read it at runtime and
 * parse a JSON array into that list.
 */
package unnamed;

import com.cn7782.iqingren.activity.apprecommond.AppRecommondListActivity;
import com.cn7782.iqingren.model.AppRecommd;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class AppRecommendListTypeToken extends TypeToken<List<AppRecommd>> {
	final AppRecommondListActivity activity;
	
	public AppRecommendListTypeToken(AppRecommondListActivity activity) {
		this.activity = activity;
	}
}
