/*
 * When the image itself is clicked, flips its selection and then calls notifyDataSetChanged so
 * that getView redraws the checkbox from the item state.
 */
package unnamed;

import android.view.View;

final class ImageClickListener implements View.OnClickListener {

    final ImageGridAdapter adapter;

    ImageClickListener(ImageGridAdapter imageGridAdapter) {
        adapter = imageGridAdapter;
    }

    @Override
    public final void onClick(View v) {
        // getView set the view id to the position, so the id indexes images.
        int id = v.getId();
        if (adapter.images.get(id).isSelected()) {
            adapter.images.get(id).setSelection(false);
        } else {
            adapter.images.get(id).setSelection(true);
        }
        adapter.notifyDataSetChanged();
    }
}
