/*
 * Selecting a history row passes its list position straight to selectLocation, the same call the
 * seek bar uses, so row index and location index must match.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocationItemClickListener implements android.widget.AdapterView.OnItemClickListener {	
	final HisLocationActivity activity;
	
	public HisLocationItemClickListener(HisLocationActivity activity) {
		this.activity = activity;
	}
	
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
	        HisLocationActivity.selectLocation(activity, position);
	}
}
