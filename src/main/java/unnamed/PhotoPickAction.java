package unnamed;

import android.content.Intent;
import android.provider.MediaStore;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.ModifyInfoActivity;

/**
 * 从相册选取照片
 */
public final class PhotoPickAction extends ActionItem {

    final ModifyInfoActivity activity;

    public PhotoPickAction(final ModifyInfoActivity activity) {
        super(R.string.sel_photo_local, R.layout.custom_dialog_normal);
        this.activity = activity;
    }

    /**
     * Request code 2 tags the gallery pick in the activity's result callback, which then crops it.
     */
    @Override
    public final void perform() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        activity.startActivityForResult(intent, 2);
    }
}
