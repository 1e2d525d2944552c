/*
 * Per-call OkHttp EventListener that stamps each phase of a call with SystemClock.elapsedRealtime
 * into an ApiCostDetail. At callEnd or callFailed, fillEvent turns those stamps into a
 * ClientStat.ApiCostDetailStatEvent, and sendStatPackage hands it to an ApiLogger.
 * createEventListenerFactory yields a new listener for every call, wired to reportApiCost, which
 * reports all failures and retries and samples successes. Callers that parse the body can call
 * delayLogToResponseParsed before callEnd; callEnd then skips sending, and responseParseEnded
 * sends later with the parse error code. callFailed sends whatever that flag says.
 */
package com.kwai.kanas.network;

import android.os.Build;
import android.os.SystemClock;
import android.util.Log;

import com.kuaishou.protobuf.log.stat.nano.ClientStat;
import com.kwai.kanas.Kanas;
import com.kwai.middleware.azeroth.utils.JavaCalls;
import com.kwai.middleware.azeroth.utils.TextUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.List;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.HttpUrl;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

public class HttpEventLogListener extends EventListener {

    /**
     * Shared by every listener for success sampling in reportApiCost.
     */
    public static final Random random = new Random();

    public static Factory createEventListenerFactory() {
        return HttpEventLogListener::createEventListener;
    }

    /**
     * Mutable per-call store of raw timestamps, sizes, HTTP code and request data; fillEvent
     * derives the reported durations from it.
     */
    public static class ApiCostDetail {
        public long callStartTime;
        public long dnsStartTime;
        public long dnsEndTime;
        public long connectStartTime;
        public long connectEndTime;
        public long requestStartTime;
        public long requestEndTime;
        public long responseStartTime;
        public long responseEndTime;
        public long responseSize;
        public long requestSize;
        public long httpCode;
        public String extraDetails;
        public long extraCostA;
        public long extraCostB;
        public long extraCostC;
        public long extraCostD;
        public String overrideHost;
        public long extraCostE;
        public long extraCostF;
        public String retryTimes;
        /**
         * Latest request seen in header events, preferred over call.request() when reporting. It
         * is transient, so Java serialization skips the Request.
         */
        public transient Request lastRequest;
        public String connectionDetails;

    }

    public interface ApiLogger {
        void logApiCost(ClientStat.StatPackage statPackage, boolean isSuccess, boolean isRetry);

    }

    public final ApiCostDetail apiCostDetail = new ApiCostDetail();
    /**
     * When true, callEnd leaves sending to responseParseEnded.
     */
    public boolean logDelayed = false;
    /**
     * Filled in place by fillEvent, callFailed and responseParseEnded, and passed by reference
     * into each StatPackage rather than copied.
     */
    public ClientStat.ApiCostDetailStatEvent apiCostEvent = new ClientStat.ApiCostDetailStatEvent();
    public final ApiLogger mApiLogger;

    public HttpEventLogListener(ApiLogger apiLogger) {
        mApiLogger = apiLogger;
    }

