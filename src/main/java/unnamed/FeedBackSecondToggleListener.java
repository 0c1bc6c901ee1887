/*
 * Toggles the checked mark of a row in the next-version feedback list. The checked state and the
 * row image's visibility change together.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import com.cn7782.iqingren.activity.feedback.FeedBackActivity;

public final class FeedBackSecondToggleListener implements
		android.view.View.OnClickListener {
	final FeedBackActivity activity;

	public FeedBackSecondToggleListener(FeedBackActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
	    // The tag must be an Integer set on the row view; unboxing a missing tag throws.
	    int adapterPosition = (Integer) view.getTag();
		// The final row is excluded, so in a list of three only rows 0 and 1 respond.
		if (adapterPosition != FeedBackActivity.getNextVersionItems(activity).size() - 1) {
			if ((Boolean) FeedBackActivity.getNextItemChecked(activity).get(adapterPosition)) {
				FeedBackActivity.getNextItemChecked(activity).put(adapterPosition, false);
				((ImageView) FeedBackActivity.getNextItemImages(activity).get(adapterPosition)).setVisibility(View.INVISIBLE); 				
			} else {
				FeedBackActivity.getNextItemChecked(activity).put(adapterPosition, true);
				((ImageView) FeedBackActivity.getNextItemImages(activity).get(adapterPosition)).setVisibility(View.VISIBLE);
			}
		}
	}
}
