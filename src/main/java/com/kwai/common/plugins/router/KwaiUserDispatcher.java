/*
 * Singleton front for user-account operations. It forwards each call to the IUser plugin from
 * PluginsManager, switching to IUserV2 where the plugin implements it, and it holds the session
 * state: game token, user, passport info, login flag and login status. Plugin calls are posted to
 * the UI thread through ThreadUtil, and refusals go to the last stored AllInUserListener, if any:
 * 1004 for unsupported calls and 2011 for switchLogin without a game id. Login data arrives
 * through handleGameToken, handleUserInfo, setPassportInfo and loginSuccess, and logoff() resets
 * it all. queryUserInfo fetches on a background thread and normally answers on the UI thread.
 */
package com.kwai.common.plugins.router;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.GameToken;
import com.kwai.common.plugins.interfaces.IPlugins;
import com.kwai.common.plugins.interfaces.IUser;
import com.kwai.common.plugins.interfaces.IUserV2;
import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.sdk.subbus.account.login.bean.PassportInfo;
import com.kwai.common.user.User;
import com.kwai.common.user.UserInfoManager;
import com.kwai.common.user.UserType;
import com.kwai.common.user.login.model.LoginStatusType;
import com.kwai.common.utils.NoneUtil;
import com.kwai.common.utils.ThreadUtil;
import com.kwai.opensdk.LiveGameUserManager;

import java.util.Arrays;

public class KwaiUserDispatcher extends KwaiBaseDispatcher<IUser> implements IPlugins, IUserV2 {
    private static final String TAG = "User";
    private static KwaiUserDispatcher sInstance = new KwaiUserDispatcher();
    private static int mLoginTime = 0;
    private GameToken mGameToken;
    private Runnable mPendingRunnable = null;
    private LoginStatusType loginStatusType = LoginStatusType.NONE_LOGIN;
    private User mUser = new User();
    private PassportInfo mPassportInfo = new PassportInfo();
    private boolean mLoginSuccess = false;

    public static KwaiUserDispatcher getInstance() {
        return sInstance;
    }

    /**
     * Set by logoff(listener) when non-null and replaced unconditionally by refreshToken; every
     * error report goes to whichever listener was stored last.
     */
    private AllInUserListener userListener;

    private boolean isParasiticGameLogin() {
        return false;
    }

    private void parasiticGameLogin() {
    }

