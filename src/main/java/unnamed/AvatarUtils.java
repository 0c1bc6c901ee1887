/*
 * Picks a family-member avatar drawable for an ImageView from a trimmed Chinese relation label,
 * falling back to a gender-based icon when the label matches none of the known relations.
 */
package unnamed;

import android.widget.ImageView;

import com.cn7782.iqingren.R;

/**
 * 家庭成员头像
 *
 */
public final class AvatarUtils {
	
	/**
	 * 显示家庭成员头像
	 * 
	 */
	public static void setAvatarImage(ImageView view, String relation, int gender){
		// Father and father-in-law share one icon, as mother and mother-in-law do below; relation
		// must be non-null because trim() is called on it.
		if (relation.trim().equals("父亲") || relation.trim().equals("公公")) {
			view.setImageResource(R.drawable.icon_father);
		} else if (relation.trim().equals("母亲") || relation.trim().equals("婆婆")) {
			view.setImageResource(R.drawable.icon_mother);
		} else if (relation.trim().equals("儿子")) {
			view.setImageResource(R.drawable.icon_son);
		} else if (relation.trim().equals("女儿")) {
			view.setImageResource(R.drawable.icon_daughter);
		} else if (relation.trim().equals("妻子")) {
			view.setImageResource(R.drawable.icon_wife);
		} else if (relation.trim().equals("丈夫")) {
			view.setImageResource(R.drawable.icon_husband);
		} else {
			// A blank or whitespace-only label gets the husband or wife icon, and any other
			// unknown label gets the generic man or woman icon; gender 0 selects the male icon and
			// every other value the female one.
			if (relation.trim().equals("") || relation.length() == 0) {
				if (gender == 0) {
					view.setImageResource(R.drawable.icon_husband);
				} else {
					view.setImageResource(R.drawable.icon_wife);
				}
			} else {
				if (gender == 0) {
					view.setImageResource(R.drawable.man);
				} else {
					view.setImageResource(R.drawable.woman);
				}
			}
		}
	}
}
