/*
 * Callbacks for the web sign-in dialog: success with parsed redirect parameters, cancel, page-load
 * error, or server-reported error.
 */
package unnamed;

import android.os.Bundle;

import com.cn7782.iqingren.thirdparty.sinaweibo.DialogError;
import com.cn7782.iqingren.thirdparty.sinaweibo.WeiboException;

public interface AuthListener {
    void onCancel();

    void onComplete(Bundle bundle);

    void onError(DialogError dialogError);

    void onException(WeiboException weiboException);
}
