package components;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import jalrotro.component.common.R;
import jalrotro.component.common.web.activity.WebActivity;
import jobs.Program;
import localserver.LocalServer;

/** The in-app browser, opened through its route as the program's links open it, on pages of the local server. */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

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
        server.received.clear();
    }

    private WebActivity openPage(String url) throws Exception {
        ARouter.getInstance().build("/common/Web").withString("url", url).withString("force_title", "Notice")
                .withString("share_title", "Shared").navigation();
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), routed.getComponent().getClassName());
        return Program.open(routed);
    }

    @Test
    public void aPageOfTheServerLoadsAndItsShareMenuSharesItsUrl() throws Exception {
        server.files.put("web/notice.html", "<html><title>t</title><body>hi</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = server.root() + "web/notice.html";
        WebActivity web = openPage(url);
        assertTrue(Program.waitFor(() -> !server.receivedOn("web/notice.html").isEmpty()));
        assertEquals(url, shadowOf(web.webView.getWebView()).getLastLoadedUrl());

        web.findViewById(R.id.img_action_image_view).performClick();
        Intent share = shadowOf(web).getNextStartedActivity();
        Intent send = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Shared", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(url));
    }

    @Test
    public void aMissingPageShowsTheOpenInBrowserState() throws Exception {
        WebActivity web = openPage(server.root() + "web/gone.html");
        String fail = app.getString(R.string.webview_loading_fail_use_browser);
        assertTrue(Program.waitFor(() -> Program.text(web.getWindow().getDecorView(), fail) != null));
        assertEquals(404, web.webView.getResponseCode(server.root() + "web/gone.html"));
    }

    @Test
    public void aTappedImageOfThePageOpensTheFullScreenViewerAtIt() throws Exception {
        String a = server.root() + "web/a.jpg", b = server.root() + "web/b.jpg";
        WebActivity web = openPage(server.root() + "web/notice.html");
        android.webkit.WebViewClient client = shadowOf(web.webView.getWebView()).getWebViewClient();
        assertTrue(client.shouldOverrideUrlLoading(web.webView.getWebView(), b));
        assertEquals("javascript:getAllImg()", shadowOf(web.webView.getWebView()).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web.webView.getWebView(), "url://ImageList=" + a + "," + b));
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals("jalrotro.component.common.image.activity.ImagePagerActivity", pager.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(a, b), pager.getSerializableExtra("image_urls"));
        assertEquals(1, pager.getIntExtra("image_index", -1));

        Activity viewer = Program.open(pager);
        assertEquals(app.getString(R.string.viewpager_indicator, 2, 2), ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void thePickerOpensWithItsScreenshotTab() throws Exception {
        ARouter.getInstance().build("/image/SelectImage").withInt("max_select_image_count", 3).navigation();
        Activity picker = Program.open(shadowOf(app).getNextStartedActivity());
        assertTrue(Program.text(picker.getWindow().getDecorView(), "游戏截图") != null);
    }
}
