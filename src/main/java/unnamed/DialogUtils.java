package unnamed;

import android.app.Dialog;
import android.content.Context;

/**
 * 对话框工具类
 *
 */
public class DialogUtils
{
    /**
     * Only the most recently created dialog is tracked. Every create or show call replaces it, so
     * dismissDialog reaches only the latest one.
     */
    private static LoadingDialog currentDialog;

    /**
     * create a dialog with the message of the given string resource
     * @param context
     * @param resId the messages to show for the dialog
     * @return the dialog created
     */
    public static Dialog createDialog(Context context, int resId){
        String msg = context.getString(resId);
        return createDialogWithMessage(context,msg);
    }

    /**
     * create a dialog with the given message
     * @param context
     * @param message the messages to show for the dialog
     * @return the dialog created
     */
    public static Dialog createDialogWithMessage(Context context, String message){
        // Created but not shown; the caller shows it. It still becomes the tracked dialog.
        currentDialog = new LoadingDialog(context);
        currentDialog.setMessageText(message);
        // Touching outside the dialog does not cancel it.
        currentDialog.setCanceledOnTouchOutside(false);
        return currentDialog;
    }

    /**
     * create a dialog with the given message, when the dialog is created, show it
     * @param context
     * @param message a given message to show for the dialog
     */
    public static void showDialog(Context context, String message) {
        // A new dialog is made on every call, even while one is showing. The earlier one is no
        // longer tracked and is not dismissed here.
        currentDialog = new LoadingDialog(context);
        currentDialog.setCanceledOnTouchOutside(false);
        currentDialog.setMessageText(message);
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    /**
     * create a dialog with the given messageResId, when the dialog is created, show it
     * @param messageResId a resId of a string to show
     */
    public static void showDialogByResId(Context context, int messageResId) {
        currentDialog = new LoadingDialog(context);
        currentDialog.setMessageText(context.getString(messageResId));
        currentDialog.setCanceledOnTouchOutside(false);
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog.show();
        }
    }

    /**
     * create a dialog with the given message, when the dialog is created, show it
     * @param context
     * @param message a given message to show for the dialog
     */
    public static void showMessageDialog(Context context, String message) {
        // Same behaviour as showDialog; only the order of the two setters differs.
        currentDialog = new LoadingDialog(context);
        currentDialog.setMessageText(message);
        currentDialog.setCanceledOnTouchOutside(false);
        if (currentDialog != null && !currentDialog.isShowing()) {
            currentDialog.show();
        }
    }
    public static Dialog createProgressDialog(Context context, int resId) {
        return createDialog(context, resId);
    }

    public static Dialog createLoadingDialog(Context context, int resId) {
        return createDialog(context, resId);
    }

    public static void showProgressDialog(Context context, int resId) {
        showDialogByResId(context, resId);
    }

    public static void showDialog(Context context, int resId) {
        showDialogByResId(context, resId);
    }

    /**
     * if there is an active dialog, dismiss it
     */
    public static void dismissDialog() {
        // Does nothing when no dialog was ever created or the tracked one is not showing.
        if (currentDialog != null && currentDialog.isShowing()) {
            currentDialog.dismiss();
        }
    }
    /**
     * if dialog is showing
     */
    public static boolean isDialogShowing() {
        // False until a dialog has been created.
        if (currentDialog != null) {
            return currentDialog.isShowing();
        }
        return false;
    }

}
