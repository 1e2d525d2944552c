/*
 * Posts a serialized BatchReportEvent to the log-collect address and reports whether it was
 * accepted. The live API's common headers go on first and the caller's headers after them, and the
 * connection is always disconnected. Every failure, whether network, HTTP status, parsing or a
 * result other than 1, comes back as false.
 */
package com.kwai.opensdk.gamelive.log;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.client.log.packages.nano.ClientLog;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.live.LiveConst;
import com.kwai.opensdk.gamelive.network.ApiRequest;
import com.kwai.opensdk.gamelive.network.MethodToUrl;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends a batch of log events to the live log collector as the serialized protobuf body, with the
 * live API's headers and the given extra headers. Delivered when the server answers result 1.
 */
public class KwaiLogSender implements LogSender {

    @Override
    public boolean send(ClientLog.BatchReportEvent batchReportEvent, Map<String, String> headers) {
        HttpURLConnection conn = null;
        try {
            // Serialized before the connection is opened, so a serialization error returns false
            // without any network work.
            byte[] body = MessageNano.toByteArray(batchReportEvent);
            conn = (HttpURLConnection) new URL(MethodToUrl.getHttpUrl(LiveConst.API_LOG_COLLECT)).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(5000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/octet-stream");
            // The common headers are set first, so a caller header with the same name replaces it.
            for (Map.Entry<String, String> header : ApiRequest.getHeaders(GameLive.getInstance().getContext()).entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            if (headers != null) {
                for (Map.Entry<String, String> header : headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            // A non-200 answer returns false without reading its body.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream answer = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                answer.write(buffer, 0, read);
            }
            in.close();
            // Example: a body of {"result":1} gives true; a missing result reads as 0 and gives
            // false; a body that is not JSON throws and gives false.
            return new JSONObject(answer.toString("UTF-8")).optInt("result", 0) == 1;
        } catch (Exception e) {
            // Callers cannot tell a network failure from a rejected batch; both return false.
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
