/*
 * Each test runs the manifest's launcher against the local server and judges the start by three
 * things: the Intent the splash starts, the app_kv_store preferences and the requests the server
 * recorded. The server outlives each test, so setUp puts it back to a working init box with an
 * empty config and no recorded requests. The helpers follow the order a start needs: launch()
 * builds the activity an Intent names, agree() taps the first-run dialog, and next() pumps the
 * main looper until the splash moves on, which it does only after the agreement.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import jalrotro.component.common.web.activity.WebActivity;
import localserver.InitBoxEndpoint;
import localserver.LocalServer;

/**
 * The start's jobs, through the program's own start (the manifest's Application and launcher): the cold
 * start with the init box, a failed init box, the first-run agreement, grey mode, a tapped push and an in-app link.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    Application app;
    LocalServer server;

    @BeforeClass
    public static void startServer() {
        // Started before any test's Application is created; setUp fetches it again with
        // LocalServer.get().
        LocalServer.get();
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        // The server's state survives from test to test, so the failure switch, the served config
        // and the request log are all reset here.
        server.state.put(InitBoxEndpoint.DOWN, false);
        InitBoxEndpoint.config(server).clear();
        server.received.clear();
    }

    private Activity launch() throws Exception {
        // Without an Intent, the manifest's launcher intent is used, as when the icon is tapped.
        return launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private Activity launch(Intent launch) throws Exception {
        // The class comes from the Intent's component, so the test follows whichever activity the
        // manifest or the splash names; setup() takes it through create, start and resume.
        return Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
    }

    private void agree() {
        // On a run where no dialog was shown, getLatestDialog is null and this throws, so agree()
        // belongs only on a first run.
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The button id is looked up by its name at run time.
        dialog.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
    }

    /** Idles the main thread until the splash opens the next screen, or gives up after 15 s. */
    private Intent next(Activity splash) throws Exception {
        // 300 rounds of idling plus a 50 ms sleep make the 15 s. The sleep lets work off the main
        // looper finish and post back.
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each started Intent is handed out once, so a second call gives the next one or null.
            Intent next = shadowOf(splash).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    private String kv(String key) {
        // Gives null when the key was never stored.
        return app.getSharedPreferences("app_kv_store", Context.MODE_PRIVATE).getString(key, null);
    }

    @Test
    public void coldStartLandsTheInitBoxInKvStoreAndOpensTheMainScreen() throws Exception {
        // The served init box holds one key pointing at the server, and the start must copy it
        // into app_kv_store.
        InitBoxEndpoint.config(server).put("xinfu_yuyue_url", server.root() + "yuyue");
        Activity splash = launch();
        agree();
        Intent main = next(splash);
        assertNotNull(main);
        assertEquals("com.netease.gameforums.app.MainActivity", main.getComponent().getClassName());
        assertEquals(server.root() + "yuyue", kv("xinfu_yuyue_url"));
        assertEquals(server.root(), kv("mh_iminterface"));
        // Exactly one request reached the init box path during the start.
        assertEquals(1, server.receivedOn(InitBoxEndpoint.PATH).size());
        // the Match tab, shown first, is a Flutter page: its view shows the page's route (no Dart draws here)
        assertNotNull(jobs.Program.text(launch(main).getWindow().getDecorView(), "matchEntry"));
    }

    @Test
    public void failedInitBoxShowsItsFailureAndStaysOnTheSplash() throws Exception {
        // With the endpoint down, next() waits out its whole 15 s before returning null.
        server.state.put(InitBoxEndpoint.DOWN, true);
        Activity splash = launch();
        agree();
        assertNull(next(splash));
        TextView message = splash.findViewById(app.getResources().getIdentifier("splash_message", "id", app.getPackageName()));
        String failed = app.getString(app.getResources().getIdentifier("splash_init_failed", "string", app.getPackageName()));
        assertEquals(failed, message.getText().toString());
    }

    @Test
    public void theAgreementShowsOnTheFirstRunOnly() throws Exception {
        Activity first = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        agree();
        // The agreement is stored under agreed in jalrotro_policy. The second launch below uses
        // the same Application, and so the same preferences.
        assertTrue(app.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).getBoolean("agreed", false));
        assertNotNull(next(first));

        // reset() forgets the dialogs seen so far, so a null below means the second launch showed
        // none.
        ShadowDialog.reset();
        Activity second = launch();
        assertNull(ShadowDialog.getLatestDialog());
        assertNotNull(next(second));
    }

    @Test
    public void greyModeGreysEveryScreenButTheSplash() throws Exception {
        // commit() writes synchronously, so the value is in place before the launch reads it.
        app.getSharedPreferences("app_kv_store", Context.MODE_PRIVATE).edit().putString("mh_app_gray", "1").commit();
        Activity splash = launch();
        agree();
        Intent intent = next(splash);
        Activity main = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        // A greyed screen shows as a hardware layer on its decor view; the splash keeps none.
        assertEquals(View.LAYER_TYPE_NONE, splash.getWindow().getDecorView().getLayerType());
        assertEquals(View.LAYER_TYPE_HARDWARE, main.getWindow().getDecorView().getLayerType());
    }

    @Test
    public void aTappedPushOpensItsScreenFromTheMainScreen() throws Exception {
        // The push payload rides in the ext extra as JSON: a type and the page URL.
        Intent tap = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())
                .putExtra("ext", "{\"type\":\"FORUM\",\"data\":\"" + server.root() + "forum/1\"}");
        Activity splash = launch(tap);
        agree();
        Intent main = next(splash);
        Robolectric.buildActivity(Class.forName(main.getComponent().getClassName()).asSubclass(Activity.class), main).setup();
        // Lets the main screen handle the push it was started with before the started screens are
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals("jalrotro.component.common.web.activity.WebActivity", opened.getComponent().getClassName());
        assertEquals(server.root() + "forum/1", opened.getStringExtra("url"));
    }

    @Test
    public void anInAppLinkTappedOnAPageOpensThePostItNames() throws Exception {
        Activity splash = launch();
        agree();
        launch(next(splash));
        ARouter.getInstance().build("/common/Web").withString("url", server.root() + "web/notice.html").navigation();
        WebView page = ((WebActivity) launch(shadowOf(app).getNextStartedActivity())).webView.getWebView();
        assertTrue(shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "negs://app/dynamicDetail?msg_id=m7"));
        Intent post = shadowOf(app).getNextStartedActivity();
        assertEquals("jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity", post.getComponent().getClassName());
        // The link's msg_id arrives as the intentMessageId extra.
        assertEquals("m7", post.getStringExtra("intentMessageId"));
    }
}
