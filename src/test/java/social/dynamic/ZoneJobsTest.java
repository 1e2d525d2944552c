/*
 * Drives the app under Robolectric from its launcher intent, through the splash, to the main
 * screen with a role set as current. From there it walks the zone's screens by tapping views and
 * following the intents each tap starts. It checks both what the screens show and what the
 * in-process LocalServer recorded: received requests, relation edges stored as
 * "actorUid|targetUid", notes, reports and chat messages. setUp resets the shared server and
 * caches before each test, and tearDown clears the fake device location. The helpers build common
 * routes (mainScreen, hotFeed, otherZone, postPage), find views by their text (tap, row), and post
 * to the server as another role (send).
 */
package social.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.chat.util.GameRoleHelper;
import app.location.LocationCache;
import app.social.contact.ContactRepository;
import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.netease.lbslib.service.LbsService;
import app.config.ApiHosts;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;
import app.list.ListItem;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.chat.activity.ChatDynWardrobeActivity;
import jalrotro.module.social.chat.activity.ChatSingleActivity;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.activity.Report2Activity;
import jalrotro.module.social.dynamicmh.activity.TopicDetailActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneNoteActivity;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.mine.activity.SettingActivity;
import jobs.Program;
import jobs.Tab;
import localserver.ChatEndpoint;
import localserver.FeedEndpoint;
import localserver.LocalServer;
import localserver.RoomEndpoint;
import localserver.ZoneEndpoint;
import social.jinyi.JinyiFragment;
import social.login.LoginHelper;

