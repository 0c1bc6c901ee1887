/*
 * Toggles the checked mark of a row in the current-version feedback list. The clicked view's tag
 * holds the row position, and the checked map and the row's image visibility are flipped together
 * so they stay in step.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.cn7782.iqingren.activity.feedback.FeedBackActivity;

public final class FeedBackFirstToggleListener implements android.view.View.OnClickListener {
	final FeedBackActivity activity;
	
    public FeedBackFirstToggleListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
    	int adapterPosition = (Integer)view.getTag();
		// The last row is never toggled. With five items, positions 0 to 3 flip and position 4
		// does nothing.
		if( adapterPosition != FeedBackActivity.getCurrentVersionItems(activity).size()-1) {
			if(((Boolean) FeedBackActivity.getCurrentItemChecked(activity).get(adapterPosition)).booleanValue()) {
				FeedBackActivity.getCurrentItemChecked(activity).put(adapterPosition, false);
				((ImageView)FeedBackActivity.getCurrentItemImages(activity).get(adapterPosition)).setVisibility(View.INVISIBLE); 
			} else {
				FeedBackActivity.getCurrentItemChecked(activity).put(adapterPosition, true);
				((ImageView)FeedBackActivity.getCurrentItemImages(activity).get(adapterPosition)).setVisibility(View.VISIBLE); 	
			}
		}
    }
}
