/*
 * Runs the app's component journeys under Robolectric against an in-process LocalServer: each test
 * opens a screen through its router path, a posted event or a tab call, acts as a user or a page
 * script would, then checks both the screen and what the server received or stored. setUp hands
 * each test a fresh event bus, the application and the shared server with its request log cleared,
 * and tearDown has Program settle after each test. The static started flag and mainScreen intent
 * let the splash launch run once and be reused by later tests. Helpers depend on call order: logIn
 * runs programStarted first, storedFitRoomToken and follows expect logIn to have run, and
 * friendsList needs mainScreen from programStarted.
 */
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

import org.junit.After;
import org.junit.Before;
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
import org.robolectric.shadows.ShadowDialog;

import android.content.Context;
import android.webkit.WebView;

import com.netease.jsbridge.BridgeWebView;

import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.storage.KvStore;
import app.ui.select.fragment.ImageDetailFragment;
import app.widget.zoom.ZoomAttacher;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.emoji.model.StickerItem;
import jalrotro.module.mine.activity.NewServerActivity;
import jalrotro.component.emoji.model.StickerManager;
import jalrotro.module.social.sticker.event.AddStickerEvent;
import localserver.AccountEndpoint;
import localserver.StickerEndpoint;

import jalrotro.component.common.R;
import jalrotro.component.common.web.activity.WebActivity;
import jobs.Program;
import localserver.LocalServer;

/**
 * The components' jobs against the local server: the in-app browser and the bridge pages (through their routes, as
 * the program's links open them), the image viewer and the avatar change, the emoji panel, the favourite stickers,
 * a video's download, and the feed's paged list.
 */
@RunWith(RobolectricTestRunner.class)
public class WebJobsTest {

    Application app;
    /**
     * The LocalServer singleton whose files, state, down set and received log outlive a single
     * test, so a test that marks a path down restores it in a finally block.
     */
    LocalServer server;

    @After
    public void tearDown() throws Exception {
        // Runs after every test, passed or failed, so whatever Program.settle waits on is finished
        // before the next test's setUp.
        Program.settle();
    }

    @Before
    public void setUp() {
        // Swapped in before this test opens any screen or posts an AddStickerEvent, so the test's
        // posts go through a bus it starts with.
        Program.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        // Taken after freshEventBus and before any other work in the test, following the ordering
        // the inline note gives for the https listener.
        server = LocalServer.get(); // first within a test, once the sandbox's TLS provider is in, so its https listener talks to the program
        // Clearing the log makes receivedOn counts per test, so checks such as the three collect
        // requests or the loginFitRoom count see only this test's traffic.
        server.received.clear();
    }

    /**
     * Decoded once per class and used as image content: served at web/s.png, web/avatar.png and
     * web/z.png, and written as the output of the camera and crop steps.
     */
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    /**
     * Static so it outlives the instances JUnit creates for each test; it turns true only after
     * the splash has led somewhere, so a failed start is tried again by the next test.
     */
    private static boolean started;
    /** The main screen the splash leads to. */
    private static Intent mainScreen;

    /** The program starts once per class as a user starts it: the splash takes the init box and starts its services. */
    private void programStarted() throws Exception {
        // Every later call returns at once, which also keeps mainScreen holding the intent from
        // the first successful start.
        if (started) return;
        // Written with commit, which completes before returning, so the flag is already stored
        // when the splash below is created.
        app.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        // The launcher intent comes from the package manager, so the test starts whatever activity
        // the manifest marks as the launcher rather than naming a class.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the splash through create, start and resume, which is what lets it begin
        // its startup work.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        // The lambda stores the splash's next started activity in mainScreen while polling; if
        // none appears in time the assertion fails before started is set.
        assertTrue(Program.waitFor(() -> (mainScreen = shadowOf(splash).getNextStartedActivity()) != null));
        started = true;
    }

