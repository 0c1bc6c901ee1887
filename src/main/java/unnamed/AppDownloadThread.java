/*
 * Downloads an update APK into the jiarenmen folder on external storage, off the main thread. It
 * reports to UpdateService's handler by message code: 3 for a progress step, 2 with the finished
 * File and 4 with a failure text. The service owns the shared state (the apk file, the progress
 * value and the flag read by isDownloading), and this thread reads and writes that state through
 * UpdateService's static accessors.
 */
package unnamed;

import android.os.Environment;
import android.os.Message;

import com.cn7782.iqingren.appupdate.UpdateService;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

 public final class AppDownloadThread extends Thread {
    private final String url;
     final UpdateService service;

    public AppDownloadThread(UpdateService service1, String url) {
        this.service = service1;
        this.url = url;
    }

    @Override
    public final void run() {
        HttpClient client;
        HttpGet get;
        HttpEntity entity;
        long fileSize;
        InputStream is;
        OutputStream os;
        FileOutputStream fos;
        Message message;
        long downloadCount = 0;
        int updateTotalSize = 0;
        int count;
        try {
            client = HttpUtil.newHttpClient();
            get = new HttpGet(url);
            HttpResponse response = client.execute(get);
            // Only a 200 answer carries the APK; any other status is a failed download.
            if (response.getStatusLine().getStatusCode() != 200) {
                throw new ClientProtocolException(response.getStatusLine().toString());
            }
            entity = response.getEntity();
            fileSize = entity.getContentLength();
            is = entity.getContent();

            if (is != null) {
                // 判断文件目录是否存在
            	File file = new File(Environment.getExternalStorageDirectory(), "/jiarenmen");
                // mkdir creates only the last path segment and its result is not checked, so a
                // failure here surfaces later as an IOException from createNewFile and ends in
                // message 4.
                if (!file.exists() && !file.isDirectory()) {
                    file.mkdir();
                }
                // The saved file name is the part of the URL after the last slash; for example,
                // ".../files/app.apk" is saved as jiarenmen/app.apk.
                UpdateService.setApkFile(service, new File(Environment.getExternalStorageDirectory(),"/jiarenmen/"+ url.substring(url.lastIndexOf("/") + 1)));
                
                // 删除已存在的同名文件
                if (UpdateService.getApkFile(service).exists()) {
                    UpdateService.getApkFile(service).delete();
                }

                // 创建文件
                UpdateService.getApkFile(service).createNewFile();
                is = new BufferedInputStream(is);
                fos = new FileOutputStream(UpdateService.getApkFile(service));
                os = new BufferedOutputStream(fos);
                byte[] bytes = new byte[1024];
                // Reading stops at end of stream or as soon as isDownloading returns true; in the
                // second case the partial file is deleted below instead of being handed to the
                // handler.
                while ((count = is.read(bytes)) != -1 && !UpdateService.isDownloading(service)) {

                    os.write(bytes, 0, count);
                    downloadCount += count;
                    // Percent done, truncated: 51200 of 1024000 bytes gives 5. A message goes out
                    // only when this value is at least 5 points past the stored progress, so the
                    // notification moves in roughly 5% steps and not once per 1 KB chunk.
                    updateTotalSize = (int) ((double) downloadCount / fileSize * 100);
                    if (updateTotalSize - UpdateService.getProgress(service) >= 5) {
                        UpdateService.setProgress(service, updateTotalSize);
                        message = UpdateService.getMessageHandler(service).obtainMessage(3, updateTotalSize);
                        UpdateService.getMessageHandler(service).sendMessage(message);
                    }
                }
                // The buffered bytes must reach the file before message 2 hands it to the
                // installer.
                os.flush();
                os.close();
                fos.flush();
                fos.close();
                is.close();
            }
            if (!UpdateService.isDownloading(service)) {
                Message message2 = UpdateService.getMessageHandler(service).obtainMessage(2, UpdateService.getApkFile(service));
                UpdateService.getMessageHandler(service).sendMessage(message2);
            } else {
                UpdateService.getApkFile(service).delete();
            }
        } catch (ClientProtocolException e) {
            message = UpdateService.getMessageHandler(service).obtainMessage(4, "下载更新文件失败");
            UpdateService.getMessageHandler(service).sendMessage(message);
        } catch (IOException e) {
            message = UpdateService.getMessageHandler(service).obtainMessage(4, "下载更新文件失败");
            UpdateService.getMessageHandler(service).sendMessage(message);
        } catch (Exception e) {
            message = UpdateService.getMessageHandler(service).obtainMessage(4, "下载更新文件失败");
            UpdateService.getMessageHandler(service).sendMessage(message);
        }
    }
 }
