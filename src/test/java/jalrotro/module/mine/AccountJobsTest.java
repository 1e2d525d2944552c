/*
 * Drives the app's account flows end to end under Robolectric against an in-process LocalServer:
 * login, the account hints, region and server choice, binding a role (plain, by password card, by
 * authenticator), switching and removing bound roles, and logging the cached role in again at the
 * next start. setUp rebuilds shared state and seeds one account with one role, and each test edits
 * that account before driving the screens. The helpers chain: loginScreen opens the login screen
 * from the mine tab, typeAndLogin fills and submits it, and logIn ticks the agreement and opens
 * whatever screen follows. Results are read from the server's request log (receivedOn), KvStore,
 * GameRoleHelper and the latest dialog or toast, with Program.waitFor polling for asynchronous
 * work.
 */
package jalrotro.module.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import app.chat.util.GameRoleHelper;
import app.events.GlobalEventHandler;
import app.storage.KvStore;
import app.ui.dialog.DialogNormal;
import app.util.ServerNameHelper;
import app.util2.DeviceUtil2;
import com.netease.gameforums.app.MainActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.mine.activity.GameRegionsServersSelectActivity;
import jalrotro.module.mine.activity.LoginUserActivity;
import jalrotro.module.mine.activity.SelectRoleActivity;
import jalrotro.module.mine.activity.SelectRoleToBindActivity;
import jalrotro.module.mine.widget.PasswordEditText;
import jobs.Tab;
import jobs.Program;
import localserver.AccountEndpoint;
import localserver.FeedEndpoint;
import localserver.GameServersEndpoint;
import localserver.LocalServer;
import localserver.ZoneEndpoint;

