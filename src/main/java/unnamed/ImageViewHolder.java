/*
 * Keeps the image view and checkbox of one grid cell as the row tag, together with their adapter.
 */
package unnamed;

import android.widget.CheckBox;
import android.widget.ImageView;

final class ImageViewHolder {

    ImageView imageView;
    CheckBox checkBox;
    final ImageGridAdapter adapter;

    ImageViewHolder(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }
}
