/*
 * Decodes fragment pairs after query pairs, so a key found in both keeps the fragment's value. For
 * example, "x?a=1#a=2&b=" gives a=2 and b empty.
 */
package unnamed;

import android.net.Uri;
import android.os.Bundle;

/**
 * 解析地址中的参数（查询串和 # 之后的部分）
 */
public final class UrlUtils {
	public static Bundle parseUrl(String url) {
		Bundle params = new Bundle();
		Uri uri = Uri.parse(url);
		decode(params, uri.getEncodedQuery());
		decode(params, uri.getEncodedFragment());
		return params;
	}

	private static void decode(Bundle params, String s) {
		if (s == null) {
			return;
		}
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			// Pairs with no '=' or an empty key are skipped.
			if (i > 0) {
				params.putString(Uri.decode(pair.substring(0, i)), Uri.decode(pair.substring(i + 1)));
			}
		}
	}
}
