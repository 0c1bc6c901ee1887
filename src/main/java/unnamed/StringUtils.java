/*
 * Treats null, the empty string and the literal text null as empty; whitespace-only strings count
 * as non-empty.
 */
package unnamed;

/**
 * 处理字符串是否为空的类
 */
public class StringUtils {
	
	public static boolean isEmpty(String msg) {
		return (msg == null) || (msg.length() == 0) || msg.equals("null");
	}
}
