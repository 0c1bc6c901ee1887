/*
 * Same as RequestDispatcher.dispatch, for HttpTask instances; the code reaches the task unchanged.
 */
package unnamed;

/** 提交带地址的请求。 */
public final class TaskManager {
	public static void submit(int code, HttpTask<?> task) {
		RequestDispatcher.dispatch(code, task);
	}
}
