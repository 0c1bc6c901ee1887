/*
 * Only narrows the listener parameter to ResultListener; dialog handling, running and delivery are
 * all inherited unchanged.
 */
package unnamed;

import android.app.Dialog;

/** 以 ResultListener 接收结果的请求。 */
public class ResultCallback<T> extends RequestTask<T> {
	public ResultCallback(ResultListener listener, OnResponseListener builder, Dialog dialog) {
		super(listener, builder, dialog);
	}

	public ResultCallback(ResultListener listener, OnResponseListener builder) {
		super(listener, builder);
	}
}
