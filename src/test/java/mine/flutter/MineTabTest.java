/*
 * Drives the Mine tab's channel the way Dart would and checks three things: the answers, the
 * screens each call starts and the red-point events it posts. setUp resets the event bus, starts
 * the program and binds a role on the local server before any tab exists. tearDown undoes the
 * registration and the role so the next test starts without them. Pages opened from the tab run on
 * their own engines, and Answers collects their replies.
 */
package mine.flutter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.chat.util.GameRoleHelper;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.MineRedPointEvent;
import jalrotro.module.mine.activity.InviteFriendActivity;
import jalrotro.module.mine.activity.MyGradeActivity;
import jalrotro.module.mine.activity.SettingActivity;
import jobs.Tab;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.LocalServer;

/** The Mine tab's channel calls as Dart makes them, and the Flutter pages they open (my grade, invite friends). */
@RunWith(RobolectricTestRunner.class)
public class MineTabTest {

    Application app;
    /**
     * Holds event.show from each MineRedPointEvent, in the order the bus delivered them.
     */
    final List<Boolean> redPoints = new ArrayList<>();

    @Subscribe
    public void onEvent(MineRedPointEvent event) {
        redPoints.add(event.show);
    }

    @Before
    public void setUp() throws Exception {
        Program.freshEventBus();
        app = Program.start();
        LocalServer server = LocalServer.get();
        JSONObject account = AccountEndpoint.account(server, "player@163.com", "secret");
        JSONObject role = AccountEndpoint.role(account, "101", "20001", "剑侠客", 69);
        // The role has to be current before Tab.mine() is built, since getInitData answers with
        // that role's name and server.
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", role)));
        // Registered on the default bus as it stands after freshEventBus, so red-point events
        // posted during this test reach onEvent.
        EventBus.getDefault().register(this);
        MineFlutterManager.userInfoJson = null; // a new process has built none yet
    }

    @After
    public void tearDown() throws Exception {
        EventBus.getDefault().unregister(this);
        // Logging the role out here keeps the current role, which is process-wide, from carrying
        // into the next test.
        GameRoleHelper.logoutRole();
        Program.settle();
    }

    @Test
    public void theTabGetsTheRoleAndOpensSettingsGradeAndItems() throws Exception {
        Tab tab = Tab.mine();
        tab.call("getInitData", null);
        // The first answer is a map whose userInfo value is a JSON string, parsed here to read the
        // role's name and server uid.
        JSONObject user = new JSONObject((String) ((Map<?, ?>) tab.answers.get(0)).get("userInfo"));
        assertEquals("剑侠客", user.getString("roleName"));
        assertTrue(user.getString("serverUid").endsWith("20001"));

        tab.call("toSetting", null);
        assertEquals(SettingActivity.class.getName(), Program.nextScreen(app).getComponent().getClassName());

        tab.call("toMyGrade", null);
        // toMyGrade starts the grade screen, which is then opened and driven on its own engine and
        // channel, with Answers taking its replies.
        MyGradeActivity grade = Program.open(Program.nextScreen(app));
        Answers answers = new Answers();
        grade.engine.getDartExecutor().callFromDart("xyqhelper.flutter/myGrade", "getInitData", null, answers);
        Map<?, ?> init = (Map<?, ?>) answers.list.get(0);
        assertEquals("剑侠客", init.get("roleName"));
        assertEquals(GameRoleHelper.getGameRole().getXyqToken(), init.get("xyqToken"));
        // Back does not finish the page at once: it sends goBack to Dart, and the page finishes
        // only after Dart answers with close.
        grade.onBackPressed();
        List<MethodCall> toDart = ((DartExecutor) grade.engine.getDartExecutor()).sentToDart.get("xyqhelper.flutter/myGrade");
        assertEquals("goBack", toDart.get(toDart.size() - 1).method);
        grade.engine.getDartExecutor().callFromDart("xyqhelper.flutter/myGrade", "close", null, answers);
        assertTrue(grade.isFinishing());

        Map<String, Object> item = new HashMap<>();
        item.put("itemName", "邀请好友");
        item.put("itemLink", "/mine/InviteFriend");
        // itemLink picks the screen that toMineItem opens; this link leads to
        // InviteFriendActivity.
        tab.call("toMineItem", item);
        InviteFriendActivity invite = Program.open(Program.nextScreen(app));
        invite.engine.getDartExecutor().callFromDart("xyqhelper.flutter/inviteFriend", "close", null, answers);
        assertTrue(invite.isFinishing());
    }

    @Test
    public void redPointsLoginWithARoleAndUnknownCalls() throws Exception {
        Tab tab = Tab.mine();
        // addRedPoint posts an event with show true and clearRedPoint one with false, so redPoints
        // ends as [true, false].
        tab.call("addRedPoint", null);
        tab.call("clearRedPoint", null);
        assertEquals(2, redPoints.size());
        assertTrue(redPoints.get(0));
        assertTrue(!redPoints.get(1));

        tab.call("login", null);
        tab.call("noSuchMethod", null);
        assertEquals("notImplemented", tab.answers.get(tab.answers.size() - 1));
        // With a role already current, login starts no screen.
        assertEquals(null, org.robolectric.Shadows.shadowOf(app).getNextStartedActivity());

        GameRoleHelper.logoutRole();
        // After logout getInitData still answers, but its userInfo holds no role JSON.
        tab.call("getInitData", null);
        assertEquals("", ((Map<?, ?>) tab.answers.get(tab.answers.size() - 1)).get("userInfo"));
    }

    /**
     * Records replies the same way Tab's result does, for the channels of pages that run their own
     * engine.
     */
    static class Answers implements io.flutter.plugin.common.MethodChannel.Result {
        final List<Object> list = new ArrayList<>();
        @Override public void success(Object result) { list.add(result); }
        @Override public void error(String code, String message, Object details) { list.add(code); }
        @Override public void notImplemented() { list.add("notImplemented"); }
    }
}
