/*
 * Handles taps on side-menu rows and the buttons of the logout confirmation dialog. A row's tag
 * picks one of three things: an activity to start after closing the menu, a manual update check,
 * or a confirmation dialog. That dialog's buttons come back to this object's onClick. On the
 * positive button, onClick builds a RequestTask that uses the home activity as both listener and
 * request builder, stores it on the activity and dispatches it with code 3.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cn7782.iqingren.R;
import com.cn7782.iqingren.activity.FAQActivity;
import com.cn7782.iqingren.activity.FounderModifyNameActivity;
import com.cn7782.iqingren.activity.FounderModifyPwdActivity;
import com.cn7782.iqingren.activity.MyFamilyHomeActivity;
import com.cn7782.iqingren.activity.SetPositionShareActivity;
import com.cn7782.iqingren.activity.falldown.FallDownMsgsActivity;
import com.cn7782.iqingren.activity.feedback.FeedBackActivity;
import com.cn7782.iqingren.activity.localpassword.LocalPasswordSetActivity;
import com.cn7782.iqingren.activity.share.ShareAppActivity;
import com.cn7782.iqingren.activity.sos.FamilySosMsgActivity;
import com.cn7782.iqingren.model.SlideMenuItem;

/**
 * 侧滑菜单项点击：按菜单项的标签打开对应页面，版本更新手动检查，退出登录先确认。
 */
public final class SlideMenuItemClickListener implements AdapterView.OnItemClickListener,
        DialogInterface.OnClickListener {

    final SlideMenuController controller;

    public SlideMenuItemClickListener(SlideMenuController controller) {
        this.controller = controller;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position is used as an index into the controller's item list, so that list must be the
        // one the menu adapter shows.
        SlideMenuItem item = controller.menuItems.get(position);
        if (item.isGroup()) {
            return;
        }
        MyFamilyHomeActivity activity = controller.activity;
        String tag = item.getTag();
        // target stays null for the update check, the logout dialog and unknown tags, so those
        // leave the menu open and start no activity.
        Class<?> target = null;
        if (tag.equals("SEETING_NAME_TAG")) {
            target = FounderModifyNameActivity.class;
        } else if (tag.equals("SETTING_PWD_TAG")) {
            target = FounderModifyPwdActivity.class;
        } else if (tag.equals("HOME_SOS_TAG")) {
            target = FamilySosMsgActivity.class;
        } else if (tag.equals("HOME_FALLDOWN_TAG")) {
            target = FallDownMsgsActivity.class;
        } else if (tag.equals("LOC_PWD_TAG")) {
            target = LocalPasswordSetActivity.class;
        } else if (tag.equals("POSITION_SHARE_TAG")) {
            target = SetPositionShareActivity.class;
        } else if (tag.equals("FAQ_TAG")) {
            target = FAQActivity.class;
        } else if (tag.equals("SHARE_APP_TAG")) {
            target = ShareAppActivity.class;
        } else if (tag.equals("FEEDBACK_TAG")) {
            target = FeedBackActivity.class;
        } else if (tag.equals("VERSION_UPDATE_TAG")) {
            activity.checkUpdate("manual_checking");
        } else if (tag.equals("EXIT_APP_TAG")) {
            activity.createDialog(activity.getString(R.string.notify_dialog_title), "确定要退出登录吗？");
            // setButton and setButton2 assign the positive and negative buttons. Both report to
            // onClick, which acts only on the positive one.
            activity.dialog.setButton("确定", this);
            activity.dialog.setButton2("取消", this);
            activity.dialog.show();
        }
        if (target != null) {
            controller.container.close();
            activity.startActivity(new Intent(activity, target));
        }
    }

    /** 退出登录确认：确定时发送退出请求 */
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            MyFamilyHomeActivity activity = controller.activity;
            // The task is stored on the activity before dispatch and read back from it. With code
            // 3, the activity builds the request in the background and receives onResponse(3,
            // result) on the main thread.
            MyFamilyHomeActivity.setRequestTask(activity, new RequestTask<String>(activity, activity,
                    DialogUtils.createProgressDialog(activity, R.string.loading_text)));
            RequestDispatcher.dispatch(3, MyFamilyHomeActivity.getRequestTask(activity));
        }
    }
}
