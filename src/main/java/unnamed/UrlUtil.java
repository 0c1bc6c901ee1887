/*
 * Joins a fixed base address and the path; for example, path "a" gives the base followed by "a".
 */
package unnamed;

import android.content.Context;

/** 服务端接口地址。 */
public final class UrlUtil {
	public static String getUrl(Context context, String path) {
		return "http://www.server.example/" + path;
	}
}
