package unnamed;

/**
 * 定义接口方法
 *  
 */
public interface ResultListener {

	/**
	 * Called on the UI thread with the result of check_update_request. s may be null.
	 */
	public void onCheckUpdate(String s);
	public void onDownloadApk(String s);

}
