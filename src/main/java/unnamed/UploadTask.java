/*
 * Uploads the queued photos one at a time as a chain of background tasks. Each task labels the
 * current queue item and streams its file in a multipart POST off the main thread. It reports
 * percentages onto the item's label. On a true reply it starts a new task for the next index, or
 * after the last item finishes the activity with RESULT_OK. The queue, current index, path, size
 * and adapter all live on the activity and are shared along the chain.
 */
package unnamed;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.cn7782.iqingren.IQingApplication;
import com.cn7782.iqingren.activity.album.UploadQueueActivity;
import com.cn7782.iqingren.model.QueueItem;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class UploadTask extends AsyncTask {
	final File file;
	final UploadQueueActivity activity;
	
	public UploadTask(UploadQueueActivity activity) {
		this.activity = activity;
		file = new File(UploadQueueActivity.getFilePath(activity));
	}
	
    /**
     * Runs on the main thread before the upload, so the item at the current index shows its
     * waiting label at once.
     */
    protected final void onPreExecute() {
        ((QueueItem) UploadQueueActivity.getQueueItems(activity).get(UploadQueueActivity.getUploadIndex(activity))).setUploadProgress("正在排队上传");
        UploadQueueActivity.getAdapter(activity).notifyDataSetChanged();
    }
	    
    /**
     * Yields the trimmed server reply, or "0" when the upload throws at any step.
     */
    protected final Object doInBackground(Object[] args) {
    	return uploadFile();
    }
    
    protected final void onPostExecute(Object rslt) {
    	String result = (String) rslt;
    	try {
    		// Only a common_return of "true" advances the chain. With three items, success at
    		// index 0 moves to index 1 and starts a new task, and success at index 2 ends with
    		// RESULT_OK. Any other reply or exception shows a toast and keeps the index, so no
    		// later item is sent.
    		if(JsonUtils.getCommonReturn(result).equals("true")  ) {
    			if(UploadQueueActivity.getUploadIndex(activity) < UploadQueueActivity.getQueueItems(activity).size() - 1) {
    				UploadQueueActivity.setUploadIndex(activity, UploadQueueActivity.getUploadIndex(activity) + 1);
    				// A new task is built per item because an AsyncTask instance runs only once.
    				UploadQueueActivity.setUploadTask(activity, new UploadTask(activity));
	    			UploadQueueActivity.setFilePath(activity, ((QueueItem) UploadQueueActivity.getQueueItems(activity).get(UploadQueueActivity.getUploadIndex(activity))).getPath());
	    			UploadQueueActivity.setMediaSize(activity, ((QueueItem) UploadQueueActivity.getQueueItems(activity).get(UploadQueueActivity.getUploadIndex(activity))).getSize());
	    			UploadQueueActivity.getUploadTask(activity).execute();
    			} else if(UploadQueueActivity.getUploadIndex(activity) == UploadQueueActivity.getQueueItems(activity).size() - 1) {
    				activity.setResult(Activity.RESULT_OK);
    				activity.finish();
    			}
	        } else {
	        	Toast.makeText(activity, "上传失败!", 1000).show();
	        }
		} catch(Exception e) {
			Toast.makeText(activity, "上传失败!", 1000).show();
		}
	}
    
    
    protected final void onProgressUpdate(Object[] values) {	
    	// values holds the percent and the bytes sent. A value of 100 swaps the percentage for the
    	// success label; anything else shows as text, so 81 becomes "81%".
    	Integer[] progress = (Integer[]) values;
		if(progress[0] == 100) {
			((QueueItem) UploadQueueActivity.getQueueItems(activity).get(UploadQueueActivity.getUploadIndex(activity))).setUploadProgress("上传成功");
		} else {
			((QueueItem) UploadQueueActivity.getQueueItems(activity).get(UploadQueueActivity.getUploadIndex(activity))).setUploadProgress(progress[0] + "%");
		}
    	UploadQueueActivity.getAdapter(activity).notifyDataSetChanged();
    	
    }

    private String uploadFile(){
    	
    	// The photo info travels in the URL, not the body. Family and user ids from preferences
    	// default to empty strings, and the small picture size is 200 at 240 dpi and 100
    	// otherwise. A JSONException is only printed, leaving the fields added so far.
    	JSONObject updatePhotoInfo = new JSONObject();
    	try {
			updatePhotoInfo.put("family_id", IQingApplication.preferences.getString("family_id", ""));
			updatePhotoInfo.put("user_id", IQingApplication.preferences.getString("id", ""));
			// 标准大小
			updatePhotoInfo.put("small_photo_width", "100");
			updatePhotoInfo.put("func_id", "1006");
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			// HD
			if(metrics.densityDpi == 240) {
				updatePhotoInfo.put("small_pic_size", "200");
			} else {
				updatePhotoInfo.put("small_pic_size", "100");
			}

			
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String result = "0";

        long totalSize = 0;
        try{
        	
        	JSONObject request = JsonUtils.buildRequestParams("update_photos_info").put("update_photos_info", updatePhotoInfo);  
            // The whole request JSON is URL-encoded into the jsonparam query value, so the body
            // carries only the file.
            URL url = new URL("http://www.photoservice.example/phone/terminal?jsonparam=" + URLEncoder.encode(request.toString(),"UTF-8"));

			connection = (HttpURLConnection) url.openConnection();

            // Chunked streaming with 128 KB chunks sends the body without buffering it all or
            // knowing its length first.
            connection.setChunkedStreamingMode(1024 * 128);
            //允许输入输出流
            connection.setDoInput(true);
            connection.setDoOutput(true);
            //使用POST方法
            connection.setUseCaches(false);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Connection", "Keep-Alive");
            connection.setRequestProperty("Charset", "UTF-8");
    		connection.setRequestProperty("Content-Type", "multipart/form-data;boundary=" + boundary);

            outputStream = new DataOutputStream(connection.getOutputStream());
            // The body is one multipart part: the boundary line, disposition and type headers, a
            // blank line, the file bytes, then a line end and the closing boundary with trailing
            // dashes.
            outputStream.writeBytes(twoHyphens + boundary + lineEnd);
            String filePath = UploadQueueActivity.getFilePath(activity);
            int slashIndex = filePath.lastIndexOf("/");
            String fileName = slashIndex != -1 ? filePath.substring(slashIndex + 1) : null;
            outputStream.writeBytes("Content-Disposition: form-data; name=\"header0\";filename=\"" + fileName +"\"" + lineEnd);
            int dotIndex = filePath.lastIndexOf(".");
            String imageType = dotIndex != -1 ? filePath.substring(dotIndex + 1) : null;
            // Matching is case sensitive: jpg becomes jpeg, while other extensions such as PNG
            // pass through unchanged.
            if (imageType.equals("jpeg") || imageType.equals("jpg")) {
            	imageType = "jpeg";
            } else if (imageType.equals("png")) {
            	imageType = "png";
            } else if (imageType.equals("gif")) {
            	imageType = "gif";
            }
            outputStream.writeBytes("Content-Type: image/" + imageType + lineEnd);
            outputStream.writeBytes(lineEnd);
            
            FileInputStream fileStream = new FileInputStream(new File(UploadQueueActivity.getFilePath(activity)));
            // Each read asks for no more than available() reports and at most 10,240 bytes. A
            // 25,000-byte file reads 10,240, 10,240 and 4,520, then a zero-length read returns 0
            // and ends the loop.
            int bufferSize = Math.min(fileStream.available(), maxBufferSize);
            byte[] buffer = new byte[bufferSize];
            
            int bytesRead = fileStream.read(buffer, 0, bufferSize);
            int progress = 0;
            while (bytesRead > 0) {
            	outputStream.write(buffer, 0, bytesRead);
            	totalSize += bytesRead;
            	Thread.sleep(500);
            	// The percent uses long arithmetic over the file's length, so after 20,480 of
            	// 25,000 bytes it is 81.
            	progress = (int) (totalSize * 100/ new File(UploadQueueActivity.getFilePath(activity)).length());
            	publishProgress( new Integer[]{progress, (int)totalSize});
                bufferSize = Math.min(fileStream.available(), maxBufferSize);
                bytesRead = fileStream.read(buffer, 0, bufferSize);
            }
            outputStream.writeBytes(lineEnd);
            outputStream.writeBytes(twoHyphens + boundary + twoHyphens + lineEnd);
            // 100 is published once the closing boundary is written, before the server's reply is
            // read.
            publishProgress(new Integer[]{100, (int)totalSize});
            // 收取服务器返回的json信息        
            InputStreamReader is = new InputStreamReader(connection.getInputStream(), "UTF-8");        
            int ch;        
            StringBuffer b = new StringBuffer();        
            // Reading the input stream completes the request; the reply is gathered one char at a
            // time until end of stream.
            while( ( ch = is.read() ) != -1 ){        
                b.append( (char)ch );        
            } 
            
            result = b.toString().trim();
            is.close();        
            fileStream.close();            
            outputStream.flush();        
            outputStream.close();        
        } catch(Exception e) {
        	String errorMessage = "ex" + e.toString();
        }

        return result;
    }
    
    private HttpURLConnection connection = null;        
    private DataOutputStream outputStream = null;        
    private DataInputStream inputStream = null;        
    private String lineEnd = "\r\n";        
    private String twoHyphens = "--";        
    /**
     * Multipart boundary written after two dashes at the part start and before two trailing dashes
     * at the end.
     */
    private String boundary = "*****";        
    
    private int maxBufferSize = 1024 * 10;    
}
