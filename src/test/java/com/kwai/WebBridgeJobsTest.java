/*
 * Drives the SDK's web container and its older web pages under Robolectric: calls from page
 * scripts into native code, the host and namespace rules that gate them, events passed between
 * pages, offline packages, the face check and the debug log window. setUp writes a bridge rule set
 * into the shared local server's app config, starts the SDK and the container, and waits until the
 * container has loaded that config, so every test sees the rules. Pages are opened by starting
 * their activity and building it from the recorded intent, and a native answer is read from the
 * last JavaScript the WebView evaluated. waitFor idles the main looper between polls, so work
 * posted there moves on while a test waits.
 */
package com.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.kwai.common.internal.web.AllInWebViewActivity;
import com.kwai.common.internal.web.AllInWebViewClient;
import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.middleware.facerecognition.FaceVerifyActivity;
import com.kwai.middleware.facerecognition.FaceVerifyManager;
import com.kwai.middleware.facerecognition.FaceVerifyParams;
import com.kwai.middleware.facerecognition.verify.CloudFaceVerifyHandler;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.YodaInitConfig;
import com.kwai.yoda.bridge.YodaBaseWebView;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.yoda.model.LaunchModel;
import com.kwai.yoda.tool.DebugTools;
import com.kwai.yoda.tool.LogcatFloatingView;
import com.kwai.yoda.v2.YodaWebViewActivity;
import com.webank.facelight.contants.WbFaceError;
import com.webank.facelight.tools.WbCloudFaceVerifySdk;
import com.webank.facelight.tools.WbFaceVerifyResult;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import localserver.KwaiInfraEndpoint;
import localserver.LocalServer;

