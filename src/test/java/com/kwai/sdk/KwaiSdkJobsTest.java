/*
 * Plays a game's use of the SDK under Robolectric: logins of each kind, logout, user data, pay and
 * the coupon desk, upgrades, sharing, the SDK's web pages and bridges, log uploads and the live
 * SDK's logins and grants, all against the shared LocalServer. Tests shape the server's answers by
 * editing the account and state objects it holds, then read back what it stored. initSdk resets
 * the singletons a new process would start without and logs off, so each test starts signed out
 * with an empty results list. Static helpers act as the user, finding views by id or text and
 * tapping or typing, while await idles the main looper as it polls.
 */
package com.kwai.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.base.bean.KwaiAppInfo;
import com.kwai.sdk.combus.init.KwaiInitListener;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.AccountModel;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import localserver.KwaiAccountEndpoint;
import localserver.LocalServer;

import static org.robolectric.Shadows.shadowOf;

/** The SDK's account, pay and share jobs, from the game's calls, against the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KwaiSdkJobsTest {
    /**
     * One server for every test; the account objects it returns are its live records, so putting a
     * field into one changes what the server answers next.
     */
    private final LocalServer server = LocalServer.get();
    /**
     * Every listener in the class appends here: an AccountModel, string or app id on success and a
     * boxed code on failure, so tests can check the type of the first entry.
     */
    private final List<Object> results = new ArrayList<>();
    private Activity game;
    /**
     * Kept so a test can pause and resume the game's screen, as a player leaving and coming back
     * would.
     */
    private org.robolectric.android.controller.ActivityController<Activity> gameScreen;

    /**
     * Login listener shared by the tests: success adds the account model, failure the int code.
     */
    private final OnLoginResultListener listener = new OnLoginResultListener() {
        @Override public void onSuccess(AccountModel model) { results.add(model); }
        @Override public void onFail(int code) { results.add(code); }
    };

    /** The game's console switches coupons on: the SDK reads that from its global config once it starts. */
    @BeforeClass
    public static void console() throws Exception {
        // Set before any test starts the SDK, so the configs it syncs include the coupon switch
        // for ks_game_1.
        localserver.KwaiPayEndpoint.configs(LocalServer.get()).put("ks_game_1", new org.json.JSONObject().put("coupon_switch", true));
    }

    /** The game showed its own privacy consent: the SDK starts (once a process) and syncs its global config. */
    private void consent() {
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(RuntimeEnvironment.getApplication()).setAppInfo(info));
        // The coupon and heartbeat tests call this first; waiting for the cached config puts the
        // console's settings in place before they log in.
        await(com.kwai.sdk.combus.GlobalConfigHelper::hasCachedConfig);
    }

    @Before
    public void initSdk() {
        // The fresh Application gets both permissions before the SDK starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.READ_PHONE_STATE",
                "android.permission.WRITE_EXTERNAL_STORAGE");
        // each test has a new Application, as a new process would: the SDK registers its activity callbacks anew
        org.robolectric.util.ReflectionHelpers.<java.util.concurrent.atomic.AtomicBoolean>getField(
                com.kwai.sdk.combus.ActivityLifecycleManager.getInstance(), "initialized").set(false);
        // This app info allows tourists; consent starts the SDK with another app info that turns
        // the SDK's privacy dialog off instead.
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setAllowTourist(true);
        // The init listener's answer lands in results too, but results is cleared at the end of
        // set-up.
        KwaiSdk.init(new KwaiSdkInitConfig().setApplication(RuntimeEnvironment.getApplication()).setAppInfo(info)
                .setInitListener(new KwaiInitListener() {
                    @Override public void onSuccess(String appId) { results.add(appId); }
                    @Override public void onError(String msg) { results.add(msg); }
                }));
        // the user backs out of whatever SDK view an earlier game session left open
        for (int i = 0; i < 5 && com.kwai.sdk.combus.view.FrameViewContainer.getCurrent().getTopFrame() != null; i++) {
            com.kwai.sdk.combus.view.FrameViewContainer.getCurrent().getTopFrame().onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Each test gets a new game activity; intents the SDK starts from it are read back through
        // its shadow.
        gameScreen = Robolectric.buildActivity(Activity.class).setup();
        game = gameScreen.get();
        // A session left by an earlier test is ended; the logoff may finish later, hence the wait
        // below.
        if (KwaiSdk.isLoginSuccess()) KwaiLoginManager.getInstance().logoff(null);
        org.robolectric.util.ReflectionHelpers.setField(com.kwai.opensdk.LiveGameUserManager.getInstance(), "mGameTokenObj", null);   // a new process holds no live SDK token in memory
        org.robolectric.util.ReflectionHelpers.setStaticField(com.kwai.sdk.combus.cloudgame.CloudRunMode.class, "sMode", 0);   // nor a cloud host's launch and channel
        // The auth code and connector are cleared as well, so a cloud-host test leaves nothing for
        // the next.
        org.robolectric.util.ReflectionHelpers.setStaticField(com.kwai.sdk.combus.cloudgame.CloudRunMode.class, "sAuthCode", null);
        org.robolectric.util.ReflectionHelpers.setStaticField(com.kwai.sdk.combus.cloudgame.CloudRunMode.class, "sConnector", null);
        await(() -> !KwaiSdk.isLoginSuccess());
        // Cleared last, so whatever set-up produced is gone and the first entry belongs to the
        // test.
        results.clear();
    }

    /** Plays the browser on the SDK's H5 page: loads it from the server and follows its link back. */
    static void browse() throws Exception {
        // Waits until the top frame is a WebView, the page the helper then plays.
        await(() -> frame() instanceof android.webkit.WebView);
        browse((android.webkit.WebView) frame());
    }

    static void browse(android.webkit.WebView web) throws Exception {
        // Fetches the page the WebView last loaded over real HTTP, sending the cookies the WebView
        // holds for that URL.
        String url = shadowOf(web).getLastLoadedUrl();
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        String cookie = android.webkit.CookieManager.getInstance().getCookie(url);
        if (cookie != null) c.setRequestProperty("Cookie", cookie);
        String page = new String(c.getInputStream().readAllBytes(), "UTF-8");
        // The leading greedy .* makes this pick the last href in the page: for a page with
        // href="a" and then href="b" it yields b. A page with no href is left whole.
        String link = page.replaceFirst("(?s).*href=\"([^\"]*)\".*", "$1");
        // The link goes to the client as if the user had followed it, so the SDK sees the URL the
        // page sends back.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link);
    }

    private void loginView() {
        // Asks for login with the shared listener, waits for the SDK's frame, and ticks the first
        // CheckBox found depth-first in it.
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> frame() != null);
        first(frame(), android.widget.CheckBox.class).performClick();
    }

    static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 60000;   // a loaded machine may take long; the loop ends once done
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            // Each round advances the main looper's clock by 100 ms and runs what came due, so
            // delayed posts such as countdowns progress; the real sleep gives other threads time.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            try { Thread.sleep(20); } catch (InterruptedException e) { return; }
        }
        if (!done.getAsBoolean()) {
            // A timeout lists every path the server received since it started, in order, to show
            // how far the flow got.
            StringBuilder paths = new StringBuilder("timed out; server got:");
            for (LocalServer.Request r : LocalServer.get().received) paths.append(' ').append(r.path);
            throw new AssertionError(paths);
        }
    }

    /** The root views of every window shown, newest first. */
    static List<View> roots() {
        // Reads the private view list of WindowManagerGlobal and copies it, so reversing never
        // touches the framework's own list.
        List<View> views = new ArrayList<>(org.robolectric.util.ReflectionHelpers.<List<View>>getField(
                android.view.WindowManagerGlobal.getInstance(), "mViews"));
        java.util.Collections.reverse(views);
        return views;
    }

    static View shown(String textOrId) {
        Application app = RuntimeEnvironment.getApplication();
        // getIdentifier returns 0 when no id of that name exists, so a name such as
        // phone_num_input_edt is looked up as an id and any other string as exact text.
        int id = app.getResources().getIdentifier(textOrId, "id", app.getPackageName());
        List<View> roots = roots();
        // The SDK's top frame is searched before any window, and only a view that isShown counts.
        if (frame() != null) roots.add(0, frame());
        for (View root : roots) {
            View v = id != 0 ? root.findViewById(id) : find(root, textOrId);
            if (v != null && v.isShown()) return v;
        }
        return null;
    }

    static void tap(String textOrId) {
        // Waits until the view is shown, then looks it up again for the click.
        await(() -> shown(textOrId) != null);
        shown(textOrId).performClick();
    }

    /** The user taps a text field and types. */
    static void type(String id, String text) {
        await(() -> shown(id) != null);
        View field = shown(id);
        // Focus comes first, as a tap would give it, then the text is set; the id must name a
        // TextView.
        field.setFocusableInTouchMode(true);
        field.requestFocus();
        ((TextView) field).setText(text);
    }

    static View frame() {
        // The view of the top frame on the current container, or null while no frame is open.
        com.kwai.sdk.combus.view.FrameView top = com.kwai.sdk.combus.view.FrameViewContainer.getCurrent().getTopFrame();
        return top == null ? null : top.getView();
    }

    /**
     * Depth-first with the root checked first: the first view of that type, or null.
     */
    static View first(View root, Class<?> type) {
        if (type.isInstance(root)) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = first(g.getChildAt(i), type);
                if (v != null) return v;
            }
        }
        return null;
    }

    static View find(View root, String text) {
        // Matches text exactly; String.valueOf turns a null text into the string null.
        if (root instanceof TextView && text.equals(String.valueOf(((TextView) root).getText()))) return root;
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                View v = find(g.getChildAt(i), text);
                if (v != null) return v;
            }
        }
        return null;
    }

    /** An account on the server that an earlier session of the game stored on the device. */
    private org.json.JSONObject storedAccount(boolean known) throws Exception {
        // A fresh UUID keeps each stored token distinct on the shared server.
        String refreshToken = java.util.UUID.randomUUID().toString();
        // An empty refresh token on the server means the token saved on the device does not match,
        // which is how the refused case is made.
        org.json.JSONObject account = KwaiAccountEndpoint.create(server, null, false).put("refresh_token", known ? refreshToken : "");
        // The login info is saved to the device as an earlier session would have left it, tied to
        // the new account's game id and holding the refresh token.
        com.kwai.sdk.subbus.account.login.GameLoginInfo info = new com.kwai.sdk.subbus.account.login.GameLoginInfo(
                account.getString("game_id"), "old", "s", false, false, false, false);
        info.setRefreshToken(refreshToken);
        info.setScope("user_info");
        com.kwai.sdk.subbus.account.AccountManager.getInstance().saveLoginInfo(info);
        return account;
    }

    @Test
    public void silentLoginWithTheStoredRefreshToken() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> !results.isEmpty());
        // A silent login succeeds with the server's token and opens no frame.
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
        assertEquals(account.getString("game_token"), KwaiSdk.getGameToken());
        assertEquals(null, frame());
    }

    @Test
    public void aRefusedRefreshTokenFallsBackToTheLoginView() throws Exception {
        storedAccount(false);
        int refreshes = server.receivedOn("game/login/refresh").size();
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> shown("phone_num_input_edt") != null);
        // Exactly one refresh request was made before the view appeared.
        assertEquals(1, server.receivedOn("game/login/refresh").size() - refreshes);
    }

    @Test
    public void logoutEndsTheSessionOnTheServer() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        KwaiLoginManager.getInstance().logoff(new OnLogoffResultListener() {
            @Override public void onSuccess() { results.add("off"); }
            @Override public void onFail(int code) { results.add(code); }
        });
        // The logout counts as done once the listener has heard success and the server has a
        // logout request.
        await(() -> results.contains("off") && !server.receivedOn("game/logout").isEmpty());
        // The server drops the account's game token on logout, and the SDK then reports an empty
        // game id.
        await(() -> !account.has("game_token"));
        assertEquals("", KwaiSdk.getGameId());
    }

    @Test
    public void userInfoAndFriends() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        org.json.JSONObject friend = KwaiAccountEndpoint.create(server, null, false);
        account.put("friends", new org.json.JSONArray().put(friend.getString("game_id")));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        // Renamed after login, so the user query must fetch the name from the server instead of
        // reusing the login's copy.
        account.put("user_name", "renamed");
        com.kwai.sdk.subbus.account.AccountManager.getInstance().queryUser(new OnUserQueryListener() {
            @Override public void onSuccess(com.kwai.sdk.subbus.account.login.bean.User user) { results.add(user.getUser_name()); }
            @Override public void onFail(int code) { results.add(code); }
        });
        new com.kwai.sdk.subbus.account.login.request.UserFriendsRequest(new UserFriendsRequestListener() {
            @Override public void onSuccess(List<com.kwai.sdk.subbus.account.login.bean.User> friends) { results.add(friends.get(0).getUser_name()); }
            @Override public void onFail(int code) { results.add(code); }
        }).execute();
        // Three entries: the login's account model, the queried name and the friend's name.
        await(() -> results.size() == 3);
        assertTrue(results.contains("renamed"));
        assertTrue(results.contains(friend.getString("user_name")));
    }

    private com.kwai.sdk.subbus.pay.model.KwaiPayInfo gems() {
        // One product of 60 gems at price 600 in CNY, with a fixed order id.
        com.kwai.sdk.subbus.pay.model.KwaiPayInfo order = new com.kwai.sdk.subbus.pay.model.KwaiPayInfo();
        order.productId = "gems60";
        order.productName = "60 gems";
        order.productNum = 1;
        order.price = 600;
        order.currencyType = "CNY";
        order.orderId = "game-order-1";
        return order;
    }

    private final KwaiPayResultListener payListener = new KwaiPayResultListener() {
        // Success adds paid, failure the error code from the data.
        @Override public void onPaySucceed(DataSucceed data) { results.add("paid"); }
        @Override public void onPayFailed(DataFailed data) { results.add(data.errcode); }
    };

    @Test
    public void payAnOrderThroughTheOrderSystem() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        // Drops the login's account model, so the first entry is the payment's result.
        results.clear();
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.pay.IPay.class).pay(gems(), payListener);
        await(() -> !results.isEmpty());
        assertEquals(3002, results.get(0));   // the billing stand-in answers unpaid
        // Orders are appended on the shared server, so the last is the one this payment created.
        org.json.JSONObject order = localserver.KwaiPayEndpoint.orders(server).get(localserver.KwaiPayEndpoint.orders(server).size() - 1);
        assertEquals("gems60", order.getString("product_id"));
        assertEquals(account.getString("game_id"), order.getString("game_id"));
    }

    @Test
    public void thePayFlowTrustsItsOwnServerAndNoOtherHost() {
        orderpay.PayInitializer.initPay();
        // Reads the pay manager's private config to reach the Retrofit config that judges URLs.
        com.yxcorp.gateway.pay.api.PayRetrofitInitConfig pay = org.robolectric.util.ReflectionHelpers.<com.yxcorp.gateway.pay.api.PayInitConfig>getField(
                com.yxcorp.gateway.pay.api.PayManager.getInstance(), "config").retrofitConfig;
        // A path under the SDK's pay base URL counts as the SDK's own.
        assertTrue(pay.isKwaiUrl(com.kwai.sdk.combus.net.UrlConfig.getPayBaseUrl() + "/pay/cashier"));
        assertFalse(pay.isKwaiUrl("https://pay.example.org/cashier"));   // the session's cookies and signed parameters stay off other hosts
    }

    @Test
    public void aMinorIsRefusedAtThePayLimit() throws Exception {
        // The account is marked not adult before login.
        storedAccount(true).put("is_adult", false);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        results.clear();
        // Counted before paying; the count must be unchanged at the end, showing no order was
        // placed.
        int orders = localserver.KwaiPayEndpoint.orders(server).size();
        com.kwai.sdk.subbus.pay.IPay pay = com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.pay.IPay.class);
        pay.pay(gems(), payListener);
        // The refusal dialog must appear; its OK button ends the payment with 3024.
        await(() -> shown("未成年人不能充值") != null);
        tap("tv_dialog_ok");
        await(() -> !results.isEmpty());
        assertEquals(3024, results.get(0));
        assertEquals(orders, localserver.KwaiPayEndpoint.orders(server).size());
    }

    @Test
    public void initReportsItsAppIdAndStartsTheSdkOnceConsentIsGiven() {
        // a new process: the SDK has not started yet
        org.robolectric.util.ReflectionHelpers.setStaticField(com.kwai.sdk.combus.init.SdkInitializer.class, "initialized", false);
        // Counted first, because config requests from earlier tests stay on the shared server.
        int configs = server.receivedOn("game/config").size();
        List<Object> got = new ArrayList<>();
        KwaiAppInfo info = new KwaiAppInfo();
        info.setAppId("ks_game_1");
        info.setUseSdkPrivacyDialog(false);   // the game showed its own privacy consent
        KwaiSdkInitConfig config = new KwaiSdkInitConfig().setApplication(RuntimeEnvironment.getApplication()).setAppInfo(info)
                .setInitListener(new KwaiInitListener() {
                    @Override public void onSuccess(String appId) { got.add(appId); }
                    @Override public void onError(String msg) { got.add(msg); }
                });
        KwaiSdk.init(config);
        // The listener has already answered when init returns, so the app id is read without
        // waiting.
        assertEquals("ks_game_1", got.get(0));
        // With the SDK's own dialog turned off, init records the privacy agreement.
        assertTrue(InnerSdk.isAgreePrivacy());
        await(() -> server.receivedOn("game/config").size() > configs);
        // The first config request after the count carries the app id in its context-app-id
        // header.
        assertEquals("ks_game_1", server.receivedOn("game/config").get(configs).headers.get("context-app-id"));
        // Without an application, init fails through the same listener with the message checked
        // below.
        KwaiSdk.init(new KwaiSdkInitConfig().setAppInfo(info).setInitListener(config.getInitListener()));
        assertEquals("application and appId are required", got.get(1));
    }

    @Test
    public void shareAVideoReachesTheVendorAppOrSaysItIsAbsent() throws Exception {
        java.io.File video = new java.io.File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        // Sixteen zero bytes give the share a real file to hand on.
        java.nio.file.Files.write(video.toPath(), new byte[16]);
        KwaiSdk.addShareListener(new com.kwai.sdk.subbus.share.IShareCallback() {
            @Override public void onSuccess() { results.add("shared"); }
            @Override public void onFail(String error) { results.add(error); }
            @Override public void onPublishSuccess() { results.add("published"); }
        });
        // The share fails, and the failure reaches the listener added above.
        KwaiSdk.share(game, video, "", "my game");
        await(() -> !results.isEmpty());
        assertEquals("分享失败：app not installed", results.get(0));   // the vendor app is absent
    }

    @Test
    public void anAccountInItsDeletionCoolOffIsKeptWhenTheUserGivesUpTheDeletion() throws Exception {
        // Marked as submitted for deletion, with delete_last_time at 2 × 24 × 3600 × 1000 =
        // 172800000 ms, two days.
        org.json.JSONObject account = storedAccount(true).put("is_submit_delete", true).put("delete_last_time", 2L * 24 * 3600 * 1000);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        // Giving up the deletion from the notice must both complete the login and clear the
        // server's flag.
        tap("放弃注销");
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
        assertEquals(false, account.getBoolean("is_submit_delete"));
    }

    @Test
    public void realNameCertificationAtLogin() throws Exception {
        // The account is under age and carries a certification request, so login shows the name
        // and ID fields the test fills in.
        org.json.JSONObject account = storedAccount(true).put("is_adult", false)
                .put("certification", new org.json.JSONObject().put("type", 1).put("title", "实名认证").put("message", "请实名"));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        type("name_input_edt", "张三");
        type("id_input_edt", "110101199001011234");
        tap("btn_cetification");
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
        // The server marks the account certificated and adult once the typed details are accepted.
        assertTrue(account.getBoolean("is_certificated") && account.getBoolean("is_adult"));
    }

    @Test
    public void aGuestBindsTheVendorAccountItIsOffered() throws Exception {
        loginView();
        // The first ImageView in the login frame leads to the guest path, as guestLogin also uses.
        first(frame(), android.widget.ImageView.class).performClick();
        tap("去绑定");
        // Playing the vendor page links the guest account to the vendor user the server holds in
        // its state.
        browse();
        await(() -> !results.isEmpty());
        org.json.JSONObject account = KwaiAccountEndpoint.accounts(server).get(KwaiSdk.getGameId());
        assertEquals(false, account.getBoolean("is_tourist"));
        // The account is no longer a tourist and carries that vendor uid.
        assertEquals(server.state.get(KwaiAccountEndpoint.VENDOR_USER), account.getString("uid"));
    }

    @Test
    public void theHeartbeatsPlayTimeCountdownEndsInTheAntiAddictionNotice() throws Exception {
        // Not adult, with an addiction block giving 2 as game_left_time and the notice text to
        // show.
        storedAccount(true).put("is_adult", false).put("addiction", new org.json.JSONObject()
                .put("type", 1).put("game_left_time", 2).put("message_type", 1).put("message", "今日游戏时间已用完"));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        // Waits for a user-status request, so the status has been read before the first check.
        await(() -> KwaiSdk.isLoginSuccess() && !server.receivedOn("game/user-status").isEmpty());
        assertEquals(null, shown("今日游戏时间已用完"));
        // await advances the looper's clock by 100 ms a round, so the countdown runs out while
        // polling.
        await(() -> shown("今日游戏时间已用完") != null);
    }

    @Test
    public void theUserCenterShowsTheAccount() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        KwaiSdk.showUserCenter();
        // The SDK starts its user center from the game's activity, and the test builds it from
        // that intent.
        android.content.Intent started = shadowOf(game).getNextStartedActivity();
        Activity center = Robolectric.buildActivity(started.getComponent().getClassName().equals(
                com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity.class.getName())
                ? com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity.class : null, started).setup().get();
        String name = account.getString("user_name");
        android.widget.ListView list = (android.widget.ListView) first(center.getWindow().getDecorView(), android.widget.ListView.class);
        // The adapter builds a new row each call; the header row at position 0 must show the
        // account's name.
        await(() -> find(list.getAdapter().getView(0, null, list), name) != null);   // the header row
    }

    @Test
    public void theFloatBallAndTheUserCenterShowTheRedDotsTheServerHoldsForTheAccount() throws Exception {
        // Two half-screen H5 tabs served by the local server; only gift will carry a red dot
        // count.
        org.json.JSONObject tabs = new org.json.JSONObject().put("items", new org.json.JSONArray()
                .put(new org.json.JSONObject().put("key", "gift").put("type", "half_h5").put("title", "礼包").put("link", server.root() + "gift"))
                .put(new org.json.JSONObject().put("key", "notice").put("type", "half_h5").put("title", "公告").put("link", server.root() + "notice")));
        // Red dots are set for the gift module, with 3, and for the float ball.
        storedAccount(true).put("user_center", new org.json.JSONObject().put("tabs", tabs))
                .put("module_red_dots", new org.json.JSONObject().put("gift", 3))
                .put("float_red_dot", new org.json.JSONObject().put("globalRedDot", true));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> shown("view_red") != null);   // the float ball's red dot
        KwaiSdk.showUserCenter();
        Activity center = Robolectric.buildActivity(com.kwai.sdk.subbus.account.usercenter.view.KwaiUserCenterActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        android.widget.ListView list = (android.widget.ListView) first(center.getWindow().getDecorView(), android.widget.ListView.class);
        // The gift row shows 3 and the notice row shows no count.
        await(() -> "3".equals(redDot(list, "礼包")));
        assertEquals(null, redDot(list, "公告"));
    }

    /** The count a user center row with that title shows, null while it shows none. */
    private static String redDot(android.widget.ListView list, String title) {
        // Each row is built anew from the adapter; a row counts only if it holds the title and has
        // an item_redhot view, and a hidden dot gives null.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            TextView dot = row.findViewById(row.getResources().getIdentifier("item_redhot", "id", row.getContext().getPackageName()));
            if (find(row, title) != null && dot != null) return dot.getVisibility() == View.VISIBLE ? dot.getText().toString() : null;
        }
        return null;
    }

    @Test
    public void anUpgradeCheckOffersTheNewerReleaseTheServerHoldsAndInstallsItsDownload() throws Exception {
        // a release of this app (built by aapt: versionCode 2, newer than the manifest's 1) that the server serves
        byte[] apk = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(getClass().getResource("/kwai/release.apk").toURI()));
        // The server serves the APK under game.apk, the path the release record names.
        server.files.put("game.apk", apk);
        // MD5 of the APK as 32 hex digits: signum 1 keeps the BigInteger positive and %032x
        // restores leading zeros, so a digest starting with byte 0x0a prints 0a, not a.
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(apk)));
        // The release names this app's package and version code 2, with the size and checksum of
        // the served file.
        server.state.put(localserver.KwaiPayEndpoint.RELEASE, new org.json.JSONObject().put("package", game.getPackageName())
                .put("latest_version_code", 2).put("latest_version_name", "2.0")
                .put("description", "新版本修复了登录问题").put("download_url", server.root() + "game.apk").put("file_size", apk.length)
                .put("check_sum", md5));
        // The check finds the release and shows its description in a dialog.
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.upgrade.IUpgrade.class).checkUpgrade(false);
        await(() -> shown("新版本修复了登录问题") != null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);   // the phone has room
        // External storage reports 100000 total, 50000 free and 50000 available blocks.
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tap("positive_btn");
        if (shown("继续下载") != null) tap("继续下载");   // not on WiFi: the user agrees to the download
        tap("立即安装");   // the download is done and checked
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        android.content.Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The install intent carries the APK MIME type.
        assertEquals("application/vnd.android.package-archive", install.getType());
        // Removed so later tests see no release on the server.
        server.state.remove(localserver.KwaiPayEndpoint.RELEASE);
    }

    @Test
    public void anUpgradeDownloadThatFailsItsCheckIsFetchedAgainWhenTheUserRetries() throws Exception {
        byte[] apk = java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(getClass().getResource("/kwai/release.apk").toURI()));
        // The checksum is taken from the intact bytes before one byte is changed.
        String md5 = String.format("%032x", new java.math.BigInteger(1, java.security.MessageDigest.getInstance("MD5").digest(apk)));
        apk[apk.length / 2] ^= 0x5a;   // the file arrives damaged
        server.files.put("game.apk", apk);
        server.state.put(localserver.KwaiPayEndpoint.RELEASE, new org.json.JSONObject().put("package", game.getPackageName())
                .put("latest_version_code", 2).put("latest_version_name", "2.0")
                .put("description", "新版本修复了支付问题").put("download_url", server.root() + "game.apk").put("file_size", apk.length)
                .put("check_sum", md5));
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.upgrade.IUpgrade.class).checkUpgrade(false);
        await(() -> shown("新版本修复了支付问题") != null);
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        org.robolectric.shadows.ShadowStatFs.registerStats(android.os.Environment.getExternalStorageDirectory(), 100000, 50000, 50000);
        tap("positive_btn");
        if (shown("继续下载") != null) tap("继续下载");   // not on WiFi: the user agrees to the download
        await(() -> shown("下载失败") != null);   // the damaged file fails its check
        // Counted before retrying, so a new fetch of game.apk can be seen.
        int fetched = server.receivedOn("game.apk").size();
        tap("retry_btn");
        if (shown("继续下载") != null) tap("继续下载");
        await(() -> server.receivedOn("game.apk").size() > fetched && shown("tx_progress") == null);   // fetched and checked again
        server.state.remove(localserver.KwaiPayEndpoint.RELEASE);
    }

    @Test
    public void phoneLoginThroughTheH5Page() throws Exception {
        loginView();
        type("phone_num_input_edt", "13800000001");
        tap("phone_num_next_btn");
        // The server keeps the code it sent under the phone number, and the test reads it there as
        // the user would from a message.
        await(() -> KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.SMS).containsKey("13800000001"));
        await(() -> shown("number_input_edt") != null);
        // The code is typed and then submitted with the keyboard's next action, which leads on to
        // the H5 page the test plays.
        type("number_input_edt", KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.SMS).get("13800000001"));
        ((TextView) shown("number_input_edt")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
        browse();
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
        // The account the login ended in holds the phone number.
        assertEquals("13800000001", KwaiAccountEndpoint.accounts(server).get(KwaiSdk.getGameId()).getString("phone"));
    }

    /** Outside a cloud host AuthCodeLoginRequest gets no auth code, and the game hears the login failed. */
    @Test
    public void aLoginWithoutAViewAndWithoutACloudAuthCodeFailsInsteadOfHanging() throws Exception {
        KwaiLoginManager.getInstance().login(listener);
        await(() -> !results.isEmpty());
        // The failure code arrives through the listener, and the login is no longer pending.
        assertEquals(-10002, results.get(0));
        assertTrue(!KwaiLoginManager.getInstance().isLoginPending());
    }

    /** A cloud host launches the game; the login without a view asks the host for an auth code over the channel and logs in with it. */
    @Test
    public void aCloudHostsFreshAuthCodeLogsTheGameIn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // On a refresh request the receiver answers on the receive action with a code issued by
        // the server for provider 7.
        app.registerReceiver(new android.content.BroadcastReceiver() {   // the host's end of the channel
            @Override public void onReceive(android.content.Context c, android.content.Intent sent) {
                // Other commands are ignored.
                if (!"KWAI.CGAME.REFRESH.AUTHCODE".equals(sent.getStringExtra("cmd"))) return;
                c.sendBroadcast(new android.content.Intent("com.kwai.cloudgame.action.RECEIVE").putExtra("providerId", 7)
                        .putExtra("cmd", "KWAI.CGAME.NEW.AUTHCODE").putExtra("data", "{\"authCode\":\"" + KwaiAccountEndpoint.issueCode(server) + "\"}"));
            }
        }, new android.content.IntentFilter("com.kwai.cloudgame.action.SEND"), android.content.Context.RECEIVER_EXPORTED);
        System.setProperty("robolectric.validateReceiverExportFlags", "true");   // as Android 14 does for the app's target SDK
        try {
            // Launch data naming run mode 1 and provider 7 sets the SDK up as run by a cloud host;
            // the wait ends when its receiver for the receive action is registered.
            Robolectric.buildActivity(Activity.class, new android.content.Intent().putExtra("launchData", "{\"runMode\":1,\"providerId\":7}")).setup();
            await(() -> shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction("com.kwai.cloudgame.action.RECEIVE")));
        } finally {
            // The export check is cleared again, so only this launch runs with it.
            System.clearProperty("robolectric.validateReceiverExportFlags");
        }
        // The login without a view now gets its code through the host's channel.
        KwaiLoginManager.getInstance().login(listener);
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
    }

    @Test
    public void guestLogin() throws Exception {
        loginView();
        first(frame(), android.widget.ImageView.class).performClick();
        // Closing after the guest entry completes the login as a tourist.
        tap("close_btn");
        await(() -> !results.isEmpty());
        assertTrue(results.toString(), results.get(0) instanceof AccountModel);
        assertTrue(KwaiAccountEndpoint.accounts(server).get(KwaiSdk.getGameId()).getBoolean("is_tourist"));
    }

    @Test
    public void aCouponTakenAtTheDeskGoesWithTheOrderAndIsFreedWhenTheOrderIsNotPaid() throws Exception {
        // consent comes first, so the coupon switch from the synced config is in place.
        consent();
        // One coupon of value 100 on the account.
        org.json.JSONObject coupon = new org.json.JSONObject().put("id", "c1").put("title", "满5减1").put("value", 100);
        storedAccount(true).put("coupons", new org.json.JSONArray().put(coupon));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        results.clear();
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.pay.IPay.class).pay(gems(), payListener);
        tap("tv_next");   // the desk offers the coupon first
        await(() -> !results.isEmpty());
        assertEquals(3002, results.get(0));   // the billing stand-in answers unpaid
        List<org.json.JSONObject> orders = localserver.KwaiPayEndpoint.orders(server);
        // The last order holds this coupon.
        assertEquals("c1", orders.get(orders.size() - 1).getString("coupon_id"));
        await(() -> !coupon.has("used_by"));   // the unpaid order gave its coupon back
    }

    @Test
    public void aCouponUsedElsewhereWhileTheDeskIsOpenIsRefusedAndThePaymentEnds() throws Exception {
        consent();
        org.json.JSONObject coupon = new org.json.JSONObject().put("id", "c2").put("title", "满5减1").put("value", 100);
        storedAccount(true).put("coupons", new org.json.JSONArray().put(coupon));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        results.clear();
        int orders = localserver.KwaiPayEndpoint.orders(server).size();
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.pay.IPay.class).pay(gems(), payListener);
        await(() -> shown("tv_next") != null);
        // The coupon is taken by another order only after the desk has loaded it.
        coupon.put("used_by", "an order on another device");
        tap("tv_next");
        await(() -> shown("优惠券不可用") != null);   // the SDK tells the player the coupon can't be used
        tap("确定");
        await(() -> !results.isEmpty());
        // Failure arrives as an integer code, and no order was placed.
        assertTrue(results.toString(), results.get(0) instanceof Integer);   // the game hears the payment failed
        assertEquals(orders, localserver.KwaiPayEndpoint.orders(server).size());
    }

    @Test
    @Config(qualifiers = "land")   // the game plays in landscape
    public void theCashierDeskPaysThroughTheGatewayOfTheUsersMerchantAndShowsTheOrderUnpaid() throws Exception {
        consent();
        // The merchant's type code maps to its pay channel in H5 form on the server.
        localserver.KwaiPayEndpoint.merchants(server).put("ALIPAY_M1", new org.json.JSONObject().put("ALIPAY", "H5"));
        org.json.JSONObject coupon = new org.json.JSONObject().put("id", "c3").put("title", "满5减1").put("value", 100);
        storedAccount(true).put("coupons", new org.json.JSONArray().put(coupon))
                .put("merchant", new org.json.JSONObject().put("merchantId", "m1").put("typeCode", "ALIPAY_M1"));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        // Also waits for the user-config request, so the account's merchant is known before
        // paying.
        await(() -> KwaiSdk.isLoginSuccess() && !server.receivedOn("game/user-config").isEmpty());
        results.clear();
        // This test pays through PaymentService rather than IPay.
        com.kwai.sdk.combus.PluginManager.getPlugin(com.kwai.sdk.subbus.pay.PaymentService.class).pay(gems(), payListener);
        tap("tv_pay");   // the desk offers the coupon with the merchant's Alipay
        await(() -> shadowOf(game).peekNextStartedActivity() != null);
        Activity cashier = Robolectric.buildActivity(com.kwai.sdk.gatewaypay.ui.GatewayH5PayActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        // Plays the cashier's page, whose link ends the payment.
        browse((android.webkit.WebView) first(cashier.getWindow().getDecorView(), android.webkit.WebView.class));
        await(() -> !results.isEmpty());
        assertEquals(3002, results.get(0));   // the billing stand-in answers unpaid
        List<org.json.JSONObject> orders = localserver.KwaiPayEndpoint.orders(server);
        // The last order went through the merchant's provider and took the coupon.
        assertEquals("alipay", orders.get(orders.size() - 1).getString("provider"));
        assertEquals("c3", orders.get(orders.size() - 1).getString("coupon_id"));
        await(() -> !coupon.has("used_by"));   // the unpaid order gave its coupon back
    }

    @Test
    public void theCashierPageOpenedWithoutDataShowsAndAsksBeforeTheUserLeaves() {
        // the page takes null data and keeps its defaults
        com.kwai.sdk.combus.view.FrameViewContainer.getCurrent().addFrame(game, new com.kwai.sdk.pay.view.CashierDeskView(game, null));
        tap("iv_close");
        await(() -> shown("真的要放弃支付吗？") != null);
        tap("狠心离开");
    }

    private static org.json.JSONObject popup(String title) throws Exception {
        // A popup with style 1 and jump type 2 whose config holds only a title and text.
        return new org.json.JSONObject().put("style", 1).put("jumpType", 2)
                .put("config", new org.json.JSONObject().put("title", title).put("text", "请在游戏内查收"));
    }

    @Test
    public void thePopupsWaitingAtLoginShowOneAfterAnotherAndADeepLinkOpensItsPage() throws Exception {
        storedAccount(true).put("popups", new org.json.JSONArray().put(popup("礼包已到账")).put(popup("首充双倍")));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> shown("礼包已到账") != null);
        // Only the first popup is shown at a time; tapping its button brings the second.
        assertEquals(null, shown("首充双倍"));
        tap("知道了");
        await(() -> shown("首充双倍") != null);

        String page = server.root() + "activity/spring";
        // A deep link with type 2, a URL-encoded title and the page URL opens the SDK's web
        // activity with that URL as extra_url.
        Robolectric.buildActivity(Activity.class, new android.content.Intent(android.content.Intent.ACTION_VIEW,
                android.net.Uri.parse("ksgame://common?type=2&title=" + android.net.Uri.encode("活动") + "&url=" + android.net.Uri.encode(page)))).setup();
        android.content.Intent opened = shadowOf(game).getNextStartedActivity();
        assertEquals(com.kwai.sdk.activity.KwaiWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(page, opened.getStringExtra("extra_url"));
    }

    @Test
    public void aVendorAppSignedWithAnotherKeyIsNotOfferedForOAuthAndTheLoginGoesByPhone() throws Exception {
        android.content.pm.PackageInfo vendor = new android.content.pm.PackageInfo();
        vendor.packageName = "com.smile.gifmaker";
        vendor.applicationInfo = new android.content.pm.ApplicationInfo();
        vendor.applicationInfo.packageName = vendor.packageName;
        vendor.applicationInfo.metaData = new android.os.Bundle();
        vendor.applicationInfo.metaData.putInt("authorizationSdkVersionNumber", 2);
        // A signature made from a short fixed hex string; the vendor app must then not be offered
        // for login.
        vendor.signatures = new android.content.pm.Signature[]{new android.content.pm.Signature("0102030405")};
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(vendor);
        loginView();
        await(() -> shown("phone_num_input_edt") != null);
        // The phone field is shown and view_normal_login_tv is not.
        assertEquals(null, shown("view_normal_login_tv"));
    }

    private org.json.JSONObject logged(String action) {
        // The first stored log with that action, or null.
        for (org.json.JSONObject log : localserver.KwaiInfraEndpoint.logs(server)) if (action.equals(log.optString("action"))) return log;
        return null;
    }

    @Test
    public void theGamesEventsAreHeldUntilThePlayerConsentsThenSent() throws Exception {
        // a new process: the reporter starts before the player has consented
        org.robolectric.util.ReflectionHelpers.setStaticField(com.kwai.sdk.combus.analytics.ReporterManager.class, "instance", null);
        // Reported before any consent or login.
        KwaiSdk.report("game_level_up", java.util.Collections.singletonMap("level", "7"));
        storedAccount(true);
        // Ten simulated seconds pass on the main looper, and nothing may be sent in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        assertEquals(null, logged("game_level_up"));
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);   // the game logs in after the player's consent
        await(() -> logged("game_level_up") != null);
        // The held event arrives with its params intact.
        assertEquals("7", new org.json.JSONObject(logged("game_level_up").getString("params")).getString("level"));
        await(() -> KwaiSdk.isLoginSuccess());   // the login ends before the game does
    }

    /** The SDK's web page (as a popup or deep link opens it) asks its WebView client for a URL, as a page's script does. */
    private android.webkit.WebView webPage(String url) {
        // openPage with type 2 and a title starts the SDK's web activity from the game's activity,
        // which is built from that intent.
        com.kwai.sdk.business.notify.TouchEventManager.getInstance().openPage(2, "帮助", url);
        Activity page = Robolectric.buildActivity(com.kwai.sdk.activity.KwaiWebViewActivity.class,
                shadowOf(game).getNextStartedActivity()).setup().get();
        return (android.webkit.WebView) first(page.getWindow().getDecorView(), android.webkit.WebView.class);
    }

    private static boolean call(android.webkit.WebView web, String url) {
        // A main-frame GET with a user gesture, no redirect and no headers.
        android.webkit.WebResourceRequest request = new android.webkit.WebResourceRequest() {
            @Override public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            @Override public boolean isForMainFrame() { return true; }
            @Override public boolean isRedirect() { return false; }
            @Override public boolean hasGesture() { return true; }
            @Override public String getMethod() { return "GET"; }
            @Override public java.util.Map<String, String> getRequestHeaders() { return new java.util.HashMap<>(); }
        };
        // Uses the request overload; the result says whether the client handled the URL.
        return shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, request);
    }

    @Test
    public void theSdkWebPageOfTheVendorReachesItsJsBridgesAndAnOutsidePageDoesNot() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        android.webkit.WebView web = webPage("https://game.kuaishou.com/help");
        // The page loads the URL it was given.
        assertEquals("https://game.kuaishou.com/help", shadowOf(web).getLastLoadedUrl());
        assertTrue(call(web, "jsbridge://getGameUid?callback=onUid"));
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onUid("));
        // The callback's argument carries the logged-in account's game id.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains(account.getString("game_id")));
        // The message is URL-encoded; the client shows it as a toast.
        assertTrue(call(web, "jsbridge://toast?message=" + android.net.Uri.encode("已领取")));
        await(() -> "已领取".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));

        // The same call from an outside page is not handled.
        assertEquals(false, call(webPage("https://elsewhere.example/page"), "jsbridge://getGameUid?callback=onUid"));
    }

    @Test
    public void aGuestBindsAVendorAccountFromTheSdkWebPage() throws Exception {
        storedAccount(true).put("is_tourist", true);   // a guest of an earlier session logs in again
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        // nanoTime gives a vendor user distinct from earlier tests'.
        String vendorUser = String.valueOf(System.nanoTime());
        server.state.put(KwaiAccountEndpoint.VENDOR_USER, vendorUser);   // the vendor user signed in on this device
        try {
            android.webkit.WebView web = webPage("https://game.kuaishou.com/account");
            // The bridge call starts the binding and answers later through onBind.
            assertTrue(call(web, "jsbridge://accountManager?callback=onBind"));
            System.gc();   // memory is collected while the player is on the vendor's page
            browse();
            gameScreen.pause().resume();   // the player goes back to the game, where the SDK binds
            await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith("javascript:onBind("));
            // The answer carries code 1, and the server holds the vendor user on a non-tourist
            // account.
            assertTrue(shadowOf(web).getLastEvaluatedJavascript(), shadowOf(web).getLastEvaluatedJavascript().contains("\"code\":1"));
            org.json.JSONObject account = KwaiAccountEndpoint.accounts(server).get(KwaiSdk.getGameId());
            assertEquals(vendorUser, account.getString("uid"));
            assertEquals(false, account.getBoolean("is_tourist"));
        } finally {
            // Removed even when an assertion fails, so later tests see no vendor user.
            server.state.remove(KwaiAccountEndpoint.VENDOR_USER);
        }
    }

    @Test
    public void theSdkWebPagesFeedbackUploadsTheZippedLogsAndHandsThePageTheirAddress() throws Exception {
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        android.webkit.WebView web = webPage("https://game.kuaishou.com/feedback");
        assertTrue(call(web, "jsbridge://feedbackLog?callback=onLog"));
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("fileUrl"));
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // Takes the text between the first ( and the last ): for
        // javascript:onLog({"fileUrl":"game/log/t.zip"}) that is the JSON object.
        String uri = new org.json.JSONObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')'))).getString("fileUrl");
        assertEquals("game/log/" + account.getString("log_token") + ".zip", uri);
        // ISO-8859-1 maps each byte to one char, so the first two bytes read as PK, the start of a
        // zip.
        assertEquals("PK", new String(server.files.get(uri), 0, 2, "ISO-8859-1"));   // the zipped logs
    }

    @Test
    public void theFeedbackUploadZipsTheLogsAnewThoughAnEarlierSessionLeftItsZipBehind() throws Exception {
        // an earlier session of the game was stopped while it uploaded its logs: its zip stayed on the device
        java.io.ByteArrayOutputStream earlier = new java.io.ByteArrayOutputStream();
        // An old log.zip with one entry, log/earlier-session, is left in the package dir before
        // login.
        try (java.util.zip.ZipOutputStream zip = new java.util.zip.ZipOutputStream(earlier)) {
            zip.putNextEntry(new java.util.zip.ZipEntry("log/earlier-session"));
            zip.write("the earlier session's log".getBytes("UTF-8"));
        }
        java.nio.file.Files.write(new java.io.File(com.kwai.sdk.combus.util.KwaiUtils.getPackageDir(RuntimeEnvironment.getApplication()),
                "log.zip").toPath(), earlier.toByteArray());
        org.json.JSONObject account = storedAccount(true);
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        await(() -> KwaiSdk.isLoginSuccess());
        android.webkit.WebView web = webPage("https://game.kuaishou.com/feedback");
        assertTrue(call(web, "jsbridge://feedbackLog?callback=onLog"));
        await(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("fileUrl"));
        byte[] sent = server.files.get("game/log/" + account.getString("log_token") + ".zip");
        java.util.List<String> names = new java.util.ArrayList<>();
        // Collects the names of every entry in the uploaded zip.
        try (java.util.zip.ZipInputStream zip = new java.util.zip.ZipInputStream(new java.io.ByteArrayInputStream(sent))) {
            for (java.util.zip.ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) names.add(e.getName());
        }
        assertTrue(names.toString(), !names.isEmpty() && !names.contains("log/earlier-session"));   // this session's logs, zipped now
    }

    @Test
    public void theHeartbeatAsksForTheLogsAndTheSdkZipsThemAndUploadsThemOnATicket() throws Exception {
        consent();   // the heartbeat's log action is registered when the SDK starts
        // The account's upload_log block sets need_upload and force_upload.
        org.json.JSONObject account = storedAccount(true)
                .put("upload_log", new org.json.JSONObject().put("need_upload", true).put("force_upload", true));
        int finishes = server.receivedOn("game/log/upload-finish").size();
        KwaiLoginManager.getInstance().loginAfterPrivacy(listener);
        // Done once the server has issued a log token and received a new upload-finish request.
        await(() -> account.has("log_token") && server.receivedOn("game/log/upload-finish").size() > finishes);
        // The upload-token request carries the account's device session as its device-id header.
        assertEquals(account.getString("device_session"), server.receivedOn("game/log/upload-token").get(0).headers.get("device-id"));
        byte[] zip = server.files.get("game/log/" + account.getString("log_token") + ".zip");
        assertEquals("PK", new String(zip, 0, 2, "ISO-8859-1"));   // the zipped logs
    }

    /**
     * The live SDK instance that the last liveSdk call prepared.
     */
    private com.kwai.opensdk.live.KwaiOpenLiveSdk liveSdk;

    /** The game sets the live SDK up: init, its screen, prepare. */
    private org.robolectric.android.controller.ActivityController<Activity> liveSdk() {
        // Init, a new game activity that replaces game, then prepare with game id 7 and a
        // notification channel.
        com.kwai.opensdk.live.KwaiOpenLiveSdk.init(RuntimeEnvironment.getApplication(), "ks_game_1", "test", null);
        org.robolectric.android.controller.ActivityController<Activity> screen = Robolectric.buildActivity(Activity.class).setup();
        game = screen.get();
        liveSdk = com.kwai.opensdk.live.KwaiOpenLiveSdk.prepare(game, com.kwai.opensdk.LiveConfig.LiveConfigBuilder.createBuilder().setGameId(7)
                .setAppName("game").setNotificationChannelId("live_channel").build());
        return screen;
    }

    /** The live SDK's login answers to the game's handler activity, which Android tells who asked; it hands the answer on and finishes at once. */
    private void handlerActivityTakesTheLoginAnswer(org.robolectric.android.controller.ActivityController<Activity> screen) throws Exception {
        // Waits until the live SDK has started an activity for result from the game.
        await(() -> shadowOf(game).peekNextStartedActivityForResult() != null);
        android.content.Intent answer = shadowOf(game).getNextStartedActivityForResult().intent;
        // The intent resolves to an activity alias; its targetActivity names the class to build.
        String handler = game.getPackageManager().resolveActivity(answer, 0).activityInfo.targetActivity;
        org.robolectric.android.controller.ActivityController<? extends Activity> started = Robolectric.buildActivity(Class.forName(handler).asSubclass(Activity.class), answer);
        // The calling package is the game's, as Android would report it.
        shadowOf(started.get()).setCallingPackage(game.getPackageName());
        // The game's screen pauses while the handler lives; create then destroy is the handler
        // finishing at once, and resume returns to the game.
        screen.pause();
        started.create().destroy();
        screen.resume();
    }

    /** The live SDK starts a live: it logs in on its own (a token for the device), and its set-up screen asks for the grant. */
    private void startTheLiveSdksLive() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> screen = liveSdk();
        // The proxy answers false to boolean methods and null to the rest.
        liveSdk.startLive(game, false, (com.kwai.opensdk.gamelive.GameLiveListener) java.lang.reflect.Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{com.kwai.opensdk.gamelive.GameLiveListener.class}, (proxy, method, args) -> method.getReturnType() == boolean.class ? false : null));
        handlerActivityTakesTheLoginAnswer(screen);
    }

    /** The live SDK logs in on its own (stand-alone) and the device gets a game token. */
    private com.kwai.opensdk.IKwaiAPI liveSdkLogin(org.robolectric.android.controller.ActivityController<Activity> screen) throws Exception {
        // Stand-alone login; done once the device holds a game token.
        com.kwai.opensdk.IKwaiAPI api = com.kwai.opensdk.KwaiAPIFactory.createKwaiAPI();
        api.login(game, com.kwai.opensdk.allin.login.KwaiLoginType.STAND_ALONE);
        handlerActivityTakesTheLoginAnswer(screen);
        await(() -> com.kwai.opensdk.KwaiAPIFactory.getGameToken() != null);
        return api;
    }

    @Test
    public void theLiveSdksNextLoginRefreshesTheStoredTokenOfTheSameAccount() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> screen = liveSdk();
        com.kwai.opensdk.IKwaiAPI api = liveSdkLogin(screen);
        String gameId = com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameId();
        String token = com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken();
        // Counts taken before the second login: it must add one refresh and no anonymous request.
        int guests = server.receivedOn("game/anonymous").size();
        int refreshes = server.receivedOn("game/refresh_token").size();
        api.login(game, com.kwai.opensdk.allin.login.KwaiLoginType.STAND_ALONE);
        handlerActivityTakesTheLoginAnswer(screen);
        await(() -> !token.equals(com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken()));
        assertEquals(refreshes + 1, server.receivedOn("game/refresh_token").size());
        assertEquals(guests, server.receivedOn("game/anonymous").size());
        // Same account, and its token is the one the server now holds.
        assertEquals(gameId, com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameId());
        assertEquals(KwaiAccountEndpoint.accounts(server).get(gameId).getString("game_token"), com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken());
    }

    @Test
    public void theLiveSdksTokenRefreshIsToldToTheGameOnce() throws Exception {
        org.robolectric.android.controller.ActivityController<Activity> screen = liveSdk();
        com.kwai.opensdk.IKwaiAPI api = liveSdkLogin(screen);
        String token = com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken();
        com.kwai.opensdk.ILoginListener told = new com.kwai.opensdk.ILoginListener() {
            @Override public void onSuccess(com.kwai.common.login.GameToken t) { results.add(t.getGameToken()); }
            @Override public void onFail(int code, String msg) { results.add(code); }
            @Override public void onSwitchAccount(com.kwai.common.login.GameToken t) { results.add("switch"); }
        };
        // Registered only for this refresh and removed in finally.
        api.registerLoginListener(told);
        try {
            api.refreshToken(game);
            handlerActivityTakesTheLoginAnswer(screen);
            await(() -> !results.isEmpty());
            // Idles once more so a second callback, if any, is in results before the count.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(1, results.size());
            // The one entry is a new token, the one the SDK now holds.
            assertTrue(!token.equals(results.get(0)));
            assertEquals(com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken(), results.get(0));
        } finally {
            api.unRegisterLoginListener(told);
        }
    }

    @Test
    public void theLiveSdksH5LoginRequestSaysItIsNotReadyInsteadOfCrashing() {
        liveSdk();
        // execute returns true and the request shows a toast instead of failing.
        assertTrue(new com.kwai.opensdk.login.GameKwaiLoginRequest("user_info", "s", "code", com.kwai.opensdk.allin.login.KwaiLoginType.H5).execute(game));
        assertEquals("待开发这个功能", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    /** On the live grant screen the anchor enters a phone number and the SMS code the server sent. */
    private void phoneAndSmsCode(String phone) {
        // Types the phone number, asks for the code, and submits the code the server stored for
        // that number.
        type("phone_num_input_edt", phone);
        tap("phone_num_next_btn");
        await(() -> KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.SMS).containsKey(phone));
        type("number_input_edt", KwaiAccountEndpoint.map(server, KwaiAccountEndpoint.SMS).get(phone));
        ((TextView) shown("number_input_edt")).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_NEXT);
    }

    /** The vendor's page, on the passport ticket of the SMS login, links back with an auth code. */
    private void vendorPage() throws Exception {
        // Waits for the view with id webview and plays its page.
        await(() -> shown("webview") != null);
        browse((android.webkit.WebView) shown("webview"));
    }

    @Test
    public void theLiveSdkLogsInWithItsDeviceTokenAndTheAnchorGrantsLiveByPhoneAndSmsCode() throws Exception {
        startTheLiveSdksLive();
        phoneAndSmsCode("13800000021");
        vendorPage();
        // The guest is the server account holding the live SDK's token.
        org.json.JSONObject guest = KwaiAccountEndpoint.find(server, "game_token", com.kwai.opensdk.KwaiAPIFactory.getGameToken().getGameToken());
        await(() -> guest.has("live"));
        org.json.JSONObject anchor = KwaiAccountEndpoint.find(server, "phone", "13800000021");
        // The guest's live entry names the anchor found by phone.
        assertEquals(anchor.getString("uid"), guest.getJSONObject("live").getString("uid"));
        String name = guest.getJSONObject("live").getString("user_name");
        await(() -> shown(name) != null);   // the set-up screen shows the anchor
        // Closes the set-up view so it does not stay over later tests.
        com.kwai.opensdk.gamelive.ui.LiveUIController.getController().releaseSettingView();
    }

    @Test
    public void aNumberSeveralAccountsShareAsksWhichOneGrantsLive() throws Exception {
        // The player has token gt-live; two other accounts share one phone number.
        org.json.JSONObject player = KwaiAccountEndpoint.create(server, null, false).put("game_token", "gt-live");
        KwaiAccountEndpoint.create(server, null, false).put("phone", "13800000022");
        org.json.JSONObject second = KwaiAccountEndpoint.create(server, null, false).put("phone", "13800000022");
        liveSdk();
        // The live listener records the granting user's id, or the failure code.
        com.kwai.opensdk.KwaiAPIFactory.registerLiveListener(new com.kwai.common.live.ILiveInfoListener() {
            @Override public void onSuccess(com.kwai.common.live.LiveInfo info) { results.add(info.getUserId()); }
            @Override public void onFail(int code, String msg) { results.add(code); }
        });
        // the live screens ask the player to grant live
        com.kwai.opensdk.gamelive.GameLive.getInstance().sendGameLiveRequest(game, player.getString("game_id"), "gt-live");
        phoneAndSmsCode("13800000022");
        String name = second.getString("user_name");
        await(() -> shown(name) != null);   // the accounts of that number
        ((View) shown(name).getParent()).performClick();
        // The click above goes to the row holding the name, the text view's parent.
        vendorPage();
        await(() -> !results.isEmpty());
        // The chosen second account is the one that grants live.
        assertEquals(second.getString("uid"), results.get(0));
    }
}
