/*
 * Initialises the SDK before every test and drives its record and share plugins as a game would,
 * using Robolectric shadows for permissions, storage state and free space. The record test walks
 * the consent flow by hand: the SDK starts a bridge activity, which starts a system request whose
 * result the test sends back. Recording then starts, a second start is refused with error 100, and
 * stopAndSave puts the file in Movies. The other tests cover error 103 when free space is short,
 * and a share failure when the target app is missing.
 */
package com.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;

import com.kwai.sdk.KwaiSdk;
import com.kwai.sdk.KwaiSdkInitConfig;
import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.gamelive.record.PermissionRequestActivity;
import com.kwai.sdk.subbus.gamelive.IStartRecordListener;
import com.kwai.sdk.subbus.gamelive.IStopRecordListener;
import com.kwai.sdk.subbus.gamelive.ISysRecord;
import com.kwai.sdk.subbus.share.IShareCallback;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import localserver.KwaiInfraEndpoint;
import localserver.LocalServer;

/**
 * The SDK's record and share jobs, from the game's calls on the started SDK (KwaiSdk.init): the screen
 * consent through ShadowScreenCapture, the Arya recorder stand-in, and the vendor app absent as on this
 * machine; the SDK's events reach the local log server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, shadows = ShadowScreenCapture.class)
public class LiveJobsTest {

    Application app;
    LocalServer server;

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);
        // init runs before every test rather than once, so each test begins with another init call
        // on the same Application.
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(app).setAppInfo(info));
    }

    /**
     * Polls every 25 ms and fails the test after 30 seconds. The condition runs on the test
     * thread, which is why the event lists it reads are thread-safe.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by time, not by rounds, so that a loaded machine gets as long as an idle one
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end; ) {
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }

    private JSONObject logged(String action) {
        // Returns the first logged entry whose action matches, or null while none has arrived.
        for (JSONObject log : KwaiInfraEndpoint.logs(server)) {
            if (action.equals(log.optString("action"))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void screenIsRecordedAndSavedToTheAlbum() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // 50000 free and available blocks are enough to record, unlike the 1000 used in
        // recordingRefusesWithoutStorageSpace.
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new CopyOnWriteArrayList<>();
        ISysRecord record = PluginManager.getPlugin(ISysRecord.class);

        IStartRecordListener listener = new IStartRecordListener() {
            @Override public void onRecordStart() { events.add("start"); }
            @Override public void onRecordCancel() { events.add("cancel"); }
            @Override public void onRecordError(int errorCode, String errorMsg) { events.add("error " + errorCode); }
        };
        record.startRecord(game, 0, listener);
        // One-element arrays let the lambdas store the intent they find, because locals captured
        // by a lambda must be effectively final.
        Intent[] bridge = new Intent[1];
        waitFor(() -> (bridge[0] = shadowOf(game).getNextStartedActivity()) != null);
        // Robolectric does not launch started activities by itself, so the consent activity is
        // built from the intent the SDK started.
        PermissionRequestActivity consent = Robolectric.buildActivity(PermissionRequestActivity.class, bridge[0]).setup().get();
        Intent[] ask = new Intent[1];
        waitFor(() -> (ask[0] = shadowOf(consent).getNextStartedActivity()) != null);
        // Sending RESULT_OK back for the system request is what lets the SDK go on to
        // onRecordStart.
        shadowOf(consent).receiveResult(ask[0], Activity.RESULT_OK, new Intent());
        waitFor(() -> events.contains("start"));
        // The name of the single file being recorded, used later to check that this same file ends
        // up in Movies.
        String recorded = new File(Environment.getExternalStorageDirectory(), "ScreenRecord").list()[0];

        Thread.sleep(1100);   // the game taps record again a moment later: refused, the recording goes on
        record.startRecord(game, 0, listener);
        waitFor(() -> events.contains("error 100"));
        record.stopAndSave(new IStopRecordListener() {
            @Override public void onVideSave() { events.add("saved"); }
            @Override public void onRecordEndError(int errorCode, String errorMsg) { events.add("save error " + errorCode); }
        });
        waitFor(() -> events.contains("saved"));
        // The saved file's name begins with "ScreenRecord-", and the next line checks it is the
        // only file there and is the recorded one.
        assertTrue(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).list()[0].startsWith("ScreenRecord-"));
        assertEquals(Collections.singletonList(recorded),
                java.util.Arrays.asList(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES).list()));
        // Logging is asynchronous, so the test waits for the album-save action instead of reading
        // it at once.
        waitFor(() -> logged("allin_sdk_save_into_album") != null);
    }

    @Test
    public void recordingRefusesWithoutStorageSpace() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100000, 1000, 1000);
        List<Integer> errors = new CopyOnWriteArrayList<>();

        // With only 1000 free blocks the start is refused at once, with no consent flow: error 103
        // is already in the list when startRecord returns.
        PluginManager.getPlugin(ISysRecord.class).startRecord(Robolectric.buildActivity(Activity.class).setup().get(), 0,
                new IStartRecordListener() {
                    @Override public void onRecordStart() { }
                    @Override public void onRecordCancel() { }
                    @Override public void onRecordError(int errorCode, String errorMsg) { errors.add(errorCode); }
                });

        assertEquals(Collections.singletonList(103), errors);
    }

    @Test
    public void shareToTheAbsentVendorAppFails() throws Exception {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> failures = new CopyOnWriteArrayList<>();
        KwaiSdk.addShareListener(new IShareCallback() {
            @Override public void onSuccess() { }
            @Override public void onFail(String error) { failures.add(error); }
            @Override public void onPublishSuccess() { }
        });

        // highlight.mp4 is never created in this test; failures.get(0) is read without waiting, so
        // onFail has run by the time share returns.
        KwaiSdk.share(game, new File(app.getCacheDir(), "highlight.mp4"), "https://cdn.example/cover.jpg", "boss fight");

        assertEquals("分享失败：app not installed", failures.get(0));
        waitFor(() -> logged("allin_sdk_kwai_share_result") != null && logged("allin_sdk_kwai_share") != null);
        // The share-result log keeps its details as a JSON string in params, which is parsed again
        // to read result "2".
        assertEquals("2", new JSONObject(logged("allin_sdk_kwai_share_result").getString("params")).getString("result"));
    }
}
