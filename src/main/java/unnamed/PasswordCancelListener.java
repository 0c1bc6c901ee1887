/*
 * Holds its owning PasswordClickListener, but a click only dismisses the dialog; no password or
 * visibility change is recorded.
 */
package unnamed;

import android.content.DialogInterface;

/**
 * 分配密码对话框的取消按钮：只关闭对话框。
 */
final class PasswordCancelListener implements DialogInterface.OnClickListener {

    final PasswordClickListener owner;

    PasswordCancelListener(PasswordClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
