/*
 * RequestTask that also carries a fixed, final endpoint url string.
 */
package unnamed;

/** 指定接口地址的请求。 */
public class HttpTask<T> extends RequestTask<T> {
	public final String url;

	public HttpTask(ActivityCallback listener, OnResponseListener builder, String url) {
		super(listener, builder);
		this.url = url;
	}
}
