/*
 * Exercises the room hall, city rooms, contacts, feed, cxmd leaderboards, people nearby and
 * sticker screens end to end under Robolectric, against a LocalServer that each test seeds and
 * whose recorded requests it reads back. Every test starts from the manifest's launcher intent:
 * mainScreen idles the splash until it starts the main screen, binds a role to an account and
 * opens that screen, and roomHall or contactsPage then move to a page of the chat tab. Assertions
 * read both the visible text in the view tree and the parameters of requests in server.received,
 * which setUp clears so index 0 is the current test's first request on a path. Static program
 * state shared across tests (event bus, current city room, city chat service, location cache,
 * conversations) is reset in setUp, while data a test adds beyond that is removed by the test
 * itself or by tearDown.
 */
package jalrotro.module.social.chatroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.netease.lbslib.service.LbsService;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jalrotro.component.common.bean.GameRoleBean;
import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.util2.DeviceUtil2;
import app.location.LocationCache;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.ChatEndpoint;
import localserver.StickerEndpoint;
import chat.holder.EmotionSearchHolder;
import androidx.recyclerview.widget.RecyclerView;
import social.chat.websocket.ChatManager;
import localserver.CityRoomEndpoint;
import localserver.FeedEndpoint;
import localserver.InitBoxEndpoint;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.widget.MessageActionWidget;
import jalrotro.module.social.cxmd.activity.CXMDLeaderboardActivity;
import jalrotro.module.social.cxmd.activity.CXMDPersonCenterActivity;
import jalrotro.module.social.cxmd.activity.CXMDRegisterActivity;
import localserver.LocalServer;
import localserver.RoomEndpoint;
import localserver.ZoneEndpoint;
import app.chatroom.net.device.DeviceIdProvider;
import app.social.cxmd.fragment.LeaderboardFragment;
import app.chat.data.ChatConversationManager;
import app.database.dao.UserConfigDao;
import app.social.contact.UserConfigRepository;
import app.chatroom.repo.CityChatRoomRepository;
import app.social.im.chatroom.service.city.CityChatService;
import jalrotro.module.social.chat.activity.ChatBaseActivity;
import jalrotro.module.social.contact.activity.ContactSearchActivity;
import jalrotro.module.social.contact.activity.GroupSettingActivity;
import jalrotro.module.social.contact.activity.NearByActivity;
import jalrotro.module.social.contact.widget.ContactWidget;

