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

import java.util.ArrayList;
import java.util.List;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.netease.lbslib.service.LbsService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import jalrotro.component.common.bean.GameRoleBean;
import app.chat.util.GameRoleHelper;
import app.location.LocationCache;
import jobs.Program;
import localserver.AccountEndpoint;
import social.chat.websocket.ChatManager;
import localserver.CityRoomEndpoint;
import localserver.LocalServer;
import localserver.RoomEndpoint;
import app.chatroom.net.device.DeviceIdProvider;
import jalrotro.module.social.chat.activity.ChatBaseActivity;

/**
 * The rooms and contacts jobs, from the program's start (the manifest's Application, the splash, the main
 * screen's chat tab) against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class RoomJobsTest {

    Application app;
    LocalServer server;

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        server.received.clear();
        app.getSharedPreferences("jalrotro_policy", Context.MODE_PRIVATE).edit().putBoolean("agreed", true).commit();
        RoomEndpoint.group(server, "g1", "长安闲聊", 12, "", true);
        RoomEndpoint.group(server, "s1", "大唐官府", 7, "1", false);
        RoomEndpoint.city(server, "440100", "广州", "广东省", 30);
        RoomEndpoint.city(server, "440300", "深圳", "广东省", 20);
        RoomEndpoint.city(server, "000000", "全服PK", "", 99);
        RoomEndpoint.place(server, 23.13, 113.26, "广东省", "广州市", "440100");
        LocationClient.deviceLocation = null;
        LocationCache.setLocation(null);
    }

    /** The program starts, the splash takes the init box, and the main screen opens; the role logs in. */
    private Activity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Intent main = null;
        for (int i = 0; i < 300 && main == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            main = shadowOf(splash).getNextStartedActivity();
            if (main == null) Thread.sleep(50);
        }
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject bound = AccountEndpoint.bind(server, "player@163.com", AccountEndpoint.role(account, "101", "20001", "剑侠客", 69));
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(bound));
        return Program.open(main);
    }

    /** The chat tab's group-chat page (its third page): selecting it asks for a location. */
    private Activity roomHall() throws Exception {
        Activity main = mainScreen();
        main.findViewById(app.getResources().getIdentifier("tab_chat", "id", app.getPackageName())).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Program.tap(main, "群聊");
        return main;
    }

    /** Android runs the location service the program started. */
    private void runLocationService() {
        Intent started;
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            if (LbsService.class.getName().equals(started.getComponent().getClassName())) {
                Robolectric.buildService(LbsService.class, started).create().startCommand(0, 1);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void withoutALocationTheHallShowsItsRoomsAndTheNoLocationRowThatOpensTheAppSettings() throws Exception {
        Activity main = roomHall();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "长安闲聊") != null));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "大唐官府"));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "全服PK"));
        assertNull(Program.text(main.getWindow().getDecorView(), "广州"));

        Program.tap(main, "未获取到定位，点击开启定位权限");
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
    }

    @Test
    public void theHallFindsTheUsersCityFromTheDeviceLocationAndShowsItsCityRoom() throws Exception {
        BDLocation fix = new BDLocation();
        fix.setLatitude(23.12);
        fix.setLongitude(113.25);
        fix.setCoorType("gcj02");
        LocationClient.deviceLocation = fix;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        Activity main = roomHall();
        runLocationService();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "广州") != null));
        assertEquals("23.12", server.receivedOn(RoomEndpoint.LOCATE).get(0).param("lat"));
        assertEquals("440100", server.receivedOn(RoomEndpoint.CITY_BY_CODE).get(0).param("cityCode"));
        assertTrue(server.receivedOn(RoomEndpoint.CITY_BY_PROVINCE).stream().anyMatch(r -> "广东省".equals(r.param("provinceName"))));
        assertNull(Program.text(main.getWindow().getDecorView(), "未获取到定位，点击开启定位权限"));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "长安闲聊"));
    }

    @Test
    public void aHallRoomOpensWithItsSubRoomAndHistoryAfterJoiningTheGroup() throws Exception {
        RoomEndpoint.room(server, "g1", "r1", "一厅", 3, 50);
        JSONObject other = AccountEndpoint.role(AccountEndpoint.account(server, "other@163.com", "secret"), "101", "20002", "龙太子", 69);
        RoomEndpoint.say(server, "g1", "r1", other.getJSONObject("xyqRole"), "大家好");
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        Activity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "大家好") != null));
        assertEquals("g1", server.receivedOn(RoomEndpoint.DETAIL).get(0).param("id"));
        assertEquals("g1", server.receivedOn(RoomEndpoint.JOIN).get(0).param("id"));
        assertEquals("r1", server.receivedOn(RoomEndpoint.ROOM_FETCH).get(0).param("chatRoomId"));

        assertTrue(Program.waitFor(() -> ChatManager.getSocketClient() != null && ChatManager.getSocketClient().isOpen()));
        RoomEndpoint.say(server, "g1", "r1", other.getJSONObject("xyqRole"), "有人组队吗");
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "有人组队吗") != null));
    }

    @Test
    public void aFullRoomShowsItsRetryDialogAndTheRetryJoinsOnceThereIsSpace() throws Exception {
        JSONObject full = RoomEndpoint.room(server, "g1", "r1", "一厅", 50, 50);
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        Activity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(Program.text(dialog.getWindow().getDecorView(), "此聊天室内人数已满，你可以选择\n其他聊天室，或稍后再试"));

        full.put("memberCount", 49);
        assertTrue(Program.waitFor(() -> Program.text(dialog.getWindow().getDecorView(), "重试") != null));
        View retry = Program.text(dialog.getWindow().getDecorView(), "重试");
        while (!retry.isClickable()) retry = (View) retry.getParent();
        retry.performClick();
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.ROOM_FETCH).size() == 1));
        assertEquals(2, server.receivedOn(RoomEndpoint.JOIN).size());
    }

    /** Another player, who says things in the rooms. */
    private JSONObject other() throws Exception {
        return AccountEndpoint.role(AccountEndpoint.account(server, "other@163.com", "secret"), "101", "20002", "龙太子", 69).getJSONObject("xyqRole");
    }

    /** Types a line into a chat screen's input and taps send. */
    private void say(ChatBaseActivity chat, String text) throws Exception {
        chat.binding.chatInput.getInputView().setText(text);
        Program.tap(chat, "发送");
    }

    @Test
    public void inARoomTheUserSpeaksAndSwitchesToAnotherSubRoomWithItsOwnHistory() throws Exception {
        RoomEndpoint.room(server, "g1", "r1", "一厅", 3, 50);
        RoomEndpoint.room(server, "g1", "r2", "二厅", 5, 50);
        RoomEndpoint.say(server, "g1", "r2", other(), "二厅见");
        Activity main = roomHall();
        Program.tap(main, "长安闲聊");
        ChatBaseActivity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.ROOM_FETCH).size() == 1));

        say(room, "一厅有人吗");
        assertTrue(Program.waitFor(() -> server.receivedOn(RoomEndpoint.SEND).size() == 1));
        assertEquals("r1", server.receivedOn(RoomEndpoint.SEND).get(0).param("chatRoomId"));
        assertEquals("一厅有人吗", server.receivedOn(RoomEndpoint.SEND).get(0).param("content"));
        assertNotNull(Program.text(room.getWindow().getDecorView(), "一厅有人吗"));

        room.binding.sendContainer.performClick();
        Program.tap(room, "(二厅)");
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "二厅见") != null));
        assertEquals("r2", server.receivedOn(RoomEndpoint.ROOM_JOIN).get(0).param("id"));
        assertNull(Program.text(room.getWindow().getDecorView(), "一厅有人吗"));
    }

    @Test
    public void theSchoolSectionsHeaderOpensTheMoreRoomsPageWhoseRoomsOpen() throws Exception {
        RoomEndpoint.map(server, RoomEndpoint.CITIES).remove("000000");
        RoomEndpoint.group(server, "s2", "化生寺", 4, "2", false);
        Activity main = roomHall();
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "化生寺") != null));
        // The headers' tips are blanked strings, so a header shows no tips text; its tips view still takes the tap.
        List<View> tips = new ArrayList<>();
        views(main.getWindow().getDecorView(), app.getResources().getIdentifier("subtitle_text", "id", app.getPackageName()), tips);
        tips.get(tips.size() - 1).performClick();
        Activity more = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(more.getWindow().getDecorView(), "化生寺") != null));
        assertNotNull(Program.text(more.getWindow().getDecorView(), "大唐官府"));
        assertNull(Program.text(more.getWindow().getDecorView(), "长安闲聊"));

        Program.tap(more, "化生寺");
        Intent room = Program.nextScreen(app);
        assertEquals("s2", room.getStringExtra("groupId"));
    }

    private static void views(View root, int id, List<View> into) {
        if (root.getId() == id) into.add(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) views(((ViewGroup) root).getChildAt(i), id, into);
        }
    }

    @Test
    public void aCityRoomJoinsARoomWithSpaceShowsItsNoticeAndChatsOverTheSocket() throws Exception {
        RoomEndpoint.map(server, RoomEndpoint.CITIES).get("000000").put("notice", "今晚全服比武");
        CityRoomEndpoint.room(server, "000000", "pk_1", 3, 3);
        CityRoomEndpoint.room(server, "000000", "pk_2", 1, 3);
        Activity main = roomHall();
        Program.tap(main, "全服PK");
        ChatBaseActivity room = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "今晚全服比武") != null));
        String device = DeviceIdProvider.getInstance().getDeviceId();
        assertEquals("000000", server.receivedOn(CityRoomEndpoint.GROUP_JOIN).get(0).param("cityCode"));
        assertEquals("pk_2", CityRoomEndpoint.members(server).get(device));
        assertTrue(Program.waitFor(() -> CityRoomEndpoint.logins(server).containsKey(device)));
        assertTrue(Program.waitFor(() -> !CityRoomEndpoint.heartbeats(server).isEmpty()));

        CityRoomEndpoint.say(server, "pk_2", other(), "有人切磋吗", 0);
        assertTrue(Program.waitFor(() -> Program.text(room.getWindow().getDecorView(), "有人切磋吗") != null));
        say(room, "我来");
        assertTrue(Program.waitFor(() -> server.receivedOn(CityRoomEndpoint.SEND).size() == 1));
        assertEquals("pk_2", server.receivedOn(CityRoomEndpoint.SEND).get(0).param("roomId"));
        assertEquals("我来", server.receivedOn(CityRoomEndpoint.SEND).get(0).param("content"));
    }
}