    /**
     * A null listener keeps the previously stored one. Only mUser is cleared here; the token,
     * passport and login flag stay until logoff() runs.
     */
    public void logoff(AllInUserListener listener) {
        if (listener != null) {
            userListener = listener;
        }
        if (isSupport(IUser.LOGOFF)) {
            // The plugin is resolved on the calling thread before posting, whereas showFloat and
            // hideFloat resolve it inside the Runnable on the UI thread.
            final IUser user = getPlugin();
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    user.logoff();
                }
            });
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
        // Runs immediately, before the posted plugin logoff executes, and also when the call was
        // reported as unsupported.
        mUser = new User();
    }

    /**
     * Full reset, which also pushes a null token and a null game id to LiveGameUserManager through
     * updateUserManager, so the shared manager no longer holds the old session.
     */
    public void logoff() {
        mGameToken = null;
        mUser = new User();
        mPassportInfo = new PassportInfo();
        mLoginSuccess = false;
        updateUserManager();
    }

    public void cleanUserInfoWhenLogoff() {
        mGameToken = null;
        logoff();
    }

    private void updateUserManager() {
        // With no token held, both values are null; otherwise the manager's game user id is set
        // from the token's game id.
        LiveGameUserManager.getInstance().setGameToken(mGameToken != null ? mGameToken.getGameToken() : null);
        LiveGameUserManager.getInstance().setGameUserId(mGameToken != null ? mGameToken.getGameId() : null);
    }

    public void showAccountCenter(Activity context) {
        final IUser user = getPlugin();
        if (isSupport(IUser.SHOWACCOUNTCENTER)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    user.showAccountCenter(context);
                }
            });
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
    }

    public void showFloat(Activity context) {
        if (isSupport(IUser.SHOWFLOAT)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    getPlugin().showFloat(context);
                }
            });
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
    }

    public void hideFloat(Activity context) {
        if (isSupport(IUser.HIDEFLOAT)) {
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    getPlugin().hideFloat(context);
                }
            });
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
    }

    public void switchLogin() {
        if (isSupport(IUser.SWITCHLOGIN)) {
            // getGameId yields an empty string when no token is held, for example before
            // handleGameToken or after logoff(); otherwise this checks the stored token's game id.
            if (NoneUtil.isValidString(getGameId())) {
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        getPlugin().switchLogin();
                    }
                });
            } else {
                if (userListener != null) {
                    userListener.onError(2011, "need login first");
                }
            }

        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
    }

    /**
     * Reads from LiveGameUserManager rather than mGameToken, so this token can differ from
     * getGameId and getGameToken, which use the locally stored one.
     */
    public GameToken getLoginGameToken() {
        return LiveGameUserManager.getInstance().getGameTokenObj();
    }

    public boolean isNewUser() {
        return mGameToken != null && mGameToken.isNewUser();
    }

    public void handleGameToken(GameToken gameToken) {
        this.mGameToken = gameToken;
    }

    /**
     * Returns an empty string rather than null when no token is held; getGameToken below follows
     * the same rule.
     */
    public String getGameId() {
        return mGameToken == null ? "" : mGameToken.getGameId();
    }

    public String getGameToken() {
        return mGameToken == null ? "" : mGameToken.getGameToken();
    }

    public String getGameUserId() {
        return LiveGameUserManager.getInstance().getGameUserId();
    }


    public void setGameUserId(String id) {

    }

    public User getUserInfo() {
        return mUser;
    }

    public void handleUserInfo(User user) {
        mUser = user;
    }


    public boolean isLoginSuccess() {
        return mLoginSuccess;
    }

    public void callLoginErrorHostGameNotLogin() {
    }

    public String getGameRoleLevel() {
        return null;
    }


    public LoginStatusType getLoginStatusType() {
        return loginStatusType;
    }

    public void setLoginStatusType(LoginStatusType loginStatusType) {
        this.loginStatusType = loginStatusType;
    }

    @Override
    public boolean isSupport(String method) {
        return isMethodSupport(method);
    }

    public boolean isMethodSupport(String method) {
        return true;
    }

    /**
     * The flag stays true until logoff() resets it.
     */
    public void loginSuccess() {
        mLoginSuccess = true;
    }


    public void onRequestPermissionsResult(Activity activity, int requestCode, String permissions[],
                                           int[] grantResults) {
        // Only logs the request code and permission names; grantResults is not used.
        Flog.d(TAG, "onRequestPermissionsResult" + ":" + requestCode + "/" + Arrays.deepToString(permissions));

    }

    public PassportInfo getPassportInfo() {
        return mPassportInfo;
    }

    public void setPassportInfo(PassportInfo passports) {
        mPassportInfo = passports;
    }

    public AllInUserListener getListener() {
        return userListener;
    }

    @Override
    public boolean bind() {

        IUser iUser = getPlugin();
        // Returns false when the plugin doesn't implement IUserV2, including when no IUser plugin
        // was found, because instanceof on null is false; this overload reports no error to the
        // listener.
        if (isSupport(BIND) && (iUser instanceof IUserV2)) {
            final IUserV2 temp = (IUserV2) iUser;
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    temp.bind();
                }
            });

            // true means the call was posted to the UI thread, not that binding finished.
            return true;
        }

        return false;
    }

    @Override
    public boolean bind(UserType.Login type) {
        IUser iUser = getPlugin();
        // Unlike bind(), this overload also reports 1004 to the listener on the false path.
        if (isSupport(BIND_V2) && (iUser instanceof IUserV2)) {
            final IUserV2 temp = (IUserV2) iUser;
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    temp.bind(type);
                }
            });

            return true;
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
        return false;
    }

    @Override
    public boolean refreshToken(AllInUserListener listener) {
        // The listener is stored even when refresh is refused, so later 1004 errors from other
        // methods go to it; on this method's false path nothing is reported.
        userListener = listener;
        IUser iUser = getPlugin();
        if (isSupport(REFRESH_TOKEN) && (iUser instanceof IUserV2)) {
            final IUserV2 temp = (IUserV2) iUser;
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    temp.refreshToken(listener);
                }
            });

            return true;
        }

        return false;
    }

    @Override
    public void closeFloat() {
    }

    @Override
    public void switchLogin(UserType.Login type) {
        IUser iUser = getPlugin();
        if (isSupport(SWITCH_ACCOUNT) && (iUser instanceof IUserV2)) {
            final IUserV2 temp = (IUserV2) iUser;
            ThreadUtil.executeUI(new Runnable() {
                @Override
                public void run() {
                    temp.switchLogin(type);
                }
            });
        } else {
            if (userListener != null) {
                userListener.onError(1004, "This method does not support");
            }
        }
    }

    @Override
    public boolean isSupportLoginWithoutUi(UserType.Login type) {
        IUser iUser = getPlugin();
        if (isSupport(LOGIN2) && (iUser instanceof IUserV2)) {
            IUserV2 temp = (IUserV2) iUser;
            // Called synchronously on the caller's thread, unlike the other plugin calls, which
            // are posted to the UI thread.
            return temp.isSupportLoginWithoutUi(type);
        }

        return false;
    }

    @Override
    public void queryUserInfo(AllInUserInfoListener infoUserListener) {
        Flog.d("KwaiUserDispatcher", "call queryUserInfo:");
        // A null listener returns before any work is scheduled.
        if (infoUserListener == null) return;
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                String gameUserId = LiveGameUserManager.getInstance().getGameUserId();
                String gameToken = LiveGameUserManager.getInstance().getGameToken();

                // An empty id or token answers with a blank User directly on the background
                // thread, whereas the normal path switches to the UI thread.
                if (TextUtils.isEmpty(gameUserId) || TextUtils.isEmpty(gameToken)) {
                    Flog.e(TAG, "current gameId or gameToken is empty!");
                    infoUserListener.onResult(new User());
                    return;
                }

                // This query runs on AsyncTask's background executor, off the UI thread; its
                // result is then posted back to the UI thread.
                User userInfo = UserInfoManager.queryUserInfo(gameUserId, gameToken);
                ThreadUtil.executeUI(new Runnable() {
                    @Override
                    public void run() {
                        infoUserListener.onResult(userInfo);
                    }
                });
            }
        });
    }
}
