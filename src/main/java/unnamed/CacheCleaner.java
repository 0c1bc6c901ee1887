/*
 * Wipes locally stored user state: the family member table, saved login and location values in the
 * application preferences, XMPP credentials, TTS data, and three external-storage cache
 * directories. clear only delegates to clearCache, which runs these steps in a fixed order and
 * reports nothing back. deleteDir removes each directory tree depth first.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.cn7782.iqingren.IQingApplication;

import java.io.File;

public class CacheCleaner {
	
	/*清除应用的缓存*/
	public static void clearCache(Context context){
		
		// Builds the app-specific external cache path, <external
		// storage>/Android/data/<package>/cache/, which is the last directory deleted below.
		StringBuilder cacheDirPath = new StringBuilder(android.os.Environment.getExternalStorageDirectory().getPath());
		cacheDirPath.append("/Android/data/");
		cacheDirPath.append(context.getPackageName());
		cacheDirPath.append("/cache/");
		
		FamilyMemberDao dao = new FamilyMemberDao(context);
		dao.deleteAll();
		
		// Keys are overwritten with empty strings or zero rather than removed, so later reads get
		// these values instead of their own defaults.
		SharedPreferences prefs = IQingApplication.preferences;
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString("token_id", "");
		editor.putString("login_pwd", "");
		editor.putString("lastSavedAddress", "");
		editor.putLong("lastSavedAddressTime", 0);
		editor.putLong("lastSendAddressTime", 0);
		editor.putString("deviceImei", "");
		editor.commit();
		
		// XMPP credentials live in a separate preferences file, so they are blanked through their
		// own editor and commit.
		SharedPreferences pref =  context.getSharedPreferences("client_preferences", Context.MODE_PRIVATE);
		SharedPreferences.Editor clientEditor = pref.edit();
		clientEditor.putString("XMPP_USERNAME", "");
		clientEditor.putString("XMPP_PASSWORD", "");
		clientEditor.commit();
		
		TtsPlayer ttsPlayer = new TtsPlayer(context);
		ttsPlayer.clear();
		
		File downloadCache = new File(Environment.getExternalStorageDirectory().toString()+"/.download_cache");
		if (downloadCache.exists()) {
			deleteDir(downloadCache);
		}
		
		File imageCache = new File(Environment.getExternalStorageDirectory().toString()+"/iQinren/");
		if (imageCache.exists()) {
			deleteDir(imageCache);
		}
		
		File cacheDirFile = new File(cacheDirPath.toString());
		if (cacheDirFile.exists()) {
			LogUtil.log("coder", "cacheDirFile  exists");
			deleteDir(cacheDirFile);
		}
	}
	
	public static void clear(Context context) {
		clearCache(context);
	}
	
	/*递归删除文件夹*/
	private static void deleteDir(File path) {
		// Missing paths and plain files are ignored, so a file passed in directly is left in
		// place.
		if(path==null || !path.exists() || !path.isDirectory())
			return;
		else{
			File[] files = path.listFiles();
			for (File file : files) {
				if(file.isFile()){
					file.delete();
				}else if(file.isDirectory()){
					deleteDir(file);
				}
			}
			// The directory itself is removed only after its contents, since File.delete cannot
			// remove a non-empty directory.
			path.delete();
		}
	}
}
