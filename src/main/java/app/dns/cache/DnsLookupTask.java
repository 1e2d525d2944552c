/*
 * Resolves one lookup host over HTTP as a Callable run by a thread pool. setHost stores the host,
 * and call runs resolveHost, which checks the network, builds a query URL from the host and a
 * connection-type extra, and sends it via queryHost. The response handler reads the whole body,
 * parses it as JSON and passes it to the shared DnsRecordStore, so results reach callers through
 * that store rather than through the returned integer. startTime is set just before the request
 * and read by the handler when the body arrives.
 */
package app.dns.cache;

import android.text.TextUtils;

import app.net.dns.NetworkConfig;
import app.net.dns.http.HttpRequest;
import app.net.dns.http.ResponseHandler;
import app.logging.AppLog;
import app.net.dns.util.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import org.json.JSONException;
import org.json.JSONObject;

public class DnsLookupTask implements Callable<Integer> {
    /**
     * 要解析的主机地址
     */
    public String host;

    /**
     * 开始解析的时间
     */
    public long startTime;

    /**
     * 网络请求的响应回调
     */
    public ResponseHandler<Integer> responseHandler = new ResponseHandler<Integer>() {
        @Override
        public void handleHeaders(Map<String, List<String>> headers, int httpCode, Map<String, String> responseCookie) {
        }

        @Override
        public Integer handleStream(InputStream stream, int contentLen, Map<String, String> responseCookie) throws IOException, JSONException {
            // 返回结果处理
            long currentTime = System.currentTimeMillis();
            long timeCost = currentTime - startTime;
            InputStreamReader isr = new InputStreamReader(stream, "");
            BufferedReader in = new BufferedReader(isr);
            StringBuffer sb = new StringBuffer();
            // Lines are appended without separators, so line breaks are dropped; a JSON body
            // parses the same without them.
            for (String line = ""; (line = in.readLine()) != null; sb.append(line)) ;
            AppLog.logDebugScoped("", "" + sb.toString());
            // Parsing first means a malformed body throws JSONException out of handleStream before
            // anything is stored.
            JSONObject dnsJsonObject = new JSONObject(sb.toString());

            // The store's status code is not checked; the handler returns 0 once the body has been
            // handed over.
            DnsRecordStore.getInstance().addFromJson(dnsJsonObject.toString());
            return 0;
        }
    };

    @Override
    public Integer call() {
        return resolveHost();
    }

    public void setHost(String host) {
        // A null or empty host is ignored and leaves the previous value, which is null on a new
        // task.
        if (TextUtils.isEmpty(host)) {
            return;
        }
        if (host.contains("")) {
            this.host = NetUtil.normalizeHost(host);
        } else {
            this.host = host;
        }
    }

    /**
     * Synchronized on the task so that two concurrent calls on the same task cannot overwrite each
     * other's startTime. An IOException is logged and the method returns 0.
     */
    public synchronized int queryHost(String url) {
        AppLog.logDebug("");
        HashMap<String, String> header = new HashMap<>();
        int returnCode = 0;
        try {
            AppLog.logDebugScoped("",  "" + url);
            // 模拟UA
            char[] uaChar = {};
            StringBuffer userAgent = new StringBuffer();
            for (int i = 0; i < 8; i ++) {
                userAgent.append(uaChar[i]);
            }
            header.put("", userAgent.toString());
            header.put("", "");
            // Set immediately before the request, so the handler's elapsed time covers only the
            // HTTP exchange.
            startTime = System.currentTimeMillis();
            returnCode = HttpRequest.execute(url, null, "", header, responseHandler);
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppLog.logDebugScoped("", "" + returnCode);
        return returnCode;
    }

    public int resolveHost() {
        AppLog.logDebug("");
        // Without a network, returns 17 and sends no request.
        if (!NetUtil.isNetworkAvailable()) {
            return 17;
        }
        // The extra depends on whether the connection is Wi-Fi and goes with the host into the
        // query URL.
        String extras = NetworkConfig.getInstance().isWifi() ? "" : "";
        AppLog.logDebug("" + extras);
        return queryHost(NetUtil.buildQueryUrl(extras, host));
    }
}