    /**
     * Each duration is written only when its end stamp is later than its start, so a skipped
     * phase, such as DNS on a reused connection, keeps the event's earlier value. Start stamps are
     * copied as they are. Example: dnsStartTime 1000 and dnsEndTime 1040 give a dnsCost of 40.
     */
    private void fillEvent(Request request) {
        if (apiCostDetail.dnsEndTime > apiCostDetail.dnsStartTime) {
            apiCostEvent.dnsCost = apiCostDetail.dnsEndTime - apiCostDetail.dnsStartTime;
        }
        apiCostEvent.dnsStart = apiCostDetail.dnsStartTime;
        if (apiCostDetail.connectEndTime > apiCostDetail.connectStartTime) {
            apiCostEvent.connectEstablishCost = apiCostDetail.connectEndTime - apiCostDetail.connectStartTime;
        }
        apiCostEvent.connectEstablishStart = apiCostDetail.connectStartTime;
        if (apiCostDetail.requestEndTime > apiCostDetail.requestStartTime) {
            apiCostEvent.requestCost = apiCostDetail.requestEndTime - apiCostDetail.requestStartTime;
        }
        // Waiting time runs from the start of the request headers to the start of the response
        // body, so it includes the time spent sending the request.
        if (apiCostDetail.responseStartTime > apiCostDetail.requestStartTime) {
            apiCostEvent.waitingResponseCost = apiCostDetail.responseStartTime - apiCostDetail.requestStartTime;
        }
        if (apiCostDetail.responseEndTime > apiCostDetail.responseStartTime) {
            apiCostEvent.responseCost = apiCostDetail.responseEndTime - apiCostDetail.responseStartTime;
        }
        apiCostEvent.requestStart = apiCostDetail.requestStartTime;
        apiCostEvent.responseStart = apiCostDetail.responseStartTime;
        apiCostEvent.requestSize = apiCostDetail.requestSize;
        apiCostEvent.responseSize = apiCostDetail.responseSize;
        // Measured up to the moment fillEvent runs in callEnd or callFailed, not up to any
        // recorded end stamp.
        apiCostEvent.totalCost = SystemClock.elapsedRealtime() - apiCostDetail.callStartTime;
        apiCostEvent.responseSummary = "statistics_event_listener";
        if (apiCostDetail.connectionDetails != null) {
            apiCostEvent.connectionDetails = apiCostDetail.connectionDetails;
        }
        if (request != null && request.url() != null) {
            HttpUrl httpUrl = request.url();
            apiCostEvent.url = httpUrl.toString();
            apiCostEvent.host = httpUrl.host();
            // After a failed connect, the attempted address replaces the URL host. String.replace
            // swaps every occurrence of the host text anywhere in the URL.
            if (!TextUtils.isEmpty(apiCostDetail.overrideHost)) {
                apiCostEvent.url = apiCostEvent.url.replace(apiCostEvent.host, apiCostDetail.overrideHost);
                apiCostEvent.host = apiCostDetail.overrideHost;
            }
            // The value of the Host header, not a port number, is what gets passed to buildHost as
            // port.
            String port = request.header("Host");
            apiCostEvent.host = buildHost(apiCostEvent.host, port, httpUrl.port());
        }

    }

    /**
     * Ports 80, 443 and 0 return the host unchanged. Any other URL port is appended after a colon,
     * followed by the whole Host value when that value is non-empty. Example: host "h", urlPort
     * 8080 and no Host header give "h:8080"; urlPort 443 gives "h".
     */
    public static String buildHost(String host, String port, int urlPort) {
        if (!(urlPort == HttpUrl.defaultPort("http")
                || urlPort == 0
                || urlPort == HttpUrl.defaultPort("https"))) {
            StringBuilder sb = new StringBuilder(host);
            sb.append(":").append(urlPort);

            if (!TextUtils.isEmpty(port)) {
                sb.append(":").append(port);

            }
            return sb.toString();
        }
        return host;
    }

    /**
     * Each call gets a fresh listener that reports through reportApiCost, so timing state is never
     * shared between calls.
     */
    public static EventListener createEventListener(Call call) {
        return new HttpEventLogListener(HttpEventLogListener::reportApiCost);
    }

    /**
     * Failures and retries are always added with ratio 1. A success is kept when nextFloat, which
     * lies in [0,1), is at most the configured ratio, and that ratio is stored with the event.
     * With 0.1 about one success in ten is kept; with 1.0 all are kept.
     */
    public static void reportApiCost(
            ClientStat.StatPackage statPackage, boolean isSuccess, boolean isRetry) {
        if (!isSuccess || isRetry) {
            statPackage.apiCostDetailStatEvent.ratio = 1;
            Kanas.get().addStatEvent(statPackage);
            return;
        }

        float ratio = Kanas.get().getConfig().apiSuccessSampleRatio();
        if (random.nextFloat() <= ratio) {
            statPackage.apiCostDetailStatEvent.ratio = ratio;
            Kanas.get().addStatEvent(statPackage);
        }
    }

