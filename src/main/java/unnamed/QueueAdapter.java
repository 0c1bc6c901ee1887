/*
 * Shows upload-queue items as recycled rows, each with a thumbnail, a size in KB and a progress
 * text. Thumbnails live in a per-adapter map filled the first time each path is shown, so later
 * redraws reuse the decoded bitmap instead of reading the file again.
 */
package unnamed;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.album.UploadQueueActivity;
import com.cn7782.iqingren.model.QueueItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 上传队列：每行一张相片的缩略图、大小和上传进度 */
public final class QueueAdapter extends BaseAdapter {
    final UploadQueueActivity activity;
    private final List<QueueItem> items;
    // 缩略图按路径只解码一次：上传进度每次更新都会刷新列表
    private final Map<String, Bitmap> thumbnails = new HashMap<String, Bitmap>();

    public QueueAdapter(UploadQueueActivity activity, List<QueueItem> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final int getCount() {
        return items.size();
    }

    @Override
    public final Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.album_upload_queue_item, parent, false);
        }
        QueueItem item = items.get(position);
        ImageView thumbnail = (ImageView) convertView.findViewById(R.id.imageThumbnail);
        String path = item.getPath();
        // Checking containsKey rather than the value means a path whose decode gave null is stored
        // too and is not decoded again. A null path skips decoding, and the lookup below then
        // yields null, which clears the image.
        if (path != null && !thumbnails.containsKey(path)) {
            thumbnails.put(path, ImageUtils.decodeSampledBitmap(path, 100));
        }
        thumbnail.setImageBitmap(thumbnails.get(path));
        ((TextView) convertView.findViewById(R.id.tv_size)).setText(item.getSize() / 1024 + "KB");
        ((TextView) convertView.findViewById(R.id.tv_progress)).setText(item.getUploadProgress());
        return convertView;
    }
}
