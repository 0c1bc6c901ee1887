/*
 * A background thread, so the blocking request stays off the main thread.
 */
package unnamed;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 删除一张相片（del_photo_info），应答以 what 1 交给 activity.handler */
public final class DeletePhotoThread extends Thread {
    final AlbumPhotoViewActivity activity;
    private final String photoId;

    public DeletePhotoThread(AlbumPhotoViewActivity activity, String photoId) {
        this.activity = activity;
        this.photoId = photoId;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            params.put("photo_id", photoId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String result = HttpUtil.sendRequest("del_photo_info", params);
        // obj is the raw reply, whatever sendRequest returned, and the handler processes it on its
        // own thread.
        activity.handler.obtainMessage(1, result).sendToTarget();
    }
}
