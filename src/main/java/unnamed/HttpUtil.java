/*
 * Static HTTP helpers that all talk to one fixed terminal URL. sendRequest and sendArrayRequest
 * wrap a payload in an envelope of token, request key, location, timestamp, source and device id.
 * They POST it form-encoded as the jsonparam field and return the response body as one string.
 * uploadImage and uploadImages put a similar envelope in the query string and stream image files
 * as multipart parts. downloadApk saves an update package on external storage, using the
 * proxy-aware Apache client from newHttpClient. Exceptions inside the request bodies are caught
 * and show up only in the returned string.
 */
package unnamed;

import android.os.Environment;
import android.os.StatFs;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.model.MyAddress;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProxySelector;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.ProxySelectorRoutePlanner;
import org.apache.http.params.HttpConnectionParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求工具类
 */
public final class HttpUtil {
    /**
     * sendRequest places these first two under common_return: the first after a socket timeout,
     * the second after any other exception. downloadApk returns the third directly when no
     * external storage is mounted.
     */
    private static final String MSG_CONNECTION_TIMEOUT = "抱歉，网络连接超时，请稍后再试！";
    private static final String MSG_EXCEED = "网络访问出错，请稍后再试！";
    private static final String MSG_SD_HINT = "请检查内存卡是否存在或异常!";

    /**
     * Delegates to sendRequest, so callers get the response body or a common_return error object.
     */
    public static String post(String requestKey, JSONObject params) {
        return sendRequest(requestKey, params);
    }

    /**
     * 按系统代理设置连接的 HttpClient
     */
    public static DefaultHttpClient newHttpClient() {
        // The route planner asks the JVM default ProxySelector on each request, so the device's
        // proxy settings apply to this client.
        DefaultHttpClient httpClient = new DefaultHttpClient();
        httpClient.setRoutePlanner(new ProxySelectorRoutePlanner(
                httpClient.getConnectionManager().getSchemeRegistry(), ProxySelector.getDefault()));
        return httpClient;
    }

