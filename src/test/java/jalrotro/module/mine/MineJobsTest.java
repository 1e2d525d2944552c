/*
 * Drives the Mine module's screens under Robolectric against an in-process LocalServer, then
 * checks the requests and state the server recorded, the toasts shown and the screens each tap
 * starts. Before every test, setUp replaces the event bus, starts the program, clears the server's
 * request log, points the stored host at the server and binds one role as the current one.
 * tearDown logs that role out again. Helpers reach screens the way the Mine tab does, by calling
 * its methods through Tab.mine() and opening the intent Program.nextScreen reports. Asynchronous
 * results are polled with Program.waitFor, never assumed right after a click.
 */
package jalrotro.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import android.webkit.WebView;


import com.alibaba.android.arouter.launcher.ARouter;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

import app.chat.util.GameRoleHelper;
import app.storage.KvStore;
import app.db.table.MessagePostCacheTable;
import app.ui.dialog.DialogNormal;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.module.mine.activity.AboutActivity;
import jalrotro.module.mine.activity.FeedbackActivity;
import jalrotro.module.mine.activity.MyGradeActivity;
import jalrotro.module.mine.activity.MyRecordActivity;
import jalrotro.module.mine.activity.NewServerActivity;
import jalrotro.module.mine.activity.MyZoneSettingActivity;
import mine.fragment.GalleryFragment;
import mine.fragment.GameScreenshotFragment;
import jalrotro.module.mine.activity.NotifySettingActivity;
import jalrotro.module.mine.activity.RealNameActivity;
import jalrotro.module.mine.activity.SelectRoleActivity;
import jalrotro.module.mine.activity.SettingActivity;
import jalrotro.module.mine.widget.LeftSlideView;
import jalrotro.module.mine.widget.SettingNotifyMenuWidget;
import jobs.Tab;
import app.image.picker.MediaSelection;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jobs.DeviceMedia;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.FeedEndpoint;
import localserver.LocalServer;
import localserver.MineEndpoint;
import localserver.StickerEndpoint;
import app.events.GlobalEventHandler;
import jalrotro.component.common.activity.BaseLifeActivity;

