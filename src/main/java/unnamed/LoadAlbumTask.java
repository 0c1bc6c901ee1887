/*
 * onPreExecute shows the footer spinner and increments activity.loadCount. doInBackground posts
 * params[0] to query_album_info. onPostExecute decrements the count, parses the reply, rewrites
 * the local photo table and rebuilds the waterfall. The task reads and writes AlbumListActivity
 * fields directly, so that activity's views must still exist when it runs.
 */
package unnamed;

import android.os.AsyncTask;
import android.view.View;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.AlbumListActivity;
import com.cn7782.iqingren.model.PhotoInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 取相册列表（query_album_info）。成功时按显示顺序替换 PhotoDao 中的相片，再交给瀑布流，
 * 因为相片浏览按这个顺序取位置；加载期间显示底部的进度条。
 */
public final class LoadAlbumTask extends AsyncTask<JSONObject, Void, String> {
    final AlbumListActivity activity;
    final int fromType;

    public LoadAlbumTask(AlbumListActivity activity, int fromType) {
        this.activity = activity;
        this.fromType = fromType;
    }

    @Override
    protected void onPreExecute() {
        // loadCount counts loads in flight; it is decremented first thing in onPostExecute, before
        // any early return.
        activity.loadCount++;
        activity.footerLayout.setVisibility(View.VISIBLE);
        activity.loadMoreText.setVisibility(View.GONE);
        activity.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected String doInBackground(JSONObject... params) {
        return HttpUtil.sendRequest("query_album_info", params[0]);
    }

    @Override
    protected void onPostExecute(String result) {
        activity.loadCount--;
        // INVISIBLE rather than GONE, so the footer keeps its height while loadMoreText stays
        // hidden.
        activity.progressBar.setVisibility(View.INVISIBLE);
        try {
            String code = JsonUtils.getCommonReturn(result);
            // Any code other than "true" is shown to the user through the activity, and the table
            // and layout are left untouched.
            if (!"true".equals(code)) {
                AlbumListActivity.showMessage(activity, code);
                return;
            }
            List<PhotoInfo> photos = new Gson().fromJson(JsonUtils.getJSONArrayString(result, "return_info"),
                    TypeToken.getParameterized(List.class, PhotoInfo.class).getType());
            PhotoDao photoDao = new PhotoDao(activity);
            // Deletes all rows, then inserts in response order, so the table mirrors this reply
            // exactly.
            photoDao.deleteAll();
            for (PhotoInfo photo : photos) {
                photoDao.insert(photo);
            }
            // Both offsets are reset to 0 because the rebuilt waterfall starts at the top.
            AlbumListActivity.setScrollOffset(activity, 0);
            AlbumListActivity.setLastOffset(activity, 0);
            activity.waterFallLayout.setPhotoInfos(photos, fromType);
            activity.statusText.setText(photos.isEmpty() ? ""
                    : new DateTime(photos.get(0).getPhoto_date().longValue()).formatFullDateTimeSpaced());
            // Handing over a new page list is what makes ImageLoaderThread notice the change and
            // load images for it.
            AlbumListActivity.setPageViews(activity, activity.waterFallLayout.getPageViews());
        } catch (Exception e) {
            ToastUtils.showToast(activity, activity.getString(R.string.response_false_alert));
        }
    }
}