    /**
     * 发送post请求,内容为JSONObject
     */
    public static String sendRequest(String requestKey, JSONObject linkSectAndIngestion) {
        // Envelope for the request; the caller's object goes under a key equal to requestKey, e.g.
        // requestKey "login" gives {"request_key":"login","login":{...},...}.
        JSONObject jsonObject = new JSONObject();
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;

        // Location may be absent; then info_lat and info_lng are still sent, as empty strings, so
        // the field set never changes.
        MyAddress myAddress = IQingApplication.getInstance().getCurrentAddress();
        try {
            jsonObject.put("token_id", IQingApplication.getInstance().sharedPreferences.getString("token_id", ""));
            jsonObject.put("request_key", requestKey);
            if (myAddress == null) {
                jsonObject.put("info_lat", "");
                jsonObject.put("info_lng", "");
                jsonObject.put("geoStr", "");
            } else {
                jsonObject.put("info_lat", myAddress.getLat());
                jsonObject.put("info_lng", myAddress.getLng());
                jsonObject.put("geoStr", "");
            }
            jsonObject.put("time_stamp", System.currentTimeMillis());
            jsonObject.put("source", "android");
            jsonObject.put("device_identifier", IQingApplication.getInstance().getDeviceImei());
            jsonObject.put(requestKey, linkSectAndIngestion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JSONObject errorJo = new JSONObject();
        try {
            // Timeouts below are in milliseconds: 12000 allows 12 s to connect and 60000 allows 60
            // s of silence while reading.
            URL url = new URL("http://www.server.example/phone/terminal");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("connection", "keep-alive");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestMethod("POST");
            // 设置连接主机超时（单位：毫秒）
            connection.setConnectTimeout(12000);
            // 设置从主机读取数据超时（单位：毫秒）
            connection.setReadTimeout(60000);

            connection.connect();
            OutputStream out = connection.getOutputStream();
            // The whole envelope is URL-encoded as UTF-8 and sent as one form field,
            // jsonparam=<encoded JSON>.
            String paramJson = "jsonparam=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            out.write(paramJson.getBytes("utf-8"));
            out.close();
            // 读取响应
            InputStream is = connection.getInputStream();
            // readLine drops line breaks, so a multi-line response comes back joined into one
            // line; the reader uses the platform default charset.
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String lines;
            while ((lines = reader.readLine()) != null) {
                sb.append(lines);
            }
        } catch (ConnectTimeoutException e) {

            // Each catch appends an object like {"common_return":"..."} to sb, so callers get a
            // JSON error in place of a body. Any text read before the failure stays in front of
            // it.
            try {
                errorJo.put("common_return", "抱歉，网络不流畅，请稍后再试！");
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            sb.append(errorJo.toString());
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            // A read that waits past 60 s ends here.
            try {
                errorJo.put("common_return", MSG_CONNECTION_TIMEOUT);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            sb.append(errorJo.toString());
            e.printStackTrace();
        } catch (Exception e) {
            try {
                // Any other failure lands here, such as an HTTP error status that makes
                // getInputStream throw.
                errorJo.put("common_return", MSG_EXCEED);
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
            sb.append(errorJo.toString());
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return sb.toString();
    }

    /**
     * 发送post请求,内容为JSONArray
     */
    public static String sendArrayRequest(String requestKey, JSONArray linkSectAndIngestion) {
        // Same envelope as sendRequest, except the token comes from the application's getToken and
        // the payload is a JSONArray.
        JSONObject jsonObject = new JSONObject();
        StringBuilder sb = new StringBuilder();
        HttpURLConnection connection = null;

        MyAddress myAddress = IQingApplication.getInstance().getCurrentAddress();
        try {
            jsonObject.put("token_id", IQingApplication.getInstance().getToken());
            jsonObject.put("request_key", requestKey);
            if (myAddress == null) {
                jsonObject.put("info_lat", "");
                jsonObject.put("info_lng", "");
                jsonObject.put("geoStr", "");
            } else {
                jsonObject.put("info_lat", myAddress.getLat());
                jsonObject.put("info_lng", myAddress.getLng());
                jsonObject.put("geoStr", "");
            }
            jsonObject.put("time_stamp", System.currentTimeMillis());
            jsonObject.put("source", "android");
            jsonObject.put("device_identifier", IQingApplication.getInstance().getDeviceImei());
            jsonObject.put(requestKey, linkSectAndIngestion);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            URL url = new URL("http://www.server.example/phone/terminal");
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("connection", "keep-alive");
            connection.setDoOutput(true);
            connection.setDoInput(true);

            connection.setRequestMethod("POST");
            // 设置连接主机超时（单位：毫秒）
            connection.setConnectTimeout(10000);

            connection.connect();
            OutputStream out = connection.getOutputStream();
            String paramJson = "jsonparam=" + URLEncoder.encode(jsonObject.toString(), "UTF-8");
            out.write(paramJson.getBytes("utf-8"));
            out.close();
            // 读取响应
            InputStream is = connection.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is));
            String lines;
            while ((lines = reader.readLine()) != null) {
                sb.append(lines);
            }
        } catch (Exception e) {
            // Unlike sendRequest, a failure is only logged. The caller gets whatever text was read
            // before it, which is empty if nothing arrived.
            e.printStackTrace();
        } finally {
            connection.disconnect();
        }
        return sb.toString();
    }

    /**
     * 上传图片
     */
    public static String uploadImage(String filePath, String request_key, JSONObject data_obj) {
        StringBuffer sb = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            // The body carries the file, so the envelope travels URL-encoded in the query string,
            // with data_obj under request_key.
            jsonObject = JsonUtils.buildRequestParams(request_key);
            jsonObject.put(request_key, data_obj);
            // Body layout written below: --BOUNDARY CRLF, part headers, blank line, file bytes,
            // CRLF, then --BOUNDARY-- CRLF to close.
            String BOUNDARY = "*****"; // 边界标识
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型
            URL url = new URL("http://www.server.example/phone/terminal" + "?jsonparam=" + URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(120000);
            conn.setRequestProperty("Connection", "Keep-Alive");
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE + ";boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(conn.getOutputStream());
            StringBuilder sBuffer = new StringBuilder();
            sBuffer.append(PREFIX).append(BOUNDARY).append(LINE_END);
            getFileName(filePath);
            // The part's field name is header and its filename is the last path segment, e.g.
            // /sdcard/a/pic.jpg gives pic.jpg.
            sBuffer.append("Content-Disposition: form-data; name=\"header\";filename=\"" + getFileName(filePath) + "\"" + LINE_END);
            sBuffer.append("Content-Type: image/" + normalizeImageType(getFileExtension(filePath)) + LINE_END + LINE_END);
            dos.writeBytes(sBuffer.toString());
            FileInputStream fis = new FileInputStream(filePath);
            int maxBufferSize = 16 * 1024; // 定义最大缓存
            // Copies in chunks of at most 16 KB, sized by available(). A 40 KB file goes out as
            // 16, 16 and 8 KB. Then available() is 0, the zero-length read returns 0 and the loop
            // stops.
            int available = fis.available();
            int bufferSize = Math.min(available, maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            int len = fis.read(buffer, 0, bufferSize);
            while (len > 0) {
                dos.write(buffer, 0, len);
                available = fis.available();
                bufferSize = Math.min(available, maxBufferSize);
                len = fis.read(buffer, 0, bufferSize);
            }
            // CRLF ends the file part; the boundary with a trailing -- then marks the end of the
            // multipart body.
            dos.writeBytes(LINE_END);
            StringBuilder sBufferEnd = new StringBuilder();
            sBufferEnd.append(PREFIX).append(BOUNDARY).append(PREFIX).append(LINE_END);
            dos.writeBytes(sBufferEnd.toString());
            fis.close();
            dos.flush();
            dos.close();// 关闭流
            // The response is read as UTF-8, one char at a time, only on HTTP 200. Any other
            // status throws and is caught below, so the caller gets an empty string.
            if (conn.getResponseCode() == 200) {
                InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                int i = -1;
                while ((i = reader.read()) != -1) {
                    sb.append((char) i);

                }
            } else {
                throw new RuntimeException("请求‘http://www.server.example/phone/terminal?jsonparam=’失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 上传多张图片
     */
    public static String uploadImages(List<String> paths, String request_key, JSONObject data_obj) {
        StringBuffer sb = new StringBuffer();
        JSONObject jsonObject = null;
        try {
            // Same request as uploadImage, but every path becomes its own part in one body.
            jsonObject = JsonUtils.buildRequestParams(request_key);
            jsonObject.put(request_key, data_obj);
            String BOUNDARY = "*****"; // 边界标识
            String PREFIX = "--", LINE_END = "\r\n";
            String CONTENT_TYPE = "multipart/form-data"; // 内容类型

            URL url = new URL("http://www.server.example/phone/terminal" + "?jsonparam="
                    + URLEncoder.encode(jsonObject.toString(), "UTF-8"));
            HttpURLConnection conn = (HttpURLConnection) url
                    .openConnection();
            conn.setDoInput(true);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(120000);
            conn.setRequestProperty("Connection", "Keep-Alive"); // 维持长连接
            conn.setRequestProperty("Charset", "UTF-8");
            conn.setRequestProperty("Content-Type", CONTENT_TYPE
                    + ";boundary=" + BOUNDARY);
            DataOutputStream dos = new DataOutputStream(
                    conn.getOutputStream());
            // Parts are named header0, header1, ... in list order; an empty list sends only the
            // closing boundary.
            for (int k = 0; k < paths.size(); k++) {
                String filePath = paths.get(k);
                StringBuilder sb1 = new StringBuilder();
                sb1.append(PREFIX).append(BOUNDARY).append(LINE_END);
                sb1.append(
                        "Content-Disposition: form-data; name=\"header"
                                + k
                                + "\";filename=\""
                                + getFileName(filePath)
                                + "\""
                                + LINE_END
                ).append(
                        "Content-Type: image/"
                                + normalizeImageType(getFileExtension(filePath))
                                + LINE_END + LINE_END
                );
                dos.writeBytes(sb1.toString());
                // Each file is copied with the same available()-sized 16 KB loop and closed before
                // the next part starts.
                FileInputStream fis = new FileInputStream(filePath);
                int maxBufferSize = 16 * 1024; // 定义最大缓存
                int available = fis.available();
                int bufferSize = Math.min(available, maxBufferSize);
                byte[] buffer = new byte[bufferSize];
                int len = fis.read(buffer, 0, bufferSize);
                while (len > 0) {
                    dos.write(buffer, 0, len);
                    available = fis.available();
                    bufferSize = Math.min(available, maxBufferSize);
                    len = fis.read(buffer, 0, bufferSize);
                }
                dos.writeBytes(LINE_END);

                fis.close();
            }
            StringBuilder sbEnd = new StringBuilder();
            sbEnd.append(PREFIX).append(BOUNDARY).append(PREFIX)
                    .append(LINE_END);
            dos.writeBytes(sbEnd.toString());
            // 关闭流
            dos.flush();
            dos.close();
            if (conn.getResponseCode() == 200) {
                InputStreamReader reader = new InputStreamReader(conn.getInputStream(), "UTF-8");
                int i = -1;
                while ((i = reader.read()) != -1) {
                    sb.append((char) i);
                }
            } else {
                throw new RuntimeException("请求‘http://www.server.example/phone/terminal?jsonparam=’失败！");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * 获取文件名
     *
     * @param filePath
     */
    private static String getFileName(String filePath) {
        String res = null;
        // Returns the text after the last '/', or null when the path has none, e.g. a/b.png gives
        // b.png.
        int pos = filePath.lastIndexOf("/");
        if (pos != -1) {
            res = filePath.substring(pos + 1);
        }
        return res;
    }

    /**
     * 获取文件扩展名
     *
     * @param filePath
     */
    private static String getFileExtension(String filePath) {
        String res = null;
        // Only the last '.' in the whole path counts, e.g. pic.JPG gives JPG; null when there is
        // no dot.
        int pos = filePath.lastIndexOf(".");
        if (pos != -1) {
            res = filePath.substring(pos + 1);
        }
        return res;
    }

    private static String normalizeImageType(String type) {
        // Only jpg is renamed, to jpeg; every other value, including png, gif and upper-case forms
        // like JPG, is returned as given.
        if (type.equals("jpeg") || type.equals("jpg")) {
            type = "jpeg";
        } else if (type.equals("png")) {
            type = "png";
        } else if (type.equals("gif")) {
            type = "gif";
        }
        return type;
    }

    /**
     * 下载Apk
     */
    public static String downloadApk(String apkUrl, String versionCode) {
        // The result is either the local path of the package or a user message, so callers tell
        // them apart by content. state holds the target path until a failure replaces it with a
        // message.
        String state;
        long remainSize;
        // 如果有sd卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String sdName = Environment.getExternalStorageDirectory().getPath();

            StatFs sf = new StatFs(sdName);
            // 获取可用的存储空间
            remainSize = (long) sf.getBlockSize() * sf.getAvailableBlocks();
            String cachedir = sdName + "/.download_cache";
            File file = new File(cachedir);

            if (!file.exists())

            {
                file.mkdir();
            }
            // The cached file name ends in versionCode, e.g. versionCode 12 gives a name ending
            // 12.apk, so each version gets its own file.
            state = cachedir + "/iqingren" + versionCode + ".apk";
            File apkFile = new File(state);
            // 已存在该同名文件直接返回
            if (apkFile.exists()) {
                if (apkFile.isFile()) {
                    return state;
                }
            }
        } else {
            state = MSG_SD_HINT;
            return state;
        }

        // The package is fetched with an HTTP POST to the base host joined with apkUrl, with a 10
        // s connect timeout.
        HttpClient httpClient = newHttpClient();
        // 设置连接超时
        int timeOut = 10000;
        httpClient.getParams().setIntParameter(
                HttpConnectionParams.CONNECTION_TIMEOUT, timeOut);
        String addr = "http://www.server.example/" + apkUrl;
        HttpPost request = new HttpPost(addr);
        FileOutputStream fos = null;
        InputStream is = null;
        HttpResponse response = null;
        try {
            response = httpClient.execute(request);

            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                /** 获取文件大小 */
                if (remainSize > Long.valueOf(response.getEntity().getContentLength())) {
                    is = response.getEntity().getContent();

                    // 把文件返回到输入流中
                    fos = new FileOutputStream(state);
                    byte[] buf = new byte[1024];
                    int ch = -1;
                    while ((ch = is.read(buf)) != -1) {
                        /** 从buff中读取字节写到文件中 */
                        fos.write(buf, 0, ch);
                    }
                    /** 关闭文件流 */
                    fos.close();
                    /** 关闭字节输入流 */
                    is.close();
                    return state;
                } else {
                    // This branch and the one below replace the path in state with a message and
                    // write no file.
                    state = "存储卡空间不足！";
                }
            } else {
                state = "更新失败！";
            }
        } catch (ConnectTimeoutException e) {
            e.printStackTrace();
            // 删除未下载完的文件
            File file = new File(state);
            // state still holds the file path at this point, so the File above is built before
            // state becomes the message; any partial file is then deleted.
            state = "更新失败，网络不流畅，请稍后再试！";
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // 删除未下载完的文件
            File file = new File(state);
            state = "更新失败！";
            if (file.exists()) {
                if (file.isFile()) {
                    file.delete();
                }
            }
        }
        return state;
    }

}
