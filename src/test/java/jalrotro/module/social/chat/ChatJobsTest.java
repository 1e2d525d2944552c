package jalrotro.module.social.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.netease.gameforums.app.MainActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.chat.tab.ChatTabFragment;
import app.chat.util.GameRoleHelper;
import app.storage.KvStore;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chat.activity.ChatSingleActivity;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.ChatEndpoint;
import localserver.InitBoxEndpoint;
import localserver.LocalServer;
import social.chat.websocket.ChatManager;

/**
 * The chat jobs, from the main screen's chat tab against the local chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    Application app;
    LocalServer server;
    JSONObject me;
    JSONObject peer;
    MainActivity main;

    @BeforeClass
    public static void startServer() {
        LocalServer.get();
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        me = role("101", "20001", "剑侠客");
        peer = role("101", "20002", "龙太子");
    }

    @After
    public void tearDown() {
        GameRoleHelper.logoutRole();
        ChatManager.disconnect();
    }

    /** A role of its own account, bound on the server. */
    private JSONObject role(String serverId, String roleId, String name) throws Exception {
        JSONObject account = AccountEndpoint.account(server, roleId + "@163.com", "secret");
        JSONObject role = AccountEndpoint.role(account, serverId, roleId, name, 69);
        role.getJSONObject("xyqRole").put("avatar", "1");
        return AccountEndpoint.bind(server, roleId + "@163.com", role);
    }

    /** The program's start: the launcher, its first-run agreement, through the splash to the main screen. */
    private MainActivity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        if (agreement != null && agreement.isShowing()) {
            agreement.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        }
        return Program.open(Program.nextScreen(app));
    }

    /** The role logs in as the role login does (the mine area's job): the bound role becomes current. */
    private void logIn(JSONObject role) throws Exception {
        if (main == null) main = mainScreen();
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(role));
    }

    private ChatTabFragment chatTab() throws Exception {
        if (main == null) main = mainScreen();
        main.findViewById(com.netease.jalrotro.app.R.id.tab_chat).performClick();
        return (ChatTabFragment) main.getSupportFragmentManager().findFragmentByTag(ChatTabFragment.class.getName());
    }

    /** Another player's app sends a one-to-one message through the server. */
    private void sends(JSONObject from, JSONObject to, String text) throws Exception {
        String query = "gameId=1&fromNickname=" + URLEncoder.encode(from.getJSONObject("xyqRole").getString("name"), "UTF-8")
                + "&toRoleId=" + to.getJSONObject("xyqRole").getString("roleId") + "&toServer=" + to.getJSONObject("xyqRole").getString("server") + "&toCguid=" + to.getJSONObject("xyqRole").getString("cguid")
                + "&content=" + URLEncoder.encode(text, "UTF-8") + "&contentType=TEXT&msgId=" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + ChatEndpoint.SEND + "?" + query).openConnection();
        c.setRequestProperty("xyqToken", from.getJSONObject("xyqRole").getString("xyqToken"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void chatTabAsksForALoginThenShowsItsThreePages() throws Exception {
        ChatTabFragment tab = chatTab();
        assertEquals(View.VISIBLE, tab.binding.loginPrompt.getVisibility());
        assertEquals(View.GONE, tab.binding.loggedInContainer.getVisibility());

        logIn(me);
        Program.waitFor(() -> tab.binding.loggedInContainer.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, tab.binding.loginPrompt.getVisibility());
        assertNotNull(Program.text(tab.getView(), "消息"));
        assertNotNull(Program.text(tab.getView(), "通讯录"));
        assertNotNull(Program.text(tab.getView(), "群聊"));
    }

    @Test
    public void theSocketsDoorbellBringsAMessageIntoTheConversationListWithItsUnreadBadge() throws Exception {
        logIn(me);
        ChatTabFragment tab = chatTab();
        assertTrue(Program.waitFor(() -> ChatManager.getSocketClient() != null && ChatManager.getSocketClient().isOpen()));
        server.received.clear();

        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "龙太子") != null));
        assertEquals(1, server.receivedOn(ChatEndpoint.FETCH).size());
        assertNotNull(Program.text(tab.getView(), "你好"));
        assertNotNull(Program.text(tab.getView(), "1"));
    }

    @Test
    public void aConversationOpensWithItsHistoryAndATypedTextReachesTheServerAndShowsAsSent() throws Exception {
        logIn(me);
        server.received.clear();
        ChatTabFragment tab = chatTab();
        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "龙太子") != null));

        Program.tap(tab.getActivity(), "龙太子");
        ChatSingleActivity chat = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "你好") != null));
        assertTrue(Program.waitFor(() -> !server.receivedOn(ChatEndpoint.READ).isEmpty()));

        chat.binding.chatInput.getInputView().setText("在吗");
        Program.tap(chat, "发送");
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).size() == 2));
        LocalServer.Request sent = server.receivedOn(ChatEndpoint.SEND).get(1);
        assertEquals("在吗", sent.param("content"));
        assertEquals("20002", sent.param("toRoleId"));
        assertEquals(me.getJSONObject("xyqRole").getString("xyqToken"), sent.headers.get("xyqtoken"));
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "在吗") != null
                && chat.messageAdapter.getMessageAt(chat.messageAdapter.getItemCount() - 1).status == ChatMessageBean.SUCCESS));
    }

    @Test
    public void withTheSocketOffPollingFetchesNewMessages() throws Exception {
        InitBoxEndpoint.config(server).put("tcp_usable", 0);
        InitBoxEndpoint.config(server).put("chat_polling", 1);
        logIn(me);
        ChatTabFragment tab = chatTab();
        server.received.clear();

        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "你好") != null));
        assertTrue(ChatManager.getSocketClient() == null || !ChatManager.getSocketClient().isOpen());
        assertFalse(server.receivedOn(ChatEndpoint.FETCH).isEmpty());
    }

    /** Long-presses a conversation row and picks from its menu (and the confirmation that follows). */
    private void menu(ChatTabFragment tab, String row, String... picks) throws Exception {
        View v = Program.text(tab.getView(), row);
        while (!v.isLongClickable()) v = (View) v.getParent();
        v.performLongClick();
        for (String pick : picks) {
            Dialog dialog = ShadowDialog.getLatestDialog();
            View item = Program.text(dialog.getWindow().getDecorView(), pick);
            while (!item.isClickable()) item = (View) item.getParent();
            item.performClick();
            Program.waitFor(() -> true);
        }
    }

    private String rows(ChatTabFragment tab) {
        StringBuilder names = new StringBuilder();
        for (ChatConversationBean c : tab.conversationWidget.conversationAdapter.getData()) names.append(c.name).append(';');
        return names.toString();
    }

    @Test
    public void aConversationIsPinnedToTheTopAndDeleted() throws Exception {
        JSONObject other = role("101", "20003", "飞燕女");
        logIn(me);
        ChatTabFragment tab = chatTab();
        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "龙太子") != null));
        sends(other, me, "在吗");
        assertTrue(Program.waitFor(() -> "飞燕女;龙太子;".equals(rows(tab))));

        menu(tab, "龙太子", "置顶");
        assertTrue(Program.waitFor(() -> "龙太子;飞燕女;".equals(rows(tab))));
        menu(tab, "龙太子", "删除", "删除");
        assertTrue(Program.waitFor(() -> "飞燕女;".equals(rows(tab))));
        assertNull(Program.text(tab.getView(), "龙太子"));
    }

    @Test
    public void inBandEventsRenameAGroupInTheListAndAnUnbindIsKeptForTheUser() throws Exception {
        logIn(me);
        ChatTabFragment tab = chatTab();
        String cguid = me.getJSONObject("xyqRole").getString("cguid");
        ChatEndpoint.event(server, cguid, "GROUP_EVENT", new JSONObject().put("eventType", "RENAME").put("groupId", "g1").put("msg", "群名改为 一起打宝图"));
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "群名改为 一起打宝图") != null));

        ChatEndpoint.event(server, cguid, "GAME_EVENT", new JSONObject().put("eventType", "UNBIND").put("msg", "角色已在游戏内解绑").put("cguid", cguid));
        // The global handler keeps the unbind and its message for the next live screen to show.
        assertTrue(Program.waitFor(() -> KvStore.getBoolean("logout_of_role_unbind", false)));
        assertEquals("角色已在游戏内解绑", KvStore.getString("logout_of_role_unbind_message", ""));
    }
}
