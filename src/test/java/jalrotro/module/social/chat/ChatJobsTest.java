/*
 * Exercises chat end to end in Robolectric: from the launcher and the main screen's chat tab to
 * the local chat server. The sends helper plays another player posting over HTTP, and tests check
 * rows, bubbles and the requests the app made. setUp clears the server's chat stores and
 * ChatNoticePoller's static state, then binds the two roles me and peer. logIn and chatTab start
 * the main screen once per test and reuse it. tearDown waits for any fetch in flight before
 * restoring the init-box config, logging out and closing the socket.
 */
package jalrotro.module.social.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaRecorder;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.alibaba.android.arouter.launcher.ARouter;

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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.io.FileOutputStream;
import java.net.HttpURLConnection;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.net.URL;
import java.net.URLEncoder;

import app.chat.data.local.ChatNoticePoller;
import app.chat.tab.ChatTabFragment;
import app.chat.util.GameRoleHelper;
import app.chat.util.PathUtils;
import app.activity.ActivityHolder;
import app.storage.KvStore;
import app.chat.util2.VoiceFileHelper;
import app.chat.emotion.EmotionSearchPresenter;
import chat.holder.EmotionSearchHolder;
import chat.holder.LeftImageHolder;
import chat.holder.RightEmojiHolder;
import chat.holder.VoiceMessageHolder;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.EmotionSearchData;
import jalrotro.module.social.chat.activity.ChatGroupActivity;
import jalrotro.module.social.chat.activity.ChatReportActivity;
import jalrotro.module.social.chat.activity.ChatSingleActivity;
import jalrotro.module.social.chat.bean.ChatConversationBean;
import jalrotro.module.social.chat.bean.ChatMessageBean;
import jalrotro.module.social.chat.widget.ChatImageWidget;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.ChatEndpoint;
import localserver.CityRoomEndpoint;
import localserver.FeedEndpoint;
import localserver.RoomEndpoint;
import localserver.StatEndpoint;
import localserver.StickerEndpoint;
import app.chat.util.NgPushHostCache;
import app.forward.ForwardDialog;
import localserver.InitBoxEndpoint;
import localserver.LocalServer;
import social.chat.websocket.ChatManager;

