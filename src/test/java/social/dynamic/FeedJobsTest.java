/*
 * Drives the social feed end to end under Robolectric. Each test seeds a shared in-process
 * LocalServer with roles, posts, comments, topics and follow edges through the endpoint helpers,
 * opens the app from its launcher intent and signs a role in. It then taps through real screens
 * and checks both what they show and which requests the server recorded. setUp rebuilds the roles
 * me and other before every test, and tearDown clears the static location and place stores some
 * tests fill. Tests open the main screen before signIn; feedTab and postScreen keep that order,
 * and feedTab also leaves the opened main screen in the main field for later taps.
 */
package social.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.chat.util.GameRoleHelper;
import app.chat.util.PathUtils;
import app.db.table.MessagePostCacheTable;
import app.social.contact.ContactRepository;
import app.dynamic.holder.CommentHolder;
import app.database.dao.FavoriteDao;
import app.list.ListItem;
import com.netease.lbslib.service.LbsService;
import app.location.LocationCache;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.module.social.dynamicmh.activity.AllGroupActivity;
import jalrotro.component.common.bean.WardrobeBean;
import jalrotro.component.common.image.activity.ImagePagerActivity;
import jalrotro.component.common.image.provider.ImageFileProvider;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.PostMsgConfigBean;
import jalrotro.component.common.bean.dynamic.PostMsgLinkBean;
import jalrotro.component.common.bean.dynamic.ThemeBean;
import jalrotro.module.mine.activity.LoginUserActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;
import jalrotro.module.social.dynamicmh.activity.DynamicDetailActivity;
import jalrotro.module.social.dynamicmh.activity.DynamicLocationActivity;
import jalrotro.module.social.dynamicmh.activity.DynamicTopicActivity;
import jalrotro.module.social.dynamicmh.presenter.DynamicFragmentPresenter;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.dynamicmh.widget.MessageLikeWidget;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jalrotro.module.social.dynamicmh.widget.MessageRelayWidget;
import jalrotro.module.social.dynamicmh.widget.TabPageView;
import jalrotro.module.social.vote.activity.VoteCreateActivity;
import jalrotro.module.social.vote.widget.VoteWidget;
import jobs.DeviceMedia;
import jobs.Program;
import localserver.FeedEndpoint;
import localserver.InitBoxEndpoint;
import localserver.LocalServer;
import localserver.RoomEndpoint;
import localserver.VideoEndpoint;
import localserver.ZoneEndpoint;
import social.dynamic.ui.DynamicFragment;
import social.dynamic.ui.NewServerTopicFragment;

