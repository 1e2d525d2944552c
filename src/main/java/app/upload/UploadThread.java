/*
 * Sends an input stream as the body of one POST to the uploader's URL, then reports the outcome
 * through UploadCallback. run copies the stream in 1024-byte chunks and posts a progress callback
 * after each one. Only HTTP 200 counts as success: the body is then read as JSON and its "url"
 * field goes to onSuccess. Any other status, or an IOException or JSONException, ends in
 * onFailure. All callbacks go through uploader.mainHandler, so they run on that handler's thread
 * rather than on this one.
 */
package app.upload;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

class UploadThread extends Thread {

    private final FileUploader uploader;
    private final String authorization;
    private final InputStream fileStream;
    private final long totalSize;
    private final UploadCallback callback;

    UploadThread(FileUploader uploader, String authorization, InputStream fileStream, long totalSize, UploadCallback callback) {
        this.uploader = uploader;
        this.authorization = authorization;
        this.fileStream = fileStream;
        this.totalSize = totalSize;
        this.callback = callback;
    }

    @Override
    public void run() {
        InputStream reader = null;
        OutputStream writer = null;
        try {
            HttpURLConnection con = (HttpURLConnection) new URL(uploader.uploadUrl).openConnection();
            con.setUseCaches(false);// 不使用URL连接缓存去连接
            con.setDoOutput(true);// 输出
            con.setDoInput(true);// 输入
            con.setRequestMethod("POST");// POST方式
            con.setRequestProperty("User-Agent", "com.example.ps.filepicker/1.0.0");

            // 请求头主要参数设置
            con.setRequestProperty("Accept", "*/*");// 接受文件类型
            con.setRequestProperty("Authorization", authorization);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");// 数据类型为表单数据

            writer = con.getOutputStream();
            byte[] bts = new byte[1024];
            int read;
            long count = 0;

            // while循环读取文件数据
            while ((read = fileStream.read(bts)) != -1) {
                writer.write(bts, 0, read);
                count += read;
                long percent = 100L * count / totalSize;
                // count keeps changing, so its value is copied into a final local that each posted
                // Runnable captures; for a 2500-byte stream that fills each chunk, the callbacks
                // report 1024, 2048 and 2500.
                final long sent = count;
                uploader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onProgress(sent, totalSize);
                    }
                });
            }

            writer.flush();// 发送结束，清空缓冲区

            // 获取响应状态码
            final int status = con.getResponseCode();
            // Any status other than 200, such as 201, is reported through onFailure with the
            // server's reason phrase.
            if (status != HttpURLConnection.HTTP_OK) {
                final String response = con.getResponseMessage();
                uploader.mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onFailure(status, response);
                    }
                });
                return;
            }

            StringBuilder builder = new StringBuilder();
            reader = con.getInputStream();
            // The response is accumulated in 1024-byte reads until the stream ends, then parsed; a
            // missing "url" key throws JSONException, which is caught below.
            while ((read = reader.read(bts)) > 0) {
                builder.append(new String(bts, 0, read));

            }
            final String url = new JSONObject(builder.toString()).getString("url");

            uploader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(status, url);
                }
            });
        } catch (final IOException | JSONException e) {
            e.printStackTrace();
            uploader.mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // Network and parse errors pass -1 in place of an HTTP status.
                    callback.onFailure(-1, e.getMessage());
                }
            });
        } finally {
            // Every stream is closed here on all paths, including the caller-supplied fileStream,
            // so the caller must not reuse it after uploading.
            try {
                if (fileStream != null)
                    fileStream.close();
                if (writer != null)
                    writer.close();
                if (reader != null)
                    reader.close();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }
}