    @Override
    public void callEnd(Call call) {
        super.callEnd(call);

        // lastRequest is set by the header events to the request as the network layer wrote it, so
        // it takes precedence over call.request().
        Request request = (apiCostDetail.lastRequest != null ? apiCostDetail.lastRequest : call.request());

        if (request != null) {
            // A retryTimes query parameter with any value marks the call as a retry in
            // sendStatPackage.
            apiCostDetail.retryTimes = request.url().queryParameter("retryTimes");
        }
        fillEvent(apiCostDetail.lastRequest == null ? call.request() : apiCostDetail.lastRequest);

        // httpCode stays 0 when no response headers arrived, which leaves the event's code as it
        // was.
        if (apiCostDetail.httpCode != 0) {
            apiCostEvent.httpCode = (int) apiCostDetail.httpCode;
        }
        if (!logDelayed) {
            sendStatPackage();
        }
    }

    @Override
    public void callFailed(Call call, IOException ioe) {
        super.callFailed(call, ioe);
        Request request = (apiCostDetail.lastRequest != null ? apiCostDetail.lastRequest : call.request());

        Throwable throwable = ioe;
        // An HttpEventLogException in the cause chain, as thrown by HttpEventLogInterceptor,
        // supplies the request it saw and overrides the listener's own choice.
        while (null != throwable) {
            if (throwable instanceof HttpEventLogException) {
                HttpEventLogException e = (HttpEventLogException) throwable;
                if (e.request != null) {
                    request = e.request;
                }
                break;
            } else {
                throwable = throwable.getCause();
            }
        }
        //反射获取RetrofitException中的mRequest
        if (request == null) {
            try {
                // The class is looked up by name, so when it can't be loaded the exception is
                // swallowed and request stays null.
                Class exceptionClazz = Class.forName("com.yxcorp.retrofit.model.RetrofitException");
                throwable = ioe;
                while (null != throwable) {
                    if (exceptionClazz.isAssignableFrom(throwable.getClass())) {
                        request = (Request) JavaCalls.getField(throwable, "mRequest");
                        break;
                    } else {
                        throwable = throwable.getCause();
                    }
                }
            } catch (Exception e) {
            }
        }

        // fillEvent still records the timings when request is null; it only skips the URL and
        // host.
        fillEvent(request);
        if (request != null) {
            apiCostDetail.retryTimes = request.url().queryParameter("retryTimes");
        }
        // The code is reset first so an earlier value isn't reported. A recorded response code
        // takes precedence; otherwise retrofit2.HttpException.code() is read reflectively from the
        // cause chain, and any reflection failure leaves the code at 0.
        apiCostEvent.httpCode = 0;
        if (apiCostDetail.httpCode != 0) {
            apiCostEvent.httpCode = (int) apiCostDetail.httpCode;
        } else {
            try {
                Class exceptionClazz = Class.forName("retrofit2.HttpException");
                throwable = ioe;
                while (null != throwable) {
                    if (exceptionClazz.isAssignableFrom(throwable.getClass())) {
                        apiCostEvent.httpCode = (int) JavaCalls.callMethod(throwable, "code");
                        break;
                    } else {
                        throwable = throwable.getCause();
                    }
                }
            } catch (Exception e) {
            }
        }

        // Android's Log.getStackTraceString returns an empty string for chains that contain an
        // UnknownHostException, hence the toString fallback.
        apiCostEvent.errorMessage = Log.getStackTraceString(ioe);
        if (TextUtils.isEmpty(apiCostEvent.errorMessage)) {
            apiCostEvent.errorMessage = TextUtils.emptyIfNull(ioe.toString());
        }
        sendStatPackage();
    }

