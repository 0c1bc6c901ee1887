/*
 * Opens the web address of a tapped recommended app. The clicked position indexes the activity's
 * app list, and that entry's URL goes out in an ACTION_VIEW intent, so the system picks the app
 * that handles it.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.activity.apprecommond.AppRecommondListActivity;
import com.cn7782.iqingren.model.AppRecommd;

public final class AppRecommendItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final AppRecommondListActivity activity;

	public AppRecommendItemClickListener(AppRecommondListActivity activity) {
		this.activity = activity;
	}

	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		// Assumes the list order matches the adapter rows; a position past the list end throws.
		Intent intent = new Intent(Intent.ACTION_VIEW,
				Uri.parse(((AppRecommd) AppRecommondListActivity.getAppList(activity).get(
						position)).getApp_url()));
		activity.startActivity(intent);
	}
}