/**
 * The feed's jobs from the program's start: the splash, the main screen, its feed tab "动态", with a bound role
 * signed in, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FeedJobsTest {

    /**
     * The application Robolectric runs, taken fresh in setUp; used to read resources, start
     * screens and grant permissions.
     */
    Application app;
    /**
     * The instance LocalServer.get() returns; its request log, posts and follow edges are emptied
     * in setUp, so each test sees only the records it seeds itself.
     */
    LocalServer server;
    /**
     * The level 69 bound role most tests sign in as; its tpuid is built from "101_20001", and
     * requests sent while it is signed in are expected to carry the token "xyq_101_20001".
     */
    JSONObject me;
    /**
     * The level 80 bound role that authors most of the posts and comments the signed-in role
     * reads.
     */
    JSONObject other;

    /**
     * Undoes static state that outlives a test: the device fix deviceInXian installs, the cached
     * location and the places added to PoiInfo.knownPlaces, so a later test does not find a
     * location or place it never set.
     */
    @After
    public void tearDown() throws Exception {
        LocationClient.deviceLocation = null;
        LocationCache.setLocation(null);
        PoiInfo.knownPlaces.clear();
        Program.settle();
    }

    @Before
    public void setUp() throws Exception {
        Program.freshEventBus();
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        // The server object is shared across tests, so its log is emptied here; asserts such as
        // receivedOn(...).get(0) rely on the first recorded request coming from the current test.
        server.received.clear();
        FeedEndpoint.posts(server).clear();
        ZoneEndpoint.edges(server, "follow").clear();
        // Both roles share server "101"; at levels 69 and 80 both may open the post types, unlike
        // the level 29 role in aRoleBelowLevel30CannotOpenThePostTypes.
        me = FeedEndpoint.boundRole(server, "101", "20001", "剑侠客", 69);
        other = FeedEndpoint.boundRole(server, "101", "20002", "骨精灵", 80);
    }

    /** Starts as the launcher does, through the splash (agreement accepted), to the main screen. */
    private FragmentActivity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher intent names the splash activity, so its class is loaded by that name
        // instead of being written here; setup() takes it through create, start and resume.
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The agreement button is clicked only when a dialog is showing, since getLatestDialog()
        // gives null when none was shown; the button's id is looked up by its resource name
        // "btn_agree" at run time.
        if (dialog != null) dialog.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        // A one-element array lets the lambda store the intent it finds, because a lambda may only
        // capture effectively final locals; the wait polls until the splash has started its next
        // screen.
        Intent[] next = new Intent[1];
        Program.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        // That next intent is opened and returned, so callers get the activity the splash hands
        // over to.
        return Program.open(next[0]);
    }

    /** Signs the bound role in, as the role login leaves it. */
    private void signIn(JSONObject role) throws Exception {
        // Builds the role bean from a JSON object holding the role's id, name and server plus the
        // whole role under "xyqRole", then makes it current. The role object must hold roleId,
        // name and server, or getString throws a JSONException. Fields set on the role before this
        // call, such as authenticated in the vote test, go into the bean with it.
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(new JSONObject().put("roleId", role.getString("roleId"))
                .put("name", role.getString("name")).put("server", role.getString("server")).put("xyqRole", role)));
    }

    /** The posts a feed list holds, by their text. */
    private static List<String> posts(MessageListWidget list) {
        // Walks the feed list's adapter items and keeps the content of each item whose data is a
        // MessageBean; items holding any other data are skipped. The result lists post texts in
        // display order, so a list of one other row and two posts yields just the two texts.
        List<String> texts = new ArrayList<>();
        for (Object item : list.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof MessageBean) texts.add(((MessageBean) data).content);
        }
        return texts;
    }

    /** The feed tab's page: 0 friends, 1 hot, 2 nearby, 3 topics. */
    private static View feedPage(FragmentActivity main, int i) {
        // Finds the feed fragment by its class name used as the tag and asks its presenter for
        // page i. The feed tab must have been opened first, or the lookup finds no fragment and
        // reading its presenter fails.
        DynamicFragment feed = (DynamicFragment) main.getSupportFragmentManager().findFragmentByTag(DynamicFragment.class.getName());
        return ((DynamicFragmentPresenter) feed.presenter).getPageView(i).view;
    }

    private static MessageListWidget friendsList(FragmentActivity main) {
        // The friends page is itself a TabPageView; its first inner page holds the list the first
        // test expects to show the posts of followed roles.
        return (MessageListWidget) ((TabPageView) feedPage(main, 0)).pageViewBeans.get(0).view;
    }

    /**
     * Seeds a post by an unfollowed role, one by other and a follow edge from me to other. Expects
     * the six tab labels, a friends list holding only other's post, a first list request for page
     * 1 of me's uid, and a tap on the post carrying its msg_id to the detail screen.
     */
    @Test
    public void theFeedTabShowsItsTabsAndThePostsOfTheRolesIFollowAndOpensOne() throws Exception {
        // This level 29 role is never followed, so its post "没关注的人" must stay out of the friends
        // list.
        FeedEndpoint.publish(server, FeedEndpoint.boundRole(server, "101", "20003", "小号", 29), "没关注的人", "");
        FeedEndpoint.publish(server, other, "长安城见", "");
        // A follow edge is stored as "followerTpuid|followedTpuid"; here me follows other.
        ZoneEndpoint.edges(server, "follow").add(FeedEndpoint.tpuid("101_20001") + "|" + FeedEndpoint.tpuid("101_20002"));
        FragmentActivity main = mainScreen();
        signIn(me);
        Program.tap(main, "动态");

        // Each label is passed as the assert message, so a failure names the tab that was not
        // found.
        for (String tab : new String[]{"好友", "热门", "附近", "话题", "关注", "精灵"}) {
            assertNotNull(tab, Program.text(main.getWindow().getDecorView(), tab));
        }
        MessageListWidget friends = friendsList(main);
        // The list loads asynchronously, so the wait comes first; only once the post is present
        // does the exact-equality check show the unfollowed post was left out rather than not yet
        // loaded.
        assertTrue(Program.waitFor(() -> posts(friends).contains("长安城见")));
        assertEquals(Arrays.asList("长安城见"), posts(friends));
        assertEquals(List.of(), Program.unseen(main.getWindow().getDecorView()));
        assertNull(Program.find(friends, android.widget.CheckBox.class));
        LocalServer.Request list = server.receivedOn("message/apps/xyq/client/messages").get(0);
        // The request's query must name me's tpuid as uid and ask for page "1", so the friends
        // list starts from the first page of the signed-in role's feed.
        assertEquals(FeedEndpoint.tpuid("101_20001"), list.query.get("uid"));
        assertEquals("1", list.query.get("page"));

        Program.tap(main, "长安城见");
        Intent detail = Program.nextScreen(app);
        assertEquals(DynamicDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The assert takes the first entry of the server's post list as the tapped post, which
        // here is the post published last.
        assertEquals(FeedEndpoint.posts(server).get(0).getString("msg_id"), detail.getStringExtra("intentMessageId"));
    }

    /**
     * Three posts by other, two filed under categories and one of those given three likes, plus
     * one official topic for the category picker. Expects the hot page ordered by likes, the
     * latest page by time, and each page to keep its own category choice.
     */
    @Test
    public void theTopicTabListsThePostsUnderTopicsByLikesAndByTime() throws Exception {
        // put("like_num", 3) edits the stored post object, so 长安话题 ranks above 建邺话题 on the hot
        // page although it was published first.
        FeedEndpoint.publish(server, other, "长安话题", "c_changan").put("like_num", 3);
        FeedEndpoint.publish(server, other, "建邺话题", "c_jianye");
        // A post filed under the empty category is expected on neither topic page.
        FeedEndpoint.publish(server, other, "不在话题里", "");
        // the tab's category list asks for the official topics
        FeedEndpoint.topic(server, "长安区", "c_changan", "").put("official", 1);
        // feedTab also sets the main field, which the taps below use.
        feedTab(me);
        Program.tap(main, "话题");
        TabPageView topics = (TabPageView) feedPage(main, 3);
        MessageListWidget hot = (MessageListWidget) topics.pageViewBeans.get(0).view;
        // Hot order: 长安话题 with three likes before 建邺话题 with none; the unfiled post is absent.
        assertTrue(Program.waitFor(() -> posts(hot).equals(Arrays.asList("长安话题", "建邺话题"))));
        assertEquals(List.of(), Program.unseen(main.getWindow().getDecorView()));
        Program.tap(main, "最新");
        MessageListWidget latest = (MessageListWidget) topics.pageViewBeans.get(1).view;
        // The latest page reverses the hot order, putting 建邺话题, published after 长安话题, first.
        assertTrue(Program.waitFor(() -> posts(latest).equals(Arrays.asList("建邺话题", "长安话题"))));
        // the latest page's category picked from its action (全部, 长安区); the hot page keeps its own
        Program.text(topics, "全部").performClick();
        // Index 1 picks the second entry of the popup; the latest page's action must then read
        // that category's name.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(1);
        assertNotNull(Program.text(topics, "长安区"));
        Program.tap(main, "最热");
        // Back on the hot page, its action still reads 全部, so the pick made on the latest page did
        // not carry over to it.
        assertNotNull(Program.text(topics, "全部"));
    }

    /** The comments a post's page lists, by their text. */
    private static List<String> comments(DynamicDetailActivity detail) {
        // Like posts, but over the detail screen's adapter: keeps the content of each CommentBean
        // in display order and skips other items.
        List<String> texts = new ArrayList<>();
        for (Object item : detail.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof CommentBean) texts.add(((CommentBean) data).content);
        }
        return texts;
    }

    /**
     * Seeds two comments in a known order and opens another post's page underneath. Checks both
     * comment orders, then sending a comment, liking and bookmarking, and that the page underneath
     * keeps its own unliked and unbookmarked state.
     */
    @Test
    public void aPostOpensWithItsCommentsInEitherOrderAndTakesACommentALikeAndABookmark() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        // "先到" by other is stored before "后到" by me, which gives the two sort orders their
        // difference.
        FeedEndpoint.comment(server, other, post, "先到", "");
        FeedEndpoint.comment(server, me, post, "后到", "");
        JSONObject another = FeedEndpoint.publish(server, other, "建邺城见", "");
        mainScreen();
        signIn(me);
        // the page of another post stays open under this one
        DynamicDetailActivity under = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", another.getString("msg_id")));
        // The lower page is waited on until its message has loaded, so later checks on it do not
        // race its own load.
        assertTrue(Program.waitFor(() -> under.message != null));
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> Program.text(detail.getWindow().getDecorView(), "长安城见") != null));
        // With the default sort the comments appear in the order they were stored.
        assertEquals(Arrays.asList("先到", "后到"), comments(detail));
        assertEquals(List.of(), Program.unseen(detail.getWindow().getDecorView()));

        Program.tap(detail, "推荐");
        // The sort choices live in the screen's popup window, so "最新" is looked up under the
        // popup's content view rather than the activity's window.
        Program.text(detail.getPopupWindow().getContentView(), "最新").performClick();
        assertTrue(Program.waitFor(() -> comments(detail).equals(Arrays.asList("后到", "先到"))));

        detail.binding.dynamicInput.getInputView().setText("同去");
        // Sending posts the comment to the server; the first add-comment request must carry this
        // post's id and me's token.
        detail.binding.dynamicInput.getSendView().performClick();
        assertTrue(Program.waitFor(() -> comments(detail).contains("同去")));
        LocalServer.Request sent = server.receivedOn(FeedEndpoint.ADD_COMMENT).get(0);
        assertEquals(post.getString("msg_id"), sent.param("msgId"));
        assertEquals("xyq_101_20001", sent.headers.get("xyqtoken"));
        // The server's stored post object is the one this test holds, so its comment_num reads 3:
        // the two seeded comments plus the one just sent.
        assertEquals(3, post.getInt("comment_num"));

        detail.binding.dynamicInput.binding.likeButton.performClick();
        // The like button's counter must read "1", and the stored post's like_num follows.
        assertTrue(Program.waitFor(() -> "1".equals(String.valueOf(detail.binding.dynamicInput.binding.likeText.getText()))));
        // The title bar's second action view is the one expected to turn selected; the recorded
        // bookmark request's isCancel "false" marks it as adding.
        detail.binding.titleBar.getActionView2().performClick();
        assertTrue(Program.waitFor(() -> detail.binding.titleBar.getActionView2().isSelected()));
        assertEquals(1, post.getInt("like_num"));
        assertEquals("false", server.receivedOn(FeedEndpoint.BOOKMARK).get(0).param("isCancel"));
        assertTrue(Program.replied());
        // The page underneath shows another post, so its action view stays unselected and its
        // message keeps bookmarked at 0.
        assertFalse(under.binding.titleBar.getActionView2().isSelected());
        assertEquals(0, under.message.bookmarked);
        // taking the like back leaves the page under it showing its own, unliked post
        detail.binding.dynamicInput.binding.likeButton.performClick();
        // Once the like is taken back, the like text is expected to show the string resource
        // dynamic_zone_vote_text rather than a count of 0.
        String unliked = app.getString(R.string.dynamic_zone_vote_text);
        assertTrue(Program.waitFor(() -> unliked.equals(String.valueOf(detail.binding.dynamicInput.binding.likeText.getText()))));
        assertTrue(Program.replied());
        assertEquals(unliked, String.valueOf(under.binding.dynamicInput.binding.likeText.getText()));
    }

    /** Taps the text in the dialog shown last. */
    private static void tapInDialog(String text) {
        // The label's own view may not take clicks, so the loop climbs its parents until one is
        // clickable; if the text is not found, v is null and the loop throws. After the click the
        // main looper is idled, so the work the click posted, including any next dialog, runs
        // before the caller goes on.
        View v = Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The row of the comment with this text on a post's page. */
    private static CommentHolder commentRow(DynamicDetailActivity detail, String text) {
        // Looks only at rows the RecyclerView currently holds as children, so a comment scrolled
        // out of view gives null; callers scroll if needed and then wait for the row. The first
        // CommentHolder whose comment content matches is returned.
        RecyclerView list = detail.binding.refreshList.getListView().getRecyclerView();
        for (int i = 0; i < list.getChildCount(); i++) {
            RecyclerView.ViewHolder row = list.getChildViewHolder(list.getChildAt(i));
            if (row instanceof CommentHolder && text.equals(((CommentHolder) row).comment.content)) return (CommentHolder) row;
        }
        return null;
    }

    /**
     * One comment by other with an image on the local server and one by me without. Checks that
     * the image shows, that a like is counted, and that me deletes their own comment through the
     * more menu.
     */
    @Test
    public void aCommentShowsItsImageIsLikedAndItsAuthorDeletesIt() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        // The image URL lies under the server root at fp/xyq/, the same path the upload tests
        // expect files to land under.
        FeedEndpoint.comment(server, other, post, "看图", server.root() + "fp/xyq/c1.png");
        // The comment_id of me's comment is kept so the list can be scrolled to its position.
        String mine = FeedEndpoint.comment(server, me, post, "我的评论", "").getString("comment_id");
        mainScreen();
        signIn(me);
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> commentRow(detail, "看图") != null));
        CommentHolder pictured = commentRow(detail, "看图");
        // The image appears after the row binds, so the cover's visibility is waited for, not read
        // once.
        assertTrue(Program.waitFor(() -> pictured.binding.attachmentView.binding.coverImage.getVisibility() == View.VISIBLE));
        // scrollToPosition brings me's comment among the bound rows, since commentRow only sees
        // rows currently on screen.
        detail.binding.refreshList.getListView().getRecyclerView().scrollToPosition(detail.adapter.indexOfComment(mine)); // below the picture
        assertTrue(Program.waitFor(() -> commentRow(detail, "我的评论") != null));
        // A comment without an attachment hides the whole attachment view with GONE.
        assertEquals(View.GONE, commentRow(detail, "我的评论").binding.attachmentView.getVisibility());

        pictured.binding.likeIcon.performClick();
        assertTrue(Program.waitFor(() -> "1".equals(String.valueOf(commentRow(detail, "看图").binding.likeCountText.getText()))));
        // The first like-comment request must carry like "true", and the row's counter moves from
        // nothing to 1.
        assertEquals("true", server.receivedOn(FeedEndpoint.LIKE_COMMENT).get(0).param("like"));

        // The delete string is tapped twice: first in the menu the more button opens, then in the
        // dialog that follows it.
        commentRow(detail, "我的评论").binding.moreButton.performClick();
        tapInDialog(app.getString(R.string.delete));
        tapInDialog(app.getString(R.string.delete));
        // Only the pictured comment remains, and the stored post's comment_num falls from 2 to 1.
        assertTrue(Program.waitFor(() -> comments(detail).equals(Arrays.asList("看图"))));
        assertEquals(1, post.getInt("comment_num"));
    }

    /** The first shown view of the type under root, or null. */
    @Test
    public void aPostsLikersAreListedFromItsPageAndMyFollowListShowsMyFollowedTopics() throws Exception {
        // Two likes on other's post, by other and by me, and two topics, of which only c_changan
        // is followed by me.
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        FeedEndpoint.like(server, other, post);
        FeedEndpoint.like(server, me, post);
        FeedEndpoint.topic(server, "长安", "c_changan", "长安城里的事");
        FeedEndpoint.topic(server, "建邺", "c_jianye", "建邺城里的事");
        // Topic follows use the same "tpuid|id" edge format, kept under the "topic" kind.
        ZoneEndpoint.edges(server, "topic").add(FeedEndpoint.tpuid("101_20001") + "|c_changan");
        FragmentActivity main = mainScreen();
        signIn(me);
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        // The like widget appears once the post has loaded; clicking it starts the likers screen.
        assertTrue(Program.waitFor(() -> Program.find(detail.getWindow().getDecorView(), MessageLikeWidget.class) != null));
        Program.find(detail.getWindow().getDecorView(), MessageLikeWidget.class).performClick();
        Activity likers = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(likers.getWindow().getDecorView(), "骨精灵") != null));
        assertEquals(List.of(), Program.unseen(likers.getWindow().getDecorView()));
        // Both likers must be listed, other first waited for and then me.
        assertNotNull(Program.text(likers.getWindow().getDecorView(), "剑侠客"));

        Program.tap(main, "动态");
        // A view showing me's name on the main screen is tapped to reach me's zone.
        Program.tap(main, "剑侠客");
        ZoneActivity zone = Program.open(Program.nextScreen(app));
        // The follow count only takes a click listener once the zone has loaded, so the test waits
        // for it before clicking.
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.followCount.hasOnClickListeners()));
        zone.binding.zoneHead.binding.followCount.performClick();
        Activity follows = Program.open(Program.nextScreen(app));
        Program.tap(follows, "话题");
        // Topics show as "#name#"; only the followed 长安 may appear, and the request must ask for
        // me's following categories by uid.
        assertTrue(Program.waitFor(() -> Program.text(follows.getWindow().getDecorView(), "#长安#") != null));
        assertNull(Program.text(follows.getWindow().getDecorView(), "#建邺#"));
        assertEquals(FeedEndpoint.tpuid("101_20001"), server.receivedOn("category/apps/xyq/client/following_categories").get(0).query.get("uid"));
    }

    @Test
    public void aClubsZoneShowsItsTeamItsMembersAndItsMatchVideos() throws Exception {
        // The club JSON the endpoint stores is also parsed with Gson into a TeamSpaceBean, so the
        // zone gets the same club both as an extra and from the server; other and me are its
        // members.
        TeamSpaceBean club = new com.google.gson.Gson().fromJson(FeedEndpoint.club(server, "42", "长安战队", "一起冲天梯", other, me).toString(), TeamSpaceBean.class);
        // One match video for club 42 between 长安战队 and 建邺战队.
        VideoEndpoint.teamVideo(server, "42", 7, "长安战队", "建邺战队", "2026-12-01");
        FeedEndpoint.publish(server, other, "战队招人", "");
        mainScreen();
        signIn(me);
        // as the match video page opens a team's zone
        GameRoleBean team = new GameRoleBean();
        // The target bean takes the zone uid and club id from the first data entry, and a
        // specialId of "club_" followed by that entry's dataId.
        team.tpuid = club.data.get(0).jsonData.zoneUid;
        team.cguid = club.data.get(0).jsonData.clubId;
        team.specialId = "club_" + club.data.get(0).dataId;
        // The route extras carry intentFrom 17 and both beans; Program.nextScreen then yields the
        // intent the navigation started.
        ARouter.getInstance().build("/social/dynamicmh/Zone").withInt("intentFrom", 17).withSerializable("intentTargetBean", team)
                .withSerializable("intentTeamSpaceBean", club).navigation();
        ZoneActivity zone = Program.open(Program.nextScreen(app));
        assertTrue(Program.waitFor(() -> Program.text(zone.getWindow().getDecorView(), "骨精灵") != null));
        assertNotNull(Program.text(zone.getWindow().getDecorView(), "剑侠客"));
        // The club's post must load into the zone's message list.
        assertTrue(Program.waitFor(() -> posts(zone.getMessageList()).contains("战队招人")));
        // the team's match videos, on the row after the team's
        MessageBean videos = (MessageBean) ((ListItem) zone.getMessageList().adapter.adapter.getItems().get(1)).getData();
        // The video row's bean is filled after the row exists, so spaceVideoBean is waited for
        // before its second team is read.
        assertTrue(Program.waitFor(() -> videos.spaceVideoBean != null));
        assertEquals("建邺战队", videos.spaceVideoBean.team2);
        assertEquals(List.of(), Program.unseen(zone.getWindow().getDecorView()));

        zone.findViewById(R.id.zone_team_space_all_group).performClick();
        // The members screen is built through a controller rather than opened directly, so the
        // next line can recreate it.
        ActivityController<AllGroupActivity> members = Robolectric.buildActivity(AllGroupActivity.class, Program.nextScreen(app)).setup();
        members.recreate(); // the device turns: Android makes the screen anew and the members stay
        assertTrue(Program.waitFor(() -> Program.text(members.get().getWindow().getDecorView(), "骨精灵") != null));
    }

    @Test
    public void theNewServerHubListsItsTopicsPostsByLikesAndByTimeAndPostsUnderItsTheme() throws Exception {
        // The init-box config names "xinfu" as the new-server topic category, which the hub's
        // requests and its post theme are expected to use.
        InitBoxEndpoint.config(server).put("category_newservertopic", "xinfu");
        // Two posts in xinfu, the earlier one given 3 likes, plus one post outside it that must
        // not appear.
        FeedEndpoint.publish(server, other, "冲新区组队", "xinfu").put("like_num", 3);
        FeedEndpoint.publish(server, other, "长安城见", "");
        FeedEndpoint.publish(server, me, "新区第一天", "xinfu");
        mainScreen();
        signIn(me);
        ARouter.getInstance().build("/mine/NewServer").navigation();
        FragmentActivity hub = Program.open(Program.nextScreen(app));
        Program.tap(hub, "新服话题");

        View topic = null;
        // The topic fragment is found by type among the hub's fragments; if none is there, topic
        // stays null and the next line throws.
        for (Fragment f : hub.getSupportFragmentManager().getFragments()) if (f instanceof NewServerTopicFragment) topic = f.getView();
        TabPageView tabs = topic.findViewById(R.id.tab_page_view);
        MessageListWidget hot = (MessageListWidget) tabs.pageViewBeans.get(0).view;
        assertTrue(Program.waitFor(() -> posts(hot).equals(Arrays.asList("冲新区组队", "新区第一天"))));
        // The first hot request must carry category "xinfu".
        assertEquals("xinfu", server.receivedOn("message/apps/xyq/client/hot_messages").get(0).query.get("category"));
        Program.tap(hub, "最新");
        MessageListWidget latest = (MessageListWidget) tabs.pageViewBeans.get(1).view;
        // The latest page puts the newer post, "新区第一天", first, the reverse of the hot order.
        assertTrue(Program.waitFor(() -> posts(latest).equals(Arrays.asList("新区第一天", "冲新区组队"))));

        topic.findViewById(R.id.post_view).performClick();
        Intent post = Program.nextScreen(app);
        assertEquals(MessagePostActivity.class.getName(), post.getComponent().getClassName());
        // The post button here opens the post screen with a selected theme whose category is
        // xinfu.
        assertEquals("xinfu", ((ThemeBean) post.getSerializableExtra("intentSelectTheme")).category);
    }

    @Test
    public void myCollectionListsTheBookmarkedPostsAndTheSavedForumArticles() throws Exception {
        JSONObject kept = FeedEndpoint.publish(server, other, "收藏这条", "");
        FeedEndpoint.publish(server, other, "不收藏", "");
        // Only kept is bookmarked for me, so "不收藏" must not be listed.
        FeedEndpoint.bookmark(server, me, kept);
        mainScreen();
        signIn(me);
        // The forum article is stored through FavoriteDao rather than on the server, and shows
        // under the "论坛" tab.
        FavoriteDao.saveArticle("a1", "骨精灵", "新手攻略", "");
        ARouter.getInstance().build("/mine/MyRecord").navigation();
        FragmentActivity record = Program.open(Program.nextScreen(app));

        assertTrue(Program.waitFor(() -> Program.text(record.getWindow().getDecorView(), "收藏这条") != null));
        assertNull(Program.text(record.getWindow().getDecorView(), "不收藏"));
        assertEquals(List.of(), Program.unseen(record.getWindow().getDecorView()));
        // The bookmark list request must name me's tpuid as uid.
        assertEquals(FeedEndpoint.tpuid("101_20001"), server.receivedOn("message/apps/xyq/client/bookmark_messages").get(0).query.get("uid"));
        Program.tap(record, "论坛");
        assertTrue(Program.waitFor(() -> Program.text(record.getWindow().getDecorView(), "新手攻略") != null));
    }

    /** The main screen feedTab opened. */
    FragmentActivity main;

    /** The feed tab of the main screen, opened with the role signed in. */
    private View feedTab(JSONObject role) throws Exception {
        // Sets the main field as a side effect, then signs the role in and opens the feed tab.
        main = mainScreen();
        signIn(role);
        Program.tap(main, "动态");
        // The feed fragment's root view is returned, so callers can find R.id.post_view in it.
        View feed = main.getSupportFragmentManager().findFragmentByTag(DynamicFragment.class.getName()).getView();
        // the post button works once the feed has taken the role
        assertTrue(Program.waitFor(() -> feed.findViewById(R.id.post_view).hasOnClickListeners()));
        return feed;
    }

    /** The post screen, as the feed's post button and the post type "text" open it. */
    private MessagePostActivity postScreen(JSONObject role) throws Exception {
        // Opens the feed tab and clicks the post button, then picks the text type in the
        // fragment's post dialog. FragmentManager.findFragment recovers the fragment from its view
        // to reach postDialog, which must exist right after the click.
        View feed = feedTab(role);
        feed.findViewById(R.id.post_view).performClick();
        ((DynamicFragment) FragmentManager.findFragment(feed)).postDialog.findViewById(R.id.text_type).performClick();
        return Program.open(Program.nextScreen(app));
    }

    /**
     * A post written from the feed's post button is sent with me's token, and the stored post
     * holds the text and me's uid.
     */
    @Test
    public void aPostWrittenFromTheFeedsPostButtonIsPublished() throws Exception {
        MessagePostActivity post = postScreen(me);
        post.binding.contentEditText.setText("今日开服，长安城见");
        assertEquals(List.of(), Program.unseen(post.getWindow().getDecorView()));
        post.binding.tvTitleRight.performClick();

        // The post screen finishing is what the test waits on; the request and the stored post are
        // checked only after it.
        assertTrue(Program.waitFor(() -> post.isFinishing()));
        LocalServer.Request sent = server.receivedOn(FeedEndpoint.ADD).get(0);
        assertEquals("xyq_101_20001", sent.headers.get("xyqtoken"));
        assertEquals("今日开服，长安城见", FeedEndpoint.posts(server).get(0).getString("content"));
        assertEquals(FeedEndpoint.tpuid("101_20001"), FeedEndpoint.posts(server).get(0).getJSONObject("user_info").getString("uid"));
    }

    /**
     * While a post is being sent, the ring inside the loading dialog is waited on until its width
     * is above zero, that is, until it has been laid out. Its measured width and height must then
     * equal its layout params.
     */
    @Test
    public void whileAPostIsSentItsLoadingRingTakesTheSizeItsDialogGivesIt() throws Exception {
        MessagePostActivity post = postScreen(me);
        post.binding.contentEditText.setText("今日开服，长安城见");
        post.binding.tvTitleRight.performClick();

        assertTrue(Program.waitFor(() -> post.loadingDialog != null && post.loadingDialog.findViewById(R.id.loading_progress).getWidth() > 0));
        View ring = post.loadingDialog.findViewById(R.id.loading_progress);
        assertEquals(ring.getLayoutParams().width, ring.getWidth());
        assertEquals(ring.getLayoutParams().height, ring.getHeight());
    }

    @Test
    public void aPostIsForwardedFromItsPageWithTheForwardersWords() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        main = mainScreen();
        signIn(me);
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> detail.message != null));
        // "转发" on the detail page opens a post screen for the forward.
        Program.tap(detail, "转发");
        MessagePostActivity forward = Program.open(Program.nextScreen(app));
        forward.binding.contentEditText.setText("同去");
        forward.binding.tvTitleRight.performClick();

        assertTrue(Program.waitFor(() -> forward.isFinishing()));
        JSONObject sent = FeedEndpoint.posts(server).get(0);
        // The stored forward must point back through forward_msg_id to the original post.
        assertEquals(post.getString("msg_id"), sent.getString("forward_msg_id"));
        // The stored text begins with the forwarder's words followed by "//" and ends with the
        // forwarded post's text.
        assertTrue(sent.getString("content").startsWith("同去//"));
        assertTrue(sent.getString("content").endsWith("长安城见"));

        // my feed shows the forward with the forwarded post, which holds no vote
        Program.tap(main, "动态");
        // The friends list must show the forward's relay widget and no vote widget.
        MessageListWidget friends = friendsList(main);
        assertTrue(Program.waitFor(() -> Program.find(friends, MessageRelayWidget.class) != null));
        assertNull(Program.find(friends, VoteWidget.class));
    }

    @Test
    public void aPictureFromTheAlbumIsUploadedToTheFilePickerAndPublishedWithThePost() throws Exception {
        java.io.File picture = new java.io.File(app.getCacheDir(), "kaifu.png");
        // The file's bytes are compared at the end with the bytes the server stored for the
        // upload.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        DeviceMedia.videos.clear();
        // Each DeviceMedia row gives an id, a path, a MIME type, a number the other album test
        // shows as a duration (15000 becomes "00:15") and two further numbers; this picture row
        // has 0 there.
        DeviceMedia.videos.add(new Object[]{"8", picture.getPath(), "image/png", 0L, 8, 8});
        DeviceMedia.install();
        // Mounted external storage and the write permission are set before the feed opens.
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View feed = feedTab(me);
        feed.findViewById(R.id.post_view).performClick();
        ((DynamicFragment) FragmentManager.findFragment(feed)).postDialog.findViewById(R.id.text_type).performClick();
        // The post screen is built through a controller rather than Program.open, so it can be
        // paused and resumed when the album returns.
        ActivityController<MessagePostActivity> screen = Robolectric.buildActivity(MessagePostActivity.class, Program.nextScreen(app)).setup();
        MessagePostActivity post = screen.get();

        Program.tap(post, "图片");
        Activity album = Program.open(Program.nextScreen(app));
        android.widget.GridView grid = album.findViewById(R.id.grid_view);
        // the camera's tile first, then the pictures
        assertTrue(Program.waitFor(() -> grid.getChildCount() == 2));
        assertEquals(List.of(), Program.unseen(album.getWindow().getDecorView()));
        // the picture opened in its preview stays there when the phone turns
        grid.getChildAt(1).findViewById(R.id.id_item_image).performClick();
        Intent shown = Program.nextScreen(app);
        assertEquals(ImagePagerActivity.class.getName(), shown.getComponent().getClassName());
        ActivityController<ImagePagerActivity> preview = Robolectric.buildActivity(ImagePagerActivity.class, shown).setup();
        preview.recreate();
        // After recreation both the done label "完成" and the original-size label "原图" must still be
        // shown.
        assertNotNull("the preview's pick after the turn", Program.text(preview.get().getWindow().getDecorView(), "完成"));
        assertNotNull(Program.text(preview.get().getWindow().getDecorView(), "原图"));
        preview.get().onBackPressed();
        // The preview's lifecycle is ended before the album is used again.
        preview.pause().stop().destroy();
        // Selecting the tile and confirming finishes the album; pausing and resuming the post
        // screen lets it take up the pick, leaving one image path.
        grid.getChildAt(1).findViewById(R.id.id_item_select_layout).performClick();
        album.findViewById(R.id.tv_titlebar_right).performClick();
        assertTrue(album.isFinishing());
        screen.pause().resume();
        assertEquals(1, post.binding.postPicLayout.getImagePath().size());

        post.binding.contentEditText.setText("开服截图");
        post.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> post.isFinishing()));
        // The stored image field is a JSON array in a string; its first URL must lie under fp/xyq/
        // on the server.
        String image = new JSONArray(FeedEndpoint.posts(server).get(0).getString("image")).getString(0);
        assertTrue(image.startsWith(server.root() + "fp/xyq/"));
        // server.files is keyed by the path after the root, so the root prefix is cut off the URL
        // before the stored bytes are compared with the file's.
        assertTrue(Arrays.equals(java.nio.file.Files.readAllBytes(picture.toPath()), server.files.get(image.substring(server.root().length()))));
    }

    @Test
    public void theAlbumOfThePostTypesShowsTheDevicesVideosBesideItsPictures() throws Exception {
        java.io.File picture = new java.io.File(app.getCacheDir(), "kaifu.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        java.io.File video = new java.io.File(app.getCacheDir(), "kaifu.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3});
        DeviceMedia.videos.clear();
        // The video row's 15000 shows on its tile as "00:15"; the picture row comes after it.
        DeviceMedia.videos.add(new Object[]{"9", video.getPath(), "video/mp4", 15000L, 8, 8});
        DeviceMedia.videos.add(new Object[]{"8", picture.getPath(), "image/png", 0L, 8, 8});
        DeviceMedia.install();
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageState(android.os.Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        View feed = feedTab(me);
        feed.findViewById(R.id.post_view).performClick();
        ((DynamicFragment) FragmentManager.findFragment(feed)).postDialog.findViewById(R.id.album_type).performClick();

        Activity album = Program.open(Program.nextScreen(app));
        android.widget.GridView grid = album.findViewById(R.id.grid_view);
        // the camera's tile, the video with its length, then the picture
        assertTrue(Program.waitFor(() -> grid.getChildCount() == 3));
        assertEquals("00:15", ((android.widget.TextView) grid.getChildAt(1).findViewById(R.id.video_duration)).getText().toString());

        // the video picked goes to the post screen the album opens; taken out again, the album opens for a picture
        grid.getChildAt(1).findViewById(R.id.id_item_select_layout).performClick();
        album.findViewById(R.id.tv_titlebar_right).performClick();
        Intent jump = Program.nextScreen(app);
        // The intent is resolved through the package manager; the resolved activity must be
        // MessagePostActivity, and the intent is given that class name before it is opened.
        android.content.pm.ResolveInfo target = app.getPackageManager().resolveActivity(jump, 0);
        assertEquals(MessagePostActivity.class.getName(), target.activityInfo.name);
        MessagePostActivity post = Program.open(jump.setClassName(app, target.activityInfo.name));
        assertEquals(1, post.binding.postPicLayout.getImagePath().size());
        // Clicking the first media view takes the video out; "图片" must then start the same album
        // class again.
        post.binding.postPicLayout.clickViews.get(0).performClick();
        Program.tap(post, "图片");
        assertEquals(album.getClass().getName(), Program.nextScreen(app).getComponent().getClassName());
    }

    @Test
    public void aFriendMentionedInADraftGoesWithThePostByTheUidItIsKnownBy() throws Exception {
        // The friendship is made on a copy of other with a dreamId equal to other's tpuid; the
        // toString copy leaves other itself unchanged.
        RoomEndpoint.befriend(server, me, new JSONObject(other.toString()).put("dreamId", FeedEndpoint.tpuid("101_20002")), 1, false);
        MessagePostActivity post = postScreen(me);
        post.binding.contentEditText.setText("同去长安 ");
        ContactRepository.getInstance().clearCache(); // the friends cached for the role an earlier test signed in
        Program.tap(post, "@");
        Activity friends = Program.open(Program.nextScreen(app));
        Program.tap(friends, "骨精灵");
        assertTrue(friends.isFinishing());
        // The picked friend is appended as "@骨精灵"; trim drops any trailing space.
        assertEquals("同去长安 @骨精灵", String.valueOf(post.binding.contentEditText.getText()).trim());
        // Leaving through back shows the dialog whose "保存草稿" keeps the draft.
        post.binding.ivTitlebarBackBtn.performClick();
        tapInDialog("保存草稿");

        MessagePostActivity again = reopenDraft();
        again.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> again.isFinishing()));
        LocalServer.Request sent = server.receivedOn(FeedEndpoint.ADD).get(0);
        // The publish request must carry other's tpuid both in atUids and inside the content JSON
        // as its "uid".
        assertEquals(FeedEndpoint.tpuid("101_20002"), sent.param("atUids"));
        assertTrue(sent.param("content").contains("\"uid\":\"" + FeedEndpoint.tpuid("101_20002") + "\""));
    }

    @Test
    public void anOutfitFromTheWardrobePageIsPublishedWithItsPackItemsFigureAndMount() throws Exception {
        mainScreen();
        signIn(me);
        java.io.File picture = new java.io.File(app.getCacheDir(), "outfit.png");
        // The cache file is shared through ImageFileProvider to get the content URI passed as
        // intentMediaFileURI.
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        // as the wardrobe page's next step opens the post screen with the outfit's picture
        ARouter.getInstance().build("/social/dynamicmh/MessagePost").withString("intentMediaFileURI", ImageFileProvider.getUriForFile(app, picture).toString())
                .withSerializable("intentWardrobeBean", new WardrobeBean("3", "101|202", "5", true)).withInt("intentFromType", 17).navigation();
        MessagePostActivity post = Program.open(Program.nextScreen(app));
        post.binding.contentEditText.setText("今日穿搭");
        post.binding.tvTitleRight.performClick();

        assertTrue(Program.waitFor(() -> post.isFinishing()));
        // The WardrobeBean's values come back split: "3" as hero_shape, "5" as ride_itype, and
        // "101|202" split at the bar into two packitems entries with itemtype 101 and 202.
        JSONObject sent = FeedEndpoint.posts(server).get(0);
        assertEquals("今日穿搭", sent.getString("content"));
        assertEquals(Arrays.asList("3", "5"), Arrays.asList(sent.getString("hero_shape"), sent.getString("ride_itype")));
        JSONArray items = new JSONArray(sent.getString("packitems"));
        assertEquals(Arrays.asList(101, 202), Arrays.asList(items.getJSONObject(0).getInt("itemtype"), items.getJSONObject(1).getInt("itemtype")));
    }

    @Test
    public void aRoleBelowLevel30CannotOpenThePostTypes() throws Exception {
        JSONObject low = FeedEndpoint.boundRole(server, "101", "20003", "小号", 29);
        View feed = feedTab(low);
        // The dialog shown before the click is kept; after the click a toast with the level tip
        // must appear and getLatestDialog must still return that same dialog, so no post-type
        // dialog opened.
        Dialog before = ShadowDialog.getLatestDialog();
        feed.findViewById(R.id.post_view).performClick();
        assertEquals(app.getString(R.string.dynamic_message_post_level_limit_tip), Program.toast());
        assertTrue(ShadowDialog.getLatestDialog() == before);
    }

    @Test
    public void aTopicPickedForAPostFilesThePostUnderIt() throws Exception {
        FeedEndpoint.topic(server, "组队冲新区", "xinfu", "新服开启");
        MessagePostActivity post = postScreen(me);
        Program.tap(post, "话题");
        DynamicTopicActivity topics = Program.open(Program.nextScreen(app));
        // The topic screen's category request is waited for before tapping, so the list holds
        // "组队冲新区".
        assertTrue(Program.waitFor(() -> !server.receivedOn("category/apps/xyq/client/categories").isEmpty()));
        Program.tap(topics, "组队冲新区");

        // Picking a topic finishes the topic screen and writes its name into the content; the
        // publish request then carries its category xinfu.
        assertTrue(topics.isFinishing());
        assertTrue(String.valueOf(post.binding.contentEditText.getText()).contains("组队冲新区"));
        post.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> post.isFinishing()));
        assertEquals("xinfu", server.receivedOn(FeedEndpoint.ADD).get(0).param("category"));
    }

    @Test
    public void aWhitelistedRolePostsAVoteAndReadersVoteOnIt() throws Exception {
        // authenticated is set on me before postScreen signs me in, since signIn copies the role
        // object into the bean at that point.
        me.put("authenticated", true);
        MessagePostActivity post = postScreen(me);
        Program.tap(post, "投票");
        Program.tap(post, "单选投票");
        VoteCreateActivity create = Program.open(Program.nextScreen(app));
        // A title and two options are typed into the first two option fields.
        create.titleInput.setText("哪里集合");
        ((EditText) create.optionLayout.getChildAt(0)).setText("长安");
        ((EditText) create.optionLayout.getChildAt(1)).setText("建邺");
        Program.tap(create, "完成");
        // After "完成" the post screen shows the vote info block.
        assertTrue(post.binding.voteEditInfo.getVisibility() == View.VISIBLE);
        assertEquals(List.of(), Program.unseen(post.getWindow().getDecorView()));
        post.binding.contentEditText.setText("集合投票");
        post.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> post.isFinishing()));
        JSONObject published = FeedEndpoint.posts(server).get(0);
        assertEquals("哪里集合", published.getJSONObject("vote_data").getString("title"));

        // Signing other in switches the reader; the vote widget is then found by climbing from its
        // title text.
        signIn(other);
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", published.getString("msg_id")));
        View vote = Program.text(detail.getWindow().getDecorView(), "哪里集合");
        while (!(vote instanceof VoteWidget)) vote = (View) vote.getParent();
        VoteWidget widget = (VoteWidget) vote;
        widget.binding.voteButton.performClick();
        // Voting with nothing picked shows the toast and sends no vote request.
        assertEquals("至少选择1项", Program.toast());
        assertTrue(server.receivedOn(FeedEndpoint.VOTE).isEmpty());
        Program.tap(detail, "建邺");
        widget.binding.voteButton.performClick();
        assertTrue(Program.waitFor(() -> widget.binding.voteButton.getVisibility() == View.GONE));
        // Choosing 建邺 sends choices "2", the second option counted from 1, and the stored
        // vote_data counts one vote for the choice at index 1.
        assertEquals("2", server.receivedOn(FeedEndpoint.VOTE).get(0).param("choices"));
        assertEquals(1, published.getJSONObject("vote_data").getJSONArray("choices").getJSONObject(1).getInt("vote_count"));
    }

    @Test
    public void aPlaceNearTheDeviceLocationSearchedByNameGoesWithThePost() throws Exception {
        deviceInXian();
        // Two places go into PoiInfo.knownPlaces, which tearDown clears: 大雁塔 at 34.22, 108.96 and
        // 钟楼 at 34.26, 108.94, the same point as the device fix.
        for (String[] p : new String[][]{{"大雁塔", "34.22", "108.96"}, {"钟楼", "34.26", "108.94"}}) {
            PoiInfo place = new PoiInfo();
            place.name = p[0];
            place.address = "西安市";
            place.location = new LatLng(Double.parseDouble(p[1]), Double.parseDouble(p[2]));
            PoiInfo.knownPlaces.add(place);
        }
        MessagePostActivity post = postScreen(me);
        post.binding.locationSelectLayout.binding.container.performClick();
        Intent picker = Program.nextScreen(app);
        // The location service the click started is run before the picker screen opens.
        runLocationService();
        DynamicLocationActivity places = Program.open(picker);
        assertTrue(Program.waitFor(() -> Program.text(places.getWindow().getDecorView(), "大雁塔") != null));
        assertEquals(List.of(), Program.unseen(places.getWindow().getDecorView()));
        // searched by name
        Program.tap(places, "搜索");
        assertEquals(List.of(), Program.unseen(places.getWindow().getDecorView()));
        places.binding.locationInput.setText("钟");
        places.binding.searchRealSearch.performClick();
        // Searching "钟" must remove 大雁塔 from the window, leaving 钟楼 to tap.
        assertTrue(Program.waitFor(() -> Program.text(places.getWindow().getDecorView(), "大雁塔") == null));
        Program.tap(places, "钟楼");

        assertTrue(places.isFinishing());
        assertEquals("钟楼", String.valueOf(post.binding.locationSelectLayout.binding.titleText.getText()));
        post.binding.contentEditText.setText("钟楼见");
        post.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> post.isFinishing()));
        LocalServer.Request sent = server.receivedOn(FeedEndpoint.ADD).get(0);
        assertEquals("钟楼", sent.param("locationName"));
        // The publish request sends the place name and its latitude 34.26 as y, compared within
        // 1e-6.
        assertEquals(34.26, Double.parseDouble(sent.param("y")), 1e-6);
    }

    /** The device's location is known (at the Bell Tower of Xi'an) and the app may read it. */
    private void deviceInXian() {
        // Sets a static fix, read by LocationClient in place of a device reading, at latitude
        // 34.26 and longitude 108.94 in gcj02 coordinates; tearDown nulls it. Fine location is
        // granted and the GPS provider enabled as well.
        BDLocation fix = new BDLocation();
        fix.setLatitude(34.26);
        fix.setLongitude(108.94);
        fix.setCoorType("gcj02");
        LocationClient.deviceLocation = fix;
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void theNearbyTabListsThePostsWithAPlaceTheNearestToTheDeviceFirst() throws Exception {
        deviceInXian();
        // A post's location is stored as [longitude, latitude], so 钟楼见 sits at the device fix and
        // 大雁塔见 farther off.
        FeedEndpoint.publish(server, other, "钟楼见", "").put("location", new JSONArray().put(108.94).put(34.26));
        FeedEndpoint.publish(server, other, "大雁塔见", "").put("location", new JSONArray().put(108.96).put(34.22));
        FeedEndpoint.publish(server, other, "没有地点", "");
        feedTab(me);
        Program.tap(main, "附近");
        runLocationService();
        // Nearest first: 钟楼见 before 大雁塔见, and the post without a place is left out of the nearby
        // page.
        assertTrue(Program.waitFor(() -> posts((MessageListWidget) feedPage(main, 2)).equals(Arrays.asList("钟楼见", "大雁塔见"))));
        // the hot tab, opened after the nearby one, loads as well
        Program.tap(main, "热门");
        assertTrue(Program.waitFor(() -> posts((MessageListWidget) feedPage(main, 1)).contains("没有地点")));
    }

    @Test
    public void aPostWithoutAPlaceShowsNoDistanceInARowThatShowedOne() throws Exception {
        deviceInXian();
        // Eight posts at the device fix, liked 1 to 8, and one post with no place and no likes; on
        // the hot page the test expects the placed posts at the top.
        for (int i = 1; i <= 8; i++) FeedEndpoint.publish(server, other, "钟楼见" + i, "").put("like_num", i).put("location", new JSONArray().put(108.94).put(34.26));
        FeedEndpoint.publish(server, other, "没有地点", "");
        feedTab(me);
        Program.tap(main, "附近");
        runLocationService();
        Program.tap(main, "热门");
        MessageListWidget hot = (MessageListWidget) feedPage(main, 1);
        assertTrue(Program.waitFor(() -> posts(hot).contains("没有地点")));
        assertTrue(Program.replied());
        RecyclerView list = hot.binding.dynamicListView.getListView().getRecyclerView();
        // The first row, a placed post, shows its distance view.
        assertTrue(list.getChildAt(0).findViewById(R.id.distance).isShown());
        // a user's swipe to the end: the rows that showed the placed posts take the last ones
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        assertTrue(Program.waitFor(() -> Program.text(hot, "没有地点") != null));
        // findContainingItemView gets the row holding the unplaced post's text; its distance view
        // must not be shown.
        assertTrue(!list.findContainingItemView(Program.text(hot, "没有地点")).findViewById(R.id.distance).isShown());
    }

    /** Runs the location service the program started (Robolectric runs no service itself). */
    private void runLocationService() {
        Intent started;
        // Drains every service intent the app started, building an LbsService for each and
        // delivering startCommand with flags 0 and start id 1; the loop ends when no started
        // intent is left.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            Robolectric.buildService(LbsService.class, started).create().startCommand(0, 1);
        }
    }

    /** My record's drafts: the first one edited again reopens the post screen. */
    private MessagePostActivity reopenDraft() throws Exception {
        // Opens my record through its route, switches to "草稿" and taps "重新编辑", which is expected
        // to start the post screen again.
        ARouter.getInstance().build("/mine/MyRecord").navigation();
        FragmentActivity record = Program.open(Program.nextScreen(app));
        Program.tap(record, "草稿");
        Program.tap(record, "重新编辑");
        return Program.open(Program.nextScreen(app));
    }

    @Test
    public void aDraftSavedOnLeavingReopensFromMyRecordAndIsPublished() throws Exception {
        MessagePostActivity post = postScreen(me);
        post.binding.contentEditText.setText("明日再发");
        post.binding.ivTitlebarBackBtn.performClick();
        // The same climb to a clickable parent as tapInDialog, but without idling the looper;
        // post.isFinishing() is checked right after.
        View save = Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "保存草稿");
        while (!save.isClickable()) save = (View) save.getParent();
        save.performClick();
        assertTrue(post.isFinishing());

        MessagePostActivity again = reopenDraft();
        // The reopened screen must hold the saved text and publish it unchanged.
        assertEquals("明日再发", String.valueOf(again.binding.contentEditText.getText()));
        again.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> again.isFinishing()));
        assertEquals("明日再发", FeedEndpoint.posts(server).get(0).getString("content"));
    }

    @Test
    public void aDraftsLinkReopensWithThePreviewOfItsPage() throws Exception {
        // The server holds a page with a title and an image; the relative src "a.png" is expected
        // to resolve against the page's folder to links/a.png.
        server.files.put("links/act.html", "<html><head><title>长安活动</title></head><body><img src=\"a.png\"></body></html>".getBytes("UTF-8"));
        mainScreen();
        signIn(me);
        // a draft holding a link, as the post screen stores one
        PostMsgConfigBean draft = new PostMsgConfigBean();
        draft.content = "看看这个";
        draft.msgLinkBean = new PostMsgLinkBean();
        draft.msgLinkBean.linkUrl = server.root() + "links/act.html";
        // The draft is written straight into the cache table, so the reopened screen must fetch
        // the link's preview itself.
        MessagePostCacheTable.insertMessage(draft);

        MessagePostActivity again = reopenDraft();
        assertTrue(Program.waitFor(() -> "长安活动".contentEquals(again.binding.postLinkTitle.getText())));
        assertEquals(server.root() + "links/a.png", again.linkBean.linkImgUrl);
        assertEquals(View.VISIBLE, again.binding.postLinkDecodeLayout.getVisibility());
        assertEquals(List.of(), Program.unseen(again.getWindow().getDecorView()));
    }

    @Test
    public void aPictureTakenOutOfADraftStaysOutWhenTheDraftIsSavedAgain() throws Exception {
        mainScreen();
        signIn(me);
        java.io.File picture = new java.io.File(app.getCacheDir(), "changan.png");
        java.nio.file.Files.write(picture.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 1, 2, 3});
        // a draft holding a picture, as the post screen stores one
        PostMsgConfigBean draft = new PostMsgConfigBean();
        draft.content = "长安一角";
        draft.imageData = new ArrayList<>(List.of(jalrotro.component.common.image.bean.Media.createLocalImage(picture.getPath())));
        MessagePostCacheTable.insertMessage(draft);

        MessagePostActivity again = reopenDraft();
        assertEquals(1, again.binding.postPicLayout.getImagePath().size());
        // Clicking the first picture view takes it out before the draft is saved again.
        again.binding.postPicLayout.clickViews.get(0).performClick();
        again.binding.ivTitlebarBackBtn.performClick();
        tapInDialog("保存草稿");

        MessagePostActivity later = reopenDraft();
        assertEquals("长安一角", String.valueOf(later.binding.contentEditText.getText()));
        List<jalrotro.component.common.image.bean.Media> pictures = later.binding.postPicLayout.getImagePath();
        // The later draft must hold no picture; null and empty both pass, and the list is the
        // failure message.
        assertTrue(String.valueOf(pictures), pictures == null || pictures.isEmpty());
    }

    /** The post screen reopened from my record's drafts, holding a video already compressed into the no-media folder. */
    private MessagePostActivity videoDraft(byte[] bytes) throws Exception {
        mainScreen();
        signIn(me);
        java.io.File video = new java.io.File(PathUtils.getNoMediaDir(), "kaifu.mp4");
        // The parent folder is created first, since the no-media folder may not exist yet.
        video.getParentFile().mkdirs();
        java.nio.file.Files.write(video.toPath(), bytes);
        PostMsgConfigBean draft = new PostMsgConfigBean();
        draft.content = "开服视频";
        draft.video = video.getPath();
        MessagePostCacheTable.insertMessage(draft);
        MessagePostActivity again = reopenDraft();
        // The reopened screen must show its video block and nothing left unseen.
        assertEquals(View.VISIBLE, again.binding.postVideoLayout.getVisibility());
        assertEquals(List.of(), Program.unseen(again.getWindow().getDecorView()));
        return again;
    }

    @Test
    public void aVideoFromADraftIsUploadedAndPublishedWithThePost() throws Exception {
        byte[] bytes = {0, 0, 0, 24, 'f', 't', 'y', 'p', 1, 2, 3};
        MessagePostActivity again = videoDraft(bytes);
        again.binding.tvTitleRight.performClick();
        assertTrue(Program.waitFor(() -> again.isFinishing()));
        JSONObject sent = FeedEndpoint.posts(server).get(0);
        assertEquals("开服视频", sent.getString("content"));
        String url = sent.getString("video");
        // The uploaded video's URL must lie under fp/xyq/, and the server must hold the same bytes
        // at that path.
        assertTrue(url.startsWith(server.root() + "fp/xyq/"));
        assertTrue(Arrays.equals(bytes, server.files.get(url.substring(server.root().length()))));
        // the cover the upload answered stands as the post's image
        assertEquals(url.replaceFirst("\\.mp4$", ".jpg"), new JSONArray(sent.getString("image")).getString(0));
    }

    @Test
    public void aVideoWhoseUploadFailsShowsTheFailurePublishesNothingAndKeepsTheDraft() throws Exception {
        // Adding the upload path to server.down makes the server fail it for this test; the
        // finally takes it out again even when an assert fails, so later tests upload normally.
        server.down.add("xyq/file/new/");
        try {
            MessagePostActivity again = videoDraft(new byte[]{1, 2, 3});
            again.binding.tvTitleRight.performClick();
            assertTrue(Program.waitFor(() -> "上传失败，重新尝试".equals(Program.toast())));
            // Exactly one upload attempt and no publish request; the draft with the video must
            // still be among the first 50 stored drafts.
            assertEquals(1, server.receivedOn("xyq/file/new/").size());
            assertTrue(server.receivedOn(FeedEndpoint.ADD).isEmpty());
            assertTrue(MessagePostCacheTable.queryPage(0, 50).stream().anyMatch(d -> String.valueOf(d.video).endsWith("kaifu.mp4")));
        } finally {
            server.down.remove("xyq/file/new/");
        }
    }

    @Test
    public void aGalleryVideoThatFailsToCompressStaysOnTheDeviceWhenTakenOutOfThePost() throws Exception {
        mainScreen();
        signIn(me);
        // Unlike videoDraft, the file sits in the cache folder and holds three bytes; the reopened
        // screen is expected to report "视频压缩失败".
        java.io.File video = new java.io.File(app.getCacheDir(), "kaifu.mp4");
        java.nio.file.Files.write(video.toPath(), new byte[]{1, 2, 3});
        PostMsgConfigBean draft = new PostMsgConfigBean();
        draft.content = "开服视频";
        draft.video = video.getPath();
        MessagePostCacheTable.insertMessage(draft);
        MessagePostActivity again = reopenDraft();
        assertTrue(Program.waitFor(() -> "视频压缩失败".equals(Program.toast())));
        again.binding.postDeleteVideoBtn.performClick();
        // Taking the video out of the post must leave the file on the device.
        assertTrue(video.exists());
    }

    @Test
    public void withoutARoleACommentLeadsToTheRoleLoginAndSendsNothing() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        mainScreen();
        // The role is logged out after the main screen opens, so none is current when the comment
        // is sent.
        GameRoleHelper.logoutRole();
        DynamicDetailActivity detail = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> Program.text(detail.getWindow().getDecorView(), "长安城见") != null));
        detail.binding.dynamicInput.getInputView().setText("同去");
        detail.binding.dynamicInput.getSendView().performClick();

        // The next screen must be LoginUserActivity, and no add-comment request may be recorded.
        assertEquals(LoginUserActivity.class.getName(), Program.nextScreen(app).getComponent().getClassName());
        assertTrue(server.receivedOn(FeedEndpoint.ADD_COMMENT).isEmpty());
    }

    @Test
    public void aReaderFollowsThePostsAuthorAndTheAuthorDeletesThePost() throws Exception {
        JSONObject post = FeedEndpoint.publish(server, other, "长安城见", "");
        mainScreen();
        signIn(me);
        DynamicDetailActivity read = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> Program.text(read.getWindow().getDecorView(), "长安城见") != null));
        read.findViewById(R.id.follow).performClick();
        assertTrue(Program.waitFor(() -> "关注成功".equals(Program.toast())));
        // The follow request must target other's tpuid, after the success toast has shown.
        assertEquals(FeedEndpoint.tpuid("101_20002"), server.receivedOn(FeedEndpoint.FOLLOW).get(0).param("targetTpuid"));

        signIn(other);
        DynamicDetailActivity own = Program.open(new Intent(app, DynamicDetailActivity.class).putExtra("intentMessageId", post.getString("msg_id")));
        assertTrue(Program.waitFor(() -> own.message != null));
        // As the author, the title bar's image action opens commentManager, whose report row leads
        // to the dialog holding the delete text.
        own.binding.titleBar.binding.imgActionImageView.performClick();
        own.commentManager.findViewById(R.id.report_ll).performClick();
        View delete = Program.text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), app.getString(R.string.delete));
        while (!delete.isClickable()) delete = (View) delete.getParent();
        delete.performClick();
        // The author's page finishes and the server's post list is left empty.
        assertTrue(Program.waitFor(() -> own.isFinishing()));
        assertTrue(FeedEndpoint.posts(server).isEmpty());
    }
}
