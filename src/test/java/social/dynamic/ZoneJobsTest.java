package social.dynamic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

import app.chat.util.GameRoleHelper;
import app.list.ListItem;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.module.social.dynamicmh.activity.ZoneActivity;
import jalrotro.module.social.dynamicmh.activity.ZoneNoteActivity;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import jobs.Program;
import localserver.FeedEndpoint;
import localserver.LocalServer;
import localserver.ZoneEndpoint;

/**
 * The zone's jobs (a role's zone, its notes and user lists, topics, notifications, sharing, the blocked list) from
 * the program's start, with a bound role signed in, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class ZoneJobsTest {

    Application app;
    LocalServer server;
    JSONObject me;
    JSONObject other;
    String myUid;
    String otherUid;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        server = LocalServer.get();
        me = FeedEndpoint.boundRole(server, "101", "20001", "剑侠客", 69);
        other = FeedEndpoint.boundRole(server, "101", "20002", "骨精灵", 80);
        myUid = FeedEndpoint.tpuid("101_20001");
        otherUid = FeedEndpoint.tpuid("101_20002");
    }

    /** Starts as the launcher does, through the splash (agreement accepted), to the main screen, the role signed in. */
    private FragmentActivity mainScreen() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null) dialog.findViewById(app.getResources().getIdentifier("btn_agree", "id", app.getPackageName())).performClick();
        Intent[] next = new Intent[1];
        Program.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        FragmentActivity main = Program.open(next[0]);
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(new JSONObject().put("roleId", me.getString("roleId"))
                .put("name", me.getString("name")).put("server", me.getString("server")).put("xyqRole", me)));
        return main;
    }

    private static List<String> posts(MessageListWidget list) {
        List<String> texts = new ArrayList<>();
        for (Object item : list.adapter.adapter.getItems()) {
            Object data = ((ListItem) item).getData();
            if (data instanceof MessageBean) texts.add(((MessageBean) data).content);
        }
        return texts;
    }

    /** From the feed tab, the author's name on a post opens the author's zone. */
    private ZoneActivity otherZone() throws Exception {
        FeedEndpoint.publish(server, other, "长安城见", "");
        FragmentActivity main = mainScreen();
        Program.tap(main, "动态");
        Program.tap(main, "骨精灵");
        Intent zone = Program.nextScreen(app);
        assertEquals(ZoneActivity.class.getName(), zone.getComponent().getClassName());
        return Program.open(zone);
    }

    @Test
    public void aRolesZoneShowsItsPostsAndFollowsVotesAndBlocks() throws Exception {
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> posts(zone.getMessageList()).contains("长安城见")));
        assertTrue(ZoneEndpoint.edges(server, "visit").contains(myUid + "|" + otherUid));

        zone.binding.followButton.performClick();
        assertTrue(Program.waitFor(() -> zone.binding.followButton.getVisibility() == View.GONE));
        assertEquals("关注成功", Program.toast());
        assertTrue(ZoneEndpoint.edges(server, "follow").contains(myUid + "|" + otherUid));

        zone.binding.zoneHead.binding.likeLayout.performClick();
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.likeButton.isSelected()));
        assertTrue(ZoneEndpoint.edges(server, "vote").contains(myUid + "|" + otherUid));

        zone.binding.zoneHead.binding.moreMenuButton.performClick();
        tap(ShadowDialog.getLatestDialog(), "加入黑名单");
        tap(ShadowDialog.getLatestDialog(), "加入");
        assertTrue(Program.waitFor(zone::isFinishing));
        assertTrue(ZoneEndpoint.edges(server, "black").contains(myUid + "|" + otherUid));
    }

    @Test
    public void theZoneMessageBoardTakesANoteShowsItsDetailAndDeletesIt() throws Exception {
        ZoneActivity zone = otherZone();
        assertTrue(Program.waitFor(() -> zone.binding.zoneHead.binding.noteLayout.isShown()));
        zone.binding.zoneHead.binding.noteLayout.performClick();
        ZoneNoteActivity board = Program.open(Program.nextScreen(app));
        board.binding.noteInput.setText("路过留言");
        board.binding.sendButton.performClick();
        assertTrue(Program.waitFor(() -> board.binding.noteInput.length() == 0));
        assertTrue(Program.waitFor(() -> Program.text(board.getWindow().getDecorView(), "路过留言") != null));
        JSONObject note = ZoneEndpoint.notes(server).get(0);
        assertEquals(otherUid, note.getString("zone"));
        assertEquals(myUid, note.getJSONObject("user_info").getString("uid"));

        Program.tap(board, "路过留言");
        Intent detail = Program.nextScreen(app);
        assertEquals(note.getString("note_id"), detail.getStringExtra("intentNoteId"));
        Activity shown = Program.open(detail);
        assertTrue(Program.waitFor(() -> Program.text(shown.getWindow().getDecorView(), "路过留言") != null));

        View row = Program.text(board.getWindow().getDecorView(), "路过留言");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(jalrotro.module.social.R.id.more_button).performClick();
        String delete = app.getString(jalrotro.module.social.R.string.delete);
        tap(ShadowDialog.getLatestDialog(), delete);
        tap(ShadowDialog.getLatestDialog(), delete);
        assertTrue(Program.waitFor(() -> Program.text(board.getWindow().getDecorView(), "路过留言") == null));
        assertTrue(ZoneEndpoint.notes(server).isEmpty());

        // The deleted note's detail says so.
        Activity gone = Program.open(detail);
        assertTrue(Program.waitFor(() -> Program.text(gone.getWindow().getDecorView(), gone.getString(jalrotro.module.social.R.string.dynamic_zone_note_deleted_tip)) != null));
    }

    /** Taps the text in a dialog. */
    private static void tap(Dialog dialog, String text) throws InterruptedException {
        View[] found = new View[1];
        assertTrue(text, Program.waitFor(() -> (found[0] = Program.text(dialog.getWindow().getDecorView(), text)) != null));
        View v = found[0];
        while (!v.isClickable() && v.getParent() instanceof View) v = (View) v.getParent();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
