/*
 * Turns a click on the view it is attached to into the activity's onBackPressed, the same path the
 * system back key takes.
 */
package unnamed;

import android.view.View;

import com.cn7782.iqingren.activity.apprecommond.AppRecommondListActivity;

public final class AppRecommendBackListener implements android.view.View.OnClickListener {
	final AppRecommondListActivity activity;
	
	public AppRecommendBackListener(AppRecommondListActivity activity) {
		this.activity = activity;
	}
	
	public final void onClick(View v) {
		activity.onBackPressed();
	}
}
