/*
 * Holds the shared state of the home screen's side menu, which the click, slide and toggle
 * listeners each reach through one controller. menuListView, menuItems and menuAdapter are filled
 * in from outside after construction. refreshItem needs menuItems and menuAdapter to be set before
 * it is called.
 */
package unnamed;

import android.widget.ListView;

import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.model.SlideMenuItem;
import com.cn7782.iqingren.view.slidemenu.SlideMenuAnimationContainer;

import java.util.List;

/**
 * 首页侧滑菜单：菜单项、列表和承载菜单的滑动容器。
 */
public final class SlideMenuController {
    public final MyFamilyHomeActivity activity;
    public final SlideMenuAnimationContainer container;
    public ListView menuListView;
    public List<SlideMenuItem> menuItems;
    public SlideMenuAdapter menuAdapter;

    public SlideMenuController(MyFamilyHomeActivity activity, SlideMenuAnimationContainer container) {
        this.activity = activity;
        this.container = container;
    }

    /**
     * 重新读取指定菜单项的状态说明（本地密码、位置分享、版本）并刷新列表。
     */
    public final void refreshItem(String tag) {
        // Every item with a matching tag is updated. The adapter is notified even when no item
        // matched or the tag has no status text.
        for (SlideMenuItem item : menuItems) {
            if (!tag.equals(item.getTag())) {
                continue;
            }
            if (tag.equals("LOC_PWD_TAG")) {
                item.setItemRemark(activity.getLoginStatusText());
            } else if (tag.equals("POSITION_SHARE_TAG")) {
                item.setItemRemark(activity.getGpsStatusText());
            } else if (tag.equals("VERSION_UPDATE_TAG")) {
                item.setItemRemark(activity.getVersionText());
            }
        }
        menuAdapter.notifyDataSetChanged();
    }
}