/**
 * Account jobs: log in with a game account, pick a region and server, choose, bind and remove a role.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * Returned by Program.start in every setUp; used to build intents and to read the next started
     * screen via Program.nextScreen.
     */
    Application app;
    /**
     * Comes from the static LocalServer.get(), so setUp clears its request log and stores;
     * assertions such as exactly one LOGIN request would otherwise count earlier tests' traffic.
     */
    LocalServer server;
    /**
     * The seeded account JSON. Tests put keys such as needPpc, needOpt or recent, or edit its
     * roles array, before logIn so the server answers that login or bind differently.
     */
    JSONObject account;

    @After
    public void tearDown() throws Exception {
        Program.settle();
    }

    @Before
    public void setUp() throws Exception {
        Program.freshEventBus();
        app = Program.start();
        server = LocalServer.get();
        // Clearing the log here makes receivedOn(...).size() start at zero for this test.
        server.received.clear();
        AccountEndpoint.accounts(server).clear();
        AccountEndpoint.bound(server).clear();
        // A role left in use by an earlier test would break assertions that getGameRole() is null.
        GameRoleHelper.logoutRole();
        KvStore.put("current_login_role_cguid", ""); // no role cached by an earlier test
        ServerNameHelper.regions = null; // no server list fetched by an earlier test's start
        // Seeds one account with one role on server "101" with role id "20001"; the bound store
        // keys it as "101_20001", server id then role id.
        account = AccountEndpoint.account(server, "player@163.com", "secret");
        AccountEndpoint.role(account, "101", "20001", "剑侠客", 69);
    }

    private LoginUserActivity loginScreen() throws Exception {
        // The mine tab's "login" call starts the login screen; the started intent is then opened
        // here.
        Tab.mine().call("login", null);
        LoginUserActivity screen = Program.open(Program.nextScreen(app));
        // Requires Program.unseen to report an empty list for the whole window before any test
        // touches the screen.
        assertEquals(java.util.List.of(), Program.unseen(screen.getWindow().getDecorView()));
        return screen;
    }

    /**
     * Does not tick the agreement; callers decide, so the refusal test can submit with it
     * unticked.
     */
    private void typeAndLogin(LoginUserActivity screen, String name, String password) {
        ((EditText) screen.findViewById(R.id.et_login_account)).setText(name);
        ((EditText) screen.findViewById(R.id.et_login_pwd)).setText(password);
        screen.findViewById(R.id.tv_login_login).performClick();
    }

    /** Logs in (agreement ticked) and opens the screen the login leads to. */
    private Activity logIn() throws Exception {
        // Typed as Activity because the next screen depends on the account: the role list when it
        // has roles, the region and server screen when recent is false.
        LoginUserActivity screen = loginScreen();
        screen.findViewById(R.id.fl_login_cb).performClick();
        typeAndLogin(screen, "player@163.com", "secret");
        return Program.open(Program.nextScreen(app));
    }

    @Test
    public void logInFromTheMineTabLeadsToTheAccountsRoles() throws Exception {
        LoginUserActivity screen = loginScreen();
        screen.findViewById(R.id.fl_login_cb).performClick();
        typeAndLogin(screen, "player@163.com", "secret");

        // A successful login leads to the role-binding list, not straight back to the tab.
        Intent next = Program.nextScreen(app);
        assertEquals(SelectRoleToBindActivity.class.getName(), next.getComponent().getClassName());
        // Exactly one LOGIN request, the stored account list holding just the typed name, and the
        // login screen finishing together show one completed login.
        assertEquals(1, server.receivedOn(AccountEndpoint.LOGIN).size());
        assertEquals("player@163.com", KvStore.getString("login_accounts", ""));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loginNeedsTheAgreementTickedAndAWrongPasswordKeepsTheScreen() throws Exception {
        // Forces the agreement unticked, so the first attempt must be refused locally: the toast
        // appears and no LOGIN request reaches the server.
        KvStore.put("user_login_confirm", false);
        LoginUserActivity screen = loginScreen();
        typeAndLogin(screen, "player@163.com", "secret");
        assertEquals("阅读并同意底部协议才能登录", Program.toast());
        assertTrue(server.receivedOn(AccountEndpoint.LOGIN).isEmpty());

        // Ticking the agreement and giving a wrong password does reach the server; the error toast
        // is awaited, the screen stays open and the name is not saved.
        screen.findViewById(R.id.fl_login_cb).performClick();
        typeAndLogin(screen, "player@163.com", "wrong");
        assertTrue(Program.waitFor(() -> "账号或密码错误".equals(Program.toast())));
        assertFalse(screen.isFinishing());
        assertEquals("", KvStore.getString("login_accounts", ""));
    }

    @Test
    public void savedAccountsAndMailSuffixHints() throws Exception {
        // Saved accounts are stored as one ';'-separated string.
        KvStore.put("login_accounts", "first@163.com;second@126.com");
        LoginUserActivity screen = loginScreen();
        EditText input = screen.findViewById(R.id.et_login_account);

        // A bare name yields four mail-suffix hints in a fixed order; after a trailing '@' the
        // first hint is still the first suffix.
        input.setText("abc");
        assertEquals(Arrays.asList("abc@163.com", "abc@126.com", "abc@yeah.net", "abc@vip.163.com"), screen.accountAdapter.getItems());
        input.setText("abc@");
        assertEquals("abc@163.com", screen.accountAdapter.getItems().get(0));

        // The drop-down swaps the hints for the saved accounts; deleting row 0 rewrites the stored
        // string to the remaining one and updates the list.
        screen.findViewById(R.id.rlayout_login_down).performClick();
        assertEquals(Arrays.asList("first@163.com", "second@126.com"), screen.accountAdapter.getItems());
        screen.accountAdapter.deleteListener.onDelete(0);
        assertEquals("second@126.com", KvStore.getString("login_accounts", ""));
        assertEquals(Arrays.asList("second@126.com"), screen.accountAdapter.getItems());
    }

    /** The program starts as a user starts it: the launcher's splash, its agreement agreed, the init box taken. */
    private Intent programStarted() throws Exception {
        // Starts the launcher activity named by the package's launch intent, loaded by class name,
        // accepts the agreement dialog and expects MainActivity next; the intent is returned
        // unopened so callers decide whether to open it.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        Intent main = Program.nextScreen(app);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        return main;
    }

    @Test
    public void anAccountWithoutRolesPicksARegionAndServerFromTheLetterIndex() throws Exception {
        // Replaces the seeded role with one on server "102" and registers three regions whose
        // server ids 101 to 103 are a region's only server.
        account.getJSONArray("roles").remove(0);
        AccountEndpoint.role(account, "102", "30001", "龙太子", 109);
        GameServersEndpoint.region(server, 1, "浙江", 101, "西湖");
        GameServersEndpoint.region(server, 2, "重庆", 102, "山城");
        GameServersEndpoint.region(server, 3, "北京", 103, "长城");
        // With recent false the login goes to the region and server screen instead of the role
        // list.
        account.put("recent", false);
        programStarted(); // the init box names the server list

        GameRegionsServersSelectActivity servers = (GameRegionsServersSelectActivity) logIn();
        // Regions were added as 浙江, 重庆, 北京 but come back ordered by their index tag, giving B, C,
        // Z, the reverse of insertion.
        assertTrue(Program.waitFor(() -> servers.regions.size() == 3));
        StringBuilder order = new StringBuilder();
        for (jalrotro.component.common.bean.RegionBean r : servers.regions) order.append(r.getBaseIndexTag()).append(r.name);
        assertEquals("B北京C重庆Z浙江", order.toString());

        // Tapping the region then its server 山城 (id 102) opens the role list for server "102";
        // tapping the role sends a BIND with server=102 and stores "102_30001".
        Program.tap(servers, "重庆");
        Program.tap(servers, "山城");
        SelectRoleToBindActivity roles = Program.open(Program.nextScreen(app));
        assertEquals("102", roles.server);
        Program.tap(roles, "龙太子");
        assertTrue(Program.waitFor(() -> GameRoleHelper.getGameRole() != null));
        assertEquals("30001", GameRoleHelper.getGameRole().roleId);
        assertEquals("102", server.receivedOn(AccountEndpoint.BIND).get(0).param("server"));
        assertNotNull(AccountEndpoint.bound(server).get("102_30001"));
    }

    @Test
    public void chooseBindAndRemoveARole() throws Exception {
        SelectRoleToBindActivity roles = (SelectRoleToBindActivity) logIn();
        Program.tap(roles, "剑侠客");
        assertTrue(Program.waitFor(roles::isFinishing));
        assertEquals("20001", GameRoleHelper.getGameRole().roleId);
        // The token key ends up written as an empty string; a missing key would return the null
        // default instead.
        assertEquals("", KvStore.getString("role_login_token", null));
        assertNotNull(AccountEndpoint.bound(server).get("101_20001"));

        // The bound-role list is opened directly; "管理" reveals the delete icons, and the dialog's
        // right button confirms the removal.
        SelectRoleActivity bound = Program.open(new Intent(app, SelectRoleActivity.class));
        Program.tap(bound, "管理");
        assertTrue(Program.waitFor(() -> bound.findViewById(R.id.iv_role_delete) != null && bound.findViewById(R.id.iv_role_delete).isShown()));
        bound.findViewById(R.id.iv_role_delete).performClick();
        ((DialogNormal) ShadowDialog.getLatestDialog()).binding.rightLayout.performClick();
        // Removal must empty the server's bound store and clear the role in use.
        assertTrue(Program.waitFor(() -> AccountEndpoint.bound(server).isEmpty()));
        assertTrue(Program.waitFor(() -> GameRoleHelper.getGameRole() == null));
    }

    @Test
    @Config(qualifiers = "w360dp-h1600dp")
    public void aRoleBoundAtLoginAndLoggedInAgainAtTheNextStartSeesItsOwnAndItsFollowsPostsAmongFriends() throws Exception {
        FeedEndpoint.posts(server).clear();
        // A second bound role on the same server whose post should appear once the logged-in role
        // follows it.
        JSONObject followed = FeedEndpoint.boundRole(server, "101", "20002", "骨精灵", 80);
        SelectRoleToBindActivity roles = (SelectRoleToBindActivity) logIn();
        Program.tap(roles, "剑侠客");
        assertTrue(Program.waitFor(roles::isFinishing));
        FeedEndpoint.publish(server, AccountEndpoint.bound(server).get("101_20001"), "我的动态", "");
        FeedEndpoint.publish(server, followed, "长安城见", "");
        // The follow edge is stored as follower tpuid, '|', followed tpuid.
        ZoneEndpoint.edges(server, "follow").add(FeedEndpoint.tpuid("101_20001") + "|" + FeedEndpoint.tpuid("101_20002")); // as following leaves it
        GameRoleHelper.gameRole = null; // the process ends; the program starts again with the cached role
        // The restarted program's main screen must show both the role's own post and the followed
        // role's post under "动态".
        Activity main = Program.open(programStarted());
        Program.tap(main, "动态");
        assertTrue(Program.waitFor(() -> Program.text(main.getWindow().getDecorView(), "我的动态") != null));
        assertNotNull(Program.text(main.getWindow().getDecorView(), "长安城见"));
    }

    @Test
    public void bindByPasswordCardShowsTheCellAndAWrongEntryFails() throws Exception {
        // The bind now needs a password-card cell: coordinate B3 with answer 123; the test types
        // 999 instead.
        account.put("needPpc", 1).put("ppcCoordinate", "B3").put("ppc", "123");
        SelectRoleToBindActivity roles = (SelectRoleToBindActivity) logIn();
        Program.tap(roles, "剑侠客");
        android.app.Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(((android.widget.TextView) card.findViewById(R.id.tv_title)).getText().toString().contains("B3"));
        EditText cell = ((PasswordEditText) card.findViewById(R.id.v_pwd)).binding.etPwd;
        cell.setText("999");
        // The IME done action submits the cell; the server refuses it with the error dialog,
        // leaving no role in use after exactly one BIND request.
        cell.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal && ShadowDialog.getLatestDialog().isShowing()));
        assertEquals("密保卡输入错误", ((DialogNormal) ShadowDialog.getLatestDialog()).binding.contentText.getText().toString());
        assertNull(GameRoleHelper.getGameRole());
        assertEquals(1, server.receivedOn(AccountEndpoint.BIND).size());
    }

    @Test
    public void bindByAuthenticatorGoesThroughItsAppAndBindsWithItsAnswer() throws Exception {
        // The bind now needs the authenticator: tapping the role starts an activity in the
        // authenticator app's package instead of binding at once.
        account.put("needOpt", 1);
        SelectRoleToBindActivity screen = (SelectRoleToBindActivity) logIn();
        Program.tap(screen, "剑侠客");
        // A one-slot array lets the polling lambda keep the intent it found.
        Intent[] mkey = new Intent[1];
        assertTrue(Program.waitFor(() -> (mkey[0] = shadowOf(screen).getNextStartedActivity()) != null));
        assertEquals("com.netease.mkey", mkey[0].getComponent().getPackageName());
        // The uuid sent to the authenticator must equal the one saved under role_bind_mkey_uuid,
        // which ties its answer to this bind.
        assertEquals(KvStore.getString("role_bind_mkey_uuid", ""), mkey[0].getData().getQueryParameter("uuid"));
        // Returning RESULT_OK with an empty intent completes the bind and sets the role in use.
        shadowOf(screen).receiveResult(mkey[0], Activity.RESULT_OK, new Intent());
        assertTrue(Program.waitFor(() -> GameRoleHelper.getGameRole() != null));
        assertEquals("20001", GameRoleHelper.getGameRole().roleId);
    }

    /** Two roles bound on this device, the first in use, and another player's elsewhere: the bound-role list. */
    private SelectRoleActivity boundRoles(JSONObject other) throws Exception {
        // Both of this account's roles are bound with this device's udid and the first is made
        // current; the other account's role is bound without a device.
        String device = DeviceUtil2.getUdid(app);
        GameRoleHelper.setCurrentRole(GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", account.getJSONArray("roles").getJSONObject(0), device)));
        AccountEndpoint.bind(server, "player@163.com", other, device);
        AccountEndpoint.bind(server, "other@163.com", AccountEndpoint.role(AccountEndpoint.account(server, "other@163.com", "pw"), "101", "40001", "玄彩娥", 89));
        SelectRoleActivity roles = Program.open(new Intent(app, SelectRoleActivity.class));
        // The list must show this account's second role and omit the other account's role.
        assertTrue(Program.waitFor(() -> Program.text(roles.getWindow().getDecorView(), "龙太子") != null));
        assertNull(Program.text(roles.getWindow().getDecorView(), "玄彩娥"));
        return roles;
    }

    @Test
    public void aRoleBoundAgainOnAnotherDeviceIsNotUnboundFromThisOne() throws Exception {
        // Binding the role again with no device stands for another phone; removing it here is then
        // refused with the "角色未绑定" toast and it stays in the bound store.
        JSONObject other = AccountEndpoint.role(account, "102", "30001", "龙太子", 109);
        SelectRoleActivity roles = boundRoles(other);
        AccountEndpoint.bind(server, "player@163.com", other); // the player binds it on another phone meanwhile
        Program.tap(roles, "管理");
        View row = (View) Program.text(roles.getWindow().getDecorView(), "龙太子").getParent();
        assertTrue(Program.waitFor(() -> row.findViewById(R.id.iv_role_delete).isShown()));
        row.findViewById(R.id.iv_role_delete).performClick();
        ((DialogNormal) ShadowDialog.getLatestDialog()).binding.rightLayout.performClick();
        assertTrue(Program.waitFor(() -> "角色未绑定".equals(Program.toast())));
        assertNotNull(AccountEndpoint.bound(server).get("102_30001"));
    }

    @Test
    public void switchToAnotherBoundRoleAndItIsTheCachedRoleFromThenOn() throws Exception {
        // Switching sends one ROLE_SWITCH request and moves both the current_login_role_cguid key
        // and the cached role to "102_30001".
        SelectRoleActivity roles = boundRoles(AccountEndpoint.role(account, "102", "30001", "龙太子", 109));
        Program.tap(roles, "龙太子");
        assertTrue(Program.waitFor(() -> "30001".equals(GameRoleHelper.getGameRole().roleId)));
        assertEquals(1, server.receivedOn(AccountEndpoint.ROLE_SWITCH).size());
        assertEquals("102_30001", KvStore.getString("current_login_role_cguid", ""));
        assertEquals("龙太子", GameRoleHelper.getCachedRole().roleName);
    }

    @Test
    public void aSwitchTheServerRefusesKeepsTheRoleInUseAndSaysWhy() throws Exception {
        // Removing the second role from the bound store makes the server refuse the switch; the
        // dialog explains it, and the role in use and the cached cguid stay on "101_20001".
        SelectRoleActivity roles = boundRoles(AccountEndpoint.role(account, "102", "30001", "龙太子", 109));
        AccountEndpoint.bound(server).remove("102_30001");
        Program.tap(roles, "龙太子");
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal));
        assertTrue(((DialogNormal) ShadowDialog.getLatestDialog()).binding.contentText.getText().toString().contains("角色未绑定或已失效"));
        assertEquals("20001", GameRoleHelper.getGameRole().roleId);
        assertEquals("101_20001", KvStore.getString("current_login_role_cguid", ""));
    }

    /** The role in use when the program last ran (setCurrentRole caches it); the process ends, the program starts again. */
    private GameRoleBean roleOfTheLastRun() throws Exception {
        // Binds with no device, caches the role through setCurrentRole, then clears the in-memory
        // role only, as a restarted process would find it.
        GameRoleBean role = GameRoleBean.parseJsonToBean(AccountEndpoint.bind(server, "player@163.com", account.getJSONArray("roles").getJSONObject(0)));
        GameRoleHelper.setCurrentRole(role);
        GameRoleHelper.gameRole = null;
        return role;
    }

    @Test
    public void theRoleOfTheLastRunIsLoggedInAgainWhenTheMainScreenOpens() throws Exception {
        GameRoleBean last = roleOfTheLastRun();
        // Calling Tab.mine triggers the relogin; exactly one ROLE_LOGIN request must restore role
        // 20001 with the same tpuid.
        Tab.mine();
        assertTrue(Program.waitFor(() -> GameRoleHelper.getGameRole() != null));
        assertEquals("20001", GameRoleHelper.getGameRole().roleId);
        assertEquals(last.tpuid, GameRoleHelper.getGameRole().tpuid); // the cache keeps what the zone and rooms go by
        assertEquals(1, server.receivedOn(AccountEndpoint.ROLE_LOGIN).size());
    }

    @Test
    public void aCachedRoleTheServerNoLongerTakesStaysLoggedOutAndTheUserIsAskedToRetry() throws Exception {
        roleOfTheLastRun();
        // With the bound store empty the relogin is refused, so the dialog appears and no role is
        // in use.
        AccountEndpoint.bound(server).clear();
        GlobalEventHandler.getInstance().register(); // as the start-up does
        Tab.mine();
        assertTrue(Program.waitFor(() -> ShadowDialog.getLatestDialog() instanceof DialogNormal));
        assertEquals("角色未绑定或已失效", ((DialogNormal) ShadowDialog.getLatestDialog()).binding.contentText.getText().toString());
        assertNull(GameRoleHelper.getGameRole());

        // Binding the role again before tapping retry lets the retried login succeed.
        AccountEndpoint.bind(server, "player@163.com", account.getJSONArray("roles").getJSONObject(0));
        ((DialogNormal) ShadowDialog.getLatestDialog()).binding.rightLayout.performClick(); // retry
        assertTrue(Program.waitFor(() -> GameRoleHelper.getGameRole() != null));
    }
}
