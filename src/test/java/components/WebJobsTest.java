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

import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import android.content.Context;
import android.webkit.WebView;

import com.netease.jsbridge.BridgeWebView;

import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.sticker.StickerHelper2;
import app.social.im.contact.forward.ForwardManager;
import app.storage.KvStore;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.module.mine.activity.NewServerActivity;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.sticker.event.AddStickerEvent;
import jalrotro.module.social.sticker.event.ReportStickerEvent;
import localserver.AccountEndpoint;
import localserver.StickerEndpoint;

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

    private static boolean started;

    /** The program starts once per class as a user starts it: the splash takes the init box and starts its services. */
    private void programStarted() throws Exception {
        if (started) return;
        app.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        assertTrue(Program.waitFor(() -> shadowOf(splash).getNextStartedActivity() != null));
        started = true;
    }

    /** A bound role of its own account logs in (the mine area's job): it becomes the current role. */
    private String logIn(String roleId) throws Exception {
        programStarted();
        GameRoleHelper.logoutRole();
        JSONObject account = AccountEndpoint.account(server, roleId + "@163.com", "secret");
        JSONObject bound = AccountEndpoint.bind(server, roleId + "@163.com", AccountEndpoint.role(account, "101", roleId, "剑侠客", 69));
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(bound));
        return bound.getJSONObject("xyqRole").getString("cguid");
    }

    /** The fitting-room token the program fetched at the role's login and stored, which the server issued to that role. */
    private String storedFitRoomToken(String cguid) throws Exception {
        assertTrue(Program.waitFor(() -> !KvStore.getString("fit_room_login_token", "").isEmpty()));
        String token = new JSONObject(KvStore.getString("fit_room_login_token", "")).getString("token");
        assertEquals(cguid, ((java.util.Map<?, ?>) server.state.get(StickerEndpoint.FIT_ROOM)).get(token));
        return token;
    }

    private static List<String> favourites() {
        List<String> names = new ArrayList<>();
        for (StickerItem item : StickerManager.getInstance().getFavStickers().getStickers()) names.add(item.getName());
        return names;
    }

    private static List<String> onServer(List<JSONObject> favs) {
        List<String> fps = new ArrayList<>();
        for (JSONObject f : favs) fps.add(f.optString("fp"));
        return fps;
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

    @Test
    public void thePagesGoBackLinkWalksItsHistoryThenClosesTheBrowser() throws Exception {
        WebActivity web = openPage(server.root() + "web/notice.html");
        WebView view = web.webView.getWebView();
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        shadowOf(view).setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "url://GoBack"));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        assertTrue(!web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        assertTrue(client.shouldOverrideUrlLoading(view, "url://GoBack"));
        assertTrue(web.isFinishing());
    }

    /** What the page's script does: window.JsBridge.callHandler(name, data, callbackName). */
    private static void pageCalls(BridgeWebView web, String handler, String callback) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        call.invoke(bridge, handler, "", callback);
    }

    @Test
    public void theBridgePageGetsTheRolesFittingRoomTokenFromTheServerThenFromTheStore() throws Exception {
        String cguid = logIn("20001");
        storedFitRoomToken(cguid);
        KvStore.put("fit_room_login_token", "");
        String url = server.root() + "web/wardrobe.html";
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", url).withString("title", "衣柜").navigation();
        Activity page = Program.open(shadowOf(app).getNextStartedActivity());
        BridgeWebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "getUserToken", "onToken");
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onToken(")));
        String token = storedFitRoomToken(cguid);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(token));
        int asked = server.receivedOn("api/user/topicPost/loginFitRoom").size();

        pageCalls(web, "getUserInfo", "onInfo");
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onInfo(")));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(token));
        assertEquals(asked, server.receivedOn("api/user/topicPost/loginFitRoom").size());
    }

    @Test
    public void aStickerCollectedFromAChatJoinsTheRolesFavouritesWhichTheListTakesFromTheServer() throws Exception {
        String cguid = logIn("20011");
        EventBus.post(new AddStickerEvent("a1.png|xyqemoji")); // the chat preview's "add", as EmotionPreviewPopup posts it
        assertTrue(Program.waitFor(() -> "已添加".equals(Program.toast())));
        assertEquals(Arrays.asList("a1.png|xyqemoji"), onServer(StickerEndpoint.favourites(server, cguid)));
        assertTrue(favourites().contains("a1.png|xyqemoji"));

        StickerEndpoint.favourites(server, cguid).add(new JSONObject().put("fp", "b2.gif|xyqemoji").put("status", 0).put("version", 5));
        StickerHelper2.syncFavStickers();
        assertTrue(Program.waitFor(() -> favourites().equals(Arrays.asList("b2.gif|xyqemoji", "a1.png|xyqemoji"))));
    }

    @Test
    public void aFavouriteIsMovedToTheFrontReportedAndDeletedOnTheServerAndOnTheDevice() throws Exception {
        String cguid = logIn("20012");
        for (String fp : new String[]{"c1.png|xyqemoji", "c2.png|xyqemoji"}) {
            EventBus.post(new AddStickerEvent(fp));
            assertTrue(Program.waitFor(() -> onServer(StickerEndpoint.favourites(server, cguid)).contains(fp) && favourites().contains(fp)));
        }
        ForwardManager.instance.presenter.onStickersDeleted(new ArrayList<>(Arrays.asList("c2.png|xyqemoji")));
        assertTrue(Program.waitFor(() -> "置顶完成".equals(Program.toast())));
        assertEquals("c2.png|xyqemoji", favourites().get(0));

        EventBus.post(new ReportStickerEvent("101", "20002", "龙太子", "c1.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> !StickerEndpoint.reports(server).isEmpty()));
        JSONObject report = StickerEndpoint.reports(server).get(0);
        assertEquals("20002", report.getString("roleId"));
        assertEquals("c1.png|xyqemoji", report.getString("message"));

        ForwardManager.instance.presenter.onTargetsSelected(new ArrayList<>(Arrays.asList("c1.png|xyqemoji")));
        assertTrue(Program.waitFor(() -> "删除成功".equals(Program.toast())));
        assertEquals(Arrays.asList("c2.png|xyqemoji"), onServer(StickerEndpoint.favourites(server, cguid)));
        assertTrue(!favourites().contains("c1.png|xyqemoji"));
        StickerHelper2.syncFavStickers();
        assertTrue(Program.waitFor(() -> favourites().equals(Arrays.asList("c2.png|xyqemoji"))));
    }

    @Test
    public void aStickerCollectedTwiceOrWithoutABoundRoleIsRefusedAndNotAdded() throws Exception {
        logIn("20013");
        EventBus.post(new AddStickerEvent("d1.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "已添加".equals(Program.toast())));
        int count = favourites().size();
        EventBus.post(new AddStickerEvent("d1.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "添加失败".equals(Program.toast())));
        GameRoleHelper.logoutRole();
        org.robolectric.shadows.ShadowToast.reset();
        EventBus.post(new AddStickerEvent("d2.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "添加失败".equals(Program.toast())));
        assertEquals(3, server.receivedOn("api/emoji/collect").size());
        assertEquals(count, favourites().size());
    }

    @Test
    public void theNewServerScreensTabHoldsTheBridgePageAndBackWalksThePageFirst() throws Exception {
        String token = storedFitRoomToken(logIn("20021"));
        String url = server.root() + "web/order.html";
        KvStore.put("xinfu_yuyue_url", url);
        ARouter.getInstance().build("/mine/NewServer").navigation();
        NewServerActivity screen = Program.open(shadowOf(app).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView web = screen.orderFragment.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "getUserInfo", "onInfo");
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(token)));

        shadowOf(web).setCanGoBack(true);
        screen.findViewById(R.id.iv_titlebar_back_btn).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        screen.findViewById(R.id.iv_titlebar_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void anEmojiPickedInThePostComposersPanelGoesIntoTheTextAndItsDeleteKeyTakesItOut() throws Exception {
        logIn("20031");
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").navigation();
        Activity post = Program.open(shadowOf(app).getNextStartedActivity());
        post.findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = post.findViewById(R.id.emoticon_pager);
        assertEquals(pager.getAdapter().getCount(), ((android.view.ViewGroup) post.findViewById(R.id.emoticon_dots)).getChildCount());
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        page.performItemClick(null, 2, 2);
        android.widget.EditText text = post.findViewById(R.id.content_edittext);
        assertEquals("#2", text.getText().toString());
        page.performItemClick(null, 27, 27);
        assertEquals("", text.getText().toString());
    }

    @Test
    public void theViewersSaveButtonSavesTheShownImageToThePhone() throws Exception {
        server.files.put("web/s.png", java.util.Base64.getDecoder().decode(
                "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg=="));
        String url = server.root() + "web/s.png";
        ARouter.getInstance().build("/image/ImagePager").withSerializable("image_urls", new ArrayList<>(Arrays.asList(url))).navigation();
        Activity viewer = Program.open(shadowOf(app).getNextStartedActivity());
        viewer.findViewById(R.id.ibtn_download).performClick();
        assertTrue(Program.waitFor(() -> "成功保存图片到手机".equals(Program.toast())));
        assertTrue(!server.receivedOn("web/s.png").isEmpty());
    }
}
