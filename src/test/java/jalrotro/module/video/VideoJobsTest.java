/*
 * Drives the video module end to end under Robolectric against the local server: each test boots
 * the program, binds a role, then opens screens as a user or the Match tab's Dart side would, and
 * checks what reaches the server, the key-value store and the screen. setUp empties the server's
 * report and video lists and binds a role before every test, so every test starts with no browse
 * reports and with a current role. tearDown logs that role out and lets pending requests finish,
 * so no late reply reaches the next test. playPage is the shared way in: it asks the Match tab for
 * a recommended video's detail page and builds the play activity from the intent that call
 * started. network sets the connectivity shadow, which decides whether the play page starts at
 * once or waits behind its mobile-data tip.
 */
package jalrotro.module.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.emoji.EmojiConfig;
import app.storage.KvStore;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.video.activity.AllTeamVideoActivity;
import jalrotro.module.video.activity.SelectVideoActivity;
import jalrotro.module.video.activity.SelectVideoPlayActivity;
import jalrotro.module.video.activity.VideoPlayActivity;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jobs.DeviceMedia;
import jobs.Program;
import jobs.Tab;
import localserver.AccountEndpoint;
import localserver.LocalServer;
import localserver.VideoEndpoint;

/**
 * Video jobs: play a video opened from the Match tab (collect, recommendations, the interworking client, the
 * browse report when leaving) and the rules of the browse report.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoJobsTest {

    /**
     * The application from Program.start; started intents and system services are read from it.
     */
    Application app;
    /**
     * The server the endpoint helpers seed and the program's requests reach; browse reports are
     * collected in its REPORTS list.
     */
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        // Runs before Program.start, because a main-thread delivery dropped at the end of an
        // earlier test would otherwise leave EventBus unable to post to the main thread in this
        // one.
        Program.freshEventBus();
        app = Program.start();
        server = LocalServer.get();
        // Both lists are emptied so that reports.get(0), and the checks for an empty report list,
        // see only what this test caused.
        VideoEndpoint.list(server, VideoEndpoint.REPORTS).clear();
        VideoEndpoint.list(server, VideoEndpoint.VIDEOS).clear();
        // The bound role's two ids give the browse report its cguid and the store key
        // browseVideo_101_20001 that the tests read and preset.
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject role = AccountEndpoint.role(account, "101", "20001", "剑侠客", 69);
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", role)));
    }

    @After
    public void tearDown() throws Exception {
        // The browse test also logs out part-way through, so this can run when no role is current.
        GameRoleHelper.logoutRole();
        // The browse report is sent as the page is destroyed; settling here keeps its reply from
        // arriving during the next test's set-up.
        Program.settle();
    }

    /** The Match tab opens a recommended video's play page, as Dart asks for it. */
    private ActivityController<VideoPlayActivity> playPage() throws Exception {
        // The map carries what the Dart side sends over the channel; type 1 marks a recommended
        // video, which MatchTabTest's cast to RecommendVideoItem bears out.
        Map<String, Object> video = new HashMap<>();
        video.put("type", 1);
        video.put("title", "副本攻略");
        video.put("playCount", 12);
        video.put("uid", "u1");
        // The video URL points at the local server, so the player streams from it.
        video.put("videoUrl", server.root() + "videos/v0.mp4");
        // Tag 3-1-0 matches the first video seeded in the main test and not the second, which is
        // why only one recommendation is expected there.
        video.put("recommendUrl", server.root() + VideoEndpoint.RECOMMEND + "?tagid=3-1-0&start=0&count=10");
        // The tab name comes back as the browse report's type field.
        video.put("tab_name", "推荐");
        Tab.match().call("gotoVideoDetailPage", video);
        // Robolectric records a started activity but doesn't launch it, so the play page is built
        // here from the recorded intent and taken through create, start and resume.
        Intent intent = Program.nextScreen(app);
        return Robolectric.buildActivity(VideoPlayActivity.class, intent).setup();
    }

    /** The device's network: Wi-Fi, or mobile data. */
    private void network(int type) {
        // Only the network type differs between calls: the shadow's info is always connected and
        // available, with subtype 0.
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void playAVideoCollectItSeeRecommendationsAndReportTheBrowseOnLeaving() throws Exception {
        // Two videos with different tags; only v1 shares the play page's recommendation tag, so
        // only its title may show.
        VideoEndpoint.video(server, "u2", "v1", "下一场比赛", "3-1-0");
        VideoEndpoint.video(server, "u3", "v2", "外观展示", "7-2-0");
        // On Wi-Fi the player starts at once, without the mobile-data tip tested below.
        network(ConnectivityManager.TYPE_WIFI);
        ActivityController<VideoPlayActivity> controller = playPage();
        VideoPlayActivity screen = controller.get();
        // Playing starts only after the local server's stream answers, so this waits while the
        // main thread runs.
        assertTrue(Program.waitFor(() -> screen.videoPlayer.isPlayerPlaying()));
        // Moves the main looper's clock on 4 s, which is what advances the position label.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        // The label is zero-padded mm:ss, so string order is time order ("00:03" < "00:04" <
        // "00:05"); the next line then pins it at exactly 00:04, showing the label follows the 4 s
        // of clock and hasn't run ahead.
        assertTrue(Program.waitFor(() -> screen.videoPlayer.currentPosText.getText().toString().compareTo("00:04") >= 0));
        assertEquals("00:04", screen.videoPlayer.currentPosText.getText().toString()); // at the speed its label shows
        assertTrue(Program.waitFor(() -> Program.text(screen.getWindow().getDecorView(), "下一场比赛") != null));
        // The second video is tagged differently, so it must not be listed among the
        // recommendations.
        assertEquals(null, Program.text(screen.getWindow().getDecorView(), "外观展示")); // another kind of video

        // The first tap collects and the second uncollects; each toast appears only after the
        // server answers, hence the waits.
        screen.findViewById(R.id.ll_collect).performClick();
        assertTrue(Program.waitFor(() -> "收藏成功".equals(Program.toast())));
        screen.findViewById(R.id.ll_collect).performClick();
        assertTrue(Program.waitFor(() -> "已取消收藏".equals(Program.toast())));

        // No interworking client is installed in Robolectric's package manager, so the tap shows
        // the not-installed toast at once, without waiting.
        screen.findViewById(R.id.tv_other_client).performClick();
        assertEquals("未安装梦幻西游互通版", Program.toast());

        // Leaving the page through pause, stop and destroy is what sends the browse report.
        controller.pause().stop().destroy();
        List<JSONObject> reports = VideoEndpoint.list(server, VideoEndpoint.REPORTS);
        assertTrue(Program.waitFor(() -> !reports.isEmpty()));
        assertEquals("推荐", reports.get(0).getString("type"));
        assertEquals("副本攻略", new JSONObject(reports.get(0).getString("extraParams")).getString("title"));
        // The store keeps today's day of month and the number of reports sent today; after this
        // single report, on the 17th it reads "17_1".
        assertEquals(Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "_1", KvStore.getString("browseVideo_101_20001", ""));
    }

    @Test
    public void onMobileDataTheVideoWaitsBehindATipUntilTheUserGoesOn() throws Exception {
        // On mobile data the play page must hold the video back.
        network(ConnectivityManager.TYPE_MOBILE);
        VideoPlayActivity screen = playPage().get();
        // The tip is added after the page starts, so this waits for it.
        assertTrue(Program.waitFor(() -> screen.findViewById(R.id.tv_no_wifi_tip) != null));
        assertFalse(screen.videoPlayer.isPlayerPlaying());
        // Tapping the player's frame stands for the user choosing to go on: playing starts and the
        // tip is removed in the same step, with no wait.
        screen.findViewById(R.id.frame_layout).performClick();
        assertTrue(screen.videoPlayer.isPlayerPlaying());
        assertEquals(null, screen.findViewById(R.id.tv_no_wifi_tip));
    }

    @Test
    public void browseReportsStopAfterElevenADayAndNeedARole() throws Exception {
        network(ConnectivityManager.TYPE_WIFI);
        // Presets eleven reports for today, the daily limit, so leaving the page must send none.
        KvStore.put("browseVideo_101_20001", Calendar.getInstance().get(Calendar.DAY_OF_MONTH) + "_11");
        playPage().pause().stop().destroy();
        // A condition that never holds runs the main thread for waitFor's whole time limit, giving
        // any report time to arrive before the list is checked.
        Program.waitFor(() -> false);
        assertTrue(VideoEndpoint.list(server, VideoEndpoint.REPORTS).isEmpty());

        // No day of month is 0, so this count belongs to another day and would start over; the
        // missing role is what must still keep the report from being sent.
        KvStore.put("browseVideo_101_20001", "0_11"); // another day starts over
        GameRoleHelper.logoutRole();
        playPage().pause().stop().destroy();
        Program.waitFor(() -> false);
        assertTrue(VideoEndpoint.list(server, VideoEndpoint.REPORTS).isEmpty());
    }

    @Test
    public void aTeamsVideosPageByMonthAndOpenInThePlayer() throws Exception {
        // Seeds 22 videos for club c1: numbers 1 and 2 in the earlier month and 3 to 22 in the
        // later one. Each has its own opponent number and a day equal to its number.
        for (int i = 1; i <= 22; i++) VideoEndpoint.teamVideo(server, "c1", i, "龙队", "虎队" + i, String.format("2026-%d-%02d 20:00:00", i <= 2 ? 11 : 12, i));
        // A video of another club, which must not show on c1's page.
        VideoEndpoint.teamVideo(server, "c2", 99, "别队", "虎队", "2026-12-30 20:00:00");
        // Opens the team page through its ARouter path with the club id, which is how the program
        // reaches it.
        ARouter.getInstance().build("/video/AllTeamVideo").withString("intent_cclubid", "c1").navigation();
        AllTeamVideoActivity screen = Program.open(Program.nextScreen(app));
        RecyclerView list = screen.binding.listWidget.getRecyclerView();
        // The first page holds the later month's 20 videos, so the list has 1 month header + 20
        // videos + 1 "more" row = 22.
        assertTrue(Program.waitFor(() -> list.getAdapter().getItemCount() == 22)); // a month row, 20 videos, "more"
        assertTrue(Program.text(screen.getWindow().getDecorView(), "2026/12") != null);
        // Scrolling to the last row, position 21, makes the list ask for the next page.
        list.scrollToPosition(21);
        // Page 2 adds the earlier month's header and its two videos: 22 + 3 = 25.
        assertTrue(Program.waitFor(() -> list.getAdapter().getItemCount() == 25)); // and the November row, 2 videos
        // The second request to the team list endpoint is the one that asked for page 2.
        assertEquals("2", server.receivedOn(VideoEndpoint.TEAM_LIST).get(1).param("page"));

        list.scrollToPosition(0);
        // The newest video, opponent 22, is listed first; tap waits until its row has a click
        // listener.
        Program.tap(screen, "龙队（胜） VS 虎队22");
        Intent play = Program.nextScreen(app);
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
    }

    @Test
    public void aLocalVideoPickedInThePostEditorIsPreviewedAndGoesToTheCompressor() throws Exception {
        // 64 zero bytes make a file that exists but can't be decoded as video, so the compressor
        // fails on it.
        java.io.File clip = new java.io.File(app.getCacheDir(), "clip.mp4");
        java.nio.file.Files.write(clip.toPath(), new byte[64]);
        network(ConnectivityManager.TYPE_WIFI);
        // The values follow DeviceMedia.VIDEO_COLUMNS: id 7, path, mime type, a duration of 125400
        // ms (2 min 5.4 s, shown as 02:05 below), width 640 and height 360.
        DeviceMedia.videos.add(new Object[]{"7", clip.getPath(), "video/mp4", 125400L, 640, 360});
        DeviceMedia.install();
        // The picker reads the device's videos only with this permission granted.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The post editor needs the emoji configuration that start-up would have set.
        EmojiConfig.init(app, ApiHosts.emojiHost, ApiHosts.emojiPath); // as the start-up does
        MessagePostActivity editor = Program.open(new Intent(app, MessagePostActivity.class));
        // The editor's video entry opens the picker as its next screen.
        Program.tap(editor, "视频");
        SelectVideoActivity picker = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(picker.getWindow().getDecorView(), "02:05") != null));
        picker.findViewById(R.id.select_video_img).performClick();
        SelectVideoPlayActivity preview = Program.open(Program.nextScreen(app));
        preview.binding.postSureButton.performClick();
        // Confirming in the preview closes both the preview and the picker, which leaves the
        // editor in front.
        assertTrue(preview.isFinishing() && picker.isFinishing());
        assertEquals(View.VISIBLE, editor.binding.postVideoLayout.getVisibility());
        // compressFinished is set once the compressor ends, whether it succeeded or failed.
        assertTrue(Program.waitFor(() -> editor.compressFinished));
        // no video codec here: the compressor fails, the editor says so and keeps no half-written copy
        assertEquals("视频压缩失败", Program.toast());
        // After the failure the editor still points at the picked clip, not at a compressed copy,
        // and doesn't count the video as selected.
        assertEquals(clip.getPath(), editor.videoMedia.path);
        assertFalse(editor.videoSelected);
    }
}
