/*
 * Closes the map bubble on click; GONE hides the view and, unlike INVISIBLE, also frees its layout
 * space.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.historyloc.HisLocationActivity;

public final class HisLocationCloseListener implements android.view.View.OnClickListener {	
	final HisLocationActivity activity;
	
	public HisLocationCloseListener(HisLocationActivity activity){
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		HisLocationActivity.getBubbleView(activity).setVisibility(View.GONE);
	}
}
