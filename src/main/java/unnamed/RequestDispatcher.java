/*
 * dispatch, execute and send all do the same thing: they run the task on AsyncTask's shared thread
 * pool, with the code as its only parameter.
 */
package unnamed;

import android.os.AsyncTask;

/** 以请求码启动请求，请求并行执行。 */
public final class RequestDispatcher {
	public static void dispatch(int code, RequestTask<?> task) {
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, code);
	}

	public static void execute(int code, RequestTask<?> task) {
		dispatch(code, task);
	}

	public static void send(int code, RequestTask<?> task) {
		dispatch(code, task);
	}
}
