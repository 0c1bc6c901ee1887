/*
 * Runs on the Looper of the thread that creates it, and reads msg.obj as the server reply string.
 * Any parse failure counts as "false", which gives the generic failure toast; any other code that
 * is not "true" is shown verbatim. On success the photo is marked as changed before the list is
 * touched.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;
import com.cn7782.iqingren.model.PhotoInfo;
import com.cn7782.iqingren.view.mypager.ImagePagerAdapter;

import java.util.List;

/**
 * 相片删除（what 1）和修改（what 2）的应答：关闭进度框并提示；成功时改动列表和页面，
 * 并记下相片已改动，返回时相册会重新加载。
 */
public final class PhotoViewHandler extends Handler {
    final AlbumPhotoViewActivity activity;

    public PhotoViewHandler(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void handleMessage(Message msg) {
        // The progress dialog is closed first, on every path, including failures.
        DialogUtils.dismissDialog();
        String code;
        try {
            code = JsonUtils.getCommonReturn((String) msg.obj);
        } catch (Exception e) {
            code = "false";
        }
        if (!"true".equals(code)) {
            ToastUtils.showToast(activity, "false".equals(code) ? (msg.what == 1 ? "删除相片失败!" : "修改相片失败!") : code);
            return;
        }
        AlbumPhotoViewActivity.markPhotoChanged(activity);
        List photoInfos = AlbumPhotoViewActivity.getPhotoInfos(activity);
        int index = AlbumPhotoViewActivity.getCurrentIndex(activity);
        if (msg.what == 2) {
            PhotoInfo photo = (PhotoInfo) photoInfos.get(index);
            // An edit keeps the list and pager as they are; the new name and description come from
            // the message's data bundle.
            photo.setPhoto_name(msg.getData().getString("photo_name"));
            photo.setPhoto_desc(msg.getData().getString("photo_desc"));
            AlbumPhotoViewActivity.setCurrentPhoto(activity, photo);
            ToastUtils.showToast(activity, "修改成功");
            return;
        }
        ToastUtils.showToast(activity, "删除成功");
        // The same index is removed from both parallel lists so that photoInfos and the url list
        // stay aligned.
        photoInfos.remove(index);
        AlbumPhotoViewActivity.getPhotoUrls(activity).remove(index);
        if (photoInfos.isEmpty()) {
            // Deleting the last photo leaves the viewer instead of showing an empty pager.
            activity.onBackPressed();
            return;
        }
        // Clamps to the new end; for example deleting index 4 of 5 gives index 3, while deleting
        // index 2 stays at 2, which now holds the following photo.
        index = Math.min(index, photoInfos.size() - 1);
        ImagePagerAdapter adapter = new ImagePagerAdapter(activity.getSupportFragmentManager(),
                photoInfos.size(), AlbumPhotoViewActivity.getPhotoUrls(activity));
        AlbumPhotoViewActivity.setPagerAdapter(activity, adapter);
        AlbumPhotoViewActivity.getViewPager(activity).setAdapter(adapter);
        // setCurrentItem runs after setAdapter so that the pager lands on the clamped index rather
        // than page 0.
        AlbumPhotoViewActivity.getViewPager(activity).setCurrentItem(index);
        AlbumPhotoViewActivity.setCurrentIndex(activity, index);
        AlbumPhotoViewActivity.setCurrentPhoto(activity, (PhotoInfo) photoInfos.get(index));
        AlbumPhotoViewActivity.showPageNumber(activity, index);
        AlbumPhotoViewActivity.updateNavButtons(activity, index);
    }
}
