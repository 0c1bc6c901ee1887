/*
 * onResponse forwards to onResult, which forwards to the empty handleResponse, so implementers
 * override whichever name they use.
 */
package unnamed;

/**
 * 请求结果回调：在主线程中收到服务端应答。各调用方以不同名字实现同一个方法，默认方法依次转交。
 */
public interface ActivityCallback {
	default void onResponse(int code, Object result) { onResult(code, result); }
	default void onResult(int code, Object result) { handleResponse(code, result); }
	default void handleResponse(int code, Object result) { }
}