/**
 * The SDK's web jobs: an H5 page in the Yoda container calling native, offline packages, the older
 * jsbridge:// pages and the face check, with the SDK started as the program starts it (KwaiSdk.init)
 * and Yoda's config and packages from the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebBridgeJobsTest {

    Application app;
    LocalServer server;

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        KwaiInfraEndpoint.appConfig(server).put("domainInfo", new JSONObject().put("jsBridgeApiMap",
                new JSONObject().put("127.0.0.1", new JSONArray().put("ui\\..*").put("kwai\\..*").put("event\\..*"))));
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(app).setAppInfo(info));
        // Hybrid requests are switched on through the supplier; the wait on the app config params
        // keeps tests from opening pages before the host rules have arrived.
        Yoda.get().initConfig(app, new YodaInitConfig.Builder(app).setHybridRequestEnableSupplier(() -> true).build());
        waitFor(() -> HybridManager.get().getAppConfigParams() != null);
    }

    /**
     * Same 30 second bound as the log tests, but each round also runs the main looper's pending
     * tasks, so work the container posts there progresses while the test waits.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by time, not by rounds, so that a loaded machine gets as long as an idle one
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    private <T extends Activity> T next(Activity from, Class<T> type) {
        // With no activity the intent comes from the application's record of started activities,
        // otherwise from the given activity; getNextStartedActivity consumes the intent, so
        // successive calls take the next ones in order.
        Intent intent = from == null ? shadowOf(app).getNextStartedActivity() : shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private YodaBaseWebView openYoda(LaunchModel model) {
        // Started from the application context, so next reads the intent from the application.
        YodaWebViewActivity.startWebViewActivity(app, model);
        return next(null, YodaWebViewActivity.class).getYodaController().getWebView();
    }

    /** The page calls native as yoda_bridge.js does, and returns what native hands back under its id. */
    private String call(WebView webView, String namespace, String function, String params, String id) throws Exception {
        ((YodaJavascriptBridge) shadowOf(webView).getJavascriptInterface("__yodaBridge__")).invoke(namespace, function, params, id);
        // The wait matches the id in quotes, so ids must differ between calls on one WebView; a
        // reused id would match the previous answer at once.
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).contains("'" + id + "'"));
        return shadowOf(webView).getLastEvaluatedJavascript();
    }

    @Test
    public void h5PageInYodaCallsNativeToast() throws Exception {
        YodaBaseWebView webView = openYoda(new LaunchModel.Builder(server.root() + "h5/game.html").build());
        // Reporting progress makes the container inject its bridge script, which it loads as a URL
        // containing __yodaBridge__.invoke.
        webView.mChromeClient.onProgressChanged(webView, 30);
        webView.mChromeClient.onProgressChanged(webView, 60);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(webView).getLastLoadedUrl().contains("__yodaBridge__.invoke"));

        // The answer to cb1 must report result 1, and the toast must show the page's text.
        String answer = call(webView, "ui", "showToast", "{\"text\":\"来自页面\"}", "cb1");

        assertEquals("来自页面", ShadowToast.getTextOfLatestToast());
        assertTrue(answer, answer.contains("\"result\":1"));
    }

    @Test
    public void bridgeRefusesWhatTheHostsRulesDoNotAllow() throws Exception {
        YodaBaseWebView webView = openYoda(new LaunchModel.Builder(server.root() + "h5/game.html").build());
        // system is outside every pattern for this host, while noSuchFunction passes the ui
        // pattern but has no handler; the two refusals carry different codes.
        assertTrue(call(webView, "system", "getDeviceInfo", "{}", "cb2").contains("125013"));
        assertTrue(call(webView, "ui", "noSuchFunction", "{}", "cb3").contains("125004"));

        // A host missing from the map is refused even for ui.showToast, with the same code as a
        // namespace outside the patterns.
        YodaBaseWebView other = openYoda(new LaunchModel.Builder("https://elsewhere.example/h5.html").build());
        assertTrue(call(other, "ui", "showToast", "{\"text\":\"x\"}", "cb4").contains("125013"));
    }

    @Test
    public void eventDispatchedByOnePageReachesAnotherPagesListener() throws Exception {
        YodaBaseWebView listening = openYoda(new LaunchModel.Builder(server.root() + "h5/game.html").build());
        // Only the first page registers onScore for events of type score; the second page below
        // only dispatches.
        call(listening, "event", "addEventListener", "{\"type\":\"score\",\"listener\":\"onScore\"}", "ev1");
        YodaBaseWebView sending = openYoda(new LaunchModel.Builder(server.root() + "h5/game.html").build());

        // The data field holds the string {"points":3}; the listener receives it parsed, as a JSON
        // object rather than a quoted string.
        call(sending, "event", "dispatchEvent", "{\"type\":\"score\",\"data\":\"{\\\"points\\\":3}\"}", "ev2");
        waitFor(() -> String.valueOf(shadowOf(listening).getLastEvaluatedJavascript()).contains("'onScore'"));
        assertTrue(shadowOf(listening).getLastEvaluatedJavascript().endsWith("__yodaBridgeCallback__('onScore', {\"points\":3})"));

        // text that is not JSON reaches the listener as a string
        call(sending, "event", "dispatchEvent", "{\"type\":\"score\",\"data\":\"new record\"}", "ev3");
        // The wait looks for the new text because the last evaluated script still holds the
        // earlier callback.
        waitFor(() -> shadowOf(listening).getLastEvaluatedJavascript().contains("new record"));
        assertTrue(shadowOf(listening).getLastEvaluatedJavascript().endsWith("__yodaBridgeCallback__('onScore', \"new record\")"));
    }

    @Test
    public void offlinePackageIsDownloadedUnzippedAndServed() throws Exception {
        String page = server.root() + "h5/offline.html";
        // Builds the package in memory: a manifest mapping the page URL to its response headers,
        // and the page body stored under the URL's host and path.
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            out.putNextEntry(new ZipEntry("_manifest_.json"));
            out.write(new JSONObject().put(page, new JSONObject().put("Content-Type", "text/html")).toString().getBytes("UTF-8"));
            // getHost drops scheme and port, so the entry path is the bare host followed by
            // /h5/offline.html.
            out.putNextEntry(new ZipEntry(Uri.parse(page).getHost() + "/h5/offline.html"));
            out.write("<p>from the package</p>".getBytes("UTF-8"));
        }
        // The server serves the zip at the URL named in the package entry; hyId, version 2 and
        // that URL tie the download to the package list the update check fetches.
        server.files.put("hybrid/game-pkg.zip", zip.toByteArray());
        KwaiInfraEndpoint.packages(server).add(new JSONObject().put("hyId", "game-pkg").put("version", 2)
                .put("packageUrl", server.root() + "hybrid/game-pkg.zip").put("checksum", "c0ffee").put("loadType", 2));
        // The active network is set to a connected WiFi network before the update check runs.
        ConnectivityManager cm = (ConnectivityManager) Azeroth.get().getContext().getSystemService(android.content.Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));

        // The check fetches the package list and unpacks the package into a folder named after its
        // hyId; the manifest appearing there marks the end of that work.
        HybridManager.get().checkHybridConfigUpdate("");
        File manifest = new File(Azeroth.get().getContext().getFilesDir(), "game-pkg/_manifest_.json");
        waitFor(manifest::isFile);

        // setHyIds ties the page to the package, so the client can answer its URL from the
        // unpacked files.
        YodaBaseWebView webView = openYoda(new LaunchModel.Builder(page).setHyIds("game-pkg").build());
        WebViewClient client = shadowOf(webView).getWebViewClient();
        WebResourceResponse[] response = new WebResourceResponse[1];
        // The one-element array lets the lambda hand its result out; polling continues until the
        // client has an offline response for the page.
        waitFor(() -> (response[0] = ((com.kwai.yoda.bridge.YodaWebViewClient) client).offlineResponse(Uri.parse(page))) != null);
        // The \A delimiter matches only at the start of input, so next returns the whole body as
        // one token.
        assertEquals("<p>from the package</p>", new Scanner(response[0].getData(), "UTF-8").useDelimiter("\\A").next());
        // A later check reports the installed package and its version back to the server.
        assertEquals("[{\"hyId\":\"game-pkg\",\"version\":2}]", checkAgainReportsVersion());
    }

    private String checkAgainReportsVersion() throws Exception {
        // Reads packageList from the first request made after the count, which is the one this
        // check sent.
        int before = server.receivedOn(KwaiInfraEndpoint.PKG_PATH).size();
        HybridManager.get().checkHybridConfigUpdate("");
        waitFor(() -> server.receivedOn(KwaiInfraEndpoint.PKG_PATH).size() > before);
        return server.receivedOn(KwaiInfraEndpoint.PKG_PATH).get(before).param("packageList");
    }

    @Test
    public void olderJsBridgePageGetsTheNetworkTypeAndReportsAnAction() throws Exception {
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", null);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        // Older pages open through AllInWebViewClient from a plain activity, so the intent is read
        // from that activity.
        new AllInWebViewClient(game, null, null).openUrl("https://m.kuaishou.com/game/help");
        WebView webView = next(game, AllInWebViewActivity.class).getBaseWebView().getWebView();
        WebViewClient client = shadowOf(webView).getWebViewClient();

        assertTrue(client.shouldOverrideUrlLoading(webView, "jsbridge://checkNetworkType?callback=onNet"));
        waitFor(() -> String.valueOf(shadowOf(webView).getLastEvaluatedJavascript()).startsWith("javascript:onNet("));
        assertTrue(shadowOf(webView).getLastEvaluatedJavascript().contains("\"type\""));

        // actionParams is URL-encoded JSON; the report reaches the log store with that JSON as its
        // params.
        assertTrue(client.shouldOverrideUrlLoading(webView, "jsbridge://reportAction?actionName=help_read&actionParams=" + Uri.encode("{\"page\":\"faq\"}")));
        waitFor(() -> logged("help_read") != null);
        assertEquals("faq", new JSONObject(logged("help_read").getString("params")).getString("page"));
    }

    private JSONObject logged(String action) {
        // Same lookup as in the log tests: the first stored log with that action, or null.
        for (JSONObject log : KwaiInfraEndpoint.logs(server)) {
            if (action.equals(log.optString("action"))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void jsBridgeIsRefusedToPagesOutsideTheSdkDomains() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        new AllInWebViewClient(game, null, null).openUrl("https://elsewhere.example/page");
        WebView webView = next(game, AllInWebViewActivity.class).getBaseWebView().getWebView();

        // For a page outside the SDK's domains the client returns false and leaves the URL
        // unhandled.
        assertFalse(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "jsbridge://checkNetworkType?callback=onNet"));
    }

    private WebView openFaceCheck() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        FaceVerifyManager.getInstance().startVerify(new FaceVerifyParams.Builder().setActivity(game)
                .setCertificateUrl(server.root() + "h5/certificate.html").addListener(new CloudFaceVerifyHandler()).build());
        return next(game, FaceVerifyActivity.class).getYodaController().getWebView();
    }

    /**
     * Parameters for verifyRealNameInfo, nested under data; only orderNo is read back by the
     * tests.
     */
    private static final String VERIFY = "{\"data\":{\"userName\":\"张三\",\"idType\":\"01\",\"identity\":\"110101199001011234\","
            + "\"orderNo\":\"order-1\",\"openApiAppId\":\"app\",\"openApiNonce\":\"n\",\"openApiUserId\":\"u\",\"openApiSign\":\"s\",\"keyLicence\":\"k\"}}";

    @Test
    public void faceCheckFromTheCertificatePagePasses() throws Exception {
        // loginError and verifyResult are static on the face SDK class and decide how the check
        // ends, so each test sets them before the calls they affect.
        WbCloudFaceVerifySdk.loginError = null;
        WbCloudFaceVerifySdk.verifyResult = new WbFaceVerifyResult(true, null);
        WebView webView = openFaceCheck();

        String answer = call(webView, "kwai", "verifyRealNameInfo", VERIFY, "face1");

        assertTrue(answer, answer.contains("\"result\":1"));
        // The order number from the page's params must reach the face SDK in its input data.
        WbCloudFaceVerifySdk.InputData sent = (WbCloudFaceVerifySdk.InputData) WbCloudFaceVerifySdk.getInstance().getData().getSerializable("inputData");
        assertEquals("order-1", sent.orderNo);
    }

    @Test
    public void faceCheckFailuresReachThePage() throws Exception {
        WbCloudFaceVerifySdk.loginError = new WbFaceError("WBFaceErrorDomainLoginServer", "11000", "licence refused");
        // A login error ends the check and the page's answer carries 412.
        assertTrue(call(openFaceCheck(), "kwai", "verifyRealNameInfo", VERIFY, "face2").contains("412"));

        WbCloudFaceVerifySdk.loginError = null;
        // With login passing and the comparison failing, the page hears result 0.
        WbCloudFaceVerifySdk.verifyResult = new WbFaceVerifyResult(false, new WbFaceError("WBFaceErrorDomainCompareServer", "41000", "cancel"));
        String answer = call(openFaceCheck(), "kwai", "verifyRealNameInfo", VERIFY, "face3");
        assertTrue(answer, answer.contains("\"result\":0"));
    }

    @Test
    public void aTapOnTheLogWindowClicksOnce() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        DebugTools.get().attach(game);
        LogcatFloatingView logWindow = DebugTools.get().mLogcatFloatingView;
        List<Object> clicks = new ArrayList<>();
        // The test's list replaces the view listener, so each click the window reports is counted.
        logWindow.mViewListener = clicks::add;

        long now = SystemClock.uptimeMillis();
        // A down and an up at the same point 50 ms apart, with no move between them.
        logWindow.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        logWindow.onTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 5, 5, 0));
        // Runs what the touch handling posted, so a click dispatched later is counted too.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, clicks.size());
        // Detached so the window does not outlive this test.
        DebugTools.get().detach(game);
    }
}
