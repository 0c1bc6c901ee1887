/*
 * Button handler that sends the id of the activity's current photo, with the text of two edit
 * fields, to AlbumPhotoViewActivity.updatePhotoInfo.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;

public final class EditConfirmListener implements DialogInterface.OnClickListener {
    final AlbumPhotoViewActivity activity;
    private final EditText nameText;
    private final EditText descText;

    public EditConfirmListener(AlbumPhotoViewActivity activity, EditText nameText, EditText descText) {
        this.activity = activity;
        this.nameText = nameText;
        this.descText = descText;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The field texts are read when the button is pressed, so edits typed into the dialog are
        // included.
        AlbumPhotoViewActivity.updatePhotoInfo(activity, AlbumPhotoViewActivity.getCurrentPhoto(activity).getPhoto_id(),
                nameText.getText().toString(), descText.getText().toString());
    }
}
