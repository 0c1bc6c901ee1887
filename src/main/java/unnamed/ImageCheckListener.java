/*
 * When an image's checkbox is clicked, flips that image's selection in ImageGridAdapter.
 */
package unnamed;

import android.view.View;
import android.widget.CheckBox;

final class ImageCheckListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    ImageCheckListener(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }

    @Override
    public final void onClick(View v) {
        CheckBox mCheckBox = (CheckBox) v;
        // getView sets the checkbox's view id to its position, so the id indexes images. The box
        // and the item both get the opposite of the item's current state.
        int id = mCheckBox.getId();

        if (adapter.images.get(id).isSelected()) {
            mCheckBox.setChecked(false);
            adapter.images.get(id).setSelection(false);
        } else {
            mCheckBox.setChecked(true);
            adapter.images.get(id).setSelection(true);
        }
    }
}
