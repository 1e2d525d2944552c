/*
 * Sends a form-encoded POST to a URL and returns the response body as one string. The two-argument
 * overload passes 15 s connect and 30 s read timeouts to the four-argument method. That method
 * checks the URL, writes the body with a fixed length, reads the response line by line, and logs
 * and saves any exception instead of throwing it. Null comes back when the URL check fails or an
 * error occurs before the response stream opens.
 */
package com.netease.environment.http;

import com.netease.environment.config.LogConfig;
import com.netease.environment.utils.HttpUtils;
import com.netease.environment.utils.LogUtils;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

/**
 * post 请求
 */
public class HttpPost {

    /**
     * TAG
     */
    private static final String TAG = "HttpPost";

    /**
     * 连接超时默认 15000ms
     */
    private static final int CONNECT_TIME_OUT_DEFAULT = 15000;

    /**
     * 数据返回超时默认 30000ms
     */
    private static final int READ_TIME_OUT_DEFAULT = 30000;


    /**
     * post 默认超时时间
     */
    public static String post(String urlC, String paramsStr) {
        return post(urlC, paramsStr, CONNECT_TIME_OUT_DEFAULT, READ_TIME_OUT_DEFAULT);
    }

    /**
     * post 自己设置超时时间
     * 读取响应中途出错时返回已读取的部分内容
     */
    public static String post(String urlC, String paramsStr, int connectAccTime, int readAccTime) {
        //验证URL合法性
        if (!HttpUtils.verifyURL(urlC)) return null;
        // Stays null until the response stream is open, so null means reading never began, while
        // an empty response body yields an empty string.
        StringBuilder sb = null;
        URL url;
        HttpURLConnection con = null;
        try {
            url = new URL(urlC);
            con = (HttpURLConnection) url.openConnection();
            //设置连接网络超时时间
            con.setConnectTimeout(connectAccTime);
            //设置请求得到响应的超时时间
            con.setReadTimeout(readAccTime);
            con.setDoOutput(true);
            con.setDoInput(true);
            con.setRequestMethod("POST");
            con.setUseCaches(false);
            con.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            con.setRequestProperty("Connection", "close");
            //发送请求参数
            if (paramsStr != null && paramsStr.length() > 0) {
                // Uses the platform default charset, and the byte count rather than the character
                // count becomes the fixed length, so a multi-byte character counts as several
                // bytes.
                byte[] bytes = paramsStr.getBytes();
                con.setFixedLengthStreamingMode(bytes.length);
                OutputStream os = new BufferedOutputStream(con.getOutputStream());
                os.write(bytes);
                os.flush();
                os.close();
            }
            // After the body is written the connection is already open and this call is ignored;
            // without a body it opens the connection.
            con.connect();
            //获取远程数据
            BufferedReader in = new BufferedReader(new InputStreamReader(
                    con.getInputStream())
            );
            String lines;
            sb = new StringBuilder();
            // readLine drops line terminators, so lines are joined with no separator: "a\nb"
            // becomes "ab".
            while ((lines = in.readLine()) != null) {
                sb.append(lines);
            }
            in.close();
        } catch (MalformedURLException e) {
            e.printStackTrace();
            LogUtils.error(TAG, e.toString());
            LogConfig.saveExceptionLog(e);
        } catch (IOException e) {
            e.printStackTrace();
            LogUtils.error(TAG, e.toString());
            LogConfig.saveExceptionLog(e);
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.error(TAG, e.toString());
            LogConfig.saveExceptionLog(e);
        } finally {
            // Runs on success and failure alike.
            if (con != null) {
                con.disconnect();
            }
        }
        if (sb == null) {
            return null;
        }
        return sb.toString();
    }

}
