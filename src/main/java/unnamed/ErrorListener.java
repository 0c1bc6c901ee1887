package unnamed;

/** ResultCallback 的请求构建方。 */
public interface ErrorListener extends OnResponseListener {
}
