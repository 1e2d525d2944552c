package social.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.util.GameRoleHelper;
import app.list.ListItem;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.presenter.DynamicFragmentPresenter;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.TabPageView;
import jobs.Program;
import localserver.FeedEndpoint;
import localserver.LocalServer;
import social.dynamic.ui.DynamicFragment;

/**
 * The feed's jobs from the program's start: the splash, the main screen, its feed tab "动态", with a bound role
 * signed in, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class FeedJobsTest {

    Application app;
    LocalServer server;
    JSONObject me;
    JSONObject other;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        FeedEndpoint.posts(server).clear();
        me = FeedEndpoint.boundRole(server, "101", "20001", "剑侠客", 69);
        other = FeedEndpoint.boundRole(server, "101", "20002", "骨精灵", 80);
    }

    /** Starts as the launcher does, through the splash (agreement accepted), to the main screen. */
    private FragmentActivity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        Intent[] next = new Intent[1];
        Program.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return Program.open(next[0]);
    }

    /** Signs the bound role in, as the role login leaves it. */
    private void signIn(JSONObject role) throws Exception {
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(new JSONObject().put("roleId", role.getString("roleId"))
                .put("name", role.getString("name")).put("server", role.getString("server")).put("xyqRole", role)));
    }

    /** The posts a feed list holds, by their text. */
    private static List<String> posts(MessageListWidget list) {
        List<String> texts = new ArrayList<>();
        for (Object item : list.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof MessageBean) texts.add(((MessageBean) data).content);
        }
        return texts;
    }

    private static MessageListWidget friendsList(FragmentActivity main) {
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag(DynamicFragment.class.getName());
        TabPageView friends = (TabPageView) ((DynamicFragmentPresenter) feed.presenter).getPageView(0).view;
        return (MessageListWidget) friends.pageViewBeans.get(0).view;
    }

    @Test
    public void theFeedTabShowsItsTabsAndThePostsOnTheServerAndOpensOne() throws Exception {
        FeedEndpoint.publish(server, other, "长安城见", "");
        FragmentActivity main = mainScreen();
        signIn(me);
        Program.tap(main, "动态");

        for (String tab : new String[]{"好友", "热门", "附近", "话题", "关注", "精灵"}) {
            assertNotNull(tab, Program.text(main.getWindow().getDecorView(), tab));
        }
        MessageListWidget friends = friendsList(main);
        assertTrue(Program.waitFor(() -> posts(friends).contains("长安城见")));
        LocalServer.Request list = server.receivedOn("message/apps/xyq/client/messages").get(0);
        assertEquals(FeedEndpoint.tpuid("101_20001"), list.query.get("uid"));
        assertEquals("1", list.query.get("page"));

        Program.tap(main, "长安城见");
        Intent detail = Program.nextScreen(app);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(FeedEndpoint.posts(server).get(0).getString("msg_id"), detail.getStringExtra("intentMessageId"));
    }

    /** The comments a post's page lists, by their text. */
    private static List<String> comments(DynamicDetailActivity detail) {
        List<String> texts = new ArrayList<>();
        for (Object item : detail.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof CommentBean) texts.add(((CommentBean) data).content);
        }
        return texts;
    }

    @Test
    public void aPostOpensWithItsCommentsInEitherOrderAndTakesACommentALikeAndABookmark() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        FeedEndpoint.comment(server, other, post, "先到", "");
        FeedEndpoint.comment(server, me, post, "后到", "");
        mainScreen();
        signIn(me);
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> Program.text(detail.getWindow().getDecorView(), "长安城见") != null));
        assertEquals(Arrays.asList("先到", "后到"), comments(detail));

        Program.tap(detail, "推荐");
        Program.text(detail.getPopupWindow().getContentView(), "最新").performClick();
        assertTrue(Program.waitFor(() -> comments(detail).equals(Arrays.asList("后到", "先到"))));

        detail.binding.dynamicInput.getInputView().setText("同去");
        detail.binding.dynamicInput.getSendView().performClick();
        assertTrue(Program.waitFor(() -> comments(detail).contains("同去")));
        LocalServer.Request sent = server.receivedOn(FeedEndpoint.ADD_COMMENT).get(0);
        assertEquals(post.getString("msg_id"), sent.param("msgId"));
        assertEquals("xyq_101_20001", sent.headers.get("xyqtoken"));
        assertEquals(3, post.getInt("comment_num"));

        detail.binding.dynamicInput.binding.likeButton.performClick();
        assertTrue(Program.waitFor(() -> "1".equals(String.valueOf(detail.binding.dynamicInput.binding.likeText.getText()))));
        detail.binding.titleBar.getActionView2().performClick();
        assertTrue(Program.waitFor(() -> detail.binding.titleBar.getActionView2().isSelected()));
        assertEquals(1, post.getInt("like_num"));
        assertEquals("false", server.receivedOn(FeedEndpoint.BOOKMARK).get(0).param("isCancel"));
    }
}
