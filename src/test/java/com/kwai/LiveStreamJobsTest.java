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
import android.content.Intent;
import com.kwai.opensdk.gamelive.data.Location;
import android.opengl.GLSurfaceView;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.common.live.LiveInfo;
import com.kwai.opensdk.LiveConfig;
import com.kwai.opensdk.gamelive.GameLive;
import com.kwai.opensdk.gamelive.GameLiveListener;
import com.kwai.opensdk.gamelive.data.BufferData;
import com.kwai.opensdk.gamelive.data.QLiveDataBundle;
import com.kwai.opensdk.gamelive.data.QLiveMessageWrapper;
import com.kwai.opensdk.gamelive.data.SurfaceViewAndRanderHandler;
import com.kwai.video.arya.Arya;
import com.kwai.opensdk.gamelive.service.LiveStreamService;
import com.kwai.opensdk.gamelive.log.LogManager;
import com.kwai.opensdk.gamelive.log.service.LogService;
import com.kwai.sdk.combus.GlobalConfigHelper;
import com.kwai.opensdk.live.KwaiOpenLiveSdk;
import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.KwaiInfraEndpoint;
import localserver.LiveEndpoint;
import localserver.LocalServer;

/**
 * The live SDK's stream jobs from its public calls (KwaiOpenLiveSdk.init / prepare, GameLive.startLive as
 * the set-up screen calls it) against the local live server, with the Arya stand-in pushing; the live
 * events go through the SDK's log start (kanas.properties) to the local log server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowScreenCapture.class)
public class LiveStreamJobsTest {

    Application app;
    LocalServer server;
    final List<String> events = new CopyOnWriteArrayList<>();
    /** The game's own view the SDK captures when the server's config asks for live_mode 1. */
    View gameView;
    /** The SDK's log service, which Android creates when the SDK's LogManager binds it. */
    static ServiceController<LogService> sLogService;
    static boolean sLogServiceCreated;

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(app).setAppInfo(info));
        KwaiOpenLiveSdk.init(app, "ks_game_1", "test", null);
        if (sLogService == null) {
            sLogService = Robolectric.buildService(LogService.class);
        }
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LogService.class), sLogService.get().onBind(null));
    }

    private void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out " + events);
    }

    private GameLiveListener listener() {
        return new GameLiveListener() {
            @Override public GLSurfaceView getGLSurfaceView() { return null; }
            @Override public void onLiveEnd(String errorCode) { events.add("end " + errorCode); }
            @Override public void onLiveStartSuccess() { events.add("started"); }
            @Override public void onLiveStartFail(String errorCode, String errorMsg) { events.add("fail " + errorCode + " " + errorMsg); }
            @Override public void showTipDialog(String title, String message) { }
            @Override public void onStatisticsEvent(String target, String value) { }
            @Override public boolean onReciveLiveMsg(QLiveDataBundle bundle) {
                for (QLiveMessageWrapper feed : bundle.getLiveStreamFeeds()) {
                    if (feed.getComment() != null) {
                        events.add("comment " + feed.getComment().getContent());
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
        for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
            if (LiveStreamService.class.getName().equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    KwaiOpenLiveSdk sdk;
    Arya arya;

    /** The set-up screen's start, once the user has chosen cover and caption. */
    private ServiceController<LiveStreamService> startLive() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = KwaiOpenLiveSdk.prepare(game, LiveConfig.LiveConfigBuilder.createBuilder().setGameId(7)
                .setAppName("game").setNotificationChannelId("live_channel").build());
        if (LogManager.mConfiguration != null && !sLogServiceCreated) {
            sLogService.create();
            sLogServiceCreated = true;
        }
        LiveInfo account = new LiveInfo();
        account.setUserId("1001");
        account.setSsecurity("ssecurity");
        account.setServiceToken("service-token");
        account.setUserName("主播");
        GameLive.getInstance().setAccountInfo(account);
        File cover = new File(app.getCacheDir(), "cover.jpg");
        new FileOutputStream(cover).close();
        GameLive.getInstance().saveRecordIntent(new Intent());
        ServiceController<LiveStreamService> pusher = Robolectric.buildService(LiveStreamService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, LiveStreamService.class), pusher.get().onBind(null));
        GameLive.getInstance().startLive(game, cover, "boss fight", false, false, listener());
        return pusher;
    }

    /** The game goes live: the SDK starts its push service, which enters the room and pushes. */
    private JSONObject goLive() throws Exception {
        int before = LiveEndpoint.lives(server).size();
        ServiceController<LiveStreamService> pusher = startLive();
        Intent[] service = new Intent[1];
        waitFor(() -> events.size() > 0 || (service[0] = startedLiveService()) != null);
        assertEquals("[]", events.toString());
        pusher.create().get().onStartCommand(service[0], 0, 1);
        waitFor(() -> events.contains("started"));
        arya = GameLive.getInstance().getSession().getAryaAdapter().getArya();
        waitFor(arya::isStreaming);
        assertEquals(before + 1, LiveEndpoint.lives(server).size());
        JSONObject live = null;
        for (JSONObject each : LiveEndpoint.lives(server).values()) {
            if (live == null || each.getLong("startTime") >= live.getLong("startTime")) {
                live = each;
            }
        }
        return live;
    }

    @Test
    public void screenIsStreamedLiveAndStopped() throws Exception {
        JSONObject live = goLive();
        assertEquals("boss fight", live.getString("caption"));
        waitFor(() -> KwaiInfraEndpoint.logs(server).stream().anyMatch(log -> "allin_sdk_live_play_success".equals(log.optString("action"))));

        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
        assertFalse(arya.isStreaming());
    }

    @Test
    public void gamesOwnViewIsStreamedLiveAndStopped() throws Exception {
        GlobalConfigHelper.saveConfig(app, "{\"live_mode\":1}");
        gameView = new View(app);
        gameView.layout(0, 0, 64, 48);
        startLive();
        waitFor(() -> events.contains("started"));
        Arya arya = GameLive.getInstance().getSession().getAryaAdapter().getArya();
        waitFor(() -> arya.getQosInfo().getEncodedFrames() > 0);
        JSONObject live = LiveEndpoint.lives(server).values().stream().filter(l -> !l.optBoolean("ended")).findFirst().get();
        assertEquals(null, startedLiveService());

        sdk.stopPlay();

        waitFor(() -> live.optBoolean("ended") && events.contains("end 0"));
        assertFalse(arya.isStreaming());
    }

    @Test
    public void livePushStatisticsAreStoredAndSentToTheCollector() throws Exception {
        JSONObject live = goLive();
        sdk.stopPlay();

        waitFor(() -> LiveEndpoint.logs(server).stream().anyMatch(log -> log.statPackage != null
                && log.statPackage.livePushQuitEvent != null
                && live.optString("liveStreamId").equals(log.statPackage.livePushQuitEvent.liveStreamId)));
    }

    @Test
    public void commentsReachTheGameWhileLive() throws Exception {
        JSONObject live = goLive();

        LiveEndpoint.pushComment(live.getString("liveStreamId"), "2002", "观众", "666");

        waitFor(() -> events.contains("comment 666"));
        sdk.stopPlay();
        waitFor(() -> live.optBoolean("ended"));
    }

    @Test
    public void anUnderAgeAnchorIsStoppedByTheAgeCheck() throws Exception {
        server.state.put(LiveEndpoint.REFUSAL, new JSONObject().put("result", 80003).put("error_msg", "under 18"));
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
