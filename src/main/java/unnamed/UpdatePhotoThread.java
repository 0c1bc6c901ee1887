/*
 * Sends the change from a background thread, then hands the raw reply to the activity's handler on
 * the handler's own thread.
 */
package unnamed;

import android.os.Message;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

import org.json.JSONException;
import org.json.JSONObject;

/** 修改相片名称和描述（modify_photo_info），应答以 what 2 交给 activity.handler，新名称和描述放在 data 里 */
public final class UpdatePhotoThread extends Thread {
    final AlbumPhotoViewActivity activity;
    private final String photoId;
    private final String photoName;
    private final String photoDesc;

    public UpdatePhotoThread(AlbumPhotoViewActivity activity, String photoId, String photoName, String photoDesc) {
        this.activity = activity;
        this.photoId = photoId;
        this.photoName = photoName;
        this.photoDesc = photoDesc;
    }

    @Override
    public void run() {
        JSONObject params = new JSONObject();
        try {
            // A JSONException is only printed, and the request is still sent with whatever keys
            // were put.
            params.put("photo_id", photoId);
            params.put("photo_name", photoName);
            params.put("photo_desc", photoDesc);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Message msg = activity.handler.obtainMessage(2, HttpUtil.sendRequest("modify_photo_info", params));
        // getData creates the message's Bundle if it has none. This way the handler gets the new
        // name and description without parsing the reply.
        msg.getData().putString("photo_name", photoName);
        msg.getData().putString("photo_desc", photoDesc);
        msg.sendToTarget();
    }
}
