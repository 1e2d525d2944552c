/*
 * Checks, under Robolectric, that events the game reports through the SDK reach the shared local
 * server's log store, and that a batch the server refuses is kept and sent again. It also checks
 * how the log pipeline, built directly from its component, stores, samples and uploads records,
 * and how the security start reports failures. Before each test the SDK is started again against
 * the process-wide LocalServer, so request counts and stored logs carry over between tests and are
 * compared against a count taken first. Uploads happen apart from the test's own steps, so
 * assertions wait through waitFor, which polls for up to 30 seconds.
 */
package com.kwai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Application;

import com.google.protobuf.nano.MessageNano;
import com.kuaishou.android.security.KSecurity;
import com.kuaishou.android.security.base.exception.KSException;
import com.kuaishou.android.security.base.log.KSecuritySdkILog;
import com.kuaishou.android.security.internal.common.KSecurityContext;
import com.kuaishou.android.vader.Channel;
import com.kuaishou.android.vader.ChannelConverter;
import com.kuaishou.android.vader.Logger;
import com.kuaishou.android.vader.VaderContextProvider;
import com.kuaishou.android.vader.assembler.Assembler;
import com.kuaishou.android.vader.dagger.ContextModule;
import com.kuaishou.android.vader.dagger.DaggerVaderComponent;
import com.kuaishou.android.vader.dagger.VaderModule;
import com.kuaishou.android.vader.persistent.LogRecord;
import com.kuaishou.android.vader.uploader.LogUploader;
import com.kuaishou.android.vader.uploader.UploadResult;
import com.kuaishou.android.vader.uploader.VaderConfig;
import com.kuaishou.protobuf.log.event.nano.ClientEvent;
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
import org.robolectric.annotation.Config;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import localserver.KwaiInfraEndpoint;
import localserver.LocalServer;