    /** A bound role of its own account logs in (the mine area's job): it becomes the current role. */
    private String logIn(String roleId) throws Exception {
        programStarted();
        // Clears any role a previous test left current, so the binding below decides which role is
        // logged in.
        GameRoleHelper.logoutRole();
        // The account's login is built from the role id, giving each test that picks a different
        // id its own account on the server.
        JSONObject account = AccountEndpoint.account(server, roleId + "@163.com", "secret");
        // Binds a role on server "101" with the given role id, a role name and level 69; follows
        // later builds its key from the same "101_" prefix and role id.
        JSONObject bound = AccountEndpoint.bind(server, roleId + "@163.com", AccountEndpoint.role(account, "101", roleId, "剑侠客", 69));
        // Setting the current role from the bound JSON is the step that starts the fitting-room
        // token fetch that storedFitRoomToken waits on.
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(bound));
        // Returns the cguid the server put in the bound role's xyqRole object, the key the
        // server's favourites and avatar maps use.
        return bound.getJSONObject("xyqRole").getString("cguid");
    }

    /** The fitting-room token the program fetched at the role's login and stored, which the server issued to that role. */
    private String storedFitRoomToken(String cguid) throws Exception {
        // The fetch after login is asynchronous, so this polls until the stored value is
        // non-empty; an empty string is the default while nothing is stored.
        assertTrue(Program.waitFor(() -> !KvStore.getString("fit_room_login_token", "").isEmpty()));
        // The stored value is a JSON object, and only its token field is compared with the server.
        String token = new JSONObject(KvStore.getString("fit_room_login_token", "")).getString("token");
        // The server's FIT_ROOM map goes from each issued token to the cguid it was issued for, so
        // this ties the stored token to this role and not to one from an earlier test.
        assertEquals(cguid, ((java.util.Map<?, ?>) server.state.get(StickerEndpoint.FIT_ROOM)).get(token));
        return token;
    }

    /**
     * Reads the names of the sticker manager's local favourites in their stored order, which the
     * panel test relies on when it takes the last one as the newest.
     */
    private static List<String> favourites() {
        List<String> names = new ArrayList<>();
        List<StickerItem> items = StickerManager.getInstance().getFavStickers().getStickers(); // none before the first
        // A null list is read as no favourites, so the result is an empty list rather than an
        // exception.
        if (items != null) for (StickerItem item : items) names.add(item.getName());
        return names;
    }

    /**
     * Maps the server's favourite records to their fp values in order; a record without fp
     * contributes an empty string, so a miscount still shows up as a wrong list.
     */
    private static List<String> onServer(List<JSONObject> favs) {
        List<String> fps = new ArrayList<>();
        for (JSONObject f : favs) fps.add(f.optString("fp"));
        return fps;
    }

    private WebActivity openPage(String url) throws Exception {
        // Navigates the "/common/Web" route with a page url plus forced and share titles; the
        // router starts the activity from the application, where the shadow records the intent.
        ARouter.getInstance().build("/common/Web").withString("url", url).withString("force_title", "Notice")
                .withString("share_title", "Shared").navigation();
        // Taking the recorded intent and checking its class proves the route reaches WebActivity
        // before Program.open starts it.
        Intent routed = shadowOf(app).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), routed.getComponent().getClassName());
        return Program.open(routed);
    }

    /**
     * A served page must be fetched from the server (checked through its request log) and loaded
     * in the web view, and the share dialog's copy-link row must put that same url on the
     * clipboard.
     */
    @Test
    public void aPageOfTheServerLoadsAndItsShareMenuSharesItsUrl() throws Exception {
        server.files.put("web/notice.html", "<html><title>t</title><body>hi</body></html>".getBytes(StandardCharsets.UTF_8));
        String url = server.root() + "web/notice.html";
        WebActivity web = openPage(url);
        assertTrue(Program.waitFor(() -> !server.receivedOn("web/notice.html").isEmpty()));
        assertEquals(url, shadowOf(web.webView.getWebView()).getLastLoadedUrl());

        web.findViewById(R.id.img_action_image_view).performClick(); // the app's share dialog: its copy-link copies the page's
        ((android.view.View) Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接").getParent()).performClick();
        android.content.ClipboardManager clipboard = (android.content.ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /**
     * No file is registered under web/gone.html, so the load fails and the browser has to show its
     * open-in-browser text and report the 404 the server answered with.
     */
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
        // Returning true means the web view does not navigate to the image; the client loads the
        // javascript call below instead.
        assertTrue(client.shouldOverrideUrlLoading(web.webView.getWebView(), b));
        assertEquals("javascript:getAllImg()", shadowOf(web.webView.getWebView()).getLastLoadedUrl());
        // The reply lists a then b, so b, the image tapped first, is at index 1 and that index
        // must reach the pager.
        assertTrue(client.shouldOverrideUrlLoading(web.webView.getWebView(), "url://ImageList=" + a + "," + b));
        Intent pager = shadowOf(app).getNextStartedActivity();
        assertEquals("jalrotro.component.common.image.activity.ImagePagerActivity", pager.getComponent().getClassName());
        assertEquals(java.util.Arrays.asList(a, b), pager.getSerializableExtra("image_urls"));
        assertEquals(1, pager.getIntExtra("image_index", -1));

        Activity viewer = Program.open(pager);
        // The indicator is formatted with 2 and 2: index 1 shown as the second of two images.
        assertEquals(app.getString(R.string.viewpager_indicator, 2, 2), ((TextView) viewer.findViewById(R.id.indicator)).getText().toString());
    }

    @Test
    public void thePickerOpensWithItsScreenshotTab() throws Exception {
        ARouter.getInstance().build("/image/SelectImage").withInt("max_select_image_count", 3).navigation();
        Activity picker = Program.open(shadowOf(app).getNextStartedActivity());
        assertTrue(Program.text(picker.getWindow().getDecorView(), "游戏截图") != null);
    }

    /**
     * The GoBack link goes back one step while the web view has history and finishes the browser
     * once it has none.
     */
    @Test
    public void thePagesGoBackLinkWalksItsHistoryThenClosesTheBrowser() throws Exception {
        WebActivity web = openPage(server.root() + "web/notice.html");
        WebView view = web.webView.getWebView();
        android.webkit.WebViewClient client = shadowOf(view).getWebViewClient();
        shadowOf(view).setCanGoBack(true);
        assertTrue(client.shouldOverrideUrlLoading(view, "url://GoBack"));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
        // With history the activity stays open after the one goBack call.
        assertTrue(!web.isFinishing());
        shadowOf(view).setCanGoBack(false);
        assertTrue(client.shouldOverrideUrlLoading(view, "url://GoBack"));
        // With no history left the same link finishes the activity instead of calling goBack
        // again.
        assertTrue(web.isFinishing());
    }

    /**
     * The chrome client may handle a confirm or prompt itself or decline it; both outcomes pass as
     * long as a handled one is answered.
     */
    @Test
    public void aConfirmOrPromptOfThePageIsAnsweredOrLeftToTheWebViewsDialog() throws Exception {
        String url = server.root() + "web/notice.html";
        WebView view = openPage(url).webView.getWebView();
        android.webkit.WebChromeClient chrome = shadowOf(view).getWebChromeClient();
        List<Object> answered = new ArrayList<>();
        // Each result records itself into answered when the client answers it, which is how the
        // assertions below detect an answer.
        android.webkit.JsResult confirm = new android.webkit.JsResult(answered::add);
        android.webkit.JsPromptResult prompt = new android.webkit.JsPromptResult(answered::add);
        // Passes when onJsConfirm returns false (the web view shows its own dialog), or when it
        // returns true and has already answered the confirm.
        assertTrue(!chrome.onJsConfirm(view, url, "确定?", confirm) || answered.contains(confirm));
        assertTrue(!chrome.onJsPrompt(view, url, "名字?", "", prompt) || answered.contains(prompt));
    }

    /** What the page's script does: window.JsBridge.callHandler(name, data, callbackName). */
    private static void pageCalls(BridgeWebView web, String handler, String callback) throws Exception {
        // The bridge object is the javascript interface the BridgeWebView registered under the
        // name JsBridge, fetched as a page script would reach it.
        Object bridge = shadowOf(web).getJavascriptInterface("JsBridge");
        // Looked up by reflection because the test knows only the method's name and its three
        // String parameters, not the object's class.
        Method call = bridge.getClass().getMethod("callHandler", String.class, String.class, String.class);
        call.setAccessible(true);
        // Data is always empty here; the callback name is what the web view later evaluates, for
        // example onToken(...) for getUserToken.
        call.invoke(bridge, handler, "", callback);
    }

    /**
     * getUserToken must fetch a new token from the server when the store is empty, and getUserInfo
     * must then reuse the stored one without another loginFitRoom request.
     */
    @Test
    public void theBridgePageGetsTheRolesFittingRoomTokenFromTheServerThenFromTheStore() throws Exception {
        String cguid = logIn("20001");
        storedFitRoomToken(cguid);
        // Emptying the stored token forces the bridge page to ask the server again, which the
        // counts below depend on.
        KvStore.put("fit_room_login_token", "");
        String url = server.root() + "web/wardrobe.html";
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", url).withString("title", "衣柜").navigation();
        Activity page = Program.open(shadowOf(app).getNextStartedActivity());
        BridgeWebView web = page.findViewById(R.id.webView);
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "getUserToken", "onToken");
        // Polls the last evaluated script until it is the onToken callback, since the token
        // arrives asynchronously.
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onToken(")));
        // The store holds a token again and the server maps it to this role, and the callback
        // below must carry that same token.
        String token = storedFitRoomToken(cguid);
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(token));
        // Counting loginFitRoom requests at this point lets the last assertion show that
        // getUserInfo adds none.
        int asked = server.receivedOn("api/user/topicPost/loginFitRoom").size();

        pageCalls(web, "getUserInfo", "onInfo");
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("onInfo(")));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains(token));
        assertEquals(asked, server.receivedOn("api/user/topicPost/loginFitRoom").size());
    }

    @Test
    public void aTopicLinkInTheBridgePageOpensTheTopic() throws Exception {
        programStarted();
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", server.root() + "web/wardrobe.html").withString("title", "衣柜").navigation();
        Activity page = Program.open(shadowOf(app).getNextStartedActivity());
        BridgeWebView web = page.findViewById(R.id.webView);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "negs://app/topicDetail?category=5"));
        Intent topic = shadowOf(app).getNextStartedActivity();
        assertEquals("jalrotro.module.social.dynamicmh.activity.TopicDetailActivity", topic.getComponent().getClassName());
        // The category reaches the topic screen as the string "5", not as an int.
        assertEquals("5", topic.getStringExtra("intentTopicCategory"));
    }

    /**
     * When the bridge page already open receives a new link, it loads that link and sets the
     * cookie that came with it.
     */
    @Test
    public void theBridgePageOpenedAgainForANewLinkSetsThatLinksCookie() throws Exception {
        programStarted();
        String first = server.root() + "web/wardrobe.html", again = server.root() + "web/gift.html";
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", first).withString("gift_cookie", "gift=1").navigation();
        Intent launch = shadowOf(app).getNextStartedActivity();
        // Built through a controller rather than Program.open so the test can later deliver a new
        // intent to this same instance.
        org.robolectric.android.controller.ActivityController<? extends Activity> page = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", again).withString("gift_cookie", "gift=2").navigation();
        page.newIntent(shadowOf(app).getNextStartedActivity()); // the open page is reused for the new link
        assertEquals(again, shadowOf((BridgeWebView) page.get().findViewById(R.id.webView)).getLastLoadedUrl());
        // The cookie for the second url is gift=2, the value sent with the second navigation,
        // which shows the new intent's cookie was applied.
        assertEquals("gift=2", android.webkit.CookieManager.getInstance().getCookie(again));
    }

    /**
     * Next must ask the page for its outfit, refuse while the page answers status 202, and on
     * status 200 request the outfit picture from the server and open a new post with it.
     */
    @Test
    public void theWardrobesNextStepWaitsForThePageThenPutsTheOutfitsPictureFromTheServerIntoANewPost() throws Exception {
        logIn("20081");
        // Granted before tapping Next, since the flow ends by saving a picture the composer reads
        // back through a content uri.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/common/WebViewBridge").withString("url", server.root() + "web/wardrobe.html").withString("title", "衣柜").navigation();
        Activity page = Program.open(shadowOf(app).getNextStartedActivity());
        BridgeWebView web = page.findViewById(R.id.webView);
        Program.tap(page, "下一步");
        // Next does not open anything itself; it evaluates getJinyiInfo("") and waits for the
        // page's answer in the callback.
        assertEquals("getJinyiInfo(\"\")", shadowOf(web).getLastEvaluatedJavascript());
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"status\":202}"); // the page still loading
        assertEquals("数据还未加载完成，少侠请稍等片刻", Program.toast());
        // After the 202 answer no screen was started.
        assertTrue(shadowOf(app).getNextStartedActivity() == null);

        Program.tap(page, "下一步");
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue("{\"status\":200,\"shape\":\"3\",\"equips\":\"101,202\",\"rider_id\":\"5\"}");
        // The answer's shape, equips and rider_id are sent to get_avatar_png as query values, and
        // the composer opens with intentFromType 17.
        Intent post = Program.nextScreen(app);
        assertEquals(jalrotro.module.social.dynamicmh.activity.MessagePostActivity.class.getName(), post.getComponent().getClassName());
        assertEquals(17, post.getIntExtra("intentFromType", 0));
        LocalServer.Request asked = server.receivedOn("api/user/topicPost/get_avatar_png").get(0);
        // The first get_avatar_png request must carry the three values unchanged from the page's
        // answer.
        assertEquals(Arrays.asList("3", "101,202", "5"), Arrays.asList(asked.query.get("shape"), asked.query.get("equips"), asked.query.get("rider_id")));
        try (java.io.InputStream saved = app.getContentResolver().openInputStream(android.net.Uri.parse(post.getStringExtra("intentMediaFileURI")))) {
            android.graphics.Bitmap picture = android.graphics.BitmapFactory.decodeStream(saved);
            // The saved file decodes to 480 by 384, the size of what the server returned, so the
            // post gets the server's picture.
            assertEquals(Arrays.asList(480, 384), Arrays.asList(picture.getWidth(), picture.getHeight()));
        }
    }

    /**
     * A sticker collected from a chat is stored on the server under the role's cguid and also
     * appears in the local favourites.
     */
    @Test
    public void aStickerCollectedFromAChatJoinsTheRolesFavouritesOnTheServerAndInThePanel() throws Exception {
        String cguid = logIn("20011");
        EventBus.post(new AddStickerEvent("a1.png|xyqemoji")); // the chat preview's "add", as EmotionPreviewPopup posts it
        assertTrue(Program.waitFor(() -> "已添加".equals(Program.toast())));
        // The server holds exactly this one favourite for the role, since each test logs in with
        // its own role id.
        assertEquals(Arrays.asList("a1.png|xyqemoji"), onServer(StickerEndpoint.favourites(server, cguid)));
        assertTrue(favourites().contains("a1.png|xyqemoji"));
    }

    /**
     * A duplicate collect and a collect with no role both end in the failure toast, and neither
     * changes the local favourites.
     */
    @Test
    public void aStickerCollectedTwiceOrWithoutABoundRoleIsRefusedAndNotAdded() throws Exception {
        logIn("20013");
        EventBus.post(new AddStickerEvent("d1.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "已添加".equals(Program.toast())));
        int count = favourites().size();
        EventBus.post(new AddStickerEvent("d1.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "添加失败".equals(Program.toast())));
        GameRoleHelper.logoutRole();
        // Clearing toasts means the wait below sees a new failure toast rather than the one from
        // the duplicate.
        org.robolectric.shadows.ShadowToast.reset();
        EventBus.post(new AddStickerEvent("d2.png|xyqemoji"));
        assertTrue(Program.waitFor(() -> "添加失败".equals(Program.toast())));
        // Three collect requests reach the server: the first success, the duplicate and the one
        // sent with no role bound.
        assertEquals(3, server.receivedOn("api/emoji/collect").size());
        // The size taken after the first success is unchanged, so neither refused sticker was
        // added locally.
        assertEquals(count, favourites().size());
    }

    /**
     * The new-server screen's tab loads the url stored under xinfu_yuyue_url in a bridge page that
     * can read the role's token, and its title-bar back button walks the page's history before
     * closing the screen.
     */
    @Test
    public void theNewServerScreensTabHoldsTheBridgePageAndBackWalksThePageFirst() throws Exception {
        // Reading the token here waits for the login fetch, so the page's getUserInfo below has a
        // stored token to return.
        String token = storedFitRoomToken(logIn("20021"));
        String url = server.root() + "web/order.html";
        // Stored before the route opens so the tab's page reads this url.
        KvStore.put("xinfu_yuyue_url", url);
        ARouter.getInstance().build("/mine/NewServer").navigation();
        NewServerActivity screen = Program.open(shadowOf(app).getNextStartedActivity());
        // Draining the main looper lets the tab's fragment attach and load its url before
        // orderFragment is read.
        shadowOf(Looper.getMainLooper()).idle();
        BridgeWebView web = screen.orderFragment.webView;
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        pageCalls(web, "getUserInfo", "onInfo");
        assertTrue(Program.waitFor(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(token)));

        shadowOf(web).setCanGoBack(true);
        // With history, back calls goBack once and leaves the screen open; with none, the same
        // button finishes the screen.
        screen.findViewById(R.id.iv_titlebar_back_btn).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        shadowOf(web).setCanGoBack(false);
        screen.findViewById(R.id.iv_titlebar_back_btn).performClick();
        assertTrue(screen.isFinishing());
    }

    /**
     * In the post composer's emoji panel, the cell at position 2 inserts "#2" and the cell at
     * position 27 deletes it.
     */
    @Test
    public void anEmojiPickedInThePostComposersPanelGoesIntoTheTextAndItsDeleteKeyTakesItOut() throws Exception {
        logIn("20031");
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").navigation();
        Activity post = Program.open(shadowOf(app).getNextStartedActivity());
        post.findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = post.findViewById(R.id.emoticon_pager);
        // The panel shows one indicator dot per emoji page, so the dot count has to equal the
        // pager's page count.
        assertEquals(pager.getAdapter().getCount(), ((android.view.ViewGroup) post.findViewById(R.id.emoticon_dots)).getChildCount());
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        // Clicking the grid item at position 2 on the first page inserts the text "#2".
        page.performItemClick(null, 2, 2);
        android.widget.EditText text = post.findViewById(R.id.content_edittext);
        assertEquals("#2", text.getText().toString());
        // Position 27 acts as the delete key: the two characters of "#2" go in one press, leaving
        // the text empty.
        page.performItemClick(null, 27, 27);
        assertEquals("", text.getText().toString());
    }

    /**
     * After a sticker is collected, the favourites tab shows it last, a held press shows it in a
     * preview toast until release, and switching back to emoji restores the emoji pages.
     */
    @Test
    public void thePanelsFavouritesTabShowsAStickerCollectedFromAChatAndAPressHeldOnItPreviewsItUntilLetGo() throws Exception {
        logIn("20032");
        EventBus.post(new AddStickerEvent("e1.png|xyqemoji"));
        // The composer opens only once the collected sticker is in the local favourites, so the
        // panel's favourites tab can show it.
        assertTrue(Program.waitFor(() -> favourites().contains("e1.png|xyqemoji")));
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").navigation();
        Activity post = Program.open(shadowOf(app).getNextStartedActivity());
        post.findViewById(R.id.iv_emoji).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.viewpager.widget.ViewPager pager = post.findViewById(R.id.emoticon_pager);
        android.view.ViewGroup dots = post.findViewById(R.id.emoticon_dots);
        // The emoji tab's page count, saved before switching tabs, is checked again when the test
        // switches back.
        int emojiPages = pager.getAdapter().getCount();

        Program.tap(post, app.getString(R.string.emoticon_tab_favorite));
        // One dot means the favourites fit on a single page.
        assertEquals(1, dots.getChildCount());
        android.widget.GridView page = (android.widget.GridView) pager.getChildAt(0);
        int newest = page.getAdapter().getCount() - 1; // the one just collected comes last
        assertEquals("e1.png|xyqemoji", favourites().get(newest));
        android.view.View cell = page.getChildAt(newest);
        // Touch point is the centre of the newest cell, in the grid's own coordinates.
        float x = cell.getX() + cell.getWidth() / 2f, y = cell.getY() + cell.getHeight() / 2f;
        long at = android.os.SystemClock.uptimeMillis();
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the main looper 200 ms past the system long-press timeout fires the long press
        // while the finger is still down.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(android.view.ViewConfiguration.getLongPressTimeout() + 200));
        android.widget.Toast preview = org.robolectric.shadows.ShadowToast.getLatestToast();
        // The preview is a toast with a custom view that holds the sticker image view.
        assertTrue(preview.getView().findViewById(R.id.sticker_base_iamge_view) != null);
        page.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 2000, android.view.MotionEvent.ACTION_UP, x, y, 0));
        // Lifting the finger cancels the preview toast.
        assertTrue(shadowOf(preview).isCancelled());

        Program.text(post.findViewById(R.id.emoticon_tabs), app.getString(R.string.emoticon_tab_emoji)).performClick();
        // Back on the emoji tab the dots count the emoji pages again rather than the single
        // favourites page.
        assertEquals(emojiPages, dots.getChildCount());
    }

    /**
     * The viewer's download button saves the image it shows, which it had fetched from the server,
     * and reports success in a toast.
     */
    @Test
    public void theViewersSaveButtonSavesTheShownImageToThePhone() throws Exception {
        server.files.put("web/s.png", PNG);
        String url = server.root() + "web/s.png";
        ARouter.getInstance().build("/image/ImagePager").withSerializable("image_urls", new ArrayList<>(Arrays.asList(url))).navigation();
        Activity viewer = Program.open(shadowOf(app).getNextStartedActivity());
        viewer.findViewById(R.id.ibtn_download).performClick();
        assertTrue(Program.waitFor(() -> "成功保存图片到手机".equals(Program.toast())));
        assertTrue(!server.receivedOn("web/s.png").isEmpty());
    }

    /** This test process trusts the local server's https listener (its self-signed key); the program trusts nothing new. */
    private static void trustServersTls() throws Exception {
        // Builds trust managers of the platform's default algorithm from the LocalServer's key
        // store.
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(LocalServer.keyStore());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        // Sets the default socket factory for HttpsURLConnection for the rest of this JVM, so
        // later https connections in other tests use it as well.
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** The texts a dialog shows, joined. */
    private static String text(android.app.Dialog dialog) {
        // Texts of every shown TextView in the dialog, appended with no separator, so callers
        // check with contains.
        StringBuilder all = new StringBuilder();
        collect(dialog.getWindow().getDecorView(), all);
        return all.toString();
    }

    /**
     * Walks the views depth first in child order; TextViews that are not shown contribute nothing,
     * and their children are still visited when they are ViewGroups.
     */
    private static void collect(android.view.View v, StringBuilder all) {
        if (v instanceof TextView && v.isShown()) all.append(((TextView) v).getText());
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), all);
        }
    }

    /** Taps the text in the dialog on screen. */
    private static void tapInDialog(String text) {
        // Finds the text in the latest dialog and climbs its parents to the first clickable view,
        // the row that holds the listener, before clicking it.
        android.view.View v = Program.text(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (android.view.View) v.getParent();
        v.performClick();
        // Draining the main looper runs what the click posted, such as starting the next activity,
        // before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * In avatar mode, a photo taken with the camera is sent to a 1:1 crop, and the cropped result
     * can be uploaded, after which the server stores it as the role's avatar.
     */
    @Test
    public void inAvatarModeAPhotoTakenAndCroppedSquareReplacesThePageAndIsSentAsTheNewAvatar() throws Exception {
        logIn("20041");
        jobs.DeviceMedia.install();
        // Camera and storage permissions are granted in advance so the flow goes straight to
        // starting the capture intent.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        server.files.put("web/avatar.png", PNG);
        ARouter.getInstance().build("/image/ImagePager").withSerializable("image_urls", new ArrayList<>(Arrays.asList(server.root() + "web/avatar.png")))
                .withBoolean("support_change", true).navigation();
        Activity viewer = Program.open(shadowOf(app).getNextStartedActivity());
        Program.tap(viewer, "更换头像");
        tapInDialog(app.getString(R.string.take_photo));
        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        android.net.Uri photo = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        // The result carries no data, so the app has to use the EXTRA_OUTPUT uri it handed the
        // camera, which the crop's data checks next.
        shadowOf(viewer).receiveResult(capture.intent, Activity.RESULT_OK, null);

        org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(photo, crop.intent.getData());
        assertEquals(1, crop.intent.getIntExtra("aspectX", 0));
        // aspectX and aspectY of 1 and 1 ask the crop activity for a square.
        assertEquals(1, crop.intent.getIntExtra("aspectY", 0));
        android.net.Uri square = crop.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        java.nio.file.Files.write(new java.io.File(square.getPath()).toPath(), PNG); // what the crop app writes
        shadowOf(viewer).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());

        // The download button is reused after the crop: visible and labelled 上传, it now uploads
        // instead of saving.
        TextView upload = viewer.findViewById(R.id.ibtn_download);
        assertEquals(android.view.View.VISIBLE, upload.getVisibility());
        assertEquals("上传", upload.getText().toString());
        upload.performClick();
        jalrotro.component.common.image.activity.ImagePagerActivity pager = (jalrotro.component.common.image.activity.ImagePagerActivity) viewer;
        // Polls until the avatar dialog exists and its joined texts include the success message.
        assertTrue(Program.waitFor(() -> pager.avatarDialog != null && text(pager.avatarDialog).contains("设置成功")));
        // The role's cguid is looked up on the server from the xyqToken of the current role, so
        // the check is tied to the server's account record.
        String cguid = AccountEndpoint.roleOf(server, GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken()).getString("cguid");
        String avatar = StickerEndpoint.map(server, StickerEndpoint.AVATARS).get(cguid);
        // The stored avatar url is under fp/xyq/ at the server root, and the file behind it is
        // non-empty, so the upload actually wrote the picture.
        assertTrue(avatar.startsWith(server.root() + "fp/xyq/"));
        assertTrue(server.files.get(avatar.substring(server.root().length())).length > 0);
    }

    /**
     * The picker's first tile starts the camera, and the photo it returns becomes the only image
     * of the post being written.
     */
    @Test
    public void theCameraTileOfThePickerTakesAPhotoThatJoinsThePostBeingWritten() throws Exception {
        logIn("20042");
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering a camera activity with an image-capture filter in the DEFAULT category gives
        // intent resolution a handler for the capture intent.
        android.content.ComponentName camera = new android.content.ComponentName("com.android.camera", "com.android.camera.Camera"); // the phone's camera app
        android.content.IntentFilter takes = new android.content.IntentFilter(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        takes.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, takes);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED); // and its storage
        // Both the shared external storage and the app's external files directory are marked
        // mounted.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(app.getExternalFilesDir(null), android.os.Environment.MEDIA_MOUNTED);
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").navigation();
        Intent composerIntent = shadowOf(app).getNextStartedActivity();
        // Built through a controller so the composer can later be paused and resumed as it would
        // be when the picker closes over it.
        org.robolectric.android.controller.ActivityController<? extends Activity> composer = Robolectric.buildActivity(
                Class.forName(composerIntent.getComponent().getClassName()).asSubclass(Activity.class), composerIntent).setup();
        Program.tap(composer.get(), "图片");
        Activity picker = Program.open(Program.nextScreen(app));
        android.widget.GridView grid = picker.findViewById(R.id.grid_view);
        // Grid items are added asynchronously, so the test waits for the first child before
        // clicking it.
        assertTrue(Program.waitFor(() -> grid.getChildCount() > 0));
        // The first cell is the camera tile, and clicking its image view starts the capture.
        grid.getChildAt(0).findViewById(R.id.id_item_image).performClick();

        org.robolectric.shadows.ShadowActivity.IntentForResult capture = shadowOf(picker).getNextStartedActivityForResult();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        android.net.Uri photo = capture.intent.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        try (java.io.OutputStream out = app.getContentResolver().openOutputStream(photo)) { // what the camera app writes
            out.write(PNG);
        }
        shadowOf(picker).receiveResult(capture.intent, Activity.RESULT_OK, null);
        // A successful capture finishes the picker, returning control to the composer.
        assertTrue(picker.isFinishing());

        composer.pause().resume(); // back on the post being written
        List<android.net.Uri> shown = new ArrayList<>();
        for (jalrotro.component.common.image.bean.Media m : ((jalrotro.module.social.dynamicmh.widget.SelectMediaWidget)
                composer.get().findViewById(R.id.post_pic_layout)).getImagePath()) shown.add(m.getUri());
        // The composer's media widget holds exactly the camera's output uri.
        assertEquals(Arrays.asList(photo), shown);
    }

    /**
     * In avatar mode, choosing an album picture opens the picker for a single image returned as a
     * result, and the chosen uri goes to the crop.
     */
    @Test
    public void inAvatarModeAPictureChosenFromTheAlbumGoesToTheSquareCrop() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ARouter.getInstance().build("/image/ImagePager").withSerializable("image_urls", new ArrayList<>(Arrays.asList(server.root() + "web/avatar.png")))
                .withBoolean("support_change", true).navigation();
        Activity viewer = Program.open(shadowOf(app).getNextStartedActivity());
        Program.tap(viewer, "更换头像");
        tapInDialog(app.getString(R.string.chat_contact_select_photo));
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(viewer).getNextStartedActivityForResult();
        assertEquals(jalrotro.component.common.image.activity.SelectImageActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(1, pick.intent.getIntExtra("max_select_image_count", 0));
        // The picker is asked for at most one image and to return it as a result instead of
        // opening its own next screen.
        assertTrue(pick.intent.getBooleanExtra("intent_return_by_result", false));

        String chosen = "content://media/external/images/media/7";
        // The picker's reply is a string list under image_uri_list; the first entry is used as the
        // crop's source.
        shadowOf(viewer).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra("image_uri_list", new ArrayList<>(Arrays.asList(chosen))));
        Intent crop = shadowOf(viewer).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals(chosen, crop.getData().toString());
    }

    /**
     * The play page's download saves the video to the public Downloads folder, announces it to the
     * media scanner, and closes the progress dialog.
     */
    @Test
    public void aVideoIsDownloadedFromThePlayPageWithItsProgressAndSavedToTheAlbum() throws Exception {
        logIn("20061");
        jobs.DeviceMedia.install();
        // 200000 bytes of value 7 give a known length that the saved file is compared against.
        byte[] video = new byte[200000];
        Arrays.fill(video, (byte) 7);
        server.files.put("video/pk/v9.mp4", video);
        trustServersTls(); // the download goes over https
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connectivity shadow reports connected Wi-Fi before the play page opens and the
        // download starts.
        shadowOf(cm).setActiveNetworkInfo(org.robolectric.shadows.ShadowNetworkInfo.newInstance(android.net.NetworkInfo.DetailedState.CONNECTED,
                android.net.ConnectivityManager.TYPE_WIFI, 0, true, android.net.NetworkInfo.State.CONNECTED));
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        java.util.Map<String, Object> item = new java.util.HashMap<>();
        item.put("type", 1);
        item.put("title", "副本攻略");
        item.put("playCount", 12);
        item.put("uid", "u1");
        // The video url uses tlsRoot, the server's https address, which is why trustServersTls ran
        // first.
        item.put("videoUrl", server.tlsRoot() + "video/pk/v9.mp4");
        item.put("tab_name", "推荐");
        jobs.Tab.match().call("gotoVideoDetailPage", item); // the Match tab opens the play page, as Dart asks for it
        // Built with setup() from the intent the tab call started, so the play page is resumed and
        // ready for the tap.
        Activity play = Robolectric.buildActivity(jalrotro.module.video.activity.VideoPlayActivity.class, Program.nextScreen(app)).setup().get();

        Program.tap(play, "下载");
        // The file name is the last path segment of videoUrl, v9.mp4, inside the public Downloads
        // directory.
        java.io.File saved = new java.io.File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS), "v9.mp4");
        // Polls until the file has all 200000 bytes.
        assertTrue(Program.waitFor(() -> saved.length() == video.length));
        assertTrue(Program.waitFor(() -> {
            for (Intent sent : shadowOf(app).getBroadcastIntents()) {
                // Needs a media-scan broadcast whose data uri is under the external video content
                // uri, not just the raw file path.
                if (Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(sent.getAction())
                        && sent.getData().toString().startsWith(android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) return true;
            }
            return false;
        }));
        // The latest dialog, the download's progress, is no longer showing once the download has
        // finished.
        assertTrue(!ShadowDialog.getLatestDialog().isShowing());
    }

    /** The posts the feed's friends list shows, by their text. */
    private static List<String> posts(jalrotro.module.social.dynamicmh.widget.MessageListWidget list) {
        List<String> texts = new ArrayList<>();
        // Items come from the adapter nested inside the widget's adapter; each is cast to ListItem
        // and only MessageBean data is kept, so header or footer items are skipped.
        for (Object item : list.adapter.adapter.getItems()) {
            Object data = ((app.list.ListItem) item).getData();
            if (data instanceof jalrotro.component.common.bean.MessageBean) texts.add(((jalrotro.component.common.bean.MessageBean) data).content);
        }
        return texts;
    }

    /** The logged-in role (by the uid its account's role list gave it) follows the other, as following leaves it: the feed's friends list holds its posts. */
    private void follows(String roleId, String otherCguid) {
        // Adds a follow edge "a|b" from the logged-in role's tpuid, built from the same "101_"
        // server prefix logIn binds with, to the other role's tpuid; roleId must be the id passed
        // to logIn.
        localserver.ZoneEndpoint.edges(server, "follow").add(localserver.FeedEndpoint.tpuid("101_" + roleId) + "|" + localserver.FeedEndpoint.tpuid(otherCguid));
    }

    /** The friends' posts list of the feed tab, as the main screen's "动态" tab shows it. */
    private jalrotro.module.social.dynamicmh.widget.MessageListWidget friendsList() throws Exception {
        // Reopens the main screen from the intent captured in programStarted, so a test must have
        // started the program first.
        androidx.fragment.app.FragmentActivity main = Program.open(mainScreen);
        Program.tap(main, "动态");
        // The feed fragment is found by its class name as tag after the 动态 tab is tapped.
        social.dynamic.ui.DynamicFragment feed = (social.dynamic.ui.DynamicFragment) main.getSupportFragmentManager().findFragmentByTag(social.dynamic.ui.DynamicFragment.class.getName());
        jalrotro.module.social.dynamicmh.widget.TabPageView tabs = (jalrotro.module.social.dynamicmh.widget.TabPageView)
                ((jalrotro.module.social.dynamicmh.presenter.DynamicFragmentPresenter) feed.presenter).getPageView(0).view;
        // The presenter's first page is the tab pager, and that pager's first page is the friends
        // list.
        return (jalrotro.module.social.dynamicmh.widget.MessageListWidget) tabs.pageViewBeans.get(0).view;
    }

    /**
     * While the list path is down the friends list shows state 7 with the retry text; a tap after
     * recovery loads the post, and a later failure keeps the post and shows one toast instead.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp")
    public void whileTheFeedsServiceIsDownItsListShowsTheErrorStateWhichATapRetriesAndLaterFailuresKeepThePostsShown() throws Exception {
        logIn("20073");
        // Clearing the server's posts first means 帖子A is the only post the list can show.
        localserver.FeedEndpoint.posts(server).clear();
        localserver.FeedEndpoint.publish(server, localserver.FeedEndpoint.boundRole(server, "101", "20074", "骨精灵", 80), "帖子A", "");
        follows("20073", "101_20074");
        String list = "message/apps/xyq/client/messages";
        // Marking the list path down on the shared server makes its requests fail until the path
        // is removed.
        server.down.add(list);
        try {
            jalrotro.module.social.dynamicmh.widget.MessageListWidget friends = friendsList();
            jalrotro.component.common.widget.MHLoadWidget state = friends.binding.dynamicListView.getLoadView();
            // Polls until the load view is visible in state 7, the one shown with the
            // loading_fail_retry text.
            assertTrue(Program.waitFor(() -> state.getVisibility() == android.view.View.VISIBLE && state.state == 7));
            assertEquals(app.getString(R.string.loading_fail_retry), state.binding.stateText.getText().toString());

            server.down.remove(list);
            // Tapping the load view retries, and with the path back up the one post loads and the
            // load view hides.
            state.performClick();
            assertTrue(Program.waitFor(() -> posts(friends).equals(Arrays.asList("帖子A"))));
            assertEquals(android.view.View.GONE, state.getVisibility());

            // The count taken here lets the next wait confirm that a new request was actually
            // made.
            int asked = server.receivedOn(list).size();
            friends.presenter.start(); // shown again, then the service goes down before the next reload
            assertTrue(Program.waitFor(() -> server.receivedOn(list).size() > asked && posts(friends).size() == 1));
            server.down.add(list);
            // Resetting toasts makes shownToastCount count only the toast for the coming failure.
            org.robolectric.shadows.ShadowToast.reset();
            friends.presenter.start();
            // A failure with posts already shown leaves the load view in state 4 and shows a
            // single toast.
            assertTrue(Program.waitFor(() -> state.state == 4 && org.robolectric.shadows.ShadowToast.shownToastCount() == 1));
            assertEquals(android.view.View.GONE, state.getVisibility());
            assertEquals(Arrays.asList("帖子A"), posts(friends));
        } finally {
            // Removed in finally so a failed assertion cannot leave the path down for later tests
            // on the shared server.
            server.down.remove(list);
        }
    }

    /**
     * With no posts the list shows state 3; with 25 posts the first load shows 20, and scrolling
     * to the end requests page "2" for the last 5.
     */
    @Test
    @org.robolectric.annotation.Config(qualifiers = "w360dp-h1600dp") // a tall phone, as the feed's own test takes, so the list has room under the feed's headers
    public void theFeedsListShowsItsEmptyStateThenLoadsItsNextPageWhenScrolledToTheEnd() throws Exception {
        logIn("20071");
        follows("20071", "101_20072");
        // Cleared after the follow edge is added, so the first load finds the followed role with
        // no posts.
        localserver.FeedEndpoint.posts(server).clear();
        jalrotro.module.social.dynamicmh.widget.MessageListWidget friends = friendsList();
        jalrotro.component.common.widget.MHLoadWidget state = friends.binding.dynamicListView.getLoadView();
        assertTrue(Program.waitFor(() -> state.getVisibility() == android.view.View.VISIBLE && state.state == 3));

        JSONObject author = localserver.FeedEndpoint.boundRole(server, "101", "20072", "骨精灵", 80);
        // 25 posts by the followed author: 20 fill the first page and the other 5 are left for the
        // next.
        for (int i = 0; i < 25; i++) localserver.FeedEndpoint.publish(server, author, "帖子" + i, "");
        // Starting the presenter again reloads now that posts exist.
        friends.presenter.start();
        assertTrue(Program.waitFor(() -> posts(friends).size() == 20));
        androidx.recyclerview.widget.RecyclerView list = friends.binding.dynamicListView.getListView().getRefreshableView();
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1); // a user's swipe to the end, coming to rest there
        assertTrue(Program.waitFor(() -> posts(friends).size() == 25));
        // The last list request carries page "2", the page fetched by the scroll.
        assertEquals("2", server.receivedOn("message/apps/xyq/client/messages").get(server.receivedOn("message/apps/xyq/client/messages").size() - 1).query.get("page"));
    }

    /**
     * A tap at (40, 40) with a 50 ms press; both events share the down time at, so they form one
     * gesture.
     */
    private static void tap(android.view.View v, long at) {
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(at, at + 50, android.view.MotionEvent.ACTION_UP, 40, 40, 0));
    }


    /**
     * Two double taps on the viewer's image zoom it to 2x and back to 1x, and a drag made while
     * zoomed in does not remain once it is zoomed back out.
     */
    @Test
    public void aDoubleTapZoomsTheViewersImageInAndTheNextZoomsItBackOut() throws Exception {
        server.files.put("web/z.png", PNG);
        ARouter.getInstance().build("/image/ImagePager").withSerializable("image_urls", new ArrayList<>(Arrays.asList(server.root() + "web/z.png"))).navigation();
        Activity viewer = Program.open(shadowOf(app).getNextStartedActivity());
        android.widget.ImageView image = viewer.findViewById(R.id.image);
        // The zoom helper belongs to the pager adapter's current fragment, the one showing z.png.
        ZoomAttacher zoom = ImageDetailFragment.getGestureHelper(((jalrotro.component.common.image.activity.ImagePagerActivity.ImagePagerAdapter)
                ((jalrotro.component.common.image.activity.ImagePagerActivity) viewer).pager.getAdapter()).currentFragment);
        // the picture is in and fitted
        assertTrue(Program.waitFor(() -> viewer.findViewById(R.id.progress).getVisibility() == android.view.View.GONE));
        // The matrix is read once the progress view is gone, the state the final comparison goes
        // back to.
        float[] fitted = new float[9];
        image.getImageMatrix().getValues(fitted);
        long now = android.os.SystemClock.uptimeMillis();
        tap(image, now);
        // The second tap comes 150 ms after the first, inside the platform's double-tap timeout,
        // so the pair counts as a double tap.
        tap(image, now + 150);
        assertEquals(2f, zoom.getScale(), 0.01);
        // dragged while zoomed in, the image sits where it was once zoomed back out
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 1000, now + 1000, android.view.MotionEvent.ACTION_DOWN, 40, 40, 0));
        // The move goes from (40, 40) to (140, 100) within one gesture, shifting the zoomed image
        // by 100 and 60 pixels.
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 1000, now + 1050, android.view.MotionEvent.ACTION_MOVE, 140, 100, 0));
        image.dispatchTouchEvent(android.view.MotionEvent.obtain(now + 1000, now + 1100, android.view.MotionEvent.ACTION_UP, 140, 100, 0));
        tap(image, now + 2000);
        // The double tap starts 900 ms after the drag ended, far enough that it does not join the
        // drag's gesture.
        tap(image, now + 2150);
        assertEquals(1f, zoom.getScale(), 0.01);
        float[] shown = new float[9];
        image.getImageMatrix().getValues(shown);
        // Every matrix value matches the fitted one within 0.01, so zooming out dropped the drag's
        // offset as well as the scale.
        org.junit.Assert.assertArrayEquals(fitted, shown, 0.01f);
    }
}
