/*
 * Takes a loaded avatar drawable and puts it into whichever ImageView in the adapter's ListView is
 * currently tagged with the same image URL.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

final class FamilyAvatarCallback implements DrawableCallback {

    final FamilyMemberAdapter adapter;

    FamilyAvatarCallback(FamilyMemberAdapter FamilyMemberAdapter) {
        this.adapter = FamilyMemberAdapter;
    }

    @Override
    public final void onDrawableLoaded(Drawable d, String imageUrl) {
        // Finding the view by its tag means a recycled row that now shows another member does not
        // get this image. When no view carries the tag, or the drawable is null, nothing changes.
        ImageView imageViewByTag = (ImageView) adapter.listView.findViewWithTag(imageUrl);

        if (imageViewByTag != null && d != null) {
            imageViewByTag.setImageDrawable(d);
        }
    }
}
