/*
 * Callback interface adding no-op default handlers for update-check and APK-download results, so
 * implementers override only what they need.
 */
package unnamed;

/**
 * 定义接口方法
 *  
 */
public interface ResultListener extends ActivityCallback {

	public default void onCheckUpdate(String s) { }
	public default void onDownloadApk(String s) { }

}