/**
 * The zone's jobs (a role's zone, its notes and user lists, topics, notifications, sharing, the blocked list) from
 * the program's start, with a bound role signed in, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ZoneJobsTest {

    /**
     * The server is a single shared instance, so every store a test reads is cleared in setUp;
     * otherwise requests and edges from an earlier test would leak into counts such as
     * receivedOn(...).size().
     */
    Application app;
    LocalServer server;
    /**
     * Role objects registered with the server by boundRole; later asserts read them back, as the
     * edited signature on me shows, so the server writes into these same objects.
     */
    JSONObject me;
    JSONObject other;
    /**
     * Edges in ZoneEndpoint are matched as myUid + "|" + otherUid, so these two strings must be
     * exactly the tpuids the app sends.
     */
    String myUid;
    String otherUid;

    @After
    public void tearDown() throws Exception {
        // Settles pending work before the location is cleared, so nothing still running reads a
        // half-reset state; the location is cleared because hotFeed sets both the device fix and
        // the cache, and a later test must start without a known location.
        Program.settle();
        LocationClient.deviceLocation = null;
        LocationCache.setLocation(null);
    }

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh event bus, so subscribers left by screens from earlier tests
        // don't receive this test's events.
        Program.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        // Both roles are on server "101"; levels 69 and 80 are above the level-ten gate that
        // aRoleBelowLevelTenSeesNoOtherZone checks with a level-5 role.
        me = FeedEndpoint.boundRole(server, "101", "20001", "剑侠客", 69);
        other = FeedEndpoint.boundRole(server, "101", "20002", "骨精灵", 80);
        // Cleared after boundRole, so the binding requests don't count in this test's receivedOn
        // checks.
        server.received.clear();
        FeedEndpoint.posts(server).clear();
        ZoneEndpoint.notes(server).clear();
        ZoneEndpoint.reports(server).clear();
        // The six relation sets the tests preload or check; each holds "actor|target" strings, and
        // topic follows hold "uid|category".
        for (String relation : new String[]{"follow", "black", "visit", "vote", "topic", "read"}) ZoneEndpoint.edges(server, relation).clear();
        // The tpuid is derived from "server_roleId", here "101_20001".
        myUid = FeedEndpoint.tpuid("101_20001");
        // The repository caches friends, so a test that befriends roles would otherwise see an
        // earlier role's list.
        ContactRepository.getInstance().clearCache(); // the friends of an earlier test's role
        LoginHelper.clearPending(); // picks an earlier test left unsent
        // The other role's uid, the target side of most edges below.
        otherUid = FeedEndpoint.tpuid("101_20002");
    }

    private FragmentActivity mainScreen() throws Exception {
        return mainScreen(me);
    }

    /** Starts as the launcher does, through the splash (agreement accepted), to the main screen, the role signed in. */
    private FragmentActivity mainScreen(JSONObject role) throws Exception {
        // The splash class is resolved from the launcher intent by reflection, so the test starts
        // exactly what the device launcher would.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() drives the splash through create, start and resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement dialog only matters when it is shown; the button id is looked up by name
        // in the app's resources.
        if (dialog != null) dialog.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        Intent[] next = new Intent[1];
        // One-element array so the lambda can hand back the intent the splash starts once it is
        // done.
        Program.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        FragmentActivity main = Program.open(next[0]);
        // The current role is set after the main screen opens; the whole role JSON is nested as
        // xyqRole next to its id, name and server.
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(new JSONObject().put("roleId", role.getString("roleId"))
                .put("name", role.getString("name")).put("server", role.getString("server")).put("xyqRole", role)));
        return main;
    }

    private static List<String> posts(MessageListWidget list) {
        List<String> texts = new ArrayList<>();
        // Returns an empty list rather than failing, so callers can poll with waitFor until the
        // page arrives.
        if (list.adapter == null) return texts; // the zone sets up its list once the role's page has loaded
        // The widget wraps an inner adapter; its items are ListItems, and only those carrying a
        // MessageBean are posts, so any other rows are skipped.
        for (Object item : list.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof MessageBean) texts.add(((MessageBean) data).content);
        }
        return texts;
    }

    /** The main screen's feed tab on its hot list (the friends list holds only the roles I follow), which loads once the device's location is known. */
    private FragmentActivity hotFeed() throws Exception {
        // A fixed coordinate fix in the gcj02 coordinate type, put where LocationClient hands it
        // out, so the hot list's location-dependent load can go ahead.
        BDLocation fix = new BDLocation();
        fix.setLatitude(34.26);
        fix.setLongitude(108.94);
        fix.setCoorType("gcj02");
        LocationClient.deviceLocation = fix;
        // Without the fine-location grant the feed would not ask for the location at all.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        FragmentActivity main = mainScreen();
        Program.tap(main, "动态");
        Program.tap(main, "热门");
        // Robolectric records started services without running them, so each one started so far is
        // built and given a start command here (flags 0, startId 1) to deliver the location.
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Robolectric.buildService(LbsService.class, started).create().startCommand(0, 1);
        }
        return main;
    }

    /** From the feed tab, the author's name on a post opens the author's zone. */
    private ZoneActivity otherZone() throws Exception {
        // Published before the feed loads, so the hot list contains the post and its author's name
        // can be tapped.
        FeedEndpoint.publish(server, other, "长安城见", "");
        FragmentActivity main = hotFeed();
        Program.tap(main, "骨精灵");
        Intent zone = Program.nextScreen(app);
        // Guards against the tap leading to some other screen before the zone is opened.
        assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
        return Program.open(zone);
    }

    @Test
    public void aRolesZoneShowsItsPostsAndFollowsVotesAndBlocks() throws Exception {
        ZoneActivity zone = otherZone();
        // The role's post reaches the zone's list once its page has loaded.
        assertTrue(Program.waitFor(() -> posts(zone.getMessageList()).contains("长安城见")));
        // Opening another role's zone records a visit edge from me to it.
        assertTrue(ZoneEndpoint.edges(server, "visit").contains(myUid + "|" + otherUid));
        // Program.unseen reports nothing for the zone's view tree.
        assertEquals(List.of(), Program.unseen(zone.getWindow().getDecorView()));

        zone.binding.followButton.performClick();
        // A successful follow hides the follow button, shows a toast and stores the follow edge.
        assertTrue(Program.waitFor(() -> zone.binding.followButton.getVisibility() == View.GONE));
        assertEquals("关注成功", Program.toast());
        assertTrue(ZoneEndpoint.edges(server, "follow").contains(myUid + "|" + otherUid));

        // Tapping the like area votes for the role; the button's selected state and the vote edge
        // both reflect it.
        zone.binding.zoneHead.binding.likeLayout.performClick();
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.likeButton.isSelected()));
        assertTrue(ZoneEndpoint.edges(server, "vote").contains(myUid + "|" + otherUid));

        assertTrue(zone.binding.titleText.isShown());
        zone.binding.titleText.performClick();
        // The title opens a screen for the role, identified by its roleId "20002".
        assertEquals("20002", Program.nextScreen(app).getStringExtra("roleId"));

        zone.binding.zoneHead.binding.moreMenuButton.performClick();
        // Two dialogs in turn: the menu item, then the confirm sheet's "加入"; the zone closes after
        // the block is stored.
        tap(ShadowDialog.getLatestDialog(), "加入黑名单");
        tap(ShadowDialog.getLatestDialog(), "加入");
        assertTrue(Program.waitFor(zone::isFinishing));
        assertTrue(ZoneEndpoint.edges(server, "black").contains(myUid + "|" + otherUid));
    }

    @Test
    public void aZonesNextPageThatFailsToLoadLeavesTheShownPostsInPlace() throws Exception {
        // Twenty extra posts, so the zone's list has more than it loads at first and a swipe to
        // the end asks for another page.
        for (int i = 1; i <= 20; i++) FeedEndpoint.publish(server, other, "第" + i + "条", "");
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> posts(zone.getMessageList()).contains("长安城见")));
        // Waits for replies already in flight, so the count taken next covers only earlier
        // requests.
        assertTrue(Program.replied()); // the zone's other replies have landed before the user swipes
        String path = "message/apps/xyq/client/user_messages";
        int asked = server.receivedOn(path).size();
        // While a path is in server.down the server fails requests on it, so the next-page request
        // fails.
        server.down.add(path);
        try {
            RecyclerView list = zone.getMessageList().binding.dynamicListView.getListView().getRecyclerView();
            // Scrolling to the last item is what asks for the next page.
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1); // a user's swipe to the end
            // Proves the page request was made and failed, rather than never sent.
            assertTrue(Program.waitFor(() -> server.receivedOn(path).size() > asked));
            assertTrue(Program.replied());
            assertTrue(list.isShown());
            // After the failure the list stays shown and the loading view is hidden.
            assertTrue(!zone.getMessageList().binding.dynamicListView.getLoadView().isShown());
        } finally {
            // Removed in finally because the server is shared; a failed assert must not leave the
            // path down for later tests.
            server.down.remove(path);
        }
    }

    @Test
    public void aFollowedRolesZoneShowsNoFollowButtonAndItsMenuUnfollows() throws Exception {
        // Preloaded before the zone opens, so the zone starts in the followed state.
        ZoneEndpoint.edges(server, "follow").add(myUid + "|" + otherUid);
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> !server.receivedOn(ZoneEndpoint.VISIT).isEmpty()));
        // fansCount being filled shows the head is bound, so the menu reflects the follow.
        assertTrue(Program.waitFor(() -> zone.binding.followButton.getVisibility() == View.GONE && zone.binding.zoneHead.binding.fansCount.length() > 0));
        zone.binding.zoneHead.binding.moreMenuButton.performClick();
        tap(ShadowDialog.getLatestDialog(), "取消关注");
        // The same text appears twice: first the menu item, then the confirm button.
        tap(ShadowDialog.getLatestDialog(), "取消关注");
        assertTrue(Program.waitFor(() -> ZoneEndpoint.edges(server, "follow").isEmpty()));
    }

    @Test
    public void aRoleTheOtherBlockedCannotFollowIt() throws Exception {
        // The edge runs from the other role to me: it blocked me, not the reverse.
        ZoneEndpoint.edges(server, "black").add(otherUid + "|" + myUid);
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> zone.binding.followButton.isShown() && zone.binding.zoneHead.binding.fansCount.length() > 0));
        zone.binding.followButton.performClick();
        assertTrue(Program.waitFor(() -> "你已被对方拉黑，无法关注".equals(Program.toast())));
        // After the refusal the button stays and no follow edge is stored.
        assertTrue(zone.binding.followButton.isShown());
        assertTrue(ZoneEndpoint.edges(server, "follow").isEmpty());
    }

    @Test
    public void aRoleBelowLevelTenSeesNoOtherZone() throws Exception {
        // A level-5 role, below the level-ten limit for visiting other zones.
        JSONObject novice = FeedEndpoint.boundRole(server, "101", "20003", "小白", 5);
        mainScreen(novice);
        GameRoleBean target = new GameRoleBean();
        target.server = "101";
        target.roleId = "20002";
        // The target bean carries only server and roleId, as other routes to the zone might.
        ARouter.getInstance().build("/social/dynamicmh/Zone").withSerializable("intentTargetBean", target).navigation();
        ZoneActivity zone = Program.open(Program.nextScreen(app));
        String gate = app.getString(jalrotro.module.social.R.string.dynamic_zone_visit_other_less_10_level_limit);
        // The gate message takes the place of the role's name.
        assertTrue(Program.waitFor(() -> gate.contentEquals(zone.binding.nameText.getText())));
        assertTrue(zone.binding.headerLayout.isShown());
        // Neither the visit nor the role's posts are asked for, so the gate stops the loads, not
        // only the display.
        assertTrue(server.receivedOn(ZoneEndpoint.VISIT).isEmpty() && server.receivedOn("message/apps/xyq/client/user_messages").isEmpty());
    }

    @Test
    public void aZoneOpenedWithoutARoleClosesItself() throws Exception {
        mainScreen();
        // An intent with no target bean; the zone finishes itself at once.
        ZoneActivity zone = Program.open(new Intent(app, ZoneActivity.class));
        assertTrue(zone.isFinishing());
    }

    @Test
    public void theZoneMessageBoardTakesANoteShowsItsDetailAndDeletesIt() throws Exception {
        ZoneActivity zone = otherZone();
        Program.tap(zone, "留言板");
        ZoneNoteActivity board = Program.open(Program.nextScreen(app));
        // Waits for the empty board's reply first, so it cannot arrive after the note and
        // overwrite the list.
        assertTrue(Program.waitFor(() -> !server.receivedOn(ZoneEndpoint.NOTES).isEmpty()) && Program.replied()); // the empty board shows, before the note is added to it
        board.binding.noteInput.setText("路过留言");
        board.binding.sendButton.performClick();
        // A sent note clears the input box.
        assertTrue(Program.waitFor(() -> board.binding.noteInput.length() == 0));
        assertTrue(Program.waitFor(() -> Program.text(board.getWindow().getDecorView(), "路过留言") != null));
        JSONObject note = ZoneEndpoint.notes(server).get(0);
        assertEquals(List.of(), Program.unseen(board.getWindow().getDecorView()));
        // The stored note belongs to the other role's zone and is written by me.
        assertEquals(otherUid, note.getString("zone"));
        assertEquals(myUid, note.getJSONObject("user_info").getString("uid"));

        Program.tap(board, "路过留言");
        Intent detail = Program.nextScreen(app);
        // The detail intent carries the note's id under intentNoteId.
        assertEquals(note.getString("note_id"), detail.getStringExtra("intentNoteId"));
        Activity shown = Program.open(detail);
        assertTrue(Program.waitFor(() -> Program.text(shown.getWindow().getDecorView(), "路过留言") != null));

        // row climbs from the note's text to its list row, so the more button is found in that row
        // only.
        row(board, "路过留言").findViewById(jalrotro.module.social.R.id.more_button).performClick();
        String delete = app.getString(jalrotro.module.social.R.string.delete);
        tap(ShadowDialog.getLatestDialog(), delete);
        // Tapped twice: the menu's delete, then the confirm dialog's delete.
        tap(ShadowDialog.getLatestDialog(), delete);
        assertTrue(Program.waitFor(() -> Program.text(board.getWindow().getDecorView(), "路过留言") == null));
        assertTrue(ZoneEndpoint.notes(server).isEmpty());

        // The deleted note's detail says so.
        Activity gone = Program.open(detail);
        assertTrue(Program.waitFor(() -> Program.text(gone.getWindow().getDecorView(), gone.getString(jalrotro.module.social.R.string.dynamic_zone_note_deleted_tip)) != null));
    }

    @Test
    public void myZoneListsMyVisitorsVotersFansAndFollows() throws Exception {
        // Each edge runs from the other role to me, so it counts as my visitor, voter and fan.
        ZoneEndpoint.edges(server, "visit").add(otherUid + "|" + myUid);
        ZoneEndpoint.edges(server, "vote").add(otherUid + "|" + myUid);
        ZoneEndpoint.edges(server, "follow").add(otherUid + "|" + myUid);
        FragmentActivity main = mainScreen();
        Program.tap(main, "动态");
        // Tapping my own role's name on the feed tab opens my zone.
        Program.tap(main, "剑侠客");
        ZoneActivity zone = Program.open(Program.nextScreen(app));
        // The visitor area is shown in my own zone; fansCount filled means the head holds my
        // counts.
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.visitLayout.isShown()));
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.fansCount.length() > 0)); // the head is bound: it shows my counts
        assertEquals(List.of(), Program.unseen(zone.getWindow().getDecorView()));

        Program.tap(zone, "最近访客");
        // Each head entry opens a user list, checked by assertListed against its server path.
        assertListed(Program.nextScreen(app), "recent_visit");
        zone.binding.zoneHead.binding.likeLayout.performClick();
        assertListed(Program.nextScreen(app), "recent_vote");
        zone.binding.zoneHead.binding.fansCount.performClick();
        assertListed(Program.nextScreen(app), "follower_users");

        // The signature, edited.
        zone.binding.zoneHead.binding.editSignButton.performClick();
        // The signature dialog's input and finish button.
        zone.binding.zoneHead.signDialog.binding.etIntro.setText("一起去长安");
        zone.binding.zoneHead.signDialog.binding.tvFinish.performClick();
        assertTrue(Program.waitFor(() -> "一起去长安".contentEquals(zone.binding.zoneHead.binding.signText.getText())));
        // The server wrote the new signature into the role object bound in setUp.
        assertEquals("一起去长安", me.getString("selfSign"));

        // The avatar opens for a change.
        zone.binding.zoneHead.binding.avatarView.performClick();
        // In my own zone the avatar opens a screen that allows changing it.
        assertTrue(Program.nextScreen(app).getBooleanExtra("support_change", false));
    }

    /** The user list the intent leads to shows the other role, asked of the server on the path for my tpuid. */
    private void assertListed(Intent list, String path) throws Exception {
        Activity shown = Program.open(list);
        assertTrue(path, Program.waitFor(() -> Program.text(shown.getWindow().getDecorView(), "骨精灵") != null));
        // Lists are served on one of two path prefixes, so the second is tried when the first saw
        // no request.
        List<LocalServer.Request> asked = server.receivedOn("releation/apps/xyq/client/" + path);
        if (asked.isEmpty()) asked = server.receivedOn("history/apps/xyq/client/" + path);
        // The newest request on that path must ask for my tpuid.
        assertTrue(path, asked.get(asked.size() - 1).query.containsValue(myUid));
    }

    @Test
    public void aTopicLinkInAPostOpensTheTopicWhichIsFollowedAndARoleLinkOpensTheZone() throws Exception {
        // Registers the topic "长安" under category c_changan.
        FeedEndpoint.topic(server, "长安", "c_changan", "长安城里的事");
        // The post's text holds two EvalFunc blocks: one with the topic tag and its category, one
        // with a mention carrying my uid; the feed shows them as "＃长安＃见@剑侠客".
        FeedEndpoint.publish(server, other, "<EvalFunc>{\"evalID\":483300001,\"str\":\"＃长安＃\",\"category\":\"c_changan\"}</EvalFunc>见"
                + "<EvalFunc>{\"evalID\":8,\"str\":\"@剑侠客\",\"uid\":\"" + myUid + "\"}</EvalFunc>", "c_changan");
        FragmentActivity main = hotFeed();
        TextView[] post = new TextView[1];
        assertTrue(Program.waitFor(() -> (post[0] = Program.text(main.getWindow().getDecorView(), "＃长安＃见@剑侠客")) != null));
        // Spans come back in text order: index 0 is the topic link, index 1 is the mention.
        ClickableSpan[] links = ((Spanned) post[0].getText()).getSpans(0, post[0].length(), ClickableSpan.class);

        links[1].onClick(post[0]);
        Intent zone = Program.nextScreen(app);
        assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
        // The mention opens a zone whose target bean carries the mentioned uid.
        assertEquals(myUid, ((GameRoleBean) zone.getSerializableExtra("intentTargetBean")).tpuid);

        links[0].onClick(post[0]);
        TopicDetailActivity topic = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> "长安".contentEquals(topic.binding.titleText.getText())));
        // The topic page lists only the post in its category, asked for with category=c_changan.
        assertTrue(Program.waitFor(() -> posts(topic.getMessageList()).size() == 1));
        assertEquals("c_changan", server.receivedOn("message/apps/xyq/client/comment_messages").get(0).query.get("category"));
        assertEquals(List.of(), Program.unseen(topic.getWindow().getDecorView()));

        topic.binding.topicHead.binding.llFollow.performClick();
        // A topic follow is stored as an edge from my uid to the category, not to a role.
        assertTrue(Program.waitFor(() -> ZoneEndpoint.edges(server, "topic").contains(myUid + "|c_changan")));
        assertTrue(Program.waitFor(() -> app.getString(jalrotro.module.social.R.string.followed).contentEquals(topic.binding.topicHead.binding.followText.getText())));
        // Unfollowed from the confirm sheet: its rows show their texts, the first confirms.
        topic.binding.topicHead.binding.llFollow.performClick();
        // The unfollow confirm is a bottom sheet; both rows must show text, and its first row
        // confirms.
        app.ui.dialog.BottomDialog confirm = (app.ui.dialog.BottomDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.binding.firstText.length() > 0 && confirm.binding.secondText.length() > 0);
        confirm.binding.firstText.performClick();
        assertTrue(Program.waitFor(() -> !ZoneEndpoint.edges(server, "topic").contains(myUid + "|c_changan")));
        assertTrue(Program.waitFor(() -> app.getString(jalrotro.module.social.R.string.dynamic_zone_unfollow_success_text).equals(Program.toast())));

        // Shared: the copied link is the topic's page.
        topic.binding.shareIcon.performClick();
        // The share sheet's copy item puts the topic page link on the clipboard, ending with my
        // uid and the category.
        tap(ShadowDialog.getLatestDialog(), "复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().endsWith("topic.html?uid=" + myUid + "&category=c_changan"));
        // Shared to an outside app that this device lacks: the user is told.
        topic.binding.shareIcon.performClick();
        tap(ShadowDialog.getLatestDialog(), "微信好友");
        // The outside app is not installed on the test device, so the share stops with a toast.
        assertEquals("未安装微信", Program.toast());
    }

    @Test
    public void aWebLinkInAPostWhoseNameHoldsBracketsOpensItsPage() throws Exception {
        // The url markup's shown name holds brackets; the text shows only that name, joined to the
        // words before it.
        FeedEndpoint.publish(server, other, "报名<url><show>活动(新)</show>https://xyq.example/act</url>", "");
        FragmentActivity main = hotFeed();
        TextView[] post = new TextView[1];
        assertTrue(Program.waitFor(() -> (post[0] = Program.text(main.getWindow().getDecorView(), "报名活动(新)")) != null));
        ClickableSpan[] links = ((Spanned) post[0].getText()).getSpans(0, post[0].length(), ClickableSpan.class);
        links[0].onClick(post[0]);
        // The link's span opens a web screen with the url in its "url" extra.
        assertEquals("https://xyq.example/act", Program.nextScreen(app).getStringExtra("url"));
    }

    @Test
    public void aRoleIsReportedFromItsZoneOnceAReasonIsChosen() throws Exception {
        shadowOf(app).grantPermissions("android.permission.READ_EXTERNAL_STORAGE");
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.moreMenuButton.isShown() && zone.binding.zoneHead.binding.fansCount.length() > 0));
        zone.binding.zoneHead.binding.moreMenuButton.performClick();
        tap(ShadowDialog.getLatestDialog(), "举报");
        Report2Activity report = Program.open(Program.nextScreen(app));
        // Sent with no reason chosen: only the tip shows, and no report reaches the server.
        report.binding.reportBtn.performClick();
        assertTrue(report.binding.selectReasonTip.isShown());
        assertEquals(List.of(), Program.unseen(report.getWindow().getDecorView()));

        Program.tap(report, "内容违规");
        report.binding.reportBtn.performClick();
        assertTrue(Program.waitFor(report::isFinishing));
        JSONObject sent = ZoneEndpoint.reports(server).get(0);
        // One reason chosen: exactly one report, naming the zone's owner and me as reporter.
        assertEquals(1, ZoneEndpoint.reports(server).size());
        assertEquals(otherUid, sent.getString("zone_id"));
        assertEquals(myUid, sent.getString("reporter"));
    }

    /** From the feed tab, a post's text opens its page. */
    private DynamicDetailActivity postPage(String text) throws Exception {
        FragmentActivity main = hotFeed();
        Program.tap(main, text);
        DynamicDetailActivity page = Program.open(Program.nextScreen(app));
        // message is set once the post page has loaded the post.
        assertTrue(Program.waitFor(() -> page.message != null));
        return page;
    }

    @Test
    public void aPostIsSentToAFriendFromItsShareSheet() throws Exception {
        // The roles become friends, so the share sheet lists the other role.
        RoomEndpoint.befriend(server, me, other, 0, false);
        String msgId = FeedEndpoint.publish(server, other, "长安城见", "").getString("msg_id");
        DynamicDetailActivity page = postPage("长安城见");
        // The sheet is opened only after the friends have loaded, so the friend row is there to
        // tap.
        assertTrue(Program.waitFor(() -> page.commentManager.friends != null));
        page.binding.titleBar.binding.imgActionImageView.performClick();
        tap(ShadowDialog.getLatestDialog(), "骨精灵");
        assertEquals(List.of(), Program.unseen(page.getWindow().getDecorView()));
        JSONObject[] sent = new JSONObject[1];
        assertTrue(Program.waitFor(() -> {
            // A shared post is sent as a chat message whose content holds the post id between
            // "<!>" markers.
            for (JSONObject m : ChatEndpoint.messages(server)) if (m.optString("content").contains("<!>" + msgId + "<!>")) sent[0] = m;
            return sent[0] != null;
        }));
        assertEquals("20002", sent[0].getJSONObject("receiver").getString("roleId"));
        assertEquals("20001", sent[0].getJSONObject("sender").getString("roleId"));
    }

    @Test
    public void aPostsVideoIsDownloadedFromItsShareSheetAndSavedToTheAlbum() throws Exception {
        // 100,000 bytes, each set to 7, so the saved file can be compared byte for byte.
        byte[] video = new byte[100000];
        java.util.Arrays.fill(video, (byte) 7);
        server.files.put("videos/changan.mp4", video);
        // dropOnce makes the server cut its first reply on this path, so the first download fails
        // part-way.
        server.dropOnce.add("videos/changan.mp4");
        // the post names its video on the server's https listener; this test process trusts that listener's certificate
        FeedEndpoint.publish(server, other, "长安城见", "").put("video", server.tlsRoot() + "videos/changan.mp4");
        // Builds a TLS context trusting LocalServer's key store and makes it the process-wide
        // default for https connections, so the download can reach the https listener.
        javax.net.ssl.TrustManagerFactory trust = javax.net.ssl.TrustManagerFactory.getInstance(javax.net.ssl.TrustManagerFactory.getDefaultAlgorithm());
        trust.init(LocalServer.keyStore());
        javax.net.ssl.SSLContext tls = javax.net.ssl.SSLContext.getInstance("TLS");
        tls.init(null, trust.getTrustManagers(), null);
        javax.net.ssl.HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        // Installs the test's device media, which records each file saved to the album in
        // DeviceMedia.saved.
        jobs.DeviceMedia.install();
        shadowOf(app).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE");
        DynamicDetailActivity page = postPage("长安城见");
        int savedBefore = jobs.DeviceMedia.saved.size();
        // The cut reply leaves the saved count unchanged.
        saveVideo(page); // the network drops half-way: nothing is saved
        assertEquals(savedBefore, jobs.DeviceMedia.saved.size());

        saveVideo(page); // asked again, the video is fetched anew
        java.io.File saved = jobs.DeviceMedia.saved.get(jobs.DeviceMedia.saved.size() - 1);
        // The second attempt saves a file named after the url's last segment, holding the full
        // bytes.
        assertEquals("changan.mp4", saved.getName());
        assertTrue(java.util.Arrays.equals(video, java.nio.file.Files.readAllBytes(saved.toPath())));
        // saved again: the downloaded file goes to the album without another fetch
        savedBefore = jobs.DeviceMedia.saved.size();
        page.binding.titleBar.binding.imgActionImageView.performClick();
        tap(ShadowDialog.getLatestDialog(), app.getString(jalrotro.module.social.R.string.dyn_share_save_video));
        assertEquals(savedBefore + 1, jobs.DeviceMedia.saved.size());
        // Two fetches in all: the cut one and the complete one; the third save reused the
        // downloaded file.
        assertEquals(2, server.receivedOn("videos/changan.mp4").size());
    }

    /** Saves the post's video from its share sheet, going on past the mobile-data tip, until the download's dialog closes. */
    private void saveVideo(DynamicDetailActivity page) throws Exception {
        page.binding.titleBar.binding.imgActionImageView.performClick();
        tap(ShadowDialog.getLatestDialog(), app.getString(jalrotro.module.social.R.string.dyn_share_save_video));
        // left_btn exists only when the latest dialog is the mobile-data tip; otherwise that
        // dialog is already the download's.
        View wifiTip = ShadowDialog.getLatestDialog().findViewById(jalrotro.component.common.R.id.left_btn);
        if (wifiTip != null) wifiTip.performClick(); // not on a wireless network: the user goes on
        Dialog download = ShadowDialog.getLatestDialog();
        // The download dialog opens at 0%, then the helper waits until it closes.
        assertTrue(Program.text(download.getWindow().getDecorView(), "0%") != null);
        assertTrue(Program.waitFor(() -> !download.isShowing()));
    }

    /** Picks the first reason on the report screen the intent leads to and sends it; returns what the server got. */
    private JSONObject report(Intent intent) throws Exception {
        Report2Activity report = Program.open(intent);
        Program.tap(report, "内容违规");
        report.binding.reportBtn.performClick();
        assertTrue(Program.waitFor(report::isFinishing));
        // The last report stored, the one this screen just sent.
        return ZoneEndpoint.reports(server).get(ZoneEndpoint.reports(server).size() - 1);
    }

    /** The list row holding the text. */
    private static View row(Activity screen, String text) throws InterruptedException {
        View[] found = new View[1];
        // Polls, because the row's text may still be loading.
        assertTrue(text, Program.waitFor(() -> (found[0] = Program.text(screen.getWindow().getDecorView(), text)) != null));
        View row = found[0];
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        return row;
    }

    @Test
    public void aPostACommentAndANoteAreReported() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        JSONObject comment = FeedEndpoint.comment(server, other, post, "先到", "");
        // The other role writes a note on its own zone by posting to the server directly with its
        // token.
        send(ZoneEndpoint.ADD_NOTE, other, "targetTpuid=" + otherUid + "&content=" + URLEncoder.encode("路过留言", "UTF-8"));
        DynamicDetailActivity page = postPage("长安城见");
        page.binding.titleBar.binding.imgActionImageView.performClick();
        // The post page's action button opens a sheet whose report item leads to the report
        // screen.
        tap(ShadowDialog.getLatestDialog(), app.getString(jalrotro.module.social.R.string.report));
        JSONObject sent = report(Program.nextScreen(app));
        assertEquals(post.getString("msg_id"), sent.getString("msg_id"));
        // A post's report carries its msg_id and its content.
        assertEquals("长安城见", sent.getString("content"));

        row(page, "先到").findViewById(jalrotro.module.social.R.id.comment).performClick();
        tap(ShadowDialog.getLatestDialog(), app.getString(jalrotro.module.social.R.string.report));
        // A comment's report carries the comment's id in the msg_id field.
        assertEquals(comment.getString("comment_id"), report(Program.nextScreen(app)).getString("msg_id"));

        // Tapping the author's name on the post page opens that author's zone.
        Program.tap(page, "骨精灵");
        ZoneActivity zone = Program.open(Program.nextScreen(app));
        Program.tap(zone, "留言板");
        ZoneNoteActivity board = Program.open(Program.nextScreen(app));
        row(board, "路过留言").findViewById(jalrotro.module.social.R.id.more_button).performClick();
        tap(ShadowDialog.getLatestDialog(), app.getString(jalrotro.module.social.R.string.report));
        sent = report(Program.nextScreen(app));
        // A note's report carries the note's id as msg_id and the zone's owner as zone_id.
        assertEquals(ZoneEndpoint.notes(server).get(0).getString("note_id"), sent.getString("msg_id"));
        assertEquals(otherUid, sent.getString("zone_id"));
        assertEquals(3, ZoneEndpoint.reports(server).size());
    }

    @Test
    public void outfitPostsPickedFromAChatAreSentIntoIt() throws Exception {
        // avt_data marks the post as an outfit; the wardrobe below lists it and leaves out the
        // plain post.
        String outfit = FeedEndpoint.publish(server, other, "新衣", "").put("avt_data", new JSONObject().put("avt_id", "avt_7")).getString("msg_id");
        FeedEndpoint.publish(server, other, "长安城见", "");
        mainScreen();
        // Opens the single chat with role 20002 on server 101 through its route.
        ARouter.getInstance().build("/social/chat/ChatSingleGame").withString("server", "101").withString("roleId", "20002").navigation();
        ChatSingleActivity chat = Program.open(Program.nextScreen(app));
        // gameRole is set once the chat knows its partner; the more-actions entry is used only
        // after that.
        assertTrue(Program.waitFor(() -> chat.gameRole != null));
        chat.binding.moreAction.findViewById(jalrotro.module.social.R.id.chat_more_action_layout).performClick();
        ChatDynWardrobeActivity wardrobe = Program.open(Program.nextScreen(app));
        assertEquals(List.of(), Program.unseen(wardrobe.getWindow().getDecorView()));
        row(wardrobe, "新衣").performClick();
        assertTrue(Program.text(wardrobe.getWindow().getDecorView(), "长安城见") == null);
        // The send button's label counts the picks.
        assertEquals("发送(1)", String.valueOf(wardrobe.binding.titleBar.binding.tvTitlebarActText.getText()));

        wardrobe.binding.titleBar.binding.tvTitlebarActText.performClick();
        // Sending closes the wardrobe at once; the message arrives afterwards.
        assertTrue(wardrobe.isFinishing());
        JSONObject[] sent = new JSONObject[1];
        assertTrue(Program.waitFor(() -> {
            // The outfit message's content is JSON holding the post id under "msgid".
            for (JSONObject m : ChatEndpoint.messages(server)) if (m.optString("content").contains("\"msgid\":\"" + outfit + "\"")) sent[0] = m;
            return sent[0] != null;
        }));
        assertEquals("20002", sent[0].getJSONObject("receiver").getString("roleId"));
        // Sending clears the picks.
        assertTrue(LoginHelper.getSelectedList().isEmpty());
    }

    @Test
    public void noMoreThanNineOutfitsArePicked() throws Exception {
        // Fills the picks up to LoginHelper.MAX_SELECT, which the label below shows as 9.
        for (int i = 0; i < LoginHelper.MAX_SELECT; i++) {
            MessageBean picked = new MessageBean();
            picked.msgId = "picked" + i;
            LoginHelper.addSelected(picked); // picked earlier, not yet sent
        }
        FeedEndpoint.publish(server, other, "新衣", "").put("avt_data", new JSONObject().put("avt_id", "avt_7"));
        mainScreen();
        ARouter.getInstance().build("/social/chat/ChatDynWardrobe").navigation();
        ChatDynWardrobeActivity wardrobe = Program.open(Program.nextScreen(app));
        row(wardrobe, "新衣").performClick();
        // A tenth pick is refused with a toast and the count stays at the limit.
        assertEquals("最多只能选择9个", Program.toast());
        assertEquals(LoginHelper.MAX_SELECT, LoginHelper.getSelectedList().size());
        assertEquals("发送(9)", String.valueOf(wardrobe.binding.titleBar.binding.tvTitlebarActText.getText()));
    }

    @Test
    public void theNotificationsShowWhatOthersDidToMyPostsAndAreClearedOnTheServer() throws Exception {
        String msgId = FeedEndpoint.publish(server, me, "今天去长安", "").getString("msg_id");
        send(FeedEndpoint.ADD_COMMENT, other, "msgId=" + msgId + "&content=" + URLEncoder.encode("同去", "UTF-8"));
        send(FeedEndpoint.LIKE, other, "msgId=" + msgId + "&like=true");
        FragmentActivity main = mainScreen();
        Program.tap(main, "动态");
        // The unread holder on the feed tab opens the notification list.
        main.findViewById(jalrotro.module.social.R.id.unread_holder).performClick();
        Activity unread = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(unread.getWindow().getDecorView(), "同去") != null));
        assertTrue(Program.text(unread.getWindow().getDecorView(), unread.getString(jalrotro.module.social.R.string.dynamic_unread_like_tip)) != null);
        // Opening the list clears the notifications on the server with exactly one request.
        assertEquals(1, server.receivedOn("api/user/topicPost/cleanNotification").size());
    }

    @Test
    public void theBlockedListFromSettingsShowsWhomIBlockedAndOpensTheirZone() throws Exception {
        ZoneEndpoint.edges(server, "black").add(myUid + "|" + otherUid);
        mainScreen();
        // Calls the mine tab's toSetting method directly.
        Tab.mine().call("toSetting", null);
        SettingActivity settings = Program.open(Program.nextScreen(app));
        settings.binding.settingBlockedList.performClick();
        Activity blocked = Program.open(Program.nextScreen(app));
        Program.tap(blocked, "骨精灵");
        Intent zone = Program.nextScreen(app);
        assertEquals(otherUid, ((GameRoleBean) zone.getSerializableExtra("intentTargetBean")).tpuid);
        // The blocked list is asked for with my uid.
        assertEquals(myUid, server.receivedOn("releation/apps/xyq/client/black_lists").get(0).query.get("uid"));

        // The zone knows the role is blocked: its menu takes it off the list.
        ZoneActivity opened = Program.open(zone);
        // The zone has had its visit reply and bound its head before its menu is opened, so the
        // menu reflects the block.
        assertTrue(Program.waitFor(() -> !server.receivedOn(ZoneEndpoint.VISIT).isEmpty() && opened.binding.zoneHead.binding.fansCount.length() > 0));
        opened.binding.zoneHead.binding.moreMenuButton.performClick();
        tap(ShadowDialog.getLatestDialog(), "移出黑名单");
        // Removing the role leaves the blocked set empty.
        assertTrue(Program.waitFor(() -> ZoneEndpoint.edges(server, "black").isEmpty()));
    }

    @Test
    public void theJinyiTabsChannelCallsReachTheirHandlers() throws Exception {
        FragmentActivity main = mainScreen();
        Program.tap(main, app.getString(com.netease.jalrotro.app.R.string.main_tab_jinyi));
        // The tab shows its fragment, which hosts the Flutter engine cached as "jinyiNew".
        assertTrue(main.getSupportFragmentManager().findFragmentByTag(JinyiFragment.class.getName()).isVisible());
        List<Object> answers = new ArrayList<>();
        // Records each answer in call order: the value on success, the code on error,
        // "notImplemented" otherwise; answers.get(n) is the n-th call's answer.
        MethodChannel.Result result = new MethodChannel.Result() {
            @Override public void success(Object r) { answers.add(r); }
            @Override public void error(String code, String message, Object details) { answers.add(code); }
            @Override public void notImplemented() { answers.add("notImplemented"); }
        };
        DartExecutor dart = FlutterEngineCache.getInstance().get("jinyiNew").getDartExecutor();
        // callFromDart delivers a call as if the Dart side made it on the channel, reaching the
        // app's handler.
        dart.callFromDart("xyqhelper.flutter/main", "getJinyiInitData", null, result);
        Map<?, ?> init = (Map<?, ?>) answers.get(0);
        // The init data reports the host and game id from ApiHosts, the id as a string.
        assertEquals(ApiHosts.getNewsServiceHost(), init.get("news_service_host"));
        assertEquals(String.valueOf(ApiHosts.gameId), init.get("game_id"));
        dart.callFromDart("xyqhelper.flutter/main", "openJinyiShop", null, result);
        // openJinyiShop gets no handler answer: notImplemented.
        assertEquals("notImplemented", answers.get(1));

        // A news item the page opens shows its link on the web screen, titled as the page asks.
        Map<String, Object> news = new java.util.HashMap<>();
        // newsInfo is passed as a JSON string, not a map.
        news.put("newsInfo", new JSONObject().put("id", 7).put("title", "新品").put("link", server.root() + "news/7.html").put("tags", "新品推荐").toString());
        dart.callFromDart("xyqhelper.flutter/main", "openNewsDetailPage", news, result);
        Intent detail = Program.nextScreen(app);
        // The web screen gets the title set by force_title and the news item's link as its url.
        assertEquals("锦衣详情", detail.getStringExtra("force_title"));
        assertEquals(server.root() + "news/7.html", ((jalrotro.component.common.web.activity.WebActivity) Program.open(detail)).url);
    }

    /** Another role's request to the server, with its token. */
    private String send(String path, JSONObject role, String form) throws Exception {
        // A direct POST to the server with the role's xyqToken, so the server treats it as that
        // role, apart from the app's own session.
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + path).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("xyqToken", role.getString("xyqToken"));
        c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        // Reading the reply waits for the request to finish before the test goes on; the body is
        // returned as UTF-8 text.
        return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
    }

    /** Taps the text in a dialog. */
    private static void tap(Dialog dialog, String text) throws InterruptedException {
        View[] found = new View[1];
        // Polls until the text shows in the dialog, naming the text if it never does.
        assertTrue(text, Program.waitFor(() -> (found[0] = Program.text(dialog.getWindow().getDecorView(), text)) != null));
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        // Runs the main looper's queued work, so a dialog the click opens exists before the next
        // ShadowDialog.getLatestDialog().
        shadowOf(Looper.getMainLooper()).idle();
    }
}
