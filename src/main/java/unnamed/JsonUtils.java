/*
 * Builds the common JSON request envelope sent to the server and reads fields out of server
 * response strings. buildRequestParams combines the session token and device identifier held by
 * the application with a request key and a timestamp. Every getter parses the whole content string
 * afresh; opt-based getters return an empty string or null for a missing key, while get-based ones
 * throw JSONException.
 */
package unnamed;

import com.cn7782.iqingren.IQingApplication;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json工具类
 *
 */
public class JsonUtils {

    private static final String REQUEST_KEY = "request_key";
    private static final String COMMON_KEY = "common_return";
    
    public static JSONObject buildRequestParams(String requestkey)
    {
        JSONObject requestParams = new JSONObject();
        try
        {
			// The returned instance is discarded; the token and device IMEI are read through
			// static getters.
			IQingApplication.getInstance();
			requestParams.put("token_id", IQingApplication.getToken());
            requestParams.put(REQUEST_KEY, requestkey);
            // Location fields are always sent as empty strings.
            requestParams.put("info_lat", "");
            requestParams.put("info_lng", "");
            requestParams.put("geoStr", "");
            // Milliseconds since the epoch at the moment the request is built.
            requestParams.put("time_stamp", System.currentTimeMillis());
            requestParams.put("source", "android");
			IQingApplication.getInstance();
			requestParams.put("device_identifier", IQingApplication.getDeviceImei());
        }
        catch(Exception exception)
        {
        }
        // An exception from any put is swallowed, so the object may come back with only the keys
        // added before it.
        return requestParams;
    }
    /**
     * 根据返回信息得到token_id
     */
    public static String getTokenId(String content) throws JSONException {
    	// Returns an empty string when token_id is absent.
    	return new JSONObject(content).optString("token_id");
	}
    /**
     * 获得服务端返回信息的common_return字段值
     */
    public static String getCommonReturn(String content) {
    	try {
			// A missing key yields an empty string; malformed content raises JSONException through
			// sneakyThrow even though no checked exception is declared.
			return new JSONObject(content).optString(COMMON_KEY);
		} catch (JSONException e) {
			// 解析失败时原样抛出JSONException
			throw JsonUtils.<RuntimeException>sneakyThrow(e);
		}
    }
    /**
     * 获得服务端返回信息的return_info字段值
     */
    public static JSONObject getReturnInfo(String content) throws JSONException {
    	// Returns null when return_info is missing or not an object, whereas getReturnInfoString
    	// throws in that case.
    	return new JSONObject(content).optJSONObject("return_info");
	}
    public static String getReturnInfoString(String content) throws JSONException {
    	return new JSONObject(content).getJSONObject("return_info").toString();
	}
    /**
     * 通过key获得JSON字符串中相应的值,值类型是String
     */
    public static String getString(String content, String key) throws JSONException {
    	return new JSONObject(content).getString(key);
	}
    /**
     * 通过key获得JSON字符串中相应的值,值类型是JSONObject
     */
    public static JSONObject getJSONObject(String content, String key) throws JSONException {
    	return new JSONObject(content).getJSONObject(key);
	}
    /**
     * 通过key获得JSON字符串中相应的值,值类型是JSONArray
     */
    public static JSONArray getJSONArray(String content, String key) throws JSONException {
    	return new JSONObject(content).getJSONArray(key);
	}
    /**
     * 通过key获得JSON字符串中相应的值,值类型是JSONArray，返回String类型
     */
    public static String getJSONArrayString(String content, String key) throws JSONException {
    	return new JSONObject(content).getJSONArray(key).toString();
	}

    /**
     * Same result as getJSONArrayString: the array under key, serialized back to text.
     */
    public static String getJsonData(String content, String key) throws JSONException {
    	return getJSONArrayString(content, key);
	}

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
