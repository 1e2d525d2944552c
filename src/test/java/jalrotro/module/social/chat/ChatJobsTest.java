package jalrotro.module.social.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.View;

import com.netease.gameforums.app.MainActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import app.chat.tab.ChatTabFragment;
import app.config.ApiHosts;
import app.emoji.EmojiConfig;
import app.chat.util.GameRoleHelper;
import app.storage.KvStore;
import app.util2.TextChecker;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.chat.activity.ChatSingleActivity;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jobs.Program;
import localserver.ChatEndpoint;
import localserver.InitBoxEndpoint;
import localserver.LocalServer;
import social.chat.websocket.ChatManager;

/**
 * The chat jobs, from the main screen's chat tab against the local chat server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ChatJobsTest {

    Application app;
    LocalServer server;
    JSONObject me;
    JSONObject peer;

    @Before
    public void setUp() throws Exception {
        app = Program.start();
        server = LocalServer.get();
        // What the program's start does for chat once the init box has answered (AppInitializer).
        TextChecker.initSdk(app);
        EmojiConfig.init(app, ApiHosts.emojiHost, ApiHosts.emojiPath);
        KvStore.put("mhimserver", (String) InitBoxEndpoint.config(server).get("mhimserver"));
        KvStore.put("tcp_usable", (Integer) InitBoxEndpoint.config(server).get("tcp_usable"));
        GameRoleHelper.logoutRole();
        me = ChatEndpoint.role(server, "101", "20001", "剑侠客");
        peer = ChatEndpoint.role(server, "101", "20002", "龙太子");
    }

    /**
     * The role logs in as the role login does (the mine area's job): the bound role becomes current and, as the
     * program's global handler does on that event, the chat socket connects.
     */
    private void logIn(JSONObject role) throws Exception {
        GameRoleBean bean = GameRoleBean.parseJsonToBean(new JSONObject().put("xyqRole", role));
        GameRoleHelper.setCurrentRole(bean);
        ChatManager.refreshTcpUsable();
        ChatManager.refreshConnection();
    }

    /** Another player's app sends a one-to-one message through the server. */
    private void sends(JSONObject from, JSONObject to, String text) throws Exception {
        String query = "gameId=1&fromNickname=" + URLEncoder.encode(from.getString("name"), "UTF-8")
                + "&toRoleId=" + to.getString("roleId") + "&toServer=" + to.getString("server") + "&toCguid=" + to.getString("cguid")
                + "&content=" + URLEncoder.encode(text, "UTF-8") + "&contentType=TEXT&msgId=" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + ChatEndpoint.SEND + "?" + query).openConnection();
        c.setRequestProperty("xyqToken", from.getString("xyqToken"));
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    private ChatTabFragment chatTab() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(com.netease.jalrotro.app.R.id.tab_chat).performClick();
        return (ChatTabFragment) main.getSupportFragmentManager().findFragmentByTag(ChatTabFragment.class.getName());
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
        assertEquals(me.getString("xyqToken"), sent.headers.get("xyqtoken"));
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "在吗") != null
                && chat.messageAdapter.getMessageAt(chat.messageAdapter.getItemCount() - 1).status == ChatMessageBean.SUCCESS));
    }
}
