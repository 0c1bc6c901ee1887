/*
 * AnnotatedDao for PhotoInfo rows keyed on photo_id, with no methods of its own.
 */
package unnamed;

import android.content.Context;

import com.cn7782.iqingren.model.PhotoInfo;

/** 本地保存的相册照片（表 photoinfos）。 */
public class PhotoDao extends AnnotatedDao<PhotoInfo> {
	public PhotoDao(Context context) {
		super(context, PhotoInfo.class, "photo_id");
	}
}
