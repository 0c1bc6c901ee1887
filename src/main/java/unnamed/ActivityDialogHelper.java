/*
 * Shared base for activity helpers: showLoginStatus maps a server status string either to a
 * non-cancelable alert whose one button is handled by LogoutDialogListener, or to a toast. In each
 * dialog branch buildDialog has to run first, because it replaces the dialog field that the
 * following setButton3 and show calls act on.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.cn7782.iqingren.R;

/**
 * <p/>
 * 对应用的所有activity帮助类
 */
public class ActivityDialogHelper {
    Activity activity;
    public Activity context;
    /**
     * The listener is created during field initialisation, before the constructor body sets
     * activity. It reads owner.activity only when clicked, and by then the field is set.
     */
    protected DialogInterface.OnClickListener clickListener=new LogoutDialogListener(this) ;

    public ActivityDialogHelper(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    protected AlertDialog dialog;
    /**
     * "outline" and "locked" open a dialog, "false" shows the network-error toast, and any other
     * text is toasted as it is; a null status throws a NullPointerException at the first equals.
     */
    protected final void showLoginStatus(String status) {
        if (status.equals("outline")) {
        	 buildDialog(activity.getString(R.string.dialog_title),
                     "您的账户已在别的终端登录，你将处于离线状态");
            dialog.setButton3( "退出登录", clickListener);
            dialog.show();
        } else if (status.equals("locked")) {
        	buildDialog(activity.getString(R.string.dialog_title),
                    "您的账号已被冻结，请联系家庭管理员！");
            dialog.setButton3("退出登录",clickListener);
            dialog.show();
        } else if (status.equals("false"))
        	ToastUtils.showToast(activity, activity.getString(R.string.network_exception));
        else
        	ToastUtils.showToast(activity, status); 
    }
    /**
     * 创建信息提示框
     * @param systemAnouncement 信息标题
     * @param info 信息内容
     */
    private void buildDialog(String systemAnouncement, String info) {
        dialog = new AlertDialog.Builder(activity).create();
        dialog.setTitle(systemAnouncement);
        dialog.setIcon(R.drawable.ic_launcher);
        dialog.setMessage(info);
        dialog.setCancelable(false);
	}
    
}
