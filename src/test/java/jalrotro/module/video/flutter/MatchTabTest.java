/*
 * Calls the Match tab's channel methods by name, with the argument maps Dart would send, and
 * checks the answer given or the screen started. setUp binds a role, so user info and watch
 * reports carry cguid 101_20001; tearDown logs the role out and lets pending requests finish.
 * detailPage calls gotoVideoDetailPage and waits for the started intent. The map's type picks the
 * item class put under extra_video_item: 1 recommended, 2 match, 3 commentary; any other type
 * starts nothing.
 */
package jalrotro.module.video.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.Map;

import app.chat.util.GameRoleHelper;
import app.util2.DeviceUtil2;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.video.CommentaryVideoItem;
import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.component.common.bean.video.RecommendVideoItem;
import jalrotro.module.video.activity.VideoPlayActivity;
import jobs.Program;
import jobs.Tab;
import localserver.AccountEndpoint;
import localserver.LocalServer;
import localserver.VideoEndpoint;

/** The Match tab's channel calls as Dart makes them: init data, a video's detail page, the news-tab flag, user info. */
@RunWith(RobolectricTestRunner.class)
public class MatchTabTest {

    Application app;
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before start, so EventBus can deliver on the main thread even if an earlier test
        // ended with a delivery queued.
        Program.freshEventBus();
        app = Program.start();
        server = LocalServer.get();
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject role = AccountEndpoint.role(account, "101", "20001", "剑侠客", 69);
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", role)));
    }

    @After
    public void tearDown() throws Exception {
        GameRoleHelper.logoutRole();
        Program.settle();
    }

    /**
     * Returns the next started intent; when nothing starts within waitFor's time limit this is
     * null.
     */
    private Intent detailPage(Tab tab, Map<String, Object> video) throws InterruptedException {
        tab.call("gotoVideoDetailPage", video);
        return Program.nextScreen(app);
    }

    @Test
    public void aMatchVideoOpensItsPlayPageAndReportsTheWatchTask() throws Exception {
        Tab tab = Tab.match();
        // getInitData answers with a JSON string; only that it isn't empty is checked.
        tab.call("getInitData", null);
        assertTrue(new JSONObject((String) tab.lastAnswer()).length() > 0);

        Map<String, Object> video = new HashMap<>();
        // Type 2 is a match video; its id is sent as the string "77" and arrives as the int 77 on
        // the item.
        video.put("type", 2);
        video.put("id", "77");
        video.put("team1", "龙腾");
        video.put("team2", "虎啸");
        video.put("video", "77");
        video.put("category", "4");
        video.put("tab_name", "比赛");
        Intent page = detailPage(tab, video);
        assertEquals(VideoPlayActivity.class.getName(), page.getComponent().getClassName());
        MatchVideoItem item = (MatchVideoItem) page.getSerializableExtra("extra_video_item");
        assertEquals(77, item.id);
        assertEquals("77", item.video);
        // The match item's recommendation URL is built from the local root and the category: page
        // 1, 10 per page, category 4.
        assertEquals(server.root() + "xyqvideo/sync_paged_list?page=1&per_page=10&category=4", item.recommendUrl);
        // Opening a match video reports the watch task to the server; the report's cguid joins the
        // role's two ids with an underscore.
        assertTrue(Program.waitFor(() -> !VideoEndpoint.list(server, VideoEndpoint.REPORTS).isEmpty()));
        assertEquals("101_20001", VideoEndpoint.list(server, VideoEndpoint.REPORTS).get(0).getString("cguid"));
    }

    @Test
    public void recommendedAndCommentaryVideosNewsFlagUserInfoAndUnknownCalls() throws Exception {
        Tab tab = Tab.match();
        Map<String, Object> recommended = new HashMap<>();
        recommended.put("type", 1);
        recommended.put("title", "攻略");
        recommended.put("playCount", 12);
        recommended.put("videoUrl", server.root() + "videos/r1.mp4");
        RecommendVideoItem r = (RecommendVideoItem) detailPage(tab, recommended).getSerializableExtra("extra_video_item");
        assertEquals("攻略", r.title);
        // A recommended item's getUrl answers the videoUrl it was sent.
        assertEquals(server.root() + "videos/r1.mp4", r.getUrl());

        Map<String, Object> commentary = new HashMap<>();
        commentary.put("type", 3);
        commentary.put("id", "c9");
        commentary.put("videoUrl", server.root() + "videos/c9.mp4");
        CommentaryVideoItem c = (CommentaryVideoItem) detailPage(tab, commentary).getSerializableExtra("extra_video_item");
        // A commentary item also takes its URL from videoUrl.
        assertEquals(server.root() + "videos/c9.mp4", c.getUrl());

        Map<String, Object> unknown = new HashMap<>();
        unknown.put("type", 9);
        tab.call("gotoVideoDetailPage", unknown);
        // Type 9 matches no item class, so no screen is started.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The call writes the static MatchFlutterManager.isMatchNewsTab; it is set back to true
        // after the check.
        tab.call("setIsMatchNewsTab", false);
        assertTrue(!MatchFlutterManager.isMatchNewsTab);
        tab.call("setIsMatchNewsTab", true);

        // getUserInfo answers with a JSON string: the role's xyq token, the cguid and the device's
        // udid as eqid.
        tab.call("getUserInfo", null);
        JSONObject user = new JSONObject((String) tab.lastAnswer());
        assertEquals(GameRoleHelper.getGameRole().getXyqToken(), user.getString("xyqToken"));
        assertEquals("101_20001", user.getString("cguid"));
        assertEquals(DeviceUtil2.getUdid(app), user.getString("eqid"));

        // A method name the tab doesn't handle gets notImplemented as its answer.
        tab.call("noSuchMethod", null);
        assertEquals("notImplemented", tab.lastAnswer());
    }
}
