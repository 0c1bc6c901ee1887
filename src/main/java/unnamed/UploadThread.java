/*
 * Builds the upload parameters on a background thread and sends every path in one call. Any
 * failure becomes a fixed error text, so the handler always gets a String as obj of message what
 * 0.
 */
package unnamed;

import android.util.DisplayMetrics;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.album.UploadActivity;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把相片一次上传（update_photos_info，参数同 UploadTask），应答的 common_return 交给 activity.handler。
 */
public final class UploadThread extends Thread {
    final UploadActivity activity;
    private final List<String> paths;

    public UploadThread(UploadActivity activity, List<String> paths) {
        this.activity = activity;
        this.paths = paths;
    }

    @Override
    public void run() {
        JSONObject updatePhotoInfo = new JSONObject();
        try {
            updatePhotoInfo.put("family_id", IQingApplication.preferences.getString("family_id", ""));
            updatePhotoInfo.put("user_id", IQingApplication.preferences.getString("id", ""));
            updatePhotoInfo.put("small_photo_width", "100");
            updatePhotoInfo.put("func_id", "1006");
            DisplayMetrics metrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // Screens at 240 dpi ask for 200-pixel small pictures and all others for 100; for
            // example, densityDpi 320 gives "100".
            updatePhotoInfo.put("small_pic_size", metrics.densityDpi == 240 ? "200" : "100");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String code;
        // Catching any exception from sending or parsing means a message is always sent to the
        // handler.
        try {
            code = JsonUtils.getCommonReturn(HttpUtil.uploadImages(paths, "update_photos_info", updatePhotoInfo));
        } catch (Exception e) {
            code = "上传失败!";
        }
        activity.handler.obtainMessage(0, code).sendToTarget();
    }
}