/**
 * The chat jobs, from the main screen's chat tab against the local chat server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Taken from RuntimeEnvironment; the program itself is started later, through the launcher, in
     * mainScreen.
     */
    Application app;
    LocalServer server;
    /**
     * The logged-in role in most tests; its JSON holds the xyqRole fields such as name, roleId,
     * server, cguid and xyqToken.
     */
    JSONObject me;
    JSONObject peer;
    /**
     * Starts null in every test, since JUnit creates a new instance per test method, and is set on
     * the first logIn or chatTab.
     */
    MainActivity main;

    @BeforeClass
    public static void startServer() {
        // Starts the shared server once, before any test of the class runs.
        LocalServer.get();
    }

    @Before
    public void setUp() throws Exception {
        Program.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        server.received.clear();
        // Each test is a fresh start of the program, as a new process would be: the fetcher's state starts clean.
        ChatEndpoint.messages(server).clear();
        ChatEndpoint.groups(server).clear();
        ChatEndpoint.groupInfo(server).clear();
        // The poller's fields are static and survive between tests. Resetting the in-flight flag,
        // the queue and all sequence numbers to 0 makes the first fetch start from the beginning.
        ChatNoticePoller.fetching = false;
        // No activity from an earlier test stays held.
        ActivityHolder.activity = null;
        ChatNoticePoller.pendingNotices.clear();
        ChatNoticePoller.lastMsgSeq = ChatNoticePoller.lastUserMsgSeq = ChatNoticePoller.lastGroupMsgSeq = 0;
        // Two roles on server 101, 20001 and 20002, each with its own account.
        me = role("101", "20001", "剑侠客");
        peer = role("101", "20002", "龙太子");
    }

    @After
    public void tearDown() throws Exception {
        // a fetch still on its way ends in this test, not in the next one's fresh poller state
        Program.waitFor(() -> !ChatNoticePoller.fetching);
        // Undoes what the polling test sets: the socket is allowed again and polling is switched
        // off.
        InitBoxEndpoint.config(server).put("tcp_usable", 1);
        InitBoxEndpoint.config(server).remove("chat_polling");
        GameRoleHelper.logoutRole();
        // Closes the socket after the logout so no notice reaches the next test.
        ChatManager.disconnect();
        Program.settle();
    }

    /** A role of its own account, bound on the server. */
    private JSONObject role(String serverId, String roleId, String name) throws Exception {
        // The account is named after the roleId, so each role gets an account of its own.
        JSONObject account = AccountEndpoint.account(server, roleId + "@163.com", "secret");
        JSONObject role = AccountEndpoint.role(account, serverId, roleId, name, 69);
        // The avatar is set before binding, so the bound JSON returned by the server includes it.
        role.getJSONObject("xyqRole").put("avatar", "1");
        return AccountEndpoint.bind(server, roleId + "@163.com", role);
    }

    /** The program's start: the launcher, its first-run agreement, through the splash to the main screen. */
    private MainActivity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher activity named in the manifest is built and set up, as a real start would
        // do.
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        Dialog agreement = ShadowDialog.getLatestDialog();
        // The agreement shows only on a first run; on a later start in the same process there may
        // be none, so both cases are handled.
        if (agreement != null && agreement.isShowing()) {
            // The agree button's id is looked up by name in the app's package.
            agreement.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        }
        // The splash's next started screen is the main screen.
        return Program.open(Program.nextScreen(app));
    }

    /** The role logs in as the role login does (the mine area's job): the bound role becomes current. */
    private void logIn(JSONObject role) throws Exception {
        // The main screen exists before the role changes, so it is already running when the login
        // happens.
        if (main == null) main = mainScreen();
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(role));
    }

    private ChatTabFragment chatTab() throws Exception {
        if (main == null) main = mainScreen();
        main.findViewById(com.netease.jalrotro.app.R.id.tab_chat).performClick();
        // The tab's fragment is found by its class-name tag; this returns null if it was added
        // under another tag.
        return (ChatTabFragment) main.getSupportFragmentManager().findFragmentByTag(ChatTabFragment.class.getName());
    }

    /** Another player's app sends a one-to-one message through the server. */
    private void sends(JSONObject from, JSONObject to, String text) throws Exception {
        // Builds the send as another client would. For sends(peer, me, "你好") the query carries the
        // encoded name 龙太子, toRoleId 20001, toServer 101 and me's cguid. The nickname and content
        // are URL-encoded, and System.nanoTime gives each message its own msgId.
        String query = "gameId=1&fromNickname=" + URLEncoder.encode(from.getJSONObject("xyqRole").getString("name"), "UTF-8")
                + "&toRoleId=" + to.getJSONObject("xyqRole").getString("roleId") + "&toServer=" + to.getJSONObject("xyqRole").getString("server") + "&toCguid=" + to.getJSONObject("xyqRole").getString("cguid")
                + "&content=" + URLEncoder.encode(text, "UTF-8") + "&contentType=TEXT&msgId=" + System.nanoTime();
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + ChatEndpoint.SEND + "?" + query).openConnection();
        // The token header makes the message come from the from role.
        c.setRequestProperty("xyqToken", from.getJSONObject("xyqRole").getString("xyqToken"));
        // Reading the status code sends the request; anything but 200 fails the test before the
        // app is checked.
        assertEquals(200, c.getResponseCode());
        c.getInputStream().close();
    }

    @Test
    public void chatTabAsksForALoginThenShowsItsThreePages() throws Exception {
        ChatTabFragment tab = chatTab();
        // With no role yet, the tab shows the login prompt instead of its pages.
        assertEquals(View.VISIBLE, tab.binding.loginPrompt.getVisibility());
        assertEquals(View.GONE, tab.binding.loggedInContainer.getVisibility());

        logIn(me);
        // The result is not asserted; if the wait ran out, the assertions below fail instead.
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
        // Waiting for the open socket ensures the message arrives through its notice, not through
        // polling.
        assertTrue(Program.waitFor(() -> ChatManager.getSocketClient() != null && ChatManager.getSocketClient().isOpen()));
        // Cleared after the login traffic, so FETCH requests are counted from the send onward.
        server.received.clear();

        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "龙太子") != null));
        // One notice causes exactly one fetch.
        assertEquals(1, server.receivedOn(ChatEndpoint.FETCH).size());
        assertNotNull(Program.text(tab.getView(), "你好"));
        // The row's unread badge shows 1.
        assertNotNull(Program.text(tab.getView(), "1"));
    }

    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void aConversationOpensWithItsHistoryAndATypedTextReachesTheServerAndShowsAsSent() throws Exception {
        logIn(me);
        // Cleared before anything is sent, so peer's message is SEND index 0 and the typed one is
        // index 1.
        server.received.clear();
        ChatTabFragment tab = chatTab();
        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "龙太子") != null));

        Program.tap(tab.getActivity(), "龙太子");
        ChatSingleActivity chat = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "你好") != null));
        // Opening the conversation reports it as read.
        assertTrue(Program.waitFor(() -> !server.receivedOn(ChatEndpoint.READ).isEmpty()));
        assertEquals(java.util.List.of(), Program.unseen(chat.getWindow().getDecorView()));

        chat.binding.chatInput.getInputView().setText("在吗");
        Program.tap(chat, "发送");
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).size() == 2));
        LocalServer.Request sent = server.receivedOn(ChatEndpoint.SEND).get(1);
        assertEquals("在吗", sent.param("content"));
        assertEquals("20002", sent.param("toRoleId"));
        // The header name is looked up in lower case.
        assertEquals(me.getJSONObject("xyqRole").getString("xyqToken"), sent.headers.get("xyqtoken"));
        // The last bubble is marked SUCCESS only after the server has accepted the message.
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "在吗") != null
                && chat.messageAdapter.getMessageAt(chat.messageAdapter.getItemCount() - 1).status == ChatMessageBean.SUCCESS));
    }

    @Test
    public void withTheSocketOffPollingFetchesNewMessages() throws Exception {
        // tcp_usable 0 keeps the socket off and chat_polling 1 turns polling on; tearDown restores
        // both.
        InitBoxEndpoint.config(server).put("tcp_usable", 0);
        InitBoxEndpoint.config(server).put("chat_polling", 1);
        logIn(me);
        ChatTabFragment tab = chatTab();
        server.received.clear();

        sends(peer, me, "你好");
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "你好") != null));
        // The message came in although no socket was open.
        assertTrue(ChatManager.getSocketClient() == null || !ChatManager.getSocketClient().isOpen());
        // Polling is the path that fetched it.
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
        // Row names in adapter order, each followed by ';', e.g. "飞燕女;龙太子;".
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
        // The newest conversation comes first, so 飞燕女, who sent last, is on top.
        assertTrue(Program.waitFor(() -> "飞燕女;龙太子;".equals(rows(tab))));

        menu(tab, "龙太子", "置顶");
        // Pinning puts 龙太子 above the newer conversation.
        assertTrue(Program.waitFor(() -> "龙太子;飞燕女;".equals(rows(tab))));
        // The first 删除 is the menu entry, the second confirms in the dialog that follows.
        menu(tab, "龙太子", "删除", "删除");
        assertTrue(Program.waitFor(() -> "飞燕女;".equals(rows(tab))));
        assertNull(Program.text(tab.getView(), "龙太子"));
    }

    @Test
    public void anInBandGroupRenameShowsInTheGroupsConversation() throws Exception {
        logIn(me);
        ChatTabFragment tab = chatTab();
        String cguid = me.getJSONObject("xyqRole").getString("cguid");
        // The server pushes a GROUP_EVENT to me's cguid; the rename text becomes the shown text of
        // group g1's conversation.
        ChatEndpoint.event(server, cguid, "GROUP_EVENT", new JSONObject().put("eventType", "RENAME").put("groupId", "g1").put("msg", "群名改为 一起打宝图"));
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "群名改为 一起打宝图") != null));
    }

    @Test
    public void aGroupChatOpensFromItsRowShowsWhatMembersSentAndSendsToTheGroup() throws Exception {
        // Membership is stored before the login, so the group send below reaches me.
        ChatEndpoint.groups(server).put("g1", new HashSet<>(Arrays.asList(me.getJSONObject("xyqRole").getString("cguid"), peer.getJSONObject("xyqRole").getString("cguid"))));
        logIn(me);
        ChatTabFragment tab = chatTab();
        // peer posts to group g1 over HTTP, as peer's app would.
        HttpURLConnection c = (HttpURLConnection) new URL(server.root() + ChatEndpoint.GROUP_SEND + "?gameId=1&groupId=g1&contentType=TEXT&msgId=" + System.nanoTime()
                + "&content=" + URLEncoder.encode("今晚打宝图", "UTF-8")).openConnection();
        c.setRequestProperty("xyqToken", peer.getJSONObject("xyqRole").getString("xyqToken"));
        assertEquals(200, c.getResponseCode());
        assertTrue(Program.waitFor(() -> Program.text(tab.getView(), "今晚打宝图") != null));

        // Tapping the row's text opens the group chat.
        Program.tap(main, "今晚打宝图");
        ChatGroupActivity group = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(group.getWindow().getDecorView(), "今晚打宝图") != null));
        group.binding.chatInput.getInputView().setText("收到");
        Program.tap(group, "发送");
        // SEND index 0 is peer's post, so index 1 is this one.
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.GROUP_SEND).size() == 2));
        assertEquals("g1", server.receivedOn(ChatEndpoint.GROUP_SEND).get(1).param("groupId"));
        assertEquals("收到", server.receivedOn(ChatEndpoint.GROUP_SEND).get(1).param("content"));
    }

    @Test
    public void aChatsHistoryFromTheServerShowsOldestFirstWithTheNewestAtTheBottom() throws Exception {
        // All three messages exist before the chat opens, so the screen can only get them from the
        // HISTORY request.
        sends(peer, me, "第一句");
        sends(me, peer, "第二句");
        sends(peer, me, "第三句");
        ChatSingleActivity chat = chatWith(peer);
        // Three messages, including the one me sent, in the order they were sent.
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 3));
        assertFalse(server.receivedOn(ChatEndpoint.HISTORY).isEmpty());
        assertEquals("第一句", chat.messageAdapter.getMessageAt(0).content);
        assertEquals("第二句", chat.messageAdapter.getMessageAt(1).content);
        assertEquals("第三句", chat.messageAdapter.getMessageAt(2).content);
    }

    /** A one-to-one chat opened as a role's zone opens it (its route, with the peer's server and roleId). */
    private ChatSingleActivity chatWith(JSONObject peer) throws Exception {
        return chatWith(me, peer);
    }

    private ChatSingleActivity chatWith(JSONObject me, JSONObject peer) throws Exception {
        // The login and main screen come first, because the chat screen needs a current role.
        logIn(me);
        chatTab();
        // Opened by route with the peer's server and roleId, as a zone page would open it.
        ARouter.getInstance().build("/social/chat/ChatSingleGame").withString("server", peer.getJSONObject("xyqRole").getString("server"))
                .withString("roleId", peer.getJSONObject("xyqRole").getString("roleId")).navigation();
        ChatSingleActivity chat = Program.open(Program.nextScreen(app));
        // The wait result is unchecked; tests that call this go on to wait for their own
        // conditions.
        Program.waitFor(() -> chat.gameRole != null);
        return chat;
    }

    /** The microphone: what it "hears" lands in the recorder's output file when the recording stops. */
    @Implements(MediaRecorder.class)
    public static class Microphone extends ShadowMediaRecorder {
        /**
         * The bytes the upload and the server's file store are compared against.
         */
        static final byte[] SOUND = "#!AMR\nhello".getBytes();

        @Implementation
        @Override
        protected void stop() {
            // The shadow's own stop runs first, so its state is up to date before the file is
            // written.
            super.stop();
            try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
                out.write(SOUND);
            } catch (Exception e) {
                // A failed write fails the test rather than letting an empty file be uploaded.
                throw new IllegalStateException(e);
            }
        }
    }

    /** A finger on the middle of the view. */
    private static void touch(View v, int action) {
        int[] at = new int[2];
        // The screen position plus half the size gives the centre. For a view at (10, 500) sized
        // 200×80, the touch lands at (110, 540).
        v.getLocationOnScreen(at);
        v.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, at[0] + v.getWidth() / 2f, at[1] + v.getHeight() / 2f, 0));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aHeldRecordButtonSendsAVoiceThroughUploadAndATappedReceivedOneIsFetchedAndPlayed() throws Exception {
        ChatSingleActivity chat = chatWith(peer);
        // This switches the input to voice mode, where the record button shows.
        chat.binding.chatInput.binding.clearIcon.performClick();
        View record = chat.binding.chatInput.getRecordButton();
        assertTrue(record.isShown());
        touch(record, MotionEvent.ACTION_DOWN);
        Thread.sleep(1100); // held past the one-second minimum (the recorder measures wall-clock time)
        touch(record, MotionEvent.ACTION_UP);
        // a text of the test before may still reach the server after its end: the voice is the send that starts with #V
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).stream().anyMatch(r -> r.param("content").startsWith("#V("))));
        // The voice message's content, e.g. "#V(key=abc len=2 ekey=)".
        String content = server.receivedOn(ChatEndpoint.SEND).stream().filter(r -> r.param("content").startsWith("#V(")).findFirst().get().param("content");
        // A hold of about 1.1 seconds is expected to give len=2.
        assertTrue(content, content.matches("#V\\(key=\\w+ len=2 ekey=\\)"));
        // The key runs from after "#V(key=" to the first space.
        String key = content.substring("#V(key=".length(), content.indexOf(' '));
        // The server stored exactly what the microphone wrote, under the key in the message.
        assertArrayEquals(Microphone.SOUND, ChatEndpoint.files(server).get(key));

        byte[] voice = {'#', '!', 'A', 'M', 'R', '\n', 0x3C, (byte) 0x91, (byte) 0xFF, 0x00, (byte) 0xE6, (byte) 0x80};
        // A file put on the server under key f00d, which the received message below refers to.
        ChatEndpoint.files(server).put("f00d", voice);
        sends(peer, me, "#V(key=f00d len=3 ekey=)");
        // The sent voice and the received one.
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 2));
        // Every source reports a 3000 ms duration, so the player can prepare and start.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        // Measuring lays out the list, so the holder at position 1 exists.
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        VoiceMessageHolder received = (VoiceMessageHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(1);
        received.contentView.performClick();
        assertTrue(Program.waitFor(() -> chat.messageAdapter.audioPlayer.isPlaying()));
        // The tap fetched the file by its key.
        assertEquals("f00d", server.receivedOn(ChatEndpoint.GETFILE).get(0).param("key"));
        // The local copy matches the server's bytes exactly.
        assertArrayEquals(voice, Files.readAllBytes(new File(VoiceFileHelper.getLocalPath("f00d")).toPath()));
    }

    /** A group of me and the peer, and its chat opened as a group row opens it. */
    private ChatGroupActivity groupChat(String name) throws Exception {
        ChatEndpoint.groups(server).put("g1", new HashSet<>(Arrays.asList(me.getJSONObject("xyqRole").getString("cguid"), peer.getJSONObject("xyqRole").getString("cguid"))));
        // The group's name comes from the server's group info.
        ChatEndpoint.groupInfo(server).put("g1", new JSONObject().put("name", name));
        logIn(me);
        chatTab();
        // Opened by route as a group row opens it: type 0, the group id and its name.
        ARouter.getInstance().build("/social/chat/ChatGroupGame").withInt("type", 0).withString("groupId", "g1").withString("name", name).navigation();
        ChatGroupActivity group = Program.open(Program.nextScreen(app));
        // The chat is usable once the presenter has loaded the group.
        assertTrue(Program.waitFor(() -> group.chatPresenter.group != null));
        return group;
    }

    @Test
    public void aGroupIsReportedWithAPickedReasonFromItsChatsReportScreen() throws Exception {
        ChatGroupActivity group = groupChat("宝图队");
        // sendText shows the group's name.
        assertEquals("宝图队", String.valueOf(group.binding.sendText.getText()));
        // emojiImage starts a screen whose 举报 entry opens the report screen.
        group.binding.emojiImage.performClick();
        Program.tap(Program.open(Program.nextScreen(app)), "举报");
        ChatReportActivity report = Program.open(Program.nextScreen(app));
        assertEquals("宝图队", report.group.name);
        // The report button stays disabled until a reason is picked.
        assertFalse(report.binding.button.isEnabled());
        Program.tap(report, "广告骚扰");
        assertTrue(report.binding.button.isEnabled());
        report.binding.button.performClick();
        assertNotNull(Program.text(report.getWindow().getDecorView(), "举报成功，我们会尽快处理"));
        // The report is recorded as a stat event carrying the group's name and the picked reason.
        assertTrue(Program.waitFor(() -> StatEndpoint.events(server).stream().anyMatch(e -> "group_report".equals(e.optString("type"))
                && "宝图队".equals(e.optString("group_name")) && "广告骚扰".equals(e.optString("reason")))));
    }

    private static byte[] png(int color) {
        // A 40×30 picture of one colour, encoded as PNG; PNG is lossless, so the quality argument
        // has no effect.
        android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(40, 30, android.graphics.Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    @Test
    public void aGameImageIsLookedUpShownOpensFullScreenAndIsSavedToThePhone() throws Exception {
        // The picture the photo lookup leads to is served at photos/p42.
        server.files.put("photos/p42", png(0xFF3366CC));
        ChatSingleActivity chat = chatWith(peer);
        // A game image message refers to the photo by its id.
        sends(peer, me, "pic://p42");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        ChatImageWidget image = ((LeftImageHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0)).imageWidget;
        // The click listener is attached only after the lookup, so this waits for the picture to
        // be resolved.
        assertTrue(Program.waitFor(() -> image.hasOnClickListeners()));
        LocalServer.Request photo = server.receivedOn(ChatEndpoint.PHOTO).get(0);
        assertEquals("p42", photo.param("photo_id"));
        // The lookup sends the sender's roleid, here peer's.
        assertEquals("20002", photo.param("roleid"));

        image.performClick();
        Intent pager = Program.nextScreen(app);
        assertEquals("jalrotro.component.common.image.activity.ImagePagerActivity", pager.getComponent().getClassName());
        // The viewer gets the photo's full URL on the server.
        assertEquals(server.root() + "photos/p42", String.valueOf(((java.util.List<?>) pager.getSerializableExtra("image_urls")).get(0)));
        Activity viewer = Program.open(pager);
        // The download button is found by its name in the app's package.
        viewer.findViewById(app.getResources().getIdentifier("ibtn_download", "id", app.getPackageName())).performClick();
        assertTrue(Program.waitFor(() -> "成功保存图片到手机".equals(Program.toast())));
    }

    @Test
    public void anEmojiPickedGoesIntoTheInputAndALinkInABubbleOpensItsPage() throws Exception {
        ChatSingleActivity chat = chatWith(peer);
        // rightIcon opens the emoji panel.
        chat.binding.chatInput.binding.rightIcon.performClick();
        android.widget.GridView emojis = Program.find(chat.binding.emotionWidget, android.widget.GridView.class);
        // The emoji at position 1 inserts the text "#1".
        emojis.performItemClick(null, 1, 1);
        assertEquals("#1", chat.binding.chatInput.getInputView().getText().toString());
        Program.tap(chat, "发送");
        assertTrue(Program.waitFor(() -> !server.receivedOn(ChatEndpoint.SEND).isEmpty()));
        assertEquals("#1", server.receivedOn(ChatEndpoint.SEND).get(0).param("content"));

        sends(peer, me, "看<url><show>活动</show>https://xyq.example/act</url>");
        // URL markup shows as its show text in brackets: 看<url><show>活动</show>…</url> becomes
        // 看[活动].
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "看[活动]") != null));
        android.widget.TextView bubble = Program.text(chat.getWindow().getDecorView(), "看[活动]");
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) bubble.getText()).getSpans(0, bubble.length(), android.text.style.ClickableSpan.class);
        // The bracketed text is the bubble's one link.
        assertEquals(1, links.length);
        links[0].onClick(bubble);
        Intent web = Program.nextScreen(app);
        // The link opens a page with its URL as the url extra.
        assertEquals("https://xyq.example/act", web.getStringExtra("url"));
    }

    @Test
    public void aReceivedTextWithAnEmojiShowsItsTextWhileTheEmojiPictureIsNotThere() throws Exception {
        ChatSingleActivity chat = chatWith(peer);
        // the local server holds no emoji pictures: the picture's load fails
        sends(peer, me, "好的#1");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        // Without the picture the raw text, tag included, is what shows.
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "好的#1") != null));
    }

    @Test
    public void aZoneTagAndAVoteTagInABubbleShowTheirNamesAndATapAsksToVerifyTheRoleInTheGame() throws Exception {
        ChatSingleActivity chat = chatWith(peer);
        sends(peer, me, "<InvisibleCheck>k</InvisibleCheck><EvalFunc>{\"evalID\":8,\"str\":\"清风\",\"uid\":\"" + FeedEndpoint.tpuid("101_777") + "\"}</EvalFunc>来投票//"
                + "<EvalFunc>{\"evalID\":10,\"str\":\"周末去哪\",\"msgid\":\"m9\",\"vote_type\":1}</EvalFunc>");
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "[清风]来投票//[周末去哪]") != null));
        android.widget.TextView bubble = Program.text(chat.getWindow().getDecorView(), "[清风]来投票//[周末去哪]");
        android.text.style.ClickableSpan[] links = ((android.text.Spanned) bubble.getText()).getSpans(0, bubble.length(), android.text.style.ClickableSpan.class);
        // One link per tag.
        assertEquals(2, links.length);
        // The bubble's tags carry no click target of their own (ChatCheckSpan gets no listener): a tap asks to verify the role.
        links[0].onClick(bubble);
        assertEquals("请先在游戏中验证角色", Program.toast());
        // The tap starts no screen.
        assertNull(shadowOf(app).getNextStartedActivity());

        // a tag of a kind the app does not show, at the end of the text: a note stands for it, the text before it stays whole
        sends(peer, me, "来看看<EvalFunc>{\"evalID\":5,\"str\":\"宝图\"}</EvalFunc>");
        // The unsupported tag's note is placed before the text that came ahead of it.
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "[暂不支持查看]来看看") != null));
    }

    @Test
    public void theStartFetchesThePushHostsAndJoiningARoomReportsTheAchievement() throws Exception {
        CityRoomEndpoint.addRoom(server, "uq7");
        // A room uq7 and a group g7 exist on the server before the login.
        RoomEndpoint.group(server, "g7", "长安闲聊", 12, "", true);
        logIn(me);
        // The login fetches the push hosts, which are then cached by room.
        assertTrue(Program.waitFor(() -> NgPushHostCache.ngPushHosts.containsKey("uq7")));
        // The cached host for uq7 is the address the server gives.
        assertEquals(CityRoomEndpoint.address(), NgPushHostCache.getNgPushHost("uq7").blockingFirst().host);

        String cguid = me.getJSONObject("xyqRole").getString("cguid");
        ARouter.getInstance().build("/social/chatroom/ChatRoom").withString("groupId", "g7").navigation();
        Program.open(Program.nextScreen(app));
        // getOrDefault gives an empty set until the first achievement arrives for this cguid.
        assertTrue(Program.waitFor(() -> ChatEndpoint.achievements(server).getOrDefault(cguid, new HashSet<>()).contains("firstJoinChatGroup")));
    }

    @Test
    public void anInBandUnbindOfTheCurrentRoleIsKeptAndTheNextScreenShowsItAndLogsTheRoleOut() throws Exception {
        logIn(me);
        chatTab();
        assertTrue(Program.waitFor(() -> ChatManager.getSocketClient() != null && ChatManager.getSocketClient().isOpen()));
        String cguid = me.getJSONObject("xyqRole").getString("cguid");
        // An in-band UNBIND for the current role's cguid.
        ChatEndpoint.event(server, cguid, "GAME_EVENT", new JSONObject().put("eventType", "UNBIND").put("msg", "角色已在游戏内解绑").put("cguid", cguid));
        // The main screen shows no dialogs of its own: the unbind and its message wait for the next screen.
        assertTrue(Program.waitFor(() -> KvStore.getBoolean("logout_of_role_unbind", false)));
        // The message is kept for later display.
        assertEquals("角色已在游戏内解绑", KvStore.getString("logout_of_role_unbind_message", ""));

        ARouter.getInstance().build("/social/chat/ChatSingleGame").withString("server", "101").withString("roleId", "20002").navigation();
        Program.open(Program.nextScreen(app));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Opening any next screen shows the stored unbind dialog.
        assertTrue(dialog.isShowing());
        assertNotNull(Program.text(dialog.getWindow().getDecorView(), "选择其他角色"));
        assertNull(GameRoleHelper.getGameRole());
        // The default true makes this check prove that the flag is stored as false, not just
        // missing.
        assertFalse(KvStore.getBoolean("logout_of_role_unbind", true));
    }

    /** Long-presses the sticker and picks from its menu. */
    private static void stickerMenu(RightEmojiHolder sticker, String pick) {
        sticker.emojiWidget.performLongClick();
        android.widget.PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        // Menu entries are matched by title, and the listener is called directly, as a tap would.
        for (int i = 0; i < popup.getMenu().size(); i++) {
            if (pick.equals(String.valueOf(popup.getMenu().getItem(i).getTitle()))) {
                shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(i));
                return;
            }
        }
        // A title not found in the menu fails the test with its name.
        throw new AssertionError("no " + pick + " in the sticker's menu");
    }

    @Test
    public void aReviewedStickerShowsAndItsMenuAddsReportsAndDeletesIt() throws Exception {
        // Stored with review status 0; the test that stores 2 shows the review text instead.
        ChatEndpoint.sticker(server, "fpA", png(0xFF22AA66), 0);
        // The result is dropped and main stays null, so the logIn in chatWith starts the program a
        // second time.
        mainScreen(); // the program was opened once before in this process
        ChatSingleActivity chat = chatWith(peer);
        // A sticker message: a number and the sticker id inside xyqemoji tags.
        sends(peer, me, "<xyqemoji>7|fpA</xyqemoji>");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        RightEmojiHolder sticker = (RightEmojiHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0);
        assertTrue(Program.waitFor(() -> !server.receivedOn(ChatEndpoint.STICKERS + "fpA").isEmpty()));
        // The review status is asked for along with the picture.
        assertFalse(server.receivedOn(ChatEndpoint.STICKERS + "fpA/review_status").isEmpty());

        String cguid = me.getJSONObject("xyqRole").getString("cguid");
        stickerMenu(sticker, "添加");
        assertTrue(Program.waitFor(() -> StickerEndpoint.favourites(server, cguid).size() == 1));
        // The favourite is stored with the same "7|fpA" text the message carried.
        assertEquals("7|fpA", StickerEndpoint.favourites(server, cguid).get(0).getString("fp"));
        // Settling lets any pending request arrive first, so the count below is final.
        Program.settle();
        // Adding sent exactly one collect request.
        assertEquals(1, server.receivedOn("api/emoji/collect").size());
        assertEquals("已添加", Program.toast());
        stickerMenu(sticker, "举报");
        assertTrue(Program.waitFor(() -> !StickerEndpoint.reports(server).isEmpty()));
        // The report carries the sticker's text as its message.
        assertEquals("7|fpA", StickerEndpoint.reports(server).get(0).getString("message"));
        stickerMenu(sticker, "删除");
        // Deleting removes the bubble from this chat.
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 0));
    }

    @Test
    public void aStickerAddedFromAChatIsSentFromTheEmojiPanelsFavourites() throws Exception {
        ChatEndpoint.sticker(server, "fpF", png(0xFF22AA66), 0);
        JSONObject fan = role("101", "20005", "玄彩娥"); // a role of its own, whose favourites start empty
        ChatSingleActivity chat = chatWith(fan, peer);
        sends(peer, fan, "<xyqemoji>8|fpF</xyqemoji>");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        stickerMenu((RightEmojiHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0), "添加");
        assertTrue(Program.waitFor(() -> "已添加".equals(Program.toast())));

        chat.binding.chatInput.binding.rightIcon.performClick();
        // Switches the emoji panel to its favourites tab.
        Program.tap(chat, app.getString(jalrotro.component.emoji.R.string.emoticon_tab_favorite));
        android.widget.GridView favourites = Program.find(chat.binding.emotionWidget, android.widget.GridView.class);
        int newest = favourites.getAdapter().getCount() - 1; // the one just added comes last
        favourites.performItemClick(null, newest, newest);
        // The favourite is sent with the same xyqemoji text it was added from.
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).stream().anyMatch(r -> "<xyqemoji>8|fpF</xyqemoji>".equals(r.param("content")))));
        // The sent sticker shows next to the received one.
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 2));
    }

    @Test
    public void aStickerTappedOpensItsDetailWhereItIsReportedWithItsSender() throws Exception {
        ChatEndpoint.sticker(server, "fpD", png(0xFF22AA66), 0);
        ChatSingleActivity chat = chatWith(peer);
        sends(peer, me, "<xyqemoji>6|fpD</xyqemoji>");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        // Cleared so the review_status request below can only come from the detail screen.
        server.received.clear();
        ((RightEmojiHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0)).emojiWidget.performClick();
        Activity detail = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> !server.receivedOn(ChatEndpoint.STICKERS + "fpD/review_status").isEmpty()));
        // The detail screen names the sender.
        assertNotNull(Program.text(detail.getWindow().getDecorView(), "龙太子"));
        Program.tap(detail, "举报");
        // The report carries the sticker text and the sender's roleId, 20002.
        assertTrue(Program.waitFor(() -> StickerEndpoint.reports(server).stream().anyMatch(r -> "6|fpD".equals(r.optString("message")) && "20002".equals(r.optString("roleId")))));
    }

    @Test
    public void aStickerIsForwardedWithATextToARecentChat() throws Exception {
        JSONObject other = role("101", "20003", "飞燕女");
        ChatEndpoint.sticker(server, "fpB", png(0xFF22AA66), 0);
        ChatSingleActivity chat = chatWith(peer);
        // 飞燕女's message makes that chat a recent one in the forward list. The open chat shows only
        // peer's messages, so it counts one.
        sends(other, me, "在吗");
        sends(peer, me, "<xyqemoji>8|fpB</xyqemoji>");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        stickerMenu((RightEmojiHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0), "转发");
        Activity forward = Program.open(Program.nextScreen(app));
        Program.tap(forward, "飞燕女");
        ForwardDialog dialog = (ForwardDialog) ShadowDialog.getLatestDialog();
        dialog.binding.inputText.setText("送你");
        // Cleared so the SEND requests counted below are only the forwarded ones.
        server.received.clear();
        dialog.binding.bottomLayout.performClick();
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).size() == 2));
        java.util.Set<String> contents = new HashSet<>();
        for (LocalServer.Request sent : server.receivedOn(ChatEndpoint.SEND)) {
            assertEquals("20003", sent.param("toRoleId"));
            contents.add(sent.param("content"));
        }
        // The sticker and the added text go out as two messages; their order is not checked.
        assertEquals(new HashSet<>(Arrays.asList("<xyqemoji>8|fpB</xyqemoji>", "送你")), contents);
        assertTrue(Program.waitFor(forward::isFinishing));
    }

    @Test
    public void aSharedPostShowsAsACardWithThePostAndOpensIt() throws Exception {
        // peer publishes a post on the feed server, which returns its msg_id.
        JSONObject post = FeedEndpoint.publish(server, peer.getJSONObject("xyqRole"), "今天抓到神兽了", null);
        String msgId = post.getString("msg_id");
        logIn(me);
        // Zone markup is the poster's tpuid, the msg id, the roleId and a text, separated by <!>.
        // It is sent before the chat opens.
        sends(peer, me, "<zone>" + FeedEndpoint.tpuid("101_20002") + "<!>" + msgId + "<!>20002<!>看看我的动态</zone>");
        ChatSingleActivity chat = chatWith(peer);
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "今天抓到神兽了") != null));
        // The card's content is looked up by the post's msg id.
        assertEquals(msgId, server.receivedOn(ChatEndpoint.POST_CARDS).get(0).param("msg_ids"));
        Program.tap(chat, "今天抓到神兽了");
        Intent detail = Program.nextScreen(app);
        // Tapping the card opens the post by its id.
        assertEquals(msgId, detail.getStringExtra("intentMessageId"));
    }

    @Test
    @Config(shadows = Microphone.class)
    public void aVoiceHeldUnderASecondIsDroppedAndNothingGoesUp() throws Exception {
        ChatSingleActivity chat = chatWith(peer);
        chat.binding.chatInput.binding.clearIcon.performClick();
        View record = chat.binding.chatInput.getRecordButton();
        touch(record, MotionEvent.ACTION_DOWN);
        // Released at once, well under the one-second minimum.
        touch(record, MotionEvent.ACTION_UP);
        // Runs the pending main-thread work, so the toast has been shown.
        org.robolectric.shadows.ShadowLooper.idleMainLooper();
        assertEquals("说话时间太短", Program.toast());
        assertEquals(0, chat.messageAdapter.getItemCount());
        assertTrue(server.receivedOn(ChatEndpoint.UPLOAD).isEmpty());
        // Neither an upload nor a send went out.
        assertTrue(server.receivedOn(ChatEndpoint.SEND).isEmpty());
    }

    @Test
    public void aStickerStillUnderReviewShowsItsReviewStateInsteadOfThePicture() throws Exception {
        // Review status 2: the sticker is still under review.
        ChatEndpoint.sticker(server, "fpC", png(0xFF22AA66), 2);
        ChatSingleActivity chat = chatWith(peer);
        sends(peer, me, "<xyqemoji>9|fpC</xyqemoji>");
        assertTrue(Program.waitFor(() -> Program.text(chat.getWindow().getDecorView(), "图片审核中") != null));
        // The picture itself is never requested while it is under review.
        assertTrue(server.receivedOn(ChatEndpoint.STICKERS + "fpC").isEmpty());
    }

    /** The stickers the search panel lists (its hits, without the title or the searched picture). */
    private static java.util.List<String> hits(ChatSingleActivity chat) {
        java.util.List<String> urls = new java.util.ArrayList<>();
        // Only EmotionSearchData items are sticker hits; other kinds of item in the list are
        // skipped.
        for (Object o : ((EmotionSearchPresenter) chat.searchWidget.presenter).items) {
            if (o instanceof EmotionSearchData) urls.add(((EmotionSearchData) o).emoji_url);
        }
        return urls;
    }

    private LocalServer.Request lastSearch() {
        java.util.List<LocalServer.Request> searches = server.receivedOn("api/emoji/searchEmoji");
        // null until a search has been sent.
        return searches.isEmpty() ? null : searches.get(searches.size() - 1);
    }

    @Test
    public void theStickerSearchShowsHotStickersFindsByKeywordAndSendsThePickedOne() throws Exception {
        String cat = server.root() + "fp/xyqemoji/file/c1", dog = server.root() + "fp/xyqemoji/file/d2";
        // Each sticker is searchable by its keyword text.
        StickerEndpoint.emoji(server, cat, "猫猫开心");
        StickerEndpoint.emoji(server, dog, "狗狗生气");
        ChatSingleActivity chat = chatWith(peer);
        chat.binding.chatInput.binding.rightIcon.performClick();
        chat.binding.emotionWidget.findViewById(jalrotro.component.emoji.R.id.emoticon_search).performClick();
        assertTrue(Program.waitFor(() -> hits(chat).containsAll(Arrays.asList(cat, dog)))); // (the server may know more)
        assertTrue(chat.searchWidget.isShown());
        // Opening the search asks for recommended stickers first.
        assertEquals("recommend", lastSearch().param("method"));

        chat.searchWidget.binding.inputEdit.setText("狗狗");
        assertTrue(Program.waitFor(() -> hits(chat).equals(Arrays.asList(dog))));
        // A typed keyword is sent as q.
        assertEquals("狗狗", lastSearch().param("q"));
        androidx.recyclerview.widget.RecyclerView list = chat.searchWidget.binding.refreshList.getListView().getRefreshableView();
        list.measure(0, 0);
        ((EmotionSearchHolder) list.findViewHolderForAdapterPosition(1)).binding.imageView.performClick();
        // The sent text is built from the sticker URL's last two named parts. For
        // …/fp/xyqemoji/file/d2 it becomes d2|xyqemoji.
        assertTrue(Program.waitFor(() -> server.receivedOn(ChatEndpoint.SEND).stream().anyMatch(r -> "<xyqemoji>d2|xyqemoji</xyqemoji>".equals(r.param("content")))));
    }

    @Test
    public void aStickersFindSimilarSearchesByItsPictureAndAPickedPhotoIsSearchedToo() throws Exception {
        ChatEndpoint.sticker(server, "fpS", png(0xFF22AA66), 0);
        ChatSingleActivity chat = chatWith(peer);
        sends(peer, me, "<xyqemoji>5|fpS</xyqemoji>");
        assertTrue(Program.waitFor(() -> chat.messageAdapter.getItemCount() == 1));
        chat.binding.messageList.getRefreshableView().measure(0, 0);
        // 相似表情 searches by the sticker's picture.
        stickerMenu((RightEmojiHolder) chat.binding.messageList.getRefreshableView().findViewHolderForAdapterPosition(0), "相似表情");
        String url = server.root() + ChatEndpoint.STICKERS + "fpS";
        // The image search sends the sticker's full URL as q.
        assertTrue(Program.waitFor(() -> lastSearch() != null && "img_search".equals(lastSearch().param("method")) && url.equals(lastSearch().param("q"))));
        assertTrue(chat.searchWidget.isShown());

        // The permission is granted so the photo picker can be started.
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        chat.searchWidget.binding.sendButton.performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        File photo = new File(app.getCacheDir(), "photo.png");
        Files.write(photo.toPath(), png(0xFF3366CC));
        server.received.clear();
        // Hands back a picker result carrying one photo, as both a URI and a path.
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("image_uri_list", new java.util.ArrayList<>(Arrays.asList(android.net.Uri.fromFile(photo).toString())))
                .putStringArrayListExtra("image_path_list", new java.util.ArrayList<>(Arrays.asList(photo.getPath()))));
        assertTrue(Program.waitFor(() -> lastSearch() != null));
        assertEquals("img_search", lastSearch().param("method"));
        // Here q is the picture itself, Base64-encoded.
        byte[] sent = android.util.Base64.decode(lastSearch().param("q"), 0);
        assertEquals((byte) 0xFF, sent[0]); // the picture goes up as a JPEG
        assertEquals((byte) 0xD8, sent[1]);
    }

    @Test
    public void aVideoSharedFromItsPlayPageGoesOutWithAShortUrlThatLeadsBackToIt() throws Exception {
        // The video fields the play page is opened with.
        java.util.Map<String, Object> video = new java.util.HashMap<>();
        video.put("type", 1);
        video.put("title", "副本攻略");
        video.put("playCount", 12);
        video.put("uid", "u1");
        video.put("videoUrl", server.root() + "videos/v0.mp4");
        video.put("recommendUrl", server.root() + "videos/recommend");
        video.put("tab_name", "推荐");
        video.put("cover", server.root() + "videos/v0.png");
        main = mainScreen();
        // The match tab's gotoVideoDetailPage call opens the play page.
        jobs.Tab.match().call("gotoVideoDetailPage", video);
        Activity play = Program.open(Program.nextScreen(app));
        play.findViewById(jalrotro.module.video.R.id.ll_share).performClick(); // the app's share dialog, once the short URL is there
        // A one-slot array, so the lambda can keep the view it finds.
        View[] copy = new View[1];
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && (copy[0] = Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "复制链接")) != null));
        ((View) copy[0].getParent()).performClick();
        // Copying puts the short URL on the clipboard.
        String shortUrl = ((android.content.ClipboardManager) app.getSystemService(android.content.Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText().toString();
        assertTrue(shortUrl, shortUrl.startsWith(server.root() + ChatEndpoint.SHORT_URL));
        String longUrl = new JSONObject(server.receivedOn(ChatEndpoint.SHORT_URL).get(0).bodyText()).getString("url");
        // The long URL the app asked to shorten leads back to the video by its source and title.
        assertTrue(longUrl, longUrl.contains("videoSrc=" + server.root() + "videos/v0.mp4&title=副本攻略"));
        // Reading the short URL returns the long one; the \A delimiter reads the whole body as one
        // token.
        assertEquals(longUrl, new java.util.Scanner(new URL(shortUrl).openStream(), "UTF-8").useDelimiter("\\A").next());
    }

    @Test
    public void aStickerFoundBelowLevelThirtyIsNotSent() throws Exception {
        JSONObject account = AccountEndpoint.account(server, "20009@163.com", "secret");
        // A bound role at grade 20, under the 30 the toast names.
        JSONObject low = AccountEndpoint.bind(server, "20009@163.com", AccountEndpoint.role(account, "101", "20009", "新手", 20));
        StickerEndpoint.emoji(server, server.root() + "fp/xyqemoji/file/n3", "新手表情");
        ChatSingleActivity chat = chatWith(low, peer);
        chat.binding.chatInput.binding.rightIcon.performClick();
        chat.binding.emotionWidget.findViewById(jalrotro.component.emoji.R.id.emoticon_search).performClick();
        chat.searchWidget.binding.inputEdit.setText("新手");
        assertTrue(Program.waitFor(() -> hits(chat).size() == 1));
        androidx.recyclerview.widget.RecyclerView list = chat.searchWidget.binding.refreshList.getListView().getRefreshableView();
        list.measure(0, 0);
        ((EmotionSearchHolder) list.findViewHolderForAdapterPosition(1)).binding.imageView.performClick();
        // The send is refused on the device with a toast.
        assertEquals("等级不满足30级，无法发送表情", Program.toast());
        assertEquals(0, chat.messageAdapter.getItemCount()); // a sent sticker shows in the chat at once
    }
}
