/*
 * Closes the shared progress dialog first in every case. obj is cast to String; "true".equals also
 * copes with a null obj, which goes to showMessage like any other text that is not a success.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.album.UploadActivity;

/** 上传结束：成功时以 RESULT_OK 关闭预览，否则按服务端状态提示 */
public final class UploadHandler extends Handler {
    final UploadActivity activity;

    public UploadHandler(UploadActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        DialogUtils.dismissDialog();
        String code = (String) msg.obj;
        if ("true".equals(code)) {
            activity.setResult(Activity.RESULT_OK);
            activity.finish();
        } else {
            UploadActivity.showMessage(activity, code);
        }
    }
}
