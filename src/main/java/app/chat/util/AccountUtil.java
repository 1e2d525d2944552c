/*
 * Tracks the user's login state and account ids in the KvStore key-value store. saveLoginInfo
 * writes the current account and a three-slot "accounts" string, and getValidAccount reads that
 * string back. For the forum slot, getValidAccount also checks the stored forum_host and the
 * ltzh_gameid list for ApiHosts.gameId. getLoginState derives a 0/1/2 state from game-role and
 * token presence, and checkLoginAndNavigate turns that state into an ARouter navigation. logout
 * clears the role and, optionally, the stored tokens, then posts a RoleBindEvent.
 */
package app.chat.util;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.android.arouter.launcher.ARouter;

import app.config.ApiHosts;
import app.ui.toast.ToastUtil;
import app.database.dao.XyqTokenDao;
import app.storage.KvStore;
import app.event.EventBus;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleBindEvent;

public class AccountUtil {

    /**
     * Cached copy of the stored curLoginAccount value, set directly by saveLoginInfo and filled
     * lazily by getCurrentAccount.
     */
    public static String curAccount;

    /**
     * Returns true only in state 2. For states 0 and 1 it returns false and, when isShowDialog is
     * set, opens the login page or the role selection page respectively.
     */
    public static boolean checkLoginAndNavigate(boolean isShowDialog) {
        switch (getLoginState()) {
            case 0:
                if (isShowDialog) {
                    ARouter.getInstance().build("/mine/LoginUser").navigation();
                }
                return false;
            case 1:
                if (isShowDialog) {
                    ARouter.getInstance().build("/mine/SelectRole").navigation();
                }
                return false;
            case 2:
                return true;
        }
        return false;
    }

    /*
获取有效的 account：按 accounts 中的顺序取第一个有效ID
 */
    public static String getValidAccount() {
        String accounts = KvStore.getString("accounts", "");

        String account = null;
        // An empty string leaves account null. So does ";;", which saveLoginInfo writes for an
        // empty account, because split drops trailing empty parts and leaves no elements.
        if (!TextUtils.isEmpty(accounts)) {
            String[] split = accounts.split(";");
            //accounts 里面 有 3个ID , index 0 > 其他, 1 > 手机登录, 2 > 论坛(bbs)，需要是当前论坛的
            int index = 0;
            // Scans at most the first three slots and stops at the first value that is non-empty
            // and not the literal "null" that saveLoginInfo writes into unused slots; e.g.
            // "null;abc;null" stops at index 1 with "abc".
            for (; index < split.length; index++) {
                if (index > 2) {
                    break;
                }
                account = split[index];
                if (account != null && account.length() > 0 && !account.equals("null")) {
                    break;
                }
            }
            // index is 2 when the scan reached the forum slot. That account is dropped unless the
            // current game id appears in ltzh_gameid and the account text contains the stored
            // forum_host value.
            if (index == 2) {
                //论坛账号
                if (isLtzhGameBound()) {
                    //判断应用与账号是否匹配
                    if (!TextUtils.isEmpty(account) && !account.equals("null")
                            && !account.contains(KvStore.getString("forum_host", ""))) {
                        account = null;
                    }
                } else {
                    account = null;
                }
            }
        }
        return account;
    }

    public static String getCurrentAccount() {
        // While the cached value is empty, every call reads the store again.
        if (TextUtils.isEmpty(curAccount)) {
            curAccount = KvStore.getString("curLoginAccount", "");
        }
        return curAccount;
    }

    public static int getLoginState() {
        // 2 when GameRoleHelper reports a game role, otherwise 1 when XyqTokenDao has a token,
        // otherwise 0.
        return GameRoleHelper.hasGameRole() ? 2 : (XyqTokenDao.hasToken() ? 1 : 0);
    }