/**
 * The SDK's logging and device-id jobs: events logged through the SDK and uploaded in batches by Kanas to
 * the local log server, vader's persistent pipeline, and the security start when its native part is absent.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogJobsTest {

    /**
     * Taken from Robolectric for each test and handed to the SDK at init.
     */
    Application app;
    LocalServer server;

    @BeforeClass
    public static void startServer() {
        // Reaches the shared server before the first test, so whatever get() does to set it up
        // happens before any SDK init.
        LocalServer.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);
        // The SDK's privacy dialog is turned off and init runs again before every test; the server
        // and its stored logs stay the same across them.
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(app).setAppInfo(info));
    }

    /**
     * Polls every 25 ms until the condition holds or 30 seconds of wall time pass; unlike the web
     * tests' version it only sleeps and never idles the main looper.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // bounded by time, not by rounds, so that a loaded machine gets as long as an idle one
        for (long end = System.currentTimeMillis() + 30000; System.currentTimeMillis() < end && !condition.getAsBoolean(); ) {
            Thread.sleep(25);
        }
        // Checked once more after the loop, so a condition that turned true during the last sleep
        // still passes, and a timeout fails with the message timed out.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * Returns the first stored log whose action equals the given one, or null; optString yields an
     * empty string for logs without an action, so those never match a non-empty action.
     */
    private JSONObject logged(String action) {
        for (JSONObject log : KwaiInfraEndpoint.logs(server)) {
            if (action.equals(log.optString("action"))) {
                return log;
            }
        }
        return null;
    }

    @Test
    public void gameEventIsUploadedByKanas() throws Exception {
        KwaiSdk.report("game_level_up", Collections.singletonMap("level", "7"));

        waitFor(() -> logged("game_level_up") != null);
        JSONObject event = logged("game_level_up");
        assertEquals("TASK", event.getString("eventType"));
        // The event's params travel as a JSON string inside the log record, hence the second
        // parse.
        assertEquals("7", new JSONObject(event.getString("params")).getString("level"));
    }

    @Test
    public void aRefusedBatchIsKeptAndSentWithTheNext() throws Exception {
        // With LOGS_DOWN set the server refuses log uploads but still records each request, so the
        // refused attempt shows up in the count on the upload path.
        server.state.put(KwaiInfraEndpoint.LOGS_DOWN, true);
        // Counted before reporting because the request list is shared with earlier tests; with 4
        // earlier requests, the wait below ends once a fifth arrives.
        int refused = server.receivedOn(KwaiInfraEndpoint.KANAS_PATH).size();
        KwaiSdk.report("game_paused", null);
        waitFor(() -> server.receivedOn(KwaiInfraEndpoint.KANAS_PATH).size() > refused);
        server.state.put(KwaiInfraEndpoint.LOGS_DOWN, false);

        // A second report gives the uploader another batch to send now that the endpoint accepts
        // again.
        KwaiSdk.report("game_resumed", null);

        waitFor(() -> logged("game_resumed") != null);
        // The paused event must be stored, and before the resumed one, which shows the refused
        // batch was held and sent first rather than dropped.
        assertNotNull(logged("game_paused"));
        assertTrue(KwaiInfraEndpoint.logs(server).indexOf(logged("game_paused")) < KwaiInfraEndpoint.logs(server).indexOf(logged("game_resumed")));
    }

    /**
     * vader as a host starts it: the context from the manifest's provider (created here as the system
     * does at start), the host's config and uploader.
     */
    private Assembler vader(String controlConfig, List<LogRecord> uploaded) {
        Robolectric.setupContentProvider(VaderContextProvider.class, app.getPackageName() + ".vader");
        // The config hands the pipeline a logger that discards everything, an uploader that
        // appends each batch to the caller's list and reports success, the given control rules,
        // and a 200 ms request interval that keeps the waits short.
        VaderConfig config = new VaderConfig() {
            @Override public Logger logger() {
                return new Logger() {
                    @Override public void event(String key, String value) { }
                    @Override public void exception(Throwable throwable) { }
                };
            }
            @Override public LogUploader uploader() {
                return (channel, logs, info) -> {
                    // Callers pass a CopyOnWriteArrayList, which tolerates this append while the
                    // test reads the list.
                    uploaded.addAll(logs);
                    return UploadResult.create(true, null);
                };
            }
            @Override public String logControlConfig() {
                return controlConfig;
            }
            @Override public long defaultRequestIntervalMs() {
                return 200;
            }
        };
        // Each call builds a new component, so each test gets its own assembler over its own
        // config.
        return DaggerVaderComponent.builder().contextModule(new ContextModule(null)).vaderModule(new VaderModule(config))
                .build().getAssembler();
    }

    /**
     * A message with only the action set, the one field the tests read back.
     */
    private static ClientEvent.ElementPackage element(String action) {
        ClientEvent.ElementPackage element = new ClientEvent.ElementPackage();
        element.action = action;
        return element;
    }

    @Test
    public void vaderStoresLogsAndUploadsThemByChannel() throws Exception {
        List<LogRecord> uploaded = new CopyOnWriteArrayList<>();
        Assembler assembler = vader("", uploaded);

        // get() waits for the add to finish, so both logs are in the pipeline before the wait
        // starts.
        assembler.addLog(element("click_start"), Channel.REAL_TIME, "element").get();
        assembler.addLog(element("show_rank"), Channel.NORMAL, "element").get();

        // The first uploaded record must be the real-time one and decode back to its action, the
        // second the normal-channel one; the test relies on that upload order.
        waitFor(() -> uploaded.size() == 2);
        ClientEvent.ElementPackage sent = MessageNano.mergeFrom(new ClientEvent.ElementPackage(), uploaded.get(0).payload());
        assertEquals("click_start", sent.action);
        assertEquals(Channel.NORMAL, uploaded.get(1).channel());
    }

    @Test
    public void vaderDropsLogsItsControlRulesSampleOut() throws Exception {
        List<LogRecord> uploaded = new CopyOnWriteArrayList<>();
        // One rule whose action block has a sample ratio of 0, so no log it covers is kept.
        Assembler assembler = vader("{\"rules\":[{\"action\":{\"sampleRatio\":0}}]}", uploaded);

        // A dropped log gets no future back, and the control stats of this new assembler count
        // exactly one drop.
        assertEquals(null, assembler.addLog(element("noisy"), Channel.REAL_TIME, "element"));
        assertEquals(1, assembler.getVaderStat().controlConfigStat.droppedLogCount());
    }

    @Test
    public void vaderChannelComesBackFromItsStoredValue() {
        // The stored int form of a channel must map back to the same channel.
        assertEquals(Channel.HIGH_FREQ, ChannelConverter.toChannel(ChannelConverter.toInt(Channel.HIGH_FREQ)));
    }

    @Test
    public void securityStartReportsTheMissingNativePart() throws Exception {
        AtomicReference<KSException> error = new AtomicReference<>();
        // In ASYNC mode the failure arrives on the listener rather than as an exception; the
        // AtomicReference carries it to the polling test.
        KSecurity.Initialize(app, "app-key", "wb-key", "ks_game_1", "did-1", new KSecuritySdkILog() {
            @Override public void onSecuriySuccess() { }
            @Override public void onSeucrityError(KSException e) { error.set(e); }
        }, KSecurityContext.Mode.ASYNC);

        waitFor(() -> error.get() != null);
        assertEquals(KSecurity.ERROR_LOAD_LIBRARY, error.get().getErrorCode());
        try {
            // An empty app key in SYNC mode fails at once with a parameter error thrown to the
            // caller, so no listener is passed.
            KSecurity.Initialize(app, "", "wb-key", "ks_game_1", "did-1", null, KSecurityContext.Mode.SYNC);
            fail("started without a key");
        } catch (KSException e) {
            assertEquals(KSecurity.ERROR_PARAMS, e.getErrorCode());
        }
    }
}
