/*
 * Carries the generic type List<HisLocation> in its superclass so Gson can read it at runtime for
 * the location history.
 */
package unnamed;

import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;
import com.cn7782.iqingren.model.HisLocation;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class HisLocationListTypeToken extends TypeToken<List<HisLocation>> {
	final HisLocationActivity activity;
	
	public HisLocationListTypeToken(HisLocationActivity activity) {
		this.activity = activity;
	}
}
