/*
 * Builds a title-less dialog whose content is a vertical list with one inflated TextView per item.
 * The dialog is pinned to the bottom of the window and shown at once.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/** 从底部弹出的操作菜单：每项一行，点按后关闭菜单并执行该项。 */
public final class ActionMenuDialog {
	public static Dialog show(Activity activity, List<? extends ActionItem> items) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout list = new LinearLayout(activity);
		list.setOrientation(LinearLayout.VERTICAL);
		for (final ActionItem item : items) {
			// The root of each item's layout must be a TextView, or this cast fails.
			TextView row = (TextView) LayoutInflater.from(activity).inflate(item.layoutId, list, false);
			row.setText(item.textId);
			row.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// The menu is dismissed before onSelected runs, so the item's action starts
					// with the menu already closing.
					dialog.dismiss();
					item.onSelected();
				}
			});
			list.addView(row);
		}
		dialog.setContentView(list);
		dialog.getWindow().setGravity(Gravity.BOTTOM);
		dialog.show();
		return dialog;
	}
}