    @Override
    public void callStart(Call call) {
        apiCostDetail.callStartTime = SystemClock.elapsedRealtime();
        super.callStart(call);
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        super.connectEnd(call, inetSocketAddress, proxy, protocol);
        apiCostDetail.connectEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol, IOException ioe) {
        // getHostString needs KITKAT. On older devices overrideHost stays unset, and the URL host
        // is reported.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            apiCostDetail.overrideHost = inetSocketAddress.getHostString();
        }
        apiCostDetail.connectEndTime = SystemClock.elapsedRealtime();
        super.connectFailed(call, inetSocketAddress, proxy, protocol, ioe);
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        apiCostDetail.connectStartTime = SystemClock.elapsedRealtime();
        super.connectStart(call, inetSocketAddress, proxy);
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        super.connectionAcquired(call, connection);
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        super.connectionReleased(call, connection);
    }

    /**
     * Takes effect only if called before callEnd; once callEnd has run, the event is already sent.
     */
    public void delayLogToResponseParsed() {
        this.logDelayed = true;
    }

    @Override
    public void dnsEnd(Call call, String domainName, List<InetAddress> inetAddressList) {
        super.dnsEnd(call, domainName, inetAddressList);
        apiCostDetail.dnsEndTime = SystemClock.elapsedRealtime();
    }

    @Override
    public void dnsStart(Call call, String domainName) {
        apiCostDetail.dnsStartTime = SystemClock.elapsedRealtime();
        super.dnsStart(call, domainName);
    }

    /**
     * Returns the live object, so values set on it before callEnd or callFailed, such as
     * overrideHost or connectionDetails, reach fillEvent.
     */
    public ApiCostDetail getApiCostDetail() {
        return apiCostDetail;
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        // Overwrites the end stamp set at requestHeadersEnd. A request with a body therefore
        // measures headers plus body, while one without a body measures headers only.
        apiCostDetail.requestEndTime = SystemClock.elapsedRealtime();
        apiCostDetail.requestSize = byteCount;
        super.requestBodyEnd(call, byteCount);
    }

    @Override
    public void requestBodyStart(Call call) {
        super.requestBodyStart(call);
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        // The request as written to the network, read later by callEnd and callFailed.
        apiCostDetail.lastRequest = request;
        apiCostDetail.requestEndTime = SystemClock.elapsedRealtime();
        super.requestHeadersEnd(call, request);
    }

    @Override
    public void requestHeadersStart(Call call) {
        apiCostDetail.requestStartTime = SystemClock.elapsedRealtime();
        super.requestHeadersStart(call);
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        apiCostDetail.responseEndTime = SystemClock.elapsedRealtime();
        apiCostDetail.responseSize = byteCount;
        super.responseBodyEnd(call, byteCount);
    }

    @Override
    public void responseBodyStart(Call call) {
        // Start of body reading, which fillEvent uses as the end of the waiting time.
        apiCostDetail.responseStartTime = SystemClock.elapsedRealtime();
        super.responseBodyStart(call);
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        // A nonzero code here lets callEnd and callFailed skip the reflective fallback.
        apiCostDetail.httpCode = response.code();
        if (response.request() != null) {
            apiCostDetail.lastRequest = response.request();
        }
        super.responseHeadersEnd(call, response);
    }

    @Override
    public void responseHeadersStart(Call call) {
        super.responseHeadersStart(call);
    }

    /**
     * Records the parse result on the shared event, then sends only when logging was delayed;
     * otherwise callEnd handles the sending.
     */
    public void responseParseEnded(int errorCode) {
        apiCostEvent.errorCode = errorCode;

        if (logDelayed) {
            sendStatPackage();
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        super.secureConnectEnd(call, handshake);
    }

    @Override
    public void secureConnectStart(Call call) {
        super.secureConnectStart(call);
    }

    /**
     * Only HTTP 200 counts as success. Any other code, including 0 after a failure and every other
     * 2xx code, is reported without sampling.
     */
    private void sendStatPackage() {
        final ClientStat.StatPackage statPackage = new ClientStat.StatPackage();
        statPackage.apiCostDetailStatEvent = apiCostEvent;
        boolean isSuccess = apiCostEvent.httpCode == 200;
        boolean isRetry = apiCostDetail.retryTimes != null;
        mApiLogger.logApiCost(statPackage, isSuccess, isRetry);
    }

}