/**
 * The rooms and contacts jobs, from the program's start (the manifest's Application, the splash, the main
 * screen's chat tab) against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RoomJobsTest {

    /**
     * Robolectric's application for the current test, set in setUp; tests use it to look up view
     * ids by resource name with getIdentifier and to take started activities and services off its
     * shadow.
     */
    Application app;
    /**
     * The local server the program talks to, fetched in setUp; its seeded maps outlive a single
     * test, so a test that adds data setUp does not seed again takes that data out itself.
     */
    LocalServer server;

    /**
     * Touches LocalServer.get() once before the first test of the class, so the server exists
     * before any setUp seeds it or any screen sends a request.
     */
    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @After
    public void tearDown() throws Exception {
        // Only this key is removed after each test: two leaderboard tests set it, and the
        // registration test expects the cxmd entry to open registration, so leaving it set would
        // change what that entry opens in a later test.
        InitBoxEndpoint.config(server).remove("cxmd_register_end");
        // Called after the config change, so the next test's setUp starts only once Program.settle
        // has returned.
        Program.settle();
    }

    @Before
    public void setUp() throws Exception {
        // Called first, so the screens this test builds register on a new bus rather than on the
        // one the previous test's screens used.
        Program.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        // Cleared per test: assertions such as receivedOn(...).get(0) and size() == 1 count only
        // the requests this test caused.
        server.received.clear();
        // The policy flag is written with commit(), which stores it synchronously, so it is in
        // place before the splash is built in mainScreen.
        app.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        // Both groups show in the hall; only s1, seeded with a non-empty fourth argument, also
        // shows on the school sections' more-rooms page, where g1 does not.
        RoomEndpoint.group(server, "g1", "长安闲聊", 12, "", true);
        RoomEndpoint.group(server, "s1", "大唐官府", 7, "1", false);
        // Cities by code, name, province and online count: the count 30 is what the hall shows as
        // 30人在线 once the user is located in 440100, and 440300 is the province's other city, whose
        // count is requested separately.
        RoomEndpoint.city(server, "440100", "广州", "广东省", 30);
        RoomEndpoint.city(server, "440300", "深圳", "广东省", 20);
        // An entry with code 000000 and no province, which the hall lists by name even without a
        // location; the city-room tests join its rooms.
        RoomEndpoint.city(server, "000000", "全服PK", "", 99);
        // Seeds a place carrying city code 440100 for the locate endpoint; once
        // locatedInGuangzhou's device location (23.12, 113.25) has been sent, the CITY_BY_CODE
        // request carries 440100.
        RoomEndpoint.place(server, 23.13, 113.26, "广东省", "广州市", "440100");
        // Both location sources start empty, so a test that does not call locatedInGuangzhou gets
        // the no-location row.
        LocationClient.deviceLocation = null;
        LocationCache.setLocation(null);
        // A new process: no city room joined, no room socket open.
        CityChatRoomRepository.currentCityRoom = null;
        // Stops a city chat service a previous test may have left running, so a city-room test
        // opens its own connection and login.
        CityChatService.getInstance().stop();
        // The members map ties a device id to the city room it is in; emptying it means the device
        // starts outside every city room.
        CityRoomEndpoint.members(server).clear();
        // Conversations kept by the manager's singleton from earlier tests are cleared.
        ChatConversationManager.getInstance().clearConversations();
    }

    /** The program starts, the splash takes the init box, and the main screen opens; the role logs in. */
    private Activity mainScreen() throws Exception {
        // The launcher intent comes from the merged manifest, so the activity built here is the
        // one the package declares as its launcher, not a class named in the test.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the splash through create, start and resume; its class is loaded by name
        // and cast to an Activity subclass for buildActivity.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent main = null;
        // Polls up to 300 times, idling the main looper each round, until the splash starts its
        // next activity; with the 50 ms sleep this allows about 15 seconds for background work
        // such as the init-box request.
        for (int i = 0; i < 300 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity takes the intent off the queue, so a later
            // getNextStartedActivity call no longer returns it.
            main = shadowOf(splash).getNextStartedActivity();
            // Sleeps only while nothing has started, so the loop ends on the round the intent
            // appears.
            if (main == null) Thread.sleep(50);
        }
        // The account and its bound role, role 20001 on server 101, are created on the server
        // after the splash has run; the bind ties the role to this device's UDID.
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject bound = AccountEndpoint.bind(server, "player@163.com", AccountEndpoint.role(account, "101", "20001", "剑侠客", 69), DeviceUtil2.getUdid(app));
        // The bound JSON is parsed into the current role before the main screen is created, so
        // that screen opens with the role logged in.
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(bound));
        // Program.open builds and returns the main screen from the intent the splash started.
        return Program.open(main);
    }

    /** The chat tab's group-chat page (its third page): selecting it asks for a location. */
    private Activity roomHall() throws Exception {
        Activity main = mainScreen();
        // The chat tab's id is looked up by its resource name, then the main looper is idled so
        // the tab's pages exist before a page title is tapped.
        main.findViewById(app.getResources().getIdentifier("tab_chat", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapped by its visible title; roomHall returns the main screen itself, since the hall is
        // a page inside it and not its own activity.
        Program.tap(main, "群聊");
        return main;
    }

    /** Android runs the location service the program started. */
    private void runLocationService() {
        Intent started;
        // Drains every queued service start; only intents for LbsService are run and the others
        // are dropped, so a test calls this after the hall or nearby page has asked for a
        // location.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LbsService.class.getName().equals(started.getComponent().getClassName())) {
                // The service is created and given one start command with flags 0 and start id 1,
                // as Android would after startService.
                Robolectric.buildService(LbsService.class, started).create().startCommand(0, 1);
            }
        }
        // Idling afterwards lets results the service posts to the main thread reach the screens.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Without a device location or cached location the hall still lists the room groups and the
     * 000000 entry but not the Guangzhou city, and its no-location row opens the app's details
     * settings.
     */
    @Test
    public void withoutALocationTheHallShowsItsRoomsAndTheNoLocationRowThatOpensTheAppSettings() throws Exception {
        Activity main = roomHall();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "长安闲聊") != null));
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "大唐官府") != null));
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "全服PK") != null));
        // Checked only after the three waits above, so the hall has loaded when the Guangzhou row
        // is found absent.
        assertNull(Program.text(main.getWindow().getDecorView(), "广州"));

        Program.tap(main, "未获取到定位，点击开启定位权限");
        // The settings intent is taken straight from the application's started-activity queue.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    /** The device has a location fix in Guangzhou, and the user allowed the program to use it. */
    private void locatedInGuangzhou() {
        // The position is put in LocationClient's static deviceLocation for the location service
        // to pick up when runLocationService runs it.
        BDLocation fix = new BDLocation();
        fix.setLatitude(23.12);
        fix.setLongitude(113.25);
        fix.setCoorType("gcj02");
        LocationClient.deviceLocation = fix;
        // Granting fine location and enabling the GPS provider are both set here;
        // withTheDevicesLocationOffPeopleNearbyAskForItAndLoadNothing grants the permission but
        // disables the providers and gets the no-location row instead.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * With a device location, running the location service leads the hall through locate,
     * city-by-code and city-by-province requests, and shows Guangzhou with its 30 online.
     */
    @Test
    public void theHallFindsTheUsersCityFromTheDeviceLocationAndShowsItsCityRoom() throws Exception {
        locatedInGuangzhou();
        Activity main = roomHall();
        runLocationService();
        // the city can show before its rooms and the count request for the province's other cities
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "广州") != null
                && !server.receivedOn(RoomEndpoint.CITY_MEMBERS).isEmpty()
                && Program.text(main.getWindow().getDecorView(), "30人在线") != null));
        // Parameters are read back as the strings sent: latitude 23.12 becomes "23.12" on the
        // LOCATE request.
        assertEquals("23.12", server.receivedOn(RoomEndpoint.LOCATE).get(0).param("lat"));
        assertEquals("440100", server.receivedOn(RoomEndpoint.CITY_BY_CODE).get(0).param("cityCode"));
        // Other requests may share this path, so any one carrying the province satisfies the
        // check.
        assertTrue(server.receivedOn(RoomEndpoint.CITY_BY_PROVINCE).stream().anyMatch(r -> "广东省".equals(r.param("provinceName"))));
        // the province's other cities are counted by the count request, the user's own city comes with its rooms
        assertEquals("440300", server.receivedOn(RoomEndpoint.CITY_MEMBERS).get(0).param("cityCodes"));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "30人在线"));
        // The no-location row is gone once a city has been found.
        assertNull(Program.text(main.getWindow().getDecorView(), "未获取到定位，点击开启定位权限"));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "长安闲聊"));
    }

    /**
     * Joining g1 fetches r1's history, which holds the line said before the hall opened, and a
     * later line reaches the open room live.
     */
    @Test
    public void aHallRoomOpensWithItsSubRoomAndHistoryAfterJoiningTheGroup() throws Exception {
        // Room r1 of g1 with 3 of 50 members, so the join has space.
        RoomEndpoint.room(server, "g1", "r1", "一厅", 3, 50);
        JSONObject other = AccountEndpoint.role(AccountEndpoint.account(server, "other@163.com", "secret"), "101", "20002", "龙太子", 69);
        // Said before the room opens, so it can only arrive with the fetched history.
        RoomEndpoint.say(server, "g1", "r1", other.getJSONObject("xyqRole"), "大家好");
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        Activity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "大家好") != null));
        // The room screen asks for g1's detail, joins g1, then fetches r1's messages; each request
        // is checked at index 0 of its path.
        assertEquals("g1", server.receivedOn(RoomEndpoint.DETAIL).get(0).param("id"));
        assertEquals("g1", server.receivedOn(RoomEndpoint.JOIN).get(0).param("id"));
        assertEquals("r1", server.receivedOn(RoomEndpoint.ROOM_FETCH).get(0).param("chatRoomId"));

        // Waits for the chat socket to be open before the second line is said, so that line must
        // arrive over the socket and not with the history.
        assertTrue(Program.waitFor(() -> ChatManager.getSocketClient() != null && ChatManager.getSocketClient().isOpen()));
        RoomEndpoint.say(server, "g1", "r1", other.getJSONObject("xyqRole"), "有人组队吗");
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "有人组队吗") != null));
    }

    /**
     * A room at 50 of 50 makes the join fail with a retry dialog; once the count drops, the retry
     * joins and fetches the history once.
     */
    @Test
    public void aFullRoomShowsItsRetryDialogAndTheRetryJoinsOnceThereIsSpace() throws Exception {
        // The returned room JSON is kept so the test can lower its count later.
        JSONObject full = RoomEndpoint.room(server, "g1", "r1", "一厅", 50, 50);
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        Activity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Program.text(dialog.getWindow().getDecorView(), "此聊天室内人数已满，你可以选择\n其他聊天室，或稍后再试"));

        // memberCount is lowered to 49 on the room object the endpoint returned, before 重试 is
        // tapped; the retry's success below shows the server sees the change.
        full.put("memberCount", 49);
        assertTrue(Program.waitFor(() -> Program.text(dialog.getWindow().getDecorView(), "重试") != null));
        tapIn(dialog, "重试");
        // Exactly one fetch and two joins: the first join was refused, so only the retried join
        // led to a history fetch.
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.ROOM_FETCH).size() == 1));
        assertEquals(2, server.receivedOn(RoomEndpoint.JOIN).size());
    }

    /** Another player, who says things in the rooms. */
    private JSONObject other() throws Exception {
        // Server 101, role 20002, name 龙太子; only the xyqRole part is returned, the form
        // RoomEndpoint.say, befriend and at take.
        return AccountEndpoint.role(AccountEndpoint.account(server, "other@163.com", "secret"), "101", "20002", "龙太子", 69).getJSONObject("xyqRole");
    }

    /**
     * The user's friends: 龙太子 (in game) and 普陀山 (offline), both app users, and 门外汉, who is not, in the first
     * group; 远方客 (in the app) on another server. Opens the chat tab's contacts page.
     */
    private Activity contactsPage() throws Exception {
        // The user's own role as the friend endpoints key it: the cguid joins server and role id
        // with an underscore, 101_20001.
        JSONObject me = new JSONObject().put("roleId", "20001").put("server", "101").put("cguid", "101_20001").put("name", "剑侠客");
        // The contacts map is emptied first, so friends seeded by an earlier test's contactsPage
        // don't count toward the group totals checked here.
        RoomEndpoint.map(server, RoomEndpoint.CONTACTS).clear();
        // First-group friends are added with 0 and false; a dreamId is put on 龙太子 and 普陀山 and left
        // off 门外汉.
        RoomEndpoint.befriend(server, me, other().put("dreamId", "d20002"), 0, false);
        RoomEndpoint.befriend(server, me, new JSONObject().put("roleId", "20003").put("server", "101").put("cguid", "101_20003").put("name", "普陀山").put("dreamId", "d20003"), 0, false);
        RoomEndpoint.befriend(server, me, new JSONObject().put("roleId", "20004").put("server", "101").put("cguid", "101_20004").put("name", "门外汉"), 0, false);
        // The true last argument with server 202 places 远方客 in the cross-server group, shown as
        // (1/1) because 202_30001 is online.
        RoomEndpoint.befriend(server, me, new JSONObject().put("roleId", "30001").put("server", "202").put("cguid", "202_30001").put("name", "远方客"), 0, true);
        // Only 101_20002 is online in the first group, which the contacts page shows as (1/3): one
        // online out of three.
        RoomEndpoint.online(server).put("101_20002", "game");
        // Online values are "game" or "app" per cguid; 普陀山's cguid is left out and shows without
        // the online icon.
        RoomEndpoint.online(server).put("202_30001", "app");
        // The user's contacts record names guild o7 and one group g300 on server 101, which the
        // group list and group chat tests open.
        RoomEndpoint.contacts(server, "101_20001").put("orgId", "o7").put("orgName", "天下第一帮")
                .put("groups", new JSONArray().put(new JSONObject().put("id", "g300").put("name", "宝图队").put("avatar", "group/g300.png").put("server", "101")));
        // mainScreen runs only after the friends are seeded, so the contacts page gets them on its
        // first load.
        Activity main = mainScreen();
        main.findViewById(app.getResources().getIdentifier("tab_chat", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Like roomHall, it returns the main screen with the contacts page selected inside it.
        Program.tap(main, "通讯录");
        return main;
    }

    /** Taps a dialog's button by its text. */
    private static void tapIn(Dialog dialog, String text) {
        View v = Program.text(dialog.getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        // Clicks the label itself or its first clickable ancestor, since a button's text view may
        // not take clicks on its own.
        v.performClick();
    }

    /** Types a line into a chat screen's input and taps send. */
    private void say(ChatBaseActivity chat, String text) throws Exception {
        // The text is set straight on the input view rather than typed key by key, then the 发送
        // button sends it.
        chat.binding.chatInput.getInputView().setText(text);
        Program.tap(chat, "发送");
    }

    /**
     * The room opens on r1; a line said there goes to r1, and switching to r2 joins r2 and shows
     * r2's history in place of r1's lines.
     */
    @Test
    public void inARoomTheUserSpeaksAndSwitchesToAnotherSubRoomWithItsOwnHistory() throws Exception {
        RoomEndpoint.room(server, "g1", "r1", "一厅", 3, 50);
        RoomEndpoint.room(server, "g1", "r2", "二厅", 5, 50);
        // Only r2 has history, so 二厅见 can show only after the switch.
        RoomEndpoint.say(server, "g1", "r2", other(), "二厅见");
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        ChatBaseActivity room = Program.open(Program.nextScreen(app));
        // Both the fetch count and Program.replied are checked, so the empty r1 history has been
        // answered before the user speaks.
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.ROOM_FETCH).size() == 1) && Program.replied()); // its history (none) shown

        say(room, "一厅有人吗");
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.SEND).size() == 1));
        // The SEND request carries the current sub-room id and the typed text.
        assertEquals("r1", server.receivedOn(RoomEndpoint.SEND).get(0).param("chatRoomId"));
        assertEquals("一厅有人吗", server.receivedOn(RoomEndpoint.SEND).get(0).param("content"));
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "一厅有人吗") != null));

        // sendContainer's click brings up the sub-room choice, where 二厅 is listed as (二厅).
        room.binding.sendContainer.performClick();
        Program.tap(room, "(二厅)");
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "二厅见") != null));
        // The switch uses ROOM_JOIN with r2, not the group JOIN used on entry.
        assertEquals("r2", server.receivedOn(RoomEndpoint.ROOM_JOIN).get(0).param("id"));
        // The user's own r1 line is gone after the switch.
        assertNull(Program.text(room.getWindow().getDecorView(), "一厅有人吗"));
    }

    /**
     * A tips view in the hall opens the more-rooms page listing the school-section groups s1 and
     * s2 but not g1; tapping one opens its room by groupId.
     */
    @Test
    public void theSchoolSectionsHeaderOpensTheMoreRoomsPageWhoseRoomsOpen() throws Exception {
        // The 000000 city is removed from the shared cities map for this test only; setUp seeds it
        // again before the next test.
        RoomEndpoint.map(server, RoomEndpoint.CITIES).remove("000000");
        // A second group with a non-empty fourth argument, like s1, so the more-rooms page has two
        // rooms to show.
        RoomEndpoint.group(server, "s2", "化生寺", 4, "2", false);
        Activity main = roomHall();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "化生寺") != null));
        // The headers' tips are blanked strings, so a header shows no tips text; its tips view still takes the tap.
        List<View> tips = new ArrayList<>();
        // Collects every view with id subtitle_text, in tree order.
        views(main.getWindow().getDecorView(), app.getResources().getIdentifier("subtitle_text", "id", app.getPackageName()), tips);
        // The last one collected is tapped and taken as the school sections header, whose group
        // 化生寺 was waited for above.
        tips.get(tips.size() - 1).performClick();
        Activity more = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(more.getWindow().getDecorView(), "化生寺") != null));
        assertNotNull(Program.text(more.getWindow().getDecorView(), "大唐官府"));
        assertNull(Program.text(more.getWindow().getDecorView(), "长安闲聊"));

        Program.tap(more, "化生寺");
        Intent room = Program.nextScreen(app);
        // The room screen is chosen by the groupId extra, s2 for 化生寺.
        assertEquals("s2", room.getStringExtra("groupId"));
    }

    /**
     * Walks the tree depth first and adds each view whose id matches, the root included and
     * parents before their children; every match is kept, so callers pick one by position.
     */
    private static void views(View root, int id, List<View> into) {
        if (root.getId() == id) into.add(root);
        if (root instanceof ViewGroup) {
            // Only ViewGroups are descended into.
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, into);
        }
    }

    /**
     * The city join picks the room with space: pk_1 is full at 3 of 3, so the device lands in pk_2
     * at 1 of 3, logs in on the city socket, sends heartbeats and chats there.
     */
    @Test
    public void aCityRoomJoinsARoomWithSpaceShowsItsNoticeAndChatsOverTheSocket() throws Exception {
        // The notice is put on the 000000 entry of the cities map and shows on the room screen.
        RoomEndpoint.map(server, RoomEndpoint.CITIES).get("000000").put("notice", "今晚全服比武");
        CityRoomEndpoint.room(server, "000000", "pk_1", 3, 3);
        CityRoomEndpoint.room(server, "000000", "pk_2", 1, 3);
        Activity main = roomHall();
        Program.tap(main, "全服PK");
        ChatBaseActivity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "今晚全服比武") != null));
        // The device id keys the server's members, logins and drop tables.
        String device = DeviceIdProvider.getInstance().getDeviceId();
        assertEquals("000000", server.receivedOn(CityRoomEndpoint.GROUP_JOIN).get(0).param("cityCode"));
        // members maps device id to room id, so this reads which room the server placed the device
        // in.
        assertEquals("pk_2", CityRoomEndpoint.members(server).get(device));
        assertTrue(Program.waitFor(() -> CityRoomEndpoint.logins(server).containsKey(device)));
        assertTrue(Program.waitFor(() -> !CityRoomEndpoint.heartbeats(server).isEmpty()));

        // A line from the other role in pk_2 arrives on the open screen; the user's reply is then
        // sent with roomId pk_2.
        CityRoomEndpoint.say(server, "pk_2", other(), "有人切磋吗", 0);
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "有人切磋吗") != null));
        say(room, "我来");
        assertTrue(Program.waitFor(() -> server.receivedOn(CityRoomEndpoint.SEND).size() == 1));
        assertEquals("pk_2", server.receivedOn(CityRoomEndpoint.SEND).get(0).param("roomId"));
        assertEquals("我来", server.receivedOn(CityRoomEndpoint.SEND).get(0).param("content"));
    }

    /**
     * After the server drops the connection, the device logs in again and the room page joins pk_1
     * again.
     */
    @Test
    public void aDroppedCitySocketConnectsAgainLogsInAndJoinsTheRoomAgain() throws Exception {
        CityRoomEndpoint.room(server, "000000", "pk_1", 1, 3);
        String device = DeviceIdProvider.getInstance().getDeviceId();
        Activity main = roomHall();
        Program.tap(main, "全服PK");
        Program.open(Program.nextScreen(app));
        // Logging in makes the room page join once more, binding the room to this connection.
        assertTrue(Program.waitFor(() -> joinsOf("pk_1", 0) >= 2));

        // Joins recorded up to now are skipped, so only joins after the drop are counted.
        int before = server.receivedOn(CityRoomEndpoint.ROOM_JOIN).size();
        // The login is removed before dropping, so its return proves a new login.
        CityRoomEndpoint.logins(server).remove(device);
        // Drops the device's socket on the server side.
        CityRoomEndpoint.drop(device);
        assertTrue(Program.waitFor(() -> CityRoomEndpoint.logins(server).containsKey(device)));
        assertTrue(Program.waitFor(() -> joinsOf("pk_1", before) >= 1));
    }

    /** The city-room joins of this room the server received, from the index given on. */
    private long joinsOf(String roomId, int from) {
        // Takes the joins from index from to the end and counts those whose roomId matches; with
        // joins for pk_1, pk_1, pk_1 and from 2 the count is 1. from must lie between 0 and the
        // list's size, as subList requires.
        List<LocalServer.Request> joins = server.receivedOn(CityRoomEndpoint.ROOM_JOIN);
        return joins.subList(from, joins.size()).stream().filter(r -> roomId.equals(r.param("roomId"))).count();
    }

    /**
     * A room's settings show the group name, the room's notice and its member count, load members
     * with withMember=true, and exiting brings the room's count on the server back to 0.
     */
    @Test
    public void theRoomSettingsShowNameNoticeAndMembersAndExitingLeavesTheRoom() throws Exception {
        // r1 starts with 0 of 50 members; the chained put sets its notice.
        RoomEndpoint.room(server, "g1", "r1", "一厅", 0, 50).put("notice", "一厅禁止刷屏");
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        ChatBaseActivity room = Program.open(Program.nextScreen(app));
        // The test waits for emojiImage to be shown before clicking it; in a room screen its click
        // opens the settings.
        assertTrue(Program.waitFor(() -> room.binding.emojiImage.isShown()));
        room.binding.emojiImage.performClick();
        Activity settings = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(settings.getWindow().getDecorView(), "一厅禁止刷屏") != null));
        assertNotNull(Program.text(settings.getWindow().getDecorView(), "长安闲聊"));
        // 群成员(1): the user alone, after joining a room that held 0.
        assertNotNull(Program.text(settings.getWindow().getDecorView(), "群成员(1)"));
        assertEquals("true", server.receivedOn(RoomEndpoint.ROOM_DETAIL).get(0).param("withMember"));

        Program.tap(settings, "退出聊天室");
        // Confirms in the dialog that the 退出聊天室 tap brought up.
        tapIn(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(Program.waitFor(room::isFinishing));
        assertEquals("r1", server.receivedOn(RoomEndpoint.ROOM_EXIT).get(0).param("id"));
        // The server's count for g1's first room is back at 0 after the exit.
        assertEquals(0, RoomEndpoint.map(server, RoomEndpoint.GROUPS).get("g1").getJSONArray("rooms").getJSONObject(0).getInt("memberCount"));
    }

    /**
     * Joining a second city room while in gz_1 asks 继续加入, moves the device to pk_1 and sends an
     * exit for gz_1; the settings exit then clears both the server's membership and the current
     * room.
     */
    @Test
    public void onlyOneCityRoomAtATimeJoiningAnotherExitsTheFirstAndTheSettingsExitLeavesIt() throws Exception {
        locatedInGuangzhou();
        // Rooms with space in the Guangzhou city and in 000000.
        CityRoomEndpoint.room(server, "440100", "gz_1", 5, 100);
        CityRoomEndpoint.room(server, "000000", "pk_1", 5, 100);
        String device = DeviceIdProvider.getInstance().getDeviceId();
        Activity main = roomHall();
        // runLocationService comes after roomHall, once the hall has asked for a location, so the
        // Guangzhou row can appear.
        runLocationService();
        Program.tap(main, "广州");
        ChatBaseActivity guangzhou = Program.open(Program.nextScreen(app));
        // The server's membership and the local current room are both awaited, so the join has
        // completed on both sides.
        assertTrue(Program.waitFor(() -> "gz_1".equals(CityRoomEndpoint.members(server).get(device))));
        assertTrue(Program.waitFor(() -> joined("gz_1")));
        // The Guangzhou screen is closed without exiting the room, so the device is still in gz_1
        // when 全服PK is tapped.
        guangzhou.finish();

        Program.tap(main, "全服PK");
        ChatBaseActivity pk = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() != null && Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "继续加入") != null));
        // Confirming in the dialog goes on with the join.
        tapIn(ShadowDialog.getLatestDialog(), "继续加入");
        assertTrue(Program.waitFor(() -> "pk_1".equals(CityRoomEndpoint.members(server).get(device))));
        assertTrue(Program.waitFor(() -> !server.receivedOn(CityRoomEndpoint.EXIT).isEmpty())); // sent beside the join, not before it
        assertEquals("gz_1", server.receivedOn(CityRoomEndpoint.EXIT).get(0).param("roomId"));

        // Settings open only once the screen shows its button and the current room is pk_1, so the
        // settings exit acts on pk_1.
        assertTrue(Program.waitFor(() -> pk.binding.emojiImage.isShown() && joined("pk_1")));
        pk.binding.emojiImage.performClick();
        Activity settings = Program.open(Program.nextScreen(app));
        Program.tap(settings, "退出聊天室");
        tapIn(ShadowDialog.getLatestDialog(), "退出");
        assertTrue(Program.waitFor(pk::isFinishing));
        // After the exit the server holds no room for the device and the repository's current room
        // is null.
        assertNull(CityRoomEndpoint.members(server).get(device));
        assertNull(CityChatRoomRepository.currentCityRoom);
    }

    /** Whether the city room screen has taken the join of this room (the room that its settings and the next room's page ask about). */
    private static boolean joined(String roomId) {
        // False when no room is current, so the check is null-safe.
        return CityChatRoomRepository.currentCityRoom != null && roomId.equals(CityChatRoomRepository.currentCityRoom.cityChatRoomId);
    }

    /**
     * The first group shows one of three online; opening it lists 龙太子 above 普陀山 with only the
     * former's online icon, and the cross-server friend shows only once its group is tapped.
     */
    @Test
    public void theContactsPageShowsFriendsByGroupWithWhoIsOnlineAndTheCrossServerGroup() throws Exception {
        Activity main = contactsPage();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "(1/3)") != null));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "跨服好友"));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "(1/1)"));

        Program.tap(main, "我的好友");
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "龙太子") != null));
        // The online icon's id is looked up by name so each row's own icon can be checked.
        int online = app.getResources().getIdentifier("online_icon", "id", app.getPackageName());
        // The parent of the name's view is taken as the row.
        View first = (View) Program.text(main.getWindow().getDecorView(), "龙太子").getParent();
        View second = (View) Program.text(main.getWindow().getDecorView(), "普陀山").getParent();
        assertTrue(first.findViewById(online).isShown());
        assertTrue(!second.findViewById(online).isShown());
        // The online friend's row lies above the offline one's.
        assertTrue(first.getTop() < second.getTop());
        // 远方客 is not shown while the cross-server group is closed.
        assertNull(Program.text(main.getWindow().getDecorView(), "远方客"));
        Program.tap(main, "跨服好友");
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "远方客") != null));
    }

    /**
     * A friend's row shows region and server name joined by a hyphen: server 101 in region 东海湾
     * shows 东海湾-长安城.
     */
    @Test
    public void aFriendsRowShowsTheFriendsOwnServer() throws Exception {
        // Kept so the region added below can be taken off the server's region list in finally.
        org.json.JSONArray regions = (org.json.JSONArray) server.state.get(localserver.GameServersEndpoint.REGIONS);
        // Region 1 named 东海湾, with server 101 named 长安城 and server 202 named 傲来国.
        localserver.GameServersEndpoint.region(server, 1, "东海湾", 101, "长安城", 202, "傲来国");
        // The static region cache is cleared before and after, so this test fetches the list with
        // its added region and later tests fetch it again without it.
        ServerNameHelper.regions = null; // no server list fetched by an earlier test's start
        try {
            Activity main = contactsPage();
            assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "(1/3)") != null));
            Program.tap(main, "我的好友");
            assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "龙太子") != null));
            View row = (View) Program.text(main.getWindow().getDecorView(), "龙太子").getParent();
            // Read from 龙太子's row, whose server is 101.
            assertTrue(Program.waitFor(() -> Program.text(row, "东海湾-长安城") != null));
        } finally {
            // Removes the last region, the one appended above.
            regions.remove(regions.length() - 1);
            ServerNameHelper.regions = null;
        }
    }

    /**
     * Searching 龙 finds 龙太子 only; searching 30001 finds 远方客 by role id and no longer shows 龙太子.
     */
    @Test
    public void theContactsSearchFindsFriendsByNameAndByRoleId() throws Exception {
        Activity main = contactsPage();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "我的好友") != null));
        View page = Program.text(main.getWindow().getDecorView(), "我的好友");
        while (!(page instanceof ContactWidget)) page = (View) page.getParent();
        View entry = Program.text(page, "搜索");
        while (!entry.isClickable()) entry = (View) entry.getParent();
        entry.performClick();
        Activity search = Program.open(Program.nextScreen(app));
        // Text is set on the title bar's edit text, and the results are awaited after each change.
        EditText keyword = ((ContactSearchActivity) search).binding.titleBar.getEditText();
        keyword.setText("龙");
        assertTrue(Program.waitFor(() -> Program.text(search.getWindow().getDecorView(), "龙太子") != null));
        assertNull(Program.text(search.getWindow().getDecorView(), "普陀山"));
        // 30001 is 远方客's role id and appears in no name.
        keyword.setText("30001");
        assertTrue(Program.waitFor(() -> Program.text(search.getWindow().getDecorView(), "远方客") != null));
        assertNull(Program.text(search.getWindow().getDecorView(), "龙太子"));
    }

    @Test
    public void aPostMentionsAFriendPickedFromTheAppUsersAmongTheFriends() throws Exception {
        // contactsPage runs for its seeded friends and logged-in role; its returned main screen is
        // not needed.
        contactsPage();
        // The post screen is started by its ARouter path.
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").navigation();
        Activity post = Program.open(Program.nextScreen(app));
        Program.tap(post, "@");
        Activity at = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(at.getWindow().getDecorView(), "普陀山") != null));
        assertNull(Program.text(at.getWindow().getDecorView(), "门外汉"));
        Program.tap(at, "龙太子");
        // Checked without waiting: the picker is finishing right after the tap.
        assertTrue(at.isFinishing());
        // The post's edit text is found by the resource name content_edittext.
        EditText content = post.findViewById(app.getResources().getIdentifier("content_edittext", "id", app.getPackageName()));
        assertTrue(Program.waitFor(() -> content.getText().toString().contains("@龙太子")));
    }

    /**
     * Opening the chat tab fetches push settings and stores them in the repository and in
     * UserConfigDao for the role.
     */
    @Test
    public void theChatTabFetchesThePushSettingsOfGroupsAndGuildsAndKeepsThemOnTheDevice() throws Exception {
        // The server keys push settings by role and server, 20001_101, and each target by id and
        // server: group g100 on 101 set to 1, guild o7 set to 2.
        RoomEndpoint.setPush(server, "20001_101", "group", "g100_101", 1);
        RoomEndpoint.setPush(server, "20001_101", "guild", "o7_101", 2);
        Activity main = mainScreen();
        main.findViewById(app.getResources().getIdentifier("tab_chat", "id", app.getPackageName())).performClick();
        // The repository is asked by server and bare id, 101 and g100.
        assertTrue(Program.waitFor(() -> UserConfigRepository.getInstance().getGroupPushType("101", "g100") == 1));
        assertEquals(2, UserConfigRepository.getInstance().getGuildPushType("101", "o7"));
        // A group with no stored setting reads 0.
        assertEquals(0, UserConfigRepository.getInstance().getGroupPushType("101", "g200"));
        // Two rows for the role: one group and one guild.
        assertTrue(Program.waitFor(() -> UserConfigDao.getByServerRole("20001_101").size() == 2));
    }

    /**
     * The entry opens registration while the role has no cxmd record, and the person centre once a
     * record exists, which is also where the leaderboard badge leads.
     */
    @Test
    public void theCxmdEntryOfAHighLevelRoleOpensRegistrationUntilItsUploadIsUnderReviewThenThePersonCentre() throws Exception {
        // Turns the cxmd entry icon on through the init box; tearDown leaves this key in place.
        InitBoxEndpoint.config(server).put("mh_show_cxmd_enter_icon", "1");
        // No record at all for the role.
        RoomEndpoint.map(server, RoomEndpoint.CXMD).clear();
        Activity main = mainScreen();
        Program.tap(main, "动态");
        View entry = main.findViewById(app.getResources().getIdentifier("cxmd_enter2", "id", app.getPackageName()));
        entry.performClick();
        Intent register = Program.nextScreen(app);
        assertEquals(CXMDRegisterActivity.class.getName(), register.getComponent().getClassName());
        // getIntExtra gives the default 0 when the extra is absent, so 1 shows it was put.
        assertEquals(1, register.getIntExtra("status4flutter", 0));

        // A record for the role's tpuid with name, true and 0; after it, the same entry leads to
        // the person centre.
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20001"), "剑侠客", true, 0);
        entry.performClick();
        Intent centre = Program.nextScreen(app);
        assertEquals(CXMDPersonCenterActivity.class.getName(), centre.getComponent().getClassName());
        assertEquals(FeedEndpoint.tpuid("101_20001"), centre.getStringExtra("intentTpuid"));
        // The detail request carries the same tpuid as its uuid.
        assertEquals(FeedEndpoint.tpuid("101_20001"), server.receivedOn(RoomEndpoint.CXMD_DETAIL).get(0).param("uuid"));
        Activity person = Program.open(centre);
        // The centre shows the role id as ID：20001.
        assertTrue(Program.waitFor(() -> Program.text(person.getWindow().getDecorView(), "ID：20001") != null));
        assertNotNull(Program.text(person.getWindow().getDecorView(), "剑侠客"));

        // The collapsed feed head's leaderboard entry leads to the same person centre.
        main.findViewById(app.getResources().getIdentifier("badge_animation", "id", app.getPackageName())).performClick();
        assertEquals(CXMDPersonCenterActivity.class.getName(), Program.nextScreen(app).getComponent().getClassName());
    }

    /**
     * Once registration ends, the entry opens the leaderboards; each lists only its own category,
     * ordered by votes, and the list request carries the user's tpuid as my_uid.
     */
    @Test
    public void onceRegistrationEndsTheCxmdEntryOpensTheLeaderboardsEachListingItsPlayersByVotes() throws Exception {
        InitBoxEndpoint.config(server).put("mh_show_cxmd_enter_icon", "1");
        // The key tearDown removes after each test.
        InitBoxEndpoint.config(server).put("cxmd_register_end", "1");
        RoomEndpoint.map(server, RoomEndpoint.CXMD).clear();
        // Category 1 holds the user with 5 votes and 逍遥生 with 9; category 2 holds 飞燕女 with 7.
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20001"), "剑侠客", true, 2).put("category", 1).put("vote", 5);
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20005"), "逍遥生", true, 2).put("category", 1).put("vote", 9);
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20006"), "飞燕女", true, 2).put("category", 2).put("vote", 7);
        Activity main = mainScreen();
        Program.tap(main, "动态");
        main.findViewById(app.getResources().getIdentifier("cxmd_enter2", "id", app.getPackageName())).performClick();
        CXMDLeaderboardActivity boards = Program.open(Program.nextScreen(app));
        // Indexed by leaderboardType; three slots fit types 1 and 2.
        View[] board = new View[3];
        for (androidx.fragment.app.Fragment f : boards.getSupportFragmentManager().getFragments()) {
            // Each leaderboard page's view is stored under its type.
            if (f instanceof LeaderboardFragment) board[((LeaderboardFragment) f).leaderboardType] = f.getView();
        }
        assertTrue(Program.waitFor(() -> Program.text(board[1], "剑侠客") != null && Program.text(board[2], "飞燕女") != null));
        // 9 votes rank above 5, so 逍遥生's row sits higher than 剑侠客's.
        assertTrue(((View) Program.text(board[1], "逍遥生").getParent()).getTop() < ((View) Program.text(board[1], "剑侠客").getParent()).getTop());
        assertNull(Program.text(board[1], "飞燕女"));
        assertNull(Program.text(board[2], "逍遥生"));
        assertEquals(FeedEndpoint.tpuid("101_20001"), server.receivedOn(RoomEndpoint.CXMD_LIST).get(0).param("my_uid"));
    }

    /**
     * After the leaderboard screen is recreated, its new pages list their players again.
     */
    @Test
    public void theLeaderboardsListTheirPlayersAgainAfterThePhoneTurns() throws Exception {
        InitBoxEndpoint.config(server).put("mh_show_cxmd_enter_icon", "1");
        InitBoxEndpoint.config(server).put("cxmd_register_end", "1");
        RoomEndpoint.map(server, RoomEndpoint.CXMD).clear();
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20001"), "剑侠客", true, 2).put("category", 1).put("vote", 5);
        RoomEndpoint.cxmd(server, FeedEndpoint.tpuid("101_20006"), "飞燕女", true, 2).put("category", 2).put("vote", 7);
        Activity main = mainScreen();
        Program.tap(main, "动态");
        main.findViewById(app.getResources().getIdentifier("cxmd_enter2", "id", app.getPackageName())).performClick();
        // Built with a controller instead of Program.open, so recreate can be called on it.
        ActivityController<CXMDLeaderboardActivity> boards = Robolectric.buildActivity(CXMDLeaderboardActivity.class, Program.nextScreen(app)).setup();
        boards.recreate(); // the device turns: Android makes the screen and its leaderboard pages anew
        View[] board = new View[3];
        // Fragments are read from the recreated activity, since the old pages belonged to the old
        // instance.
        for (androidx.fragment.app.Fragment f : boards.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof LeaderboardFragment) board[((LeaderboardFragment) f).leaderboardType] = f.getView();
        }
        assertTrue(Program.waitFor(() -> Program.text(board[1], "剑侠客") != null && Program.text(board[2], "飞燕女") != null));
    }

    /**
     * The first comments request uses filter_by 2; choosing 最新 in the order popup reloads with
     * order_by 0, shows 最新 as the order and closes the popup.
     */
    @Test
    public void theCommentOrderPopupReloadsAPostsCommentsInTheChosenOrder() throws Exception {
        // An author role on server 101 with a bound account.
        JSONObject author = FeedEndpoint.boundRole(server, "101", "20005", "骨精灵", 80);
        FeedEndpoint.comment(server, author, FeedEndpoint.publish(server, author, "今天抓鬼去", ""), "带我一个", "");
        ZoneEndpoint.edges(server, "follow").add(FeedEndpoint.tpuid("101_20001") + "|" + FeedEndpoint.tpuid("101_20005")); // I follow the author: the feed's friends list holds its posts
        Activity main = mainScreen();
        Program.tap(main, "动态");
        Program.tap(main, "今天抓鬼去");
        // Tapping the post's text opens its detail screen.
        DynamicDetailActivity detail = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(detail.getWindow().getDecorView(), "带我一个") != null));
        assertEquals("2", server.receivedOn(FeedEndpoint.COMMENTS).get(0).param("filter_by"));
        // 推荐 is the order label that brings up the popup.
        Program.tap(detail, "推荐");
        assertTrue(detail.getPopupWindow().isShowing());
        View newest = Program.text(detail.getPopupWindow().getContentView(), "最新");
        while (!newest.isClickable()) newest = (View) newest.getParent();
        // The first clickable ancestor of 最新 takes the click.
        newest.performClick();
        // A second comments request follows the choice.
        assertTrue(Program.waitFor(() -> server.receivedOn(FeedEndpoint.COMMENTS).size() == 2));
        assertEquals("0", server.receivedOn(FeedEndpoint.COMMENTS).get(1).param("order_by"));
        assertTrue(Program.waitFor(() -> Program.text(detail.getWindow().getDecorView(), "最新") != null));
        assertTrue(!detail.getPopupWindow().isShowing());
    }

    /**
     * Tapping like shows the floating like icon, which then goes away on its own, and one LIKE
     * request is sent.
     */
    @Test
    public void likingAPostInTheFeedFloatsTheLikeIconUpAndAway() throws Exception {
        JSONObject author = FeedEndpoint.boundRole(server, "101", "20005", "骨精灵", 80);
        FeedEndpoint.publish(server, author, "今天抓鬼去", "");
        ZoneEndpoint.edges(server, "follow").add(FeedEndpoint.tpuid("101_20001") + "|" + FeedEndpoint.tpuid("101_20005")); // I follow the author: the feed's friends list holds its posts
        Activity main = mainScreen();
        Program.tap(main, "动态");
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "今天抓鬼去") != null));
        View row = Program.text(main.getWindow().getDecorView(), "今天抓鬼去");
        List<View> bars = new ArrayList<>();
        // Climbs from the post's text one ancestor at a time until that ancestor's subtree holds
        // an action_layout, which is then taken as the post's action bar.
        while (bars.isEmpty()) {
            row = (View) row.getParent();
            views(row, app.getResources().getIdentifier("action_layout", "id", app.getPackageName()), bars);
        }
        MessageActionWidget bar = (MessageActionWidget) bars.get(0);
        // Clicks the bar's like layout through its binding.
        bar.binding.likeLayout.performClick();
        // Checked right after the click, before the icon has gone.
        assertTrue(bar.likeHelper.isShowing());
        assertTrue(Program.waitFor(() -> !bar.likeHelper.isShowing()));
        assertTrue(Program.waitFor(() -> server.receivedOn(FeedEndpoint.LIKE).size() == 1));
    }

    /**
     * The group list shows the guild under 帮派群聊 and the group 宝图队; tapping the group opens its
     * chat with groupId g300 and type 0.
     */
    @Test
    public void theContactsGroupListShowsTheGuildAndTheGroupsAndAGroupOpensItsChat() throws Exception {
        Activity main = contactsPage();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "我的好友") != null));
        Program.tap(main, "我的群聊");
        Activity groups = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(groups.getWindow().getDecorView(), "宝图队") != null));
        assertNotNull(Program.text(groups.getWindow().getDecorView(), "帮派群聊"));
        assertNotNull(Program.text(groups.getWindow().getDecorView(), "天下第一帮"));
        Program.tap(groups, "宝图队");
        Intent chat = Program.nextScreen(app);
        assertEquals("g300", chat.getStringExtra("groupId"));
        // The default -1 shows type 0 was put and not left out.
        assertEquals(0, chat.getIntExtra("type", -1));
    }

    /** The group 宝图队 of the user and 龙太子, who leads it; its chat opened from the contacts' group list. */
    private ChatBaseActivity groupChat() throws Exception {
        // Membership and info for g300 are seeded on the chat endpoint before the contacts page
        // opens; leaderCguid names 龙太子 as leader.
        ChatEndpoint.groups(server).put("g300", new HashSet<>(Arrays.asList("101_20001", "101_20002")));
        ChatEndpoint.groupInfo(server).put("g300", new JSONObject().put("name", "宝图队").put("leaderCguid", "101_20002"));
        Activity main = contactsPage();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "我的好友") != null));
        Program.tap(main, "我的群聊");
        Activity groups = Program.open(Program.nextScreen(app));
        Program.tap(groups, "宝图队");
        ChatBaseActivity chat = Program.open(Program.nextScreen(app));
        // Waits for emojiImage, which groupSettings then clicks to open the settings.
        assertTrue(Program.waitFor(() -> chat.binding.emojiImage.isShown()));
        return chat;
    }

    /** That group's settings, from its chat. */
    private Activity groupSettings() throws Exception {
        // Opens the settings from the group chat's emojiImage.
        groupChat().binding.emojiImage.performClick();
        return Program.open(Program.nextScreen(app));
    }

    /**
     * The settings list two members with 群主 in 龙太子's row only; toggling no-disturb sends value 1
     * for g300 and stores pushType 1 on the server and in the repository.
     */
    @Test
    public void aGroupsSettingsListItsMembersWithTheLeaderMarkedAndMuteTheGroupOnTheServer() throws Exception {
        GroupSettingActivity settings = (GroupSettingActivity) groupSettings();
        // 群成员(2) counts the two seeded members.
        Program.tap(settings, "群成员(2)");
        Activity members = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(members.getWindow().getDecorView(), "龙太子") != null));
        assertNotNull(Program.text(members.getWindow().getDecorView(), "剑侠客"));
        View leaderRow = (View) Program.text(members.getWindow().getDecorView(), "龙太子").getParent();
        assertNotNull(Program.text(leaderRow, "群主"));
        // The user's row has no 群主 label.
        assertNull(Program.text((View) Program.text(members.getWindow().getDecorView(), "剑侠客").getParent(), "群主"));

        assertTrue(!settings.binding.groupNoDisturb.isChecked());
        // The click goes to the switch widget's inner toggle, and the outer widget's checked state
        // is awaited.
        settings.binding.groupNoDisturb.binding.toggle.performClick();
        assertTrue(Program.waitFor(settings.binding.groupNoDisturb::isChecked));
        LocalServer.Request sent = server.receivedOn(RoomEndpoint.CONFIG).get(0);
        assertEquals("g300", sent.param("groupId"));
        assertEquals("1", sent.param("value"));
        // The server stores it under the role key 20001_101 and the group key g300_101.
        assertEquals(1, RoomEndpoint.push(server, "20001_101").get("g300_101").getInt("pushType"));
        assertEquals(1, UserConfigRepository.getInstance().getGroupPushType("101", "g300"));
    }

    /**
     * Nearby reports the user's coordinates, lists other roles page by page, hides the user's own
     * roles, shows a status icon on the contacts row, and clearing the location sends a DELETE and
     * hides that icon.
     */
    @Test
    public void peopleNearbyReportTheLocationListOthersButNotTheUsersOwnRolesAndClearingLeaves() throws Exception {
        // A second role, 20009, bound to the same account and placed near the user; as one of the
        // user's roles it must not be listed.
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject alt = AccountEndpoint.bind(server, "player@163.com", AccountEndpoint.role(account, "101", "20009", "逍遥生", 60), DeviceUtil2.getUdid(app)).getJSONObject("xyqRole");
        RoomEndpoint.at(server, alt, 23.121, 113.251);
        RoomEndpoint.at(server, other(), 23.122, 113.252);
        // Twenty passers-by with cguids 101_30001 to 101_300020, each 0.001 further north: i=1 at
        // 23.131, i=20 at 23.15; enough that the list needs a second page.
        for (int i = 1; i <= 20; i++) {
            RoomEndpoint.at(server, new JSONObject().put("roleId", "3000" + i).put("server", "101").put("cguid", "101_3000" + i).put("name", "路人" + i), 23.13 + i * 0.001, 113.26);
        }
        locatedInGuangzhou();
        Activity main = contactsPage();
        Program.tap(main, "附近的人");
        NearByActivity nearby = Program.open(Program.nextScreen(app));
        // the user's roles arrive before the location does, so the first page is already filtered
        assertTrue(Program.waitFor(() -> nearby.presenter.seenKeys != null));
        runLocationService();
        assertTrue(Program.waitFor(() -> Program.text(nearby.getWindow().getDecorView(), "龙太子") != null));
        // Reporting the location stores the user's cguid among the server's coordinates.
        assertTrue(RoomEndpoint.map(server, RoomEndpoint.COORDINATES).containsKey("101_20001"));
        assertNull(Program.text(nearby.getWindow().getDecorView(), "逍遥生"));
        assertNull(Program.text(nearby.getWindow().getDecorView(), "剑侠客"));
        RecyclerView list = nearby.binding.pullToRefreshList.getRefreshableView();
        int firstPage = list.getAdapter().getItemCount();
        // smoothScrollToPosition lets the list come to rest at its end, which starts loading page
        // 1.
        list.smoothScrollToPosition(firstPage - 1); // a user's swipe to the end, coming to rest there
        assertTrue(Program.waitFor(() -> list.getAdapter().getItemCount() > firstPage));
        // The next page is requested with page 1.
        assertTrue(server.receivedOn(RoomEndpoint.NEARBY).stream().anyMatch(r -> "1".equals(r.param("page"))));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Program.waitFor(() -> Program.text(nearby.getWindow().getDecorView(), "路人20") != null));
        int status = app.getResources().getIdentifier("iv_right_icon", "id", app.getPackageName());
        // The status icon in the 附近的人 row of the contacts page shows once a location is reported.
        assertTrue(Program.waitFor(() -> ((View) Program.text(main.getWindow().getDecorView(), "附近的人").getParent()).findViewById(status).getVisibility() == View.VISIBLE));

        Program.tap(nearby, "清除位置");
        // Confirms in the clear dialog.
        tapIn(ShadowDialog.getLatestDialog(), "清除位置信息并退出");
        assertTrue(Program.waitFor(nearby::isFinishing));
        assertEquals("DELETE", server.receivedOn(RoomEndpoint.LOCATION_CLEAR).get(0).method);
        assertTrue(!RoomEndpoint.map(server, RoomEndpoint.COORDINATES).containsKey("101_20001"));
        assertTrue(Program.waitFor(() -> ((View) Program.text(main.getWindow().getDecorView(), "附近的人").getParent()).findViewById(status).getVisibility() == View.GONE));
        // The added role and the passers-by's coordinates are removed by the test, since setUp
        // does not reset these maps.
        AccountEndpoint.bound(server).remove("101_20009");
        for (int i = 1; i <= 20; i++) RoomEndpoint.map(server, RoomEndpoint.COORDINATES).remove("101_3000" + i);
    }

    /**
     * Forwarding a sticker walks from the forward screen through contacts to the group picker;
     * confirming sends it to g300, and each picker closes with RESULT_OK.
     */
    @Test
    public void aStickerIsForwardedToAGroupPickedAmongTheContactsGroupsAndThePickersClose() throws Exception {
        // g300 membership for the user and 龙太子.
        ChatEndpoint.groups(server).put("g300", new HashSet<>(Arrays.asList("101_20001", "101_20002")));
        contactsPage();
        // The sticker content is passed as a string extra on the route.
        ARouter.getInstance().build("/sticker/ForwardSelect").withString("sticker_content", "8|fpG").navigation();
        Activity forward = Program.open(Program.nextScreen(app));
        Program.tap(forward, "从通讯录选择");
        Activity contacts = Program.open(Program.nextScreen(app));
        Program.tap(contacts, "我的群聊");
        // The picker intent is kept to hand back as the request intent for the result below.
        Intent picker = Program.nextScreen(app);
        Activity groups = Program.open(picker);
        Program.tap(groups, "宝图队");
        tapIn(ShadowDialog.getLatestDialog(), "发送");
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.GROUP_SEND).size() == 1));
        assertEquals("g300", server.receivedOn(ChatEndpoint.GROUP_SEND).get(0).param("groupId"));
        // The sent content contains the sticker's fpG part.
        assertTrue(server.receivedOn(ChatEndpoint.GROUP_SEND).get(0).param("content").contains("fpG"));
        assertTrue(Program.waitFor(groups::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(groups).getResultCode());
        // The group picker's result is handed to the contacts screen by hand, since these screens
        // were built separately; contacts then finishes.
        shadowOf(contacts).receiveResult(picker, Activity.RESULT_OK, null);
        assertTrue(contacts.isFinishing());
    }

    /**
     * With permission but GPS and network both off, nearby shows the no-location row, sends no
     * nearby request, and the row opens the app's settings.
     */
    @Test
    public void withTheDevicesLocationOffPeopleNearbyAskForItAndLoadNothing() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Both providers are turned off, so the permission alone is not enough.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(provider, false);
        }
        Activity main = contactsPage();
        Program.tap(main, "附近的人");
        NearByActivity nearby = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(nearby.getWindow().getDecorView(), "未获取到定位，点击开启定位权限") != null));
        // Checked right after the row appears: no nearby page was asked for.
        assertTrue(server.receivedOn(RoomEndpoint.NEARBY).isEmpty());
        Program.tap(nearby, "未获取到定位，点击开启定位权限");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
    }

    /**
     * A found sticker's long-press popup adds it to favourites, reports it and starts an image
     * search for similar ones.
     */
    @Test
    public void aFoundStickersPreviewAddsItToTheFavouritesReportsItAndFindsSimilarOnes() throws Exception {
        // The sticker's URL is built on the server root, with path fp/xyqemoji/file/c7.
        String cat = server.root() + "fp/xyqemoji/file/c7";
        StickerEndpoint.emoji(server, cat, "猫猫开心");
        ChatBaseActivity chat = groupChat();
        // Opens the emoji panel, then its search.
        chat.binding.chatInput.binding.rightIcon.performClick();
        chat.binding.emotionWidget.findViewById(jalrotro.component.emoji.R.id.emoticon_search).performClick();
        RecyclerView list = chat.searchWidget.binding.refreshList.getListView().getRefreshableView();
        // More than one item: position 0 is the hot title, so position 1 is the first hit.
        assertTrue(Program.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1));
        // Measuring with 0 specs (size 0, MeasureSpec.UNSPECIFIED) lets the RecyclerView lay out
        // its children, so findViewHolderForAdapterPosition finds the holder.
        list.measure(0, 0);
        EmotionSearchHolder hit = (EmotionSearchHolder) list.findViewHolderForAdapterPosition(1); // under the hot title

        hit.binding.imageView.performLongClick();
        hit.emotionPopup.binding.addFavText.performClick();
        assertTrue(Program.waitFor(() -> !StickerEndpoint.favourites(server, "101_20001").isEmpty()));
        // The favourite's fp is c7|xyqemoji: the URL's last segment and the segment after fp/,
        // joined by |.
        assertEquals("c7|xyqemoji", StickerEndpoint.favourites(server, "101_20001").get(0).getString("fp"));
        // A long press comes before each action so the popup is open for it.
        hit.binding.imageView.performLongClick();
        hit.emotionPopup.binding.reportText.performClick();
        assertTrue(Program.waitFor(() -> !StickerEndpoint.reports(server).isEmpty()));
        assertEquals("c7|xyqemoji", StickerEndpoint.reports(server).get(0).getString("message"));
        hit.binding.imageView.performLongClick();
        assertTrue(hit.emotionPopup.isShowing());
        hit.emotionPopup.binding.alikeText.performClick();
        // Checked without waiting: the alike tap closes the popup at once.
        assertTrue(!hit.emotionPopup.isShowing());
        // The search request uses method img_search with the sticker's full URL as q.
        assertTrue(Program.waitFor(() -> server.receivedOn("api/emoji/searchEmoji").stream().anyMatch(r -> "img_search".equals(r.param("method")) && cat.equals(r.param("q")))));
    }
}
