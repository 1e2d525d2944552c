/*
 * Robolectric tests drive the live-streaming SDK end to end against the shared LocalServer: each
 * test initialises the SDK in setUp, goes live through startLive, then checks the lives, logs and
 * requests the server recorded and the callbacks the SDK made. startLive either calls
 * GameLive.startLive directly or walks the SDK's set-up screen (cover pick, crop, caption, start,
 * capture consent, record screen); pushing then creates the push service and waits until a live
 * exists and Arya streams. waitFor is the only synchronisation: it idles the main looper and polls
 * until a condition holds or thirty seconds pass. Listener callbacks become strings in events,
 * which the tests match exactly. Tests that change server.state undo it in finally, and endLive
 * clears the live session after every test, because the server and GameLive outlive a single test.
 */
package com.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.graphics.Bitmap;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.kwai.common.KwaiGameSDK;
import com.kwai.common.internal.router.KwaiRouter;
import com.kwai.common.internal.router.KwaiRouterCatalog;
import com.kwai.common.live.LiveInfo;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.Location;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.opensdk.gamelive.service.LiveStreamService;
import com.kwai.opensdk.gamelive.ui.LiveUIController;
import com.kwai.opensdk.gamelive.ui.RecordActivity;
import com.kwai.opensdk.gamelive.ui.view.BarrageSmallView;
import com.kwai.opensdk.gamelive.ui.view.BarrageView;
import com.kwai.opensdk.gamelive.ui.view.KwaiLiveView;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.middleware.facerecognition.FaceVerifyActivity;
import com.kwai.yoda.bridge.YodaJavascriptBridge;
import com.kwai.yoda.hybrid.HybridManager;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.OnLoginResultListener;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;
import com.kwai.sdk.subbus.gamelive.IGameLive;
import com.kwai.sdk.subbus.gamelive.IGameLiveCallback;
import com.kwai.video.arya.Arya;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import jobs.DeviceMedia;
import localserver.KwaiAccountEndpoint;
import localserver.KwaiInfraEndpoint;
import localserver.LiveEndpoint;
import localserver.KwaiPayEndpoint;
import localserver.LocalServer;