/**
 * Mine jobs behind the tab's settings: settings and log-out, notification settings, zone privacy, feedback, the
 * real-name check.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineJobsTest {

    /**
     * Started afresh in each setUp and used as the context for every next-screen lookup.
     */
    Application app;
    /**
     * Records each request by endpoint and holds the endpoints' stored state, which the assertions
     * read back.
     */
    LocalServer server;

    @Before
    public void setUp() throws Exception {
        // The event bus is replaced before the program starts, so handlers from an earlier test do
        // not carry over.
        Program.freshEventBus();
        app = Program.start();
        server = LocalServer.get();
        // Clearing the log makes receivedOn counts start at zero in every test; the exact size
        // checks on CONFIG_ADD depend on this.
        server.received.clear();
        // Elsewhere in this class the root is joined directly with relative paths such as
        // "gallery", so it ends with a slash. The stored host is the root with that last character
        // dropped.
        KvStore.put("host_url", server.root().substring(0, server.root().length() - 1)); // what the init box leaves
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        // Server id "101" and role id "20001" combine into the key "101_20001" that later tests
        // use for privacy and screenshots. The level 69 clears the 50-level bar for posting
        // screenshots.
        JSONObject role = AccountEndpoint.role(account, "101", "20001", "剑侠客", 69);
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", role)));
    }

    @After
    public void tearDown() throws Exception {
        // Clears the current role set in setUp, so the next test starts without it.
        GameRoleHelper.logoutRole();
        Program.settle();
    }

    /**
     * Opens the settings screen the way the tab's toSetting call does, and returns the started
     * activity.
     */
    private SettingActivity settings() throws Exception {
        Tab.mine().call("toSetting", null);
        return Program.open(Program.nextScreen(app));
    }

    /**
     * Gives null when no screen was started; otherwise it gives the class name the intent targets.
     */
    private String nextScreenName() throws InterruptedException {
        Intent next = Program.nextScreen(app);
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void settingsLeadToTheirScreensAndLogOutEndsTheRole() throws Exception {
        SettingActivity screen = settings();
        assertNotNull(Program.text(screen.getWindow().getDecorView(), "1.0")); // 当前版本
        Program.tap(screen, "角色管理");
        assertEquals(SelectRoleActivity.class.getName(), nextScreenName());
        Program.tap(screen, "消息提醒");
        assertEquals(NotifySettingActivity.class.getName(), nextScreenName());
        Program.tap(screen, "意见反馈");
        assertEquals(FeedbackActivity.class.getName(), nextScreenName());
        Program.tap(screen, "关于");
        assertEquals(AboutActivity.class.getName(), nextScreenName());

        Program.tap(screen, "退出登录");
        ((DialogNormal) ShadowDialog.getLatestDialog()).binding.rightLayout.performClick();
        assertNull(GameRoleHelper.getGameRole());
        // After log-out the stored current-role key is an empty string, not absent, so the null
        // default passed here is never returned.
        assertEquals("", KvStore.getString("current_login_role_cguid", null));
        assertTrue(screen.isFinishing());
        assertEquals("已退出登录", Program.toast());
    }

    @Test
    public void notificationSwitchesAreSavedOnTheServer() throws Exception {
        SettingActivity settings = settings();
        Program.tap(settings, "消息提醒");
        NotifySettingActivity screen = Program.open(Program.nextScreen(app));
        // the loaded and each saved configuration change nothing the rows show: each reply is waited for before the next tap
        assertTrue(Program.waitFor(() -> !server.receivedOn(MineEndpoint.CONFIG_GET).isEmpty()) && Program.replied());

        ((SettingNotifyMenuWidget) screen.findViewById(R.id.v_chat_msg)).binding.rightIcon.performClick();
        // Waiting for exactly one saved configuration before the second tap keeps the two saves
        // from overlapping.
        assertTrue(Program.waitFor(() -> server.receivedOn(MineEndpoint.CONFIG_ADD).size() == 1) && Program.replied());
        ((SettingNotifyMenuWidget) screen.findViewById(R.id.v_no_disturb_at_night)).binding.rightIcon.performClick();
        assertTrue(Program.waitFor(() -> server.receivedOn(MineEndpoint.CONFIG_ADD).size() == 2) && Program.replied());
        Map<String, JSONObject> configs = MineEndpoint.state(server, MineEndpoint.CONFIGS);
        // Takes the first stored configuration; both taps must have landed in it, leaving message
        // reminders off (0) and mute on (1).
        JSONObject saved = configs.values().iterator().next();
        assertEquals(0, saved.getInt("messageRemind"));
        assertEquals(1, saved.getInt("mute"));
        // With night no-disturb switched on, the time-selection row appears, though only after the
        // reply, hence the poll.
        assertTrue(Program.waitFor(() -> screen.findViewById(R.id.v_select_time).getVisibility() == View.VISIBLE));
    }

    @Test
    public void zonePrivacyFollowersOnlyIsSentAndConfirmed() throws Exception {
        // Opened directly by its intent, with no tab call in between.
        MyZoneSettingActivity screen = Program.open(new Intent(app, MyZoneSettingActivity.class));
        // The screen loads the role's current settings from the USERS endpoint first; the click
        // below is only meaningful once they are shown.
        assertTrue(Program.waitFor(() -> !server.receivedOn(MineEndpoint.USERS).isEmpty()));
        // the loaded settings show: comments and reposts allowed
        assertTrue(Program.waitFor(() -> ((SettingNotifyMenuWidget) screen.findViewById(R.id.setting2)).binding.rightIcon.isSelected()));
        ((SettingNotifyMenuWidget) screen.findViewById(R.id.setting1)).binding.rightIcon.performClick();
        assertTrue(Program.waitFor(() -> "已开启仅关注可见".equals(Program.toast())));
        Map<String, JSONObject> privacy = MineEndpoint.state(server, MineEndpoint.PRIVACIES);
        // Followers-only is stored as 5, on the server under the tpuid built from "101_20001" and
        // in the screen's own privacy field alike.
        assertEquals(5, privacy.get(FeedEndpoint.tpuid("101_20001")).getInt("privacy"));
        assertEquals(5, screen.privacy);
    }

    @Test
    public void feedbackIsSentWithItsContactAndEmptyAdviceIsRefused() throws Exception {
        Program.tap(settings(), "意见反馈");
        FeedbackActivity screen = Program.open(Program.nextScreen(app));
        // With the advice box empty, the submit is refused with a toast before any request is
        // sent.
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertEquals("请填写反馈内容", Program.toast());

        ((EditText) screen.findViewById(R.id.et_feedback_advice)).setText("视频播放卡顿");
        ((EditText) screen.findViewById(R.id.et_feedback_contact)).setText("13800000000");
        screen.findViewById(R.id.tv_feedback_submit).performClick();
        assertTrue(Program.waitFor(screen::isFinishing));
        List<JSONObject> received = MineEndpoint.state(server, MineEndpoint.FEEDBACKS);
        // The server receives one advice string: the contact comes first, then the advice in
        // double quotes, so "13800000000" and the advice text become 13800000000"…".
        assertEquals("13800000000\"视频播放卡顿\"", received.get(0).getString("advice"));
        assertEquals("提交成功，感谢反馈", Program.toast());
    }

    @Test
    public void realNameCheckPassesAValidIdAndShowsTheServersReasonOtherwise() throws Exception {
        RealNameActivity screen = Program.open(new Intent(app, RealNameActivity.class));
        screen.nameInput.setText("张三");
        // A five-digit id is sent and rejected; the toast shows the reason the server gave, and
        // the screen stays open.
        screen.idInput.setText("12345");
        screen.submitButton.performClick();
        assertTrue(Program.waitFor(() -> "身份信息有误".equals(Program.toast())));
        assertFalse(screen.isFinishing());

        // An 18-character id passes the check, after which the screen finishes and its presenter
        // reports the role as verified.
        screen.idInput.setText("11010519491231002X");
        screen.submitButton.performClick();
        assertTrue(Program.waitFor(screen::isFinishing));
        assertTrue(Program.waitFor(() -> screen.presenter.isVerified()));
    }

    /** A menu item of the Mine tab, tapped: the screen it leads to. */
    private <T extends android.app.Activity> T mineItem(String name, String link) throws Exception {
        return Program.open(mineItemScreen(name, link));
    }

    /** A menu item of the Mine tab, tapped: the intent of the screen it leads to. */
    private Intent mineItemScreen(String name, String link) throws Exception {
        // toMineItem reads the item's display name and its route link from this map; the link
        // chooses the screen that starts.
        Map<String, Object> item = new java.util.HashMap<>();
        item.put("itemName", name);
        item.put("itemLink", link);
        Tab.mine().call("toMineItem", item);
        return Program.nextScreen(app);
    }

    private MyRecordActivity myRecords() throws Exception {
        return mineItem("我的记录", "/mine/MyRecord");
    }

    @Test
    public void myRecordsListTheRolesScreenshotsAndPostOneOnceTheLevelAllows() throws Exception {
        // Two screenshots with millisecond timestamps 100 seconds apart are seeded for the bound
        // role before the records screen loads them.
        MineEndpoint.screenshot(server, "101_20001", "s1", 1700000000000L);
        MineEndpoint.screenshot(server, "101_20001", "s2", 1700000100000L);
        MyRecordActivity screen = myRecords();
        Program.tap(screen, "游戏截图");
        assertTrue(Program.waitFor(() -> !server.receivedOn(MineEndpoint.IMAGES).isEmpty()));
        GameScreenshotFragment shots = null;
        // Keeps the last GameScreenshotFragment the manager lists; the test expects there to be
        // one once the screenshots tab is shown.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) if (f instanceof GameScreenshotFragment) shots = (GameScreenshotFragment) f;
        // Copied into an effectively final local so the lambdas below may capture it.
        GameScreenshotFragment page = shots;
        assertTrue(Program.waitFor(() -> page.getView().findViewById(R.id.id_item_select_layout) != null));

        Program.tap(screen, "选择");
        assertEquals(List.of(), Program.unseen(screen.getWindow().getDecorView()));
        page.getView().findViewById(R.id.id_item_select_layout).performClick();
        // Grade "40" is below the 50-level bar, so sharing is refused with a toast and no editor
        // opens.
        GameRoleHelper.getGameRole().grade = "40";
        page.shareView.performClick();
        assertEquals("角色等级达到50级才能发布截图", Program.toast());
        // the delete menu's one item has a blank text, and the menu drops blank items
        GameRoleHelper.getGameRole().grade = "69";
        page.shareView.performClick(); // posts the picked screenshot
        assertEquals(MessagePostActivity.class.getName(), nextScreenName());
        // The editor is fed through MediaSelection; the first selected item carries the picked
        // screenshot's id in its extra.
        assertEquals("s1", MediaSelection.getSelected().get(0).extra);
    }

    @Test
    public void draftsOfTheRoleReopenInTheEditorOrAreDeleted() throws Exception {
        PostMsgConfigBean draft = new PostMsgConfigBean();
        draft.content = "组队冲新区";
        MessagePostCacheTable.insertMessage(draft);
        // Built through an ActivityController rather than Program.open, so the same screen can be
        // recreated further down.
        ActivityController<MyRecordActivity> records = Robolectric.buildActivity(MyRecordActivity.class, mineItemScreen("我的记录", "/mine/MyRecord")).setup();
        MyRecordActivity screen = records.get();
        Program.tap(screen, "草稿");
        assertEquals(List.of(), Program.unseen(screen.getWindow().getDecorView()));
        Program.tap(screen, "重新编辑");
        Intent editor = Program.nextScreen(app);
        assertEquals("组队冲新区", ((PostMsgConfigBean) editor.getSerializableExtra("intentCacheBean")).content);

        // The controller's recreate() runs the full tear-down and rebuild, so the assertions below
        // run on a new activity instance.
        records.recreate(); // the device turns: Android makes the screen and its draft page anew
        MyRecordActivity turned = records.get();
        assertTrue(Program.waitFor(() -> Program.text(turned.getWindow().getDecorView(), "组队冲新区") != null));
        // the draft slid left stays open on its delete, the pager holding still
        LeftSlideView row = Program.find(turned.getWindow().getDecorView(), LeftSlideView.class);
        // The row's window position anchors the swipe: with the row at x 0 and 360 wide, the press
        // starts at x 288, mid-height.
        int[] at = new int[2];
        row.getLocationInWindow(at);
        float x = at[0] + row.getWidth() * 0.8f, y = at[1] + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        turned.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Ten moves of 10 px each carry the finger 100 px left, at 10 ms steps; the release at
        // t+110 ends at x 188 in that example.
        for (int dx = 10; dx <= 100; dx += 10) turned.dispatchTouchEvent(MotionEvent.obtain(t, t + dx, MotionEvent.ACTION_MOVE, x - dx, y, 0));
        turned.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, x - 100, y, 0));
        // The row must settle fully open at its maxOffset, not spring back.
        assertTrue(Program.waitFor(() -> row.getScrollX() == row.maxOffset));
        // The pager must still be on the drafts page, index 2, meaning the horizontal swipe was
        // taken by the row and not the pager.
        assertEquals(2, turned.viewPager.getCurrentItem());

        row.findViewById(R.id.del_view).performClick();
        assertTrue(Program.waitFor(() -> Program.text(turned.getWindow().getDecorView(), "暂无草稿") != null));
        // Deleting on screen also removes the draft from the cache table, whose first page of 10
        // is then empty.
        assertTrue(MessagePostCacheTable.queryPage(0, 10).isEmpty());
    }

    @Test
    public void theNewServerHubOpensTheBookingAndTopicPagesTheInitBoxNames() throws Exception {
        // The hub's booking and topic pages take their URLs from these stored keys, so they are
        // set before the hub opens.
        KvStore.put("xinfu_yuyue_url", server.root() + "xinfu/yuyue");
        KvStore.put("xinfu_zhuanti_url", server.root() + "xinfu/zhuanti");
        NewServerActivity hub = mineItem("新服", "/mine/NewServer");
        // The order page and its web view are created after opening, so both are polled for before
        // the loaded URL is read.
        assertTrue(Program.waitFor(() -> hub.orderFragment != null && hub.orderFragment.webView != null));
        assertEquals(server.root() + "xinfu/yuyue", shadowOf(hub.orderFragment.webView).getLastLoadedUrl());
        Program.tap(hub, "新服专题");
        assertTrue(Program.waitFor(() -> hub.subjectFragment != null && hub.subjectFragment.webView != null));
        assertEquals(server.root() + "xinfu/zhuanti", shadowOf(hub.subjectFragment.webView).getLastLoadedUrl());
        Program.tap(hub, "新服话题");
        // The topic tab is the third page, index 2; the wait also requires its tab text to be
        // rendered.
        assertTrue(Program.waitFor(() -> hub.viewPager.getCurrentItem() == 2 && Program.text(hub.getWindow().getDecorView(), hub.getString(R.string.d_tab_zr)) != null));
        hub.findViewById(R.id.iv_titlebar_back_btn).performClick();
        assertTrue(hub.isFinishing());
    }

    /** The grade page, opened from the Mine tab, shares as Dart asks it to. */
    private void gradePageShares(String type, String... more) throws Exception {
        Tab.mine().call("toMyGrade", null);
        MyGradeActivity grade = Program.open(Program.nextScreen(app));
        Map<String, Object> share = new java.util.HashMap<>();
        share.put("type", type);
        // The extra arguments are read as key/value pairs: ("title", "a", "url", "b") adds two
        // entries. An odd count would overrun the array on the last key.
        for (int i = 0; i < more.length; i += 2) share.put(more[i], more[i + 1]);
        // The call enters the page's engine as if it came from Dart on the share channel; no reply
        // callback is given.
        grade.engine.getDartExecutor().callFromDart("xyqhelper.flutter/share", "share", share, null);
    }

    @Test
    public void theGradePageSharesToWeixinOnlyWhereWeixinIsInstalled() throws Exception {
        gradePageShares("weixin", "title", "我的助手等级", "content", "一起来升级", "url", server.root() + "grade/share");
        // With no matching package installed, the share stops at a toast.
        assertEquals("未安装微信", Program.toast());

        android.content.pm.PackageInfo weixin = new android.content.pm.PackageInfo();
        weixin.packageName = "com.tencent.mm";
        // Registers the package the "weixin" share looks for with the shadow package manager.
        shadowOf(app.getPackageManager()).installPackage(weixin);
        int toasts = org.robolectric.shadows.ShadowToast.shownToastCount();
        gradePageShares("weixin", "title", "我的助手等级", "content", "一起来升级", "url", server.root() + "grade/share");
        // An unchanged toast count shows that the not-installed toast did not appear this time.
        assertEquals(toasts, org.robolectric.shadows.ShadowToast.shownToastCount());
    }

    @Test
    public void aVideoTheGradePageSharesToDouyinIsFirstSavedAfterAMobileDataTip() throws Exception {
        // A "dy" share of an mp4 first shows a tip about downloading on mobile data; the test
        // checks only that tip.
        gradePageShares("dy", "mime", "mp4", "images", server.root() + "videos/v1.mp4");
        android.app.Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(Program.text(tip.getWindow().getDecorView(), "温馨提示:建议使用无线局域网下载"));
    }

    /** The web gallery, opened by its route, with an image of its page long-pressed: its menu shows. */
    private GalleryFragment galleryWithAPressedImage() throws Exception {
        // Saved images are collected in DeviceMedia.saved, which the save test reads.
        DeviceMedia.install();
        // For a fragment route, ARouter's navigation() returns a new fragment instance with the
        // extras as its arguments instead of starting a screen.
        GalleryFragment gallery = (GalleryFragment) ARouter.getInstance().build("/mine/GalleryFragment")
                .withString("url", server.root() + "gallery").withInt("webType", 1).navigation();
        BaseLifeActivity host = Robolectric.setupActivity(BaseLifeActivity.class);
        // commitNow attaches the fragment synchronously, so its web view exists before the loaded
        // URL is read on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, gallery).commitNow();
        assertEquals(server.root() + "gallery", shadowOf(gallery.webView).getLastLoadedUrl());
        // The shadow reports an image hit with a data URI, which is what the long-press listener
        // reads to decide whether to show the menu.
        shadowOf(gallery.webView).setHitTestResult(ShadowWebView.createHitTestResult(WebView.HitTestResult.IMAGE_TYPE,
                "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg=="));
        // True means the press was consumed and the popup menu was built; both callers click
        // buttons in it.
        assertTrue(shadowOf(gallery.webView).getOnLongClickListener().onLongClick(gallery.webView)); // the press on the image
        return gallery;
    }

    @Test
    public void theWebGallerySavesALongPressedImage() throws Exception {
        GalleryFragment gallery = galleryWithAPressedImage();
        gallery.popupWindow.getContentView().findViewById(R.id.save).performClick();
        assertTrue(Program.waitFor(() -> "保存成功".equals(Program.toast())));
        assertTrue(DeviceMedia.saved.get(0).length() > 0);
    }

    @Test
    public void theWebGallerySetsALongPressedImageAsTheRolesAvatar() throws Exception {
        GlobalEventHandler.getInstance().register(); // as the start-up does
        GalleryFragment gallery = galleryWithAPressedImage();
        android.app.Activity page = gallery.getActivity();
        gallery.popupWindow.getContentView().findViewById(R.id.set_avatar).performClick();
        assertTrue(Program.waitFor(page::isFinishing)); // "修改成功", then the page closes
        // The avatar map is keyed by the current role's cguid.
        String avatar = StickerEndpoint.map(server, StickerEndpoint.AVATARS).get(GameRoleHelper.getGameRole().cguid);
        assertTrue(avatar.startsWith(server.root() + "fp/xyq/")); // uploaded to the file picker on this machine
        // The uploaded bytes are looked up by the URL's path after the server root and must not be
        // empty.
        assertTrue(server.files.get(avatar.substring(server.root().length())).length > 0);
    }
}
