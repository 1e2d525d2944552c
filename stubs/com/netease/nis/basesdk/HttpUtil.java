// Stand-in for the NetEase NIS base SDK HTTP helper (com.netease.nis.basesdk.HttpUtil): a form POST that
// reports the answer to a callback.
package com.netease.nis.basesdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

public class HttpUtil {

    public interface ResponseCallBack {
        void onSuccess(String response);

        void onError(int errorCode, String errorMsg);
    }

    public static void doPostRequestByForm(String url, Map<?, ?> params, Map<String, String> headers, ResponseCallBack callBack) {
        doPostRequestByForm(url, params, callBack);
    }

    public static void doPostRequestByForm(String url, Map<?, ?> params, ResponseCallBack callBack) {
        try {
            StringBuilder form = new StringBuilder();
            for (Map.Entry<?, ?> e : params.entrySet()) {
                if (form.length() > 0) form.append('&');
                form.append(URLEncoder.encode(String.valueOf(e.getKey()), "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
            }
            HttpURLConnection con = (HttpURLConnection) new URL(url).openConnection();
            con.setRequestMethod("POST");
            con.setDoOutput(true);
            con.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream os = con.getOutputStream()) {
                os.write(form.toString().getBytes("UTF-8"));
            }
            int code = con.getResponseCode();
            if (code != 200) {
                callBack.onError(code, con.getResponseMessage());
                return;
            }
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (InputStream in = con.getInputStream()) {
                byte[] buf = new byte[4096];
                for (int n; (n = in.read(buf)) > 0; ) body.write(buf, 0, n);
            }
            callBack.onSuccess(body.toString("UTF-8"));
        } catch (Exception e) {
            callBack.onError(-1, e.toString());
        }
    }
}