/**
 * The live SDK's stream jobs from its public calls (KwaiOpenLiveSdk.init / prepare, GameLive.startLive as
 * the set-up screen calls it) against the local live server, with the Arya stand-in pushing; the live
 * events go through the SDK's log start (kanas.properties) to the local log server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowScreenCapture.class)
public class LiveStreamJobsTest {

    /**
     * A fresh Application from Robolectric for each test; setUp re-initialises the SDK on it, so
     * nothing from a previous test's Application is reused.
     */
    Application app;
    /**
     * One LocalServer serves every test, so its lives, logs and received requests pile up across
     * tests; tests therefore compare counts against a "before" value instead of absolute numbers.
     */
    LocalServer server;
    /**
     * Callback strings in a fixed form ("started", "end <code>", "fail <code> <msg>", "comment
     * ...", "like ...", "gift ..."); copy-on-write so waitFor can iterate it while callbacks
     * append.
     */
    final List<String> events = new CopyOnWriteArrayList<>();
    /** The game's own view the SDK captures when the server's config asks for live_mode 1. */
    View gameView;
    /** The SDK's log service, which Android creates when the SDK's LogManager binds it. */
    static ServiceController<LogService> sLogService;
    /**
     * Set only once the log service has been created, so create() runs at most once per JVM even
     * though sLogService is rebound in every setUp.
     */
    static boolean sLogServiceCreated;

    @BeforeClass
    public static void startServer() {
        // Obtains the shared LocalServer once before the first test of the class, ahead of any
        // setUp.
        LocalServer.get();
    }

    @Before
    public void setUp() throws Exception {
        // The SDK permission checks pass without a prompt because these grants are made before any
        // SDK call.
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.READ_PHONE_STATE);
        // the device is on wifi (an origin push needs wifi or 4g)
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // each test has a new Application, as a new process would: the SDK registers its activity callbacks anew
        ReflectionHelpers.<AtomicBoolean>getField(ActivityLifecycleManager.getInstance(), "initialized").set(false);
        // The app id "ks_game_1" must match the id passed to KwaiOpenLiveSdk.init and the key used
        // in KwaiPayEndpoint.configs, or the server's per-game config would not apply.
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        // With the SDK's own privacy dialog off, init goes on without waiting for a user choice,
        // which no test makes.
        info.setUseSdkPrivacyDialog(false);
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(app).setAppInfo(info));
        // the SDK's web pages on the local server may call the SDK's kwai.* functions
        KwaiInfraEndpoint.appConfig(server).put("domainInfo", new JSONObject().put("jsBridgeApiMap",
                new JSONObject().put("127.0.0.1", new JSONArray().put("kwai\\..*"))));
        // The LogService controller is built once and kept static; each setUp registers its binder
        // for the new Application, so bindService from any test reaches the same service instance.
        if (sLogService == null) {
            sLogService = Robolectric.buildService(LogService.class);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class), sLogService.get().onBind(null));
    }

    /** The game ends whatever live a test left running, so the next test starts without one. */
    @After
    public void endLive() {
        // Clearing the session and the static isShowUI flag, then idling the main looper, runs any
        // teardown the SDK posts before the next test's setUp.
        GameLive.getInstance().cleanSession();
        LiveUIController.isShowUI = false;
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Each round idles the main looper first so posted callbacks and UI work run, then checks the
     * condition, then sleeps 25 ms so background threads (network, encoder) can progress; a
     * condition that turns true in the third round returns after roughly 50 ms of sleep.
     */
    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by time, not by rounds: the first test of the class also warms the JVM up
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        // On timeout the failure lists the recorded events and every path the server received, so
        // a stalled flow shows how far it got.
        StringBuilder paths = new StringBuilder();
        for (LocalServer.Request r : server.received) paths.append(' ').append(r.path);
        fail("timed out " + events + "; server got:" + paths);
    }

    /**
     * Every callback is turned into a string in events; getViewRootWithoutSurfaceView returns
     * gameView, which is null unless goLiveFromTheGamesView set it, so only that path gives the
     * SDK a view to draw.
     */
    private GameLiveListener listener() {
        return new GameLiveListener() {
            @Override public GLSurfaceView getGLSurfaceView() { return null; }
            @Override public void onLiveEnd(String errorCode) { events.add("end " + errorCode); }
            @Override public void onLiveStartSuccess() { events.add("started"); }
            @Override public void onLiveStartFail(String errorCode, String errorMsg) { events.add("fail " + errorCode + " " + errorMsg); }
            @Override public void showTipDialog(String title, String message) { }
            @Override public void onStatisticsEvent(String target, String value) { }
            // Each feed adds at most one event, chosen by the first non-null of comment, like and
            // gift; a like carries the bundle's totals, e.g. one like from "fan" with one watcher
            // gives "like fan, 1 likes, 1 watching".
            @Override public boolean onReciveLiveMsg(QLiveDataBundle bundle) {
                for (QLiveMessageWrapper feed : bundle.getLiveStreamFeeds()) {
                    if (feed.getComment() != null) {
                        events.add("comment " + feed.getComment().getContent());
                    } else if (feed.getLike() != null) {
                        events.add("like " + feed.getLike().mUser.mName + ", " + bundle.getLikeCount() + " likes, " + bundle.getWatchingCount() + " watching");
                    } else if (feed.getGift() != null) {
                        events.add("gift " + feed.getGift().mUser.mName + " x" + feed.getGift().mCount);
                    }
                }
                return true;
            }
            @Override public void onChangeUserInfo() { }
            @Override public Location getLocation() { return null; }
            @Override public View getViewRootWithoutSurfaceView() { return gameView; }
            @Override public BufferData getFrameBufferData() { return null; }
            @Override public SurfaceViewAndRanderHandler getSurfaceViewAndRanderHandler() { return null; }
        };
    }

    /** The push service the SDK asked the system to start (other services start beside it). */
    private Intent startedLiveService() {
        // Drains the started-service queue: intents for other services are consumed and dropped,
        // and null comes back when the queue empties first, so callers poll this inside waitFor.
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (LiveStreamService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    /**
     * The SDK handle from prepare in startLive; tests stop the live through it with stopPlay.
     */
    KwaiOpenLiveSdk sdk;
    /**
     * Taken from the session only after "started", since the session's Arya adapter is read then.
     */
    Arya arya;
    /**
     * Kept so tests can pause, resume or recreate the game's screen and so the age and face checks
     * can read its started activities.
     */
    ActivityController<Activity> gameScreen;
    /** Whether the game opened the SDK's set-up screen (which shows the live's barrage) before the start. */
    boolean fromSetUpScreen;
    /** The anchor's real-name check page, as the live grant gives it (none: the anchor needs no check). */
    String certificateUrl;

    /** The set-up screen's start, once the user has chosen cover and caption (on the screen itself when fromSetUpScreen). */
    private ServiceController<LiveStreamService> startLive() throws Exception {
        // The four-argument init first; prepare needs the game's activity, so the activity is
        // built and set up before it.
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", null);   // the game starts the live SDK, then shows its screen
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        Activity game = gameScreen.get();
        sdk = KwaiOpenLiveSdk.prepare(game, LiveConfig.LiveConfigBuilder.createBuilder().setGameId(7)
                .setAppName("game").setNotificationChannelId("live_channel").build());
        // LogManager.mConfiguration is checked after prepare; the static log service is created
        // only once it is non-null and only once per JVM, per sLogServiceCreated.
        if (LogManager.mConfiguration != null && !sLogServiceCreated) {
            sLogService.create();
            sLogServiceCreated = true;
        }
        // The anchor's account is put straight into GameLive, so neither start path signs in;
        // certificateUrl stays null unless a test sets it before calling.
        LiveInfo account = new LiveInfo();
        account.setUserId("1001");
        account.setSsecurity("ssecurity");
        account.setServiceToken("service-token");
        account.setUserName("主播");
        account.setCertificateUrl(certificateUrl);
        GameLive.getInstance().setAccountInfo(account);
        // An empty cover file is enough for the direct start; the set-up path below overwrites it
        // with a real JPEG.
        File cover = new File(app.getCacheDir(), "cover.jpg");
        new FileOutputStream(cover).close();
        // The push service is built but not created: binding resolves to its binder now, while
        // pushing calls create and onStartCommand once the SDK asks for the service.
        ServiceController<LiveStreamService> pusher = Robolectric.buildService(LiveStreamService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class), pusher.get().onBind(null));
        // The direct path saves an empty record intent on GameLive and starts with a fixed
        // caption, skipping every screen.
        if (!fromSetUpScreen) {
            GameLive.getInstance().saveRecordIntent(new Intent());
            GameLive.getInstance().startLive(game, cover, "boss fight", false, false, listener());
            return pusher;
        }
        // a game that runs the live SDK without the SDK's own sign-in opens the set-up screen over its screen;
        // the player lets the game draw over other apps (where the live's barrage floats)
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", true, null);
        ShadowSettings.setCanDrawOverlays(true);
        sdk.startLive(game, false, listener());
        // The set-up screen's view comes from LiveUIController after sdk.startLive; its controls
        // are found by resource name through id.
        View setUp = LiveUIController.getController().getSettingView();
        // the anchor picks a cover from the gallery, names the live and starts it
        try (FileOutputStream out = new FileOutputStream(cover)) {
            // A real 64x48 JPEG, so the crop step has an image to decode and writes a non-empty
            // file.
            Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The picked item's content id is saved.size() - 1, the index of the cover just added,
        // e.g. 0 when it is the only saved item.
        DeviceMedia.install();
        DeviceMedia.saved.add(cover);
        setUp.findViewById(id("iv_cover")).performClick();
        // The gallery pick is answered by hand through KwaiGameSDK.onActivityResult with the
        // request code the SDK used; a different action would fail here before the crop wait.
        ShadowActivity.IntentForResult pick = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        KwaiGameSDK.onActivityResult(game, pick.requestCode, Activity.RESULT_OK,
                new Intent().setData(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, DeviceMedia.saved.size() - 1)));
        // The crop is written asynchronously, so the caption and start wait until crop_cover.jpg
        // has content.
        File cropped = new File(app.getFilesDir(), ".cover/crop_cover.jpg");
        waitFor(() -> cropped.length() > 0);
        ((TextView) setUp.findViewById(id("tv_topic"))).setText("boss fight");
        // Start asks for capture consent as an activity for result; it is answered OK with the
        // request code the SDK used.
        setUp.findViewById(id("tv_start")).performClick();
        // the anchor consents to the screen capture; the set-up screen hands on to the record screen
        KwaiGameSDK.onActivityResult(game, shadowOf(game).getNextStartedActivityForResult().requestCode, Activity.RESULT_OK, new Intent());
        // The record screen is then built, as Android would show it after the set-up screen.
        recordScreen(game);
        return pusher;
    }

    /** Android opens the record screen the set-up screen asked for over the game. */
    private static void recordScreen(Activity game) {
        // Drains the game's started activities and builds each RecordActivity among them; intents
        // with no component are checked against null, so implicit intents are skipped without
        // throwing.
        for (Intent next; (next = shadowOf(game).getNextStartedActivity()) != null; ) {
            if (RecordActivity.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName())) {
                Robolectric.buildActivity(RecordActivity.class, next).setup();
            }
        }
    }

    /** The game goes live: the SDK starts its push service, which enters the room and pushes. */
    private JSONObject goLive() throws Exception {
        // The count of lives before the start lets pushing assert that exactly one new live
        // appeared.
        int before = LiveEndpoint.lives(server).size();
        return pushing(startLive(), before);
    }

    /** The started live's push service, which enters the room and pushes; before: the server's lives until then. */
    private JSONObject pushing(ServiceController<LiveStreamService> pusher, int before) throws Exception {
        // A one-element array lets the lambda hand the found intent out; the wait also ends on any
        // event, so a start failure shows up in the assertEquals below instead of timing out.
        Intent[] service = new Intent[1];
        waitFor(() -> events.size() > 0 || (service[0] = startedLiveService()) != null);
        assertEquals("[]", events.toString());
        // The SDK only asks for the service; create and onStartCommand are called here, with start
        // id 1, to run it.
        pusher.create().get().onStartCommand(service[0], 0, 1);
        waitFor(() -> events.contains("started"));
        // The session's Arya is read after "started", then the wait goes on until it reports
        // streaming, and only then is the server's live count checked.
        arya = GameLive.getInstance().getSession().getAryaAdapter().getArya();
        waitFor(arya::isStreaming);
        assertEquals(before + 1, LiveEndpoint.lives(server).size());
        // The returned live is the server's JSON record for it, which later reports "ended" once
        // the SDK stops.
        return newestLive();
    }

    /** The game goes live from its own view (the server's config asks for live_mode 1): the SDK draws it for the push. */
    private JSONObject goLiveFromTheGamesView() throws Exception {
        // the game's config on the server asks for live_mode 1; the SDK's config sync stores it
        KwaiPayEndpoint.configs(server).put("ks_game_1", new JSONObject().put("live_mode", 1));
        // The sync fetches the per-game config set on the server; waiting for hasCachedConfig
        // makes startLive see live_mode 1.
        GlobalConfigHelper.syncConfig("ks_game_1");
        waitFor(GlobalConfigHelper::hasCachedConfig);
        // Laying out the view gives it a 64x48 size, so the SDK has something to draw for the
        // push.
        gameView = new View(app);
        gameView.layout(0, 0, 64, 48);
        startLive();
        waitFor(() -> events.contains("started"));
        arya = GameLive.getInstance().getSession().getAryaAdapter().getArya();
        // Encoded frames show the SDK is drawing the game's view; in this mode no push service is
        // started, which the next line asserts.
        waitFor(() -> arya.getQosInfo().getEncodedFrames() > 0);
        assertEquals(null, startedLiveService());
        return newestLive();
    }

    /**
     * Looks up a view id by name in the app's package; Resources.getIdentifier returns 0 when
     * there is no such id.
     */
    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /**
     * Picks the live with the latest startTime; with >= a tie goes to the one iterated later, and
     * no lives gives null.
     */
    private JSONObject newestLive() throws Exception {
        JSONObject live = null;
        for (JSONObject each : LiveEndpoint.lives(server).values()) {
            if (live == null || each.getLong("startTime") >= live.getLong("startTime")) {
                live = each;
            }
        }
        return live;
    }

    /**
     * Goes live through the set-up screen, checks the caption reached the server and that the
     * live-play success action reached the log endpoint, then stops and expects the server live
     * ended and Arya no longer streaming.
     */
    @Test
    public void screenIsStreamedLiveAndStopped() throws Exception {
        fromSetUpScreen = true;
        JSONObject live = goLive();
        assertEquals("boss fight", live.getString("caption"));
        waitFor(() -> KwaiInfraEndpoint.logs(server).stream().anyMatch(log -> "allin_sdk_live_play_success".equals(log.optString("action"))));

        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
        assertFalse(arya.isStreaming());
    }

    /**
     * Live from the game's own view ends with the server live marked ended and onLiveEnd reporting
     * "0".
     */
    @Test
    public void gamesOwnViewIsStreamedLiveAndStopped() throws Exception {
        JSONObject live = goLiveFromTheGamesView();

        sdk.stopPlay();

        waitFor(() -> live.optBoolean("ended") && events.contains("end 0"));
        assertFalse(arya.isStreaming());
    }

    /**
     * The gift with id 7 is put in the server's catalogue before going live, so the gift pushed
     * later can be resolved to "rocket"; the first stored gift message keeps the pushed count of
     * 3.
     */
    @Test
    public void likesGiftsAndWatchersReachTheGameWhileLive() throws Exception {
        LiveEndpoint.gifts(server).add(new JSONObject().put("id", 7).put("name", "rocket").put("picUrl", new JSONArray()));
        JSONObject live = goLiveFromTheGamesView();
        String id = live.getString("liveStreamId");

        LiveEndpoint.pushLike(id, "2002", "fan");
        LiveEndpoint.pushGift(id, "2003", "patron", 7, 3);

        waitFor(() -> events.contains("like fan, 1 likes, 1 watching") && events.contains("gift patron x3"));
        waitFor(() -> GameLive.getInstance().getGiftByGiftId(7) != null);
        assertEquals("rocket", GameLive.getInstance().getGiftByGiftId(7).mName);
        assertEquals(3, GameLive.getInstance().getAllGiftMessages().get(0).mCount);
        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
    }

    /**
     * Muting reaches Arya directly; pausing the game's screen makes Arya carry a replacement, and
     * resuming removes it, both waited for since they happen after the lifecycle calls.
     */
    @Test
    public void theAnchorMutesAndLeavingTheGamePausesTheLive() throws Exception {
        JSONObject live = goLive();

        GameLive.getInstance().closeMicrophone();
        assertTrue(arya.isMicrophoneMuted());
        gameScreen.pause();
        waitFor(() -> arya.getReplacement() != null);
        gameScreen.resume();
        waitFor(() -> arya.getReplacement() == null);
        GameLive.getInstance().openMicrophone();
        assertFalse(arya.isMicrophoneMuted());

        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
    }

    /**
     * With origin push on, Arya starts with no stream URL; after pushFailed the SDK switches to
     * the CDN address built from the live's id. The finally resets the flag because the server is
     * shared by later tests.
     */
    @Test
    public void aFailedOriginPushFallsBackToTheCdn() throws Exception {
        server.state.put(LiveEndpoint.ORIGIN_PUSH, Boolean.TRUE);
        try {
            JSONObject live = goLive();
            assertEquals(null, arya.getStreamUrl());

            arya.pushFailed(22);

            waitFor(() -> ("rtmp://127.0.0.1/cdn/" + live.optString("liveStreamId")).equals(arya.getStreamUrl()));
            sdk.stopPlay();
            waitFor(() -> live.optBoolean("ended"));
        } finally {
            server.state.put(LiveEndpoint.ORIGIN_PUSH, Boolean.FALSE);
        }
    }

    /**
     * After stopPlay the SDK must send a push-quit statistic whose liveStreamId matches this live
     * to the server's live log.
     */
    @Test
    public void livePushStatisticsAreStoredAndSentToTheCollector() throws Exception {
        JSONObject live = goLive();
        sdk.stopPlay();

        waitFor(() -> LiveEndpoint.logs(server).stream().anyMatch(log -> log.statPackage != null
                && log.statPackage.livePushQuitEvent != null
                && live.optString("liveStreamId").equals(log.statPackage.livePushQuitEvent.liveStreamId)));
    }

    /** The player grants live on the vendor's sign-in page: phone, SMS code, the page's link back with a code. */
    private void grantOnTheSignInPage(String phone) throws Exception {
        // Clicks the first CheckBox in the top frame, then enters the phone number; the server
        // records the SMS code by phone, which is typed in and submitted with IME_ACTION_NEXT.
        waitFor(() -> frameView("phone_num_input_edt") != null);
        click(CheckBox.class, FrameViewContainer.getCurrent().getTopFrame().getView());
        ((TextView) frameView("phone_num_input_edt")).setText(phone);
        frameView("phone_num_next_btn").performClick();
        Map<String, String> sms = KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.SMS);
        waitFor(() -> sms.containsKey(phone) && frameView("number_input_edt") != null);
        TextView code = (TextView) frameView("number_input_edt");
        code.setFocusableInTouchMode(true);
        code.requestFocus();
        code.setText(sms.get(phone));
        code.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        waitFor(() -> FrameViewContainer.getCurrent().getTopFrame().getView() instanceof WebView);
        WebView page = (WebView) FrameViewContainer.getCurrent().getTopFrame().getView();
        // The page is fetched over HTTP with the WebView's cookies; the greedy regex keeps the
        // last href in the body (the whole body if there is none), and that link is handed to the
        // page's WebViewClient.
        String url = shadowOf(page).getLastLoadedUrl();
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestProperty("Cookie", CookieManager.getInstance().getCookie(url));
        String link = new String(c.getInputStream().readAllBytes(), "UTF-8").replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1");
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, link);
    }

    /**
     * Null while there is no top frame, the id is missing, or the view is not shown, so waitFor
     * can poll for a screen appearing.
     */
    private View frameView(String id) {
        FrameView top = FrameViewContainer.getCurrent().getTopFrame();
        View view = top == null ? null : top.getView().findViewById(app.getResources().getIdentifier(id, "id", app.getPackageName()));
        return view != null && view.isShown() ? view : null;
    }

    /**
     * Depth-first, the first view of the type is clicked; if its performClick returns false the
     * search goes on through later siblings.
     */
    private static boolean click(Class<?> type, View root) {
        if (type.isInstance(root)) {
            return root.performClick();
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            if (click(type, ((ViewGroup) root).getChildAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * A saved refresh token signs the player in; the first live start needs the sign-in page,
     * after which GameLive holds the granted uid and ssecurity. A second start asks the token
     * endpoint once more, while the auth endpoint stays at its single call.
     */
    @Test
    public void liveIsGrantedOnTheSignInPageThenTheSetUpScreenOpens() throws Exception {
        JSONObject account = KwaiAccountEndpoint.create(server, null, false).put("refresh_token", "rt-live");
        GameLoginInfo login = new GameLoginInfo(account.getString("game_id"), "old", "s", false, false, false, false);
        login.setRefreshToken("rt-live");
        login.setScope("user_info");
        AccountManager.getInstance().saveLoginInfo(login);
        KwaiLoginManager.getInstance().loginAfterPrivacy(new OnLoginResultListener() {
            @Override public void onSuccess(AccountModel model) { }
            @Override public void onFail(int code) { events.add("login failed " + code); }
        });
        waitFor(KwaiSdk::isLoginSuccess);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        IGameLiveCallback callback = new IGameLiveCallback() {
            @Override public void onSuccess() { events.add("started"); }
            @Override public void onFail(String code, String msg) { events.add("fail " + code + " " + msg); }
            @Override public void onLiveEnd(String reason) { events.add("end " + reason); }
        };

        PluginManager.getPlugin(IGameLive.class).startLive(game, false, callback);
        grantOnTheSignInPage("13900000002");

        waitFor(() -> LiveUIController.getController().getSettingView() != null);
        JSONObject granted = account.getJSONObject("live");
        assertEquals(granted.getString("uid"), GameLive.getInstance().getAccountInfo().getUid());
        assertEquals(granted.getString("ssecurity"), GameLive.getInstance().getAccountInfo().getSsecurity());
        LiveUIController.getController().releaseSettingView();

        // the grant holds: the next start asks for no sign-in
        int tokens = server.receivedOn("game/live/token").size();
        PluginManager.getPlugin(IGameLive.class).startLive(game, false, callback);
        waitFor(() -> LiveUIController.getController().getSettingView() != null);
        assertEquals(tokens + 1, server.receivedOn("game/live/token").size());
        assertEquals(1, server.receivedOn("game/live/auth").size());
        LiveUIController.getController().releaseSettingView();
    }

    /** The SDK's window over the game of the given kind, null while none shows. */
    private View window(Class<? extends View> type) {
        // Scans the window manager's added views and returns the first visible one of the type.
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews()) {
            if (type.isInstance(view) && view.getVisibility() == View.VISIBLE) {
                return view;
            }
        }
        return null;
    }

    /**
     * Clicking the small barrage window opens the full barrage view, whose people count must read
     * "1".
     */
    @Test
    public void watchersShowOnTheLiveScreen() throws Exception {
        fromSetUpScreen = true;
        JSONObject live = goLive();

        waitFor(() -> window(BarrageSmallView.class) != null);
        window(BarrageSmallView.class).performClick();

        // the room's one watcher is the anchor's own connection; only the watcher poll shows a count under 30
        int people = app.getResources().getIdentifier("tv_header_people", "id", app.getPackageName());
        waitFor(() -> window(BarrageView.class) != null
                && "1".equals(((TextView) window(BarrageView.class).findViewById(people)).getText().toString()));
        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
    }

    /**
     * Recreating the game's screen and opening the set-up screen again must show its start control
     * on the new activity, not only on the old one.
     */
    @Test
    public void theSetUpScreenOpensOnTheGamesScreenMadeAnewWhenTheDeviceTurns() throws Exception {
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", true, null);
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        Activity before = gameScreen.get();
        LiveConfig config = LiveConfig.LiveConfigBuilder.createBuilder().setGameId(7).setAppName("game")
                .setNotificationChannelId("live_channel").build();
        KwaiOpenLiveSdk.prepare(before, config).startLive(before, false, listener());
        assertTrue(before.getWindow().getDecorView().findViewById(id("tv_start")).isShown());

        // the player turns the device before going live: Android makes the game's screen anew, where the game opens the set-up screen again
        gameScreen.recreate();
        Activity after = gameScreen.get();
        KwaiOpenLiveSdk.prepare(after, config).startLive(after, false, listener());

        View start = after.getWindow().getDecorView().findViewById(id("tv_start"));
        assertTrue(start != null && start.isShown());
        LiveUIController.getController().releaseSettingView();
    }

    /**
     * The login button on the watch-live view must start a VIEW intent to the authorization URI
     * carrying the watch-live command, the calling package, a scope starting with "watch_live,"
     * and a state JSON holding the game id and token.
     */
    @Test
    public void watchLiveIsAskedOfTheVendorAppWithTheGamesAccount() throws Exception {
        Activity viewer = viewerWithTheVendorApp();

        // the game asks its player's grant to watch lives on the SDK's sign-in page
        KwaiRouter.getInstance().get(KwaiRouterCatalog.VIEW_LIVE).with(KwaiLiveView.EXTRA_GAME_ID, "g-77")
                .with(KwaiLiveView.EXTRA_GAME_TOKEN, "token-77").with(KwaiLiveView.EXTRA_IS_ANCHOR, false).request();
        shadowOf(Looper.getMainLooper()).idle();
        viewer.getWindow().getDecorView().findViewById(id("kwai_login_btn")).performClick();

        Intent ask = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, ask.getAction());
        assertEquals("kwai://authorization", ask.getDataString());
        assertEquals("kwai.watchlive", ask.getStringExtra("kwai_command"));
        assertEquals(app.getPackageName(), ask.getStringExtra("kwai_request_calling_package"));
        assertTrue(ask.getStringExtra("kwai_request_scope").startsWith("watch_live,"));
        JSONObject state = new JSONObject(ask.getStringExtra("kwai_state"));
        assertEquals("g-77", state.getString(KwaiLiveView.EXTRA_GAME_ID));
        assertEquals("token-77", state.getString(KwaiLiveView.EXTRA_GAME_TOKEN));
    }

    /**
     * A watch-live answer whose calling package is the vendor app installed without signatures is
     * refused, and the host activity finishes.
     */
    @Test
    public void aWatchLiveAnswerFromAVendorAppFailingItsSignatureCheckIsRefused() throws Exception {
        Activity host = viewerWithTheVendorApp();
        shadowOf(host).setCallingPackage("com.smile.gifmaker");
        Intent answer = new Intent().putExtra("kwai_command", "kwai.watchlive").putExtra("kwai_response_code", "c1");

        assertFalse(KwaiAPIFactory.createKwaiAPI().handleResponse(answer, host));
        assertTrue(host.isFinishing());
    }

    /** The vendor app on the device (its open API at level 2, signed with no key of its maker); the viewer's screen with the live SDK. */
    private Activity viewerWithTheVendorApp() {
        // Installs the vendor app with authorizationSdkVersionNumber 2 in its metadata and no
        // signatures, then sets up a viewer activity with a notification channel and no game id.
        PackageInfo vendor = new PackageInfo();
        vendor.packageName = "com.smile.gifmaker";
        vendor.applicationInfo = new ApplicationInfo();
        vendor.applicationInfo.packageName = vendor.packageName;
        vendor.applicationInfo.metaData = new Bundle();
        vendor.applicationInfo.metaData.putInt("authorizationSdkVersionNumber", 2);
        shadowOf(app.getPackageManager()).installPackage(vendor);
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", null);
        Activity viewer = Robolectric.buildActivity(Activity.class).setup().get();
        KwaiOpenLiveSdk.prepare(viewer, LiveConfig.LiveConfigBuilder.createBuilder().setNotificationChannelId("live_channel").build());
        return viewer;
    }

    /**
     * A comment pushed to the live reaches the listener as "comment 666".
     */
    @Test
    public void commentsReachTheGameWhileLive() throws Exception {
        JSONObject live = goLive();

        LiveEndpoint.pushComment(live.getString("liveStreamId"), "2002", "观众", "666");

        waitFor(() -> events.contains("comment 666"));
        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
    }

    /**
     * The server refuses the first prePush with result 80002; the SDK opens FaceVerifyActivity on
     * certificateUrl. Once the refusal is removed and the page reports a passed check through the
     * bridge, the set-up screen starts again and the live goes up, making exactly two prePush
     * calls.
     */
    @Test
    public void anAnchorWithoutARealNamePassesTheFaceCheckAndGoesLive() throws Exception {
        server.state.put(LiveEndpoint.REFUSAL, new JSONObject().put("result", 80002).put("error_msg", "real name needed"));
        certificateUrl = server.root() + "h5/certificate.html";
        fromSetUpScreen = true;
        try {
            int before = LiveEndpoint.lives(server).size();
            int asked = server.receivedOn(LiveEndpoint.API + "prePush").size();
            ServiceController<LiveStreamService> pusher = startLive();
            Intent[] page = new Intent[1];
            waitFor(() -> (page[0] = shadowOf(gameScreen.get()).getNextStartedActivity()) != null);
            WebView check = Robolectric.buildActivity(FaceVerifyActivity.class, page[0]).setup().get().getYodaController().getWebView();
            assertEquals(certificateUrl, shadowOf(check).getLastLoadedUrl());
            waitFor(() -> HybridManager.get().getAppConfigParams() != null);

            // the check service has recorded the anchor's real name; the page reports the passed check
            server.state.remove(LiveEndpoint.REFUSAL);
            ((YodaJavascriptBridge) shadowOf(check).getJavascriptInterface("__yodaBridge__")).invoke("kwai", "faceValidateResult",
                    "{\"data\":{\"result\":1,\"type\":\"face\",\"token\":\"t1\"}}", "face1");
            waitFor(() -> shadowOf(gameScreen.get()).peekNextStartedActivity() != null);   // the set-up screen starts again
            recordScreen(gameScreen.get());

            JSONObject live = pushing(pusher, before);
            assertEquals(asked + 2, server.receivedOn(LiveEndpoint.API + "prePush").size());
            sdk.stopPlay();
            waitFor(() -> live.optBoolean("ended"));
        } finally {
            server.state.remove(LiveEndpoint.REFUSAL);
        }
    }

    /**
     * With result 80003 the SDK shows a dialog titled "Age limit"; pressing its positive button
     * ends the start with a fail event carrying that code.
     */
    @Test
    public void anUnderAgeAnchorIsStoppedByTheAgeCheck() throws Exception {
        server.state.put(LiveEndpoint.REFUSAL, new JSONObject().put("result", 80003).put("error_msg", "under 18"));
        fromSetUpScreen = true;
        try {
            startLive();
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Age limit", ((TextView) dialog.findViewById(app.getResources().getIdentifier("tv_title", "id", app.getPackageName()))).getText().toString());

            dialog.findViewById(app.getResources().getIdentifier("tv_positive", "id", app.getPackageName())).performClick();

            waitFor(() -> events.stream().anyMatch(e -> e.startsWith("fail 80003")));
        } finally {
            server.state.remove(LiveEndpoint.REFUSAL);
        }
    }
}
