/*
 * Menu entry holding a string id and a layout id; ActionMenuDialog calls onSelected, which by
 * default runs the empty perform.
 */
package unnamed;

/** 操作菜单中的一项：文字和所用的行布局；选中时执行 onSelected。 */
public class ActionItem {
	public final int textId;
	public final int layoutId;

	public ActionItem(int textId, int layoutId) {
		this.textId = textId;
		this.layoutId = layoutId;
	}

	/** 选中时执行的操作；标题行、取消行什么也不做 */
	public void perform() {
	}

	public void onSelected() {
		perform();
	}
}
