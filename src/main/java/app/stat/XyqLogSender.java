/*
 * Sends a log string to a second log collector as a fire-and-forget GET request, logs the reply
 * body on status 200 and swallows every error.
 */
package app.stat;

import app.logging.AppLog;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class XyqLogSender {
  public static void sendLogRequest(String url) {
    String par = "Tag=g65_android&logfile=g65_logfile_android";
    try {
      // The fixed tag and file parameters are joined with &, so the given url must already contain
      // a query string.
      String getUri = url + "&" + par;
      AppLog.logDebugScoped("XyqLog", getUri);
      URL mUrl = new URL(getUri);
      HttpURLConnection conn = (HttpURLConnection) mUrl.openConnection();
      conn.setRequestMethod("GET");
      conn.setConnectTimeout(10000);
      conn.setReadTimeout(5000);
      if (conn.getResponseCode() == 200) {
        InputStream in = conn.getInputStream();
        String response = readStream(in);
        AppLog.logDebugScoped("XyqLog", "response :" + response);
      }
      conn.disconnect();
    } catch (Exception e) {
      AppLog.logErrorTrace("XyqLog", e);
    }
  }

  // 把输入流转换成字符串
  public static String readStream(InputStream is) {
    // Returns null if reading fails; the bytes are decoded with the platform default charset.
    ByteArrayOutputStream baos = new ByteArrayOutputStream();
    byte[] buffer = new byte[1024];
    int len;
    String result = null;
    try {
      while ((len = is.read(buffer)) != -1) {
        baos.write(buffer, 0, len);
      }
      is.close();
      result = baos.toString();
      baos.close();
    } catch (Exception ignored) {
    }
    return result;
  }

  /**
   * Each call starts a new, unpooled thread, so unlike the stat worker there is no queue, limit or
   * retry on failure.
   */
  public static void sendAsync(String gameLog) {
    new Thread(
            () -> {
              String url = "http://log-center.example/dc/save_client_log?Content=";
              String content = url + gameLog;
              sendLogRequest(content);
            })
        .start();
  }
}