    /**
     * 旧版本是否已登录判断逻辑
     * @deprecated 弃用
     */
    @Deprecated
    public static boolean isLoggedInLegacy(boolean checkLtzh) {
        // Expects at least three ";"-separated flags. Slot 0 being "true" counts as logged in on
        // its own. Only when checkLtzh is false are the other slots tried: the mobile slot, which
        // also needs isMobileLoginBound, then the forum slot, which needs ltzh binding and a valid
        // account containing forum_host.
        String loginStr = KvStore.getString("is_login_str", "");
        boolean isLogin = false;
        if (!TextUtils.isEmpty(loginStr)) {
            String[] split = loginStr.split(";");
            if (split != null && split.length > 2) {
                isLogin = split[0].equals("true");
                if (!isLogin && !checkLtzh) {
                    //手机登录
                    isLogin = split[1].equals("true");
                    if (isLogin) {
                        isLogin = isMobileLoginBound();
                    }
                    if (!isLogin) {
                        //推栏宝
                        if (isLtzhGameBound()) {
                            isLogin = split[2].equals("true");
                            if (isLogin) {
                                //需要判断登录账户论坛应用
                                String account = getValidAccount();
                                if (account != null) {
                                    isLogin = account.contains(KvStore.getString("forum_host", ""));
                                } else {
                                    isLogin = false;
                                }
                            }
                        }
                    }
                }
            }
        }
        return isLogin;
    }

    public static void logout(Context context, boolean showToast, boolean clearTokenDb) {
        if (showToast) {
            ToastUtil.show(context, context.getString(R.string.mine_logout_succeed));
        }

        // The role is read before GameRoleHelper.logoutRole() runs, falling back to the cached
        // role. It can still be null, in which case the posted event carries null.
        GameRoleBean currentRole = GameRoleHelper.getGameRole();
        if (currentRole == null) {
            currentRole = GameRoleHelper.getCachedRole();
        }

        // When tokens are purged, the event gets a fresh bean holding only the cguid, so listeners
        // learn which role was removed but none of its other fields.
        if (clearTokenDb && currentRole != null) {
            String cguid = currentRole.cguid;
            XyqTokenDao.deleteByCguid(cguid);

            currentRole = new GameRoleBean();
            currentRole.cguid = cguid;
        }

        GameRoleHelper.logoutRole();

        EventBus.post(new RoleBindEvent(currentRole, RoleBindEvent.TYPE_ROLE_REMOVE, clearTokenDb));
    }

    /**
     * Overwrites the whole "accounts" string. The account goes into slot 2 for "bbs", slot 1 for
     * "mobile" and slot 0 for anything else, and the other slots get "null". For example, ("abc",
     * "mobile") stores "null;abc;null", while an empty account stores ";;". loginType must be
     * non-null, since a switch on a null string throws.
     */
    public static void saveLoginInfo(@NonNull String account, @NonNull String loginType) {
        KvStore.put("curLoginAccount", account);
        curAccount = account;
        saveLoginType(loginType);
        int loginTypeIndex = 0;
        switch (loginType) {
            case "bbs":
                loginTypeIndex = 2;
                break;
            case "mobile":
                loginTypeIndex = 1;
                break;
        }
        StringBuilder sb = new StringBuilder();
        if (account.length() > 0) {
            for (int i = 0; i < 3; i++) {
                if (loginTypeIndex == i) {
                    sb.append(account);
                } else {
                    sb.append("null");
                }
                if (i != 2) {
                    sb.append(";");
                }
            }
        } else {
            sb.append(";");
            sb.append(";");
        }
        KvStore.put("accounts", sb.toString());
    }

    public static void saveLoginType(String loginType) {
        KvStore.put("logintype", loginType);
    }

    /**
     * Compares ApiHosts.gameId, as a decimal string, exactly against each entry of the comma list
     * in mobile_login_id, with no trimming. With id 12, "5,12" matches but "5, 12" does not. A
     * missing key returns false.
     */
    public static boolean isMobileLoginBound() {
        int gameId = ApiHosts.gameId;
        String gameIds = KvStore.getString("mobile_login_id", null);
        if (gameIds != null) {
            String[] split = gameIds.split(",");
            for (String id : split) {
                if (id.equals(String.valueOf(gameId))) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Same exact comma-list match as isMobileLoginBound, but against the ltzh_gameid list.
     */
    public static boolean isLtzhGameBound() {
        int gameId = ApiHosts.gameId;
        String gameIds = KvStore.getString("ltzh_gameid", null);
        if (gameIds != null) {
            String[] split = gameIds.split(",");
            if (split != null) {
                for (String id : split) {
                    if (id.equals(String.valueOf(gameId))) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
}
