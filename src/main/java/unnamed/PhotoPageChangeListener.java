/*
 * Keeps AlbumPhotoViewActivity's state in step with the ViewPager. Only onPageSelected acts: it
 * writes the index and photo through the activity's static accessors, then refreshes the page
 * label and the navigation buttons; the scroll callbacks are empty.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.cn7782.iqingren.activity.album.AlbumPhotoViewActivity;
import com.cn7782.iqingren.model.PhotoInfo;

/** 翻页时更新当前相片、页码和上一张/下一张按钮 */
public final class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final AlbumPhotoViewActivity activity;

    public PhotoPageChangeListener(AlbumPhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        AlbumPhotoViewActivity.setCurrentIndex(activity, position);
        // position indexes photoInfos directly, so the pager pages and the list must have the same
        // order and length; position 3 selects the fourth photo.
        AlbumPhotoViewActivity.setCurrentPhoto(activity, (PhotoInfo) AlbumPhotoViewActivity.getPhotoInfos(activity).get(position));
        AlbumPhotoViewActivity.showPageNumber(activity, position);
        AlbumPhotoViewActivity.updateNavButtons(activity, position);
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
}
