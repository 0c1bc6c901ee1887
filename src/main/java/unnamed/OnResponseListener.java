/*
 * Calling any method walks down the chain from createRequest to buildRequestData, which returns
 * null. An implementer overrides one name: calls at or above that name reach the override, while
 * calls to names below it still fall through to null.
 */
package unnamed;

/**
 * 请求数据构建：在后台线程中构建并发送请求，返回服务端应答（或 null）。
 * 各调用方以不同名字实现同一个方法，默认方法依次转交，直到实现的那一个。
 */
public interface OnResponseListener {
	default Object createRequest(int code) { return buildRequest(code); }
	default Object buildRequest(int code) { return getRequest(code); }
	default Object getRequest(int code) { return getRequestData(code); }
	default Object getRequestData(int code) { return getResult(code); }
	default Object getResult(int code) { return fetchResult(code); }
	default Object fetchResult(int code) { return processInBackground(code); }
	default Object processInBackground(int code) { return getRequestParams(code); }
	default Object getRequestParams(int code) { return buildRequestData(code); }
	default Object buildRequestData(int code) { return null; }
}
