/*
 * Runnable that handles one JSON payload. When its type is "online_config" and the manager enables
 * that feature, it requests a config from one endpoint, falls back to a second, and stores the
 * parsed fields in the config preferences. Any other type goes to owner.processEvent under this
 * task's lock. Failures are caught and printed rather than thrown to the thread.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Iterator;

import org.json.JSONObject;

final class OnlineConfigTask implements Runnable {
	private Context context;
	private JSONObject payload;
	/**
	 * Created per task, so it only serializes processEvent calls made through this same instance.
	 */
	private final Object lock;
	final OnlineConfigManager owner;
	
	OnlineConfigTask(
		OnlineConfigManager manager,
		Context context,
		JSONObject payload
	) {
		owner = manager;
		lock = new Object();
		this.context = context;
		this.payload = payload;
	}

	@Override
	public final void run() {
		try {
			// A payload without "type" makes getString throw. The outer catch handles it, so the
			// run ends with only a printed stack trace.
			if (payload.getString("type").equals("online_config")) {
				OnlineConfigManager manager = owner;
				Context context = this.context;
				JSONObject request = payload;
				if (manager.isEnabled("online_config", context)) {
					DebugLog.touchDebug();
					String response = OnlineConfigManager.requestConfig(
						context,
						request,
						"http://oc.umeng.com/check_config_update",
						true
					);
					// A null reply from the first endpoint triggers one retry against the second.
					// Null from both leaves the preferences untouched.
					if (response == null)
						response = OnlineConfigManager.requestConfig(context, request, "http://oc.umeng.co/check_config_update", true);

					if (response == null) {
						if (manager.listener != null) {
							ConfigListener listener = manager.listener;
						}
						DebugLog.touchDebug();
					}
					else {
						DebugLog.touchDebug();
						SharedPreferences preferences = PrefsProvider.getConfigPreferences(context);
						JSONObject config;
						JSONObject params;
						SharedPreferences.Editor editor;
						// An unparseable response ends the run before any preference is written.
						try {
							config = new JSONObject(response);
						}
						catch (Exception e) {
							DebugLog.touchDebug();
							return;
						}
						// Each field is saved in its own try with its own commit, so a bad time
						// value does not stop the policy or params from being stored.
						try {
							if (config.has("last_config_time"))
								preferences.edit().putString(
									"umeng_last_config_time",
									config.getString("last_config_time")
								).commit();
						}
						catch (Exception timeException) {
							DebugLog.logException("save online config time", timeException);
						}
						try {
							if (config.has("report_policy"))
								preferences.edit().putInt(
									"umeng_net_report_policy",
									config.getInt("report_policy")
								).commit();
						}
						catch (Exception policyException) {
							DebugLog.logException("save online config policy", policyException);
						}
						try {
							// online_params holds JSON inside a string, e.g. "{\"a\":\"1\"}". It
							// is parsed again, and each key is stored as a string preference under
							// its own name, replacing any earlier value.
							if(config.has("online_params")) {
								params = new JSONObject(
									config.getString("online_params")
								);
								Iterator iterator = params.keys();
								editor = preferences.edit();
								while(iterator.hasNext()) {
									String key = (String) iterator.next();
									editor.putString(key, params.getString(key));
								}
								editor.commit();
								String message = "get online setting params: " + params;
								DebugLog.touchDebug();
							}
							if(manager.listener != null) {
								ConfigListener listener = manager.listener;
							}
						}
						catch(Exception e) {
							DebugLog.logException("save online config params", e);
						}
					}
				}
			}
			else {
				synchronized (lock) {
					owner.processEvent(context, payload);
				}
			}
		}
		catch (Exception e) {
			DebugLog.touchDebugTrace();
			e.printStackTrace();
		}
	}
}
