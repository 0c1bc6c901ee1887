/*
 * TypeToken subclass whose generic superclass records List<FamilySosMsg>, so Gson can build a
 * typed list; it also keeps an activity reference.
 */
package unnamed;

import com.cn7782.iqingren.activity.sos.FamilySosMsgActivity;
import com.cn7782.iqingren.model.FamilySosMsg;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public final class FamilySosMsgListType extends TypeToken<List<FamilySosMsg>> {
	final FamilySosMsgActivity activity;

	public FamilySosMsgListType(FamilySosMsgActivity activity) {
		this.activity = activity;
	}
}
