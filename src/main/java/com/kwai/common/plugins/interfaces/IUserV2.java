/*
 * Extended user-plugin contract that adds binding, token refresh, typed account switching, a
 * login-without-UI capability check and a user-info query. The constants are the support keys the
 * dispatcher checks: for example, LOGIN2 guards isSupportLoginWithoutUi.
 */
package com.kwai.common.plugins.interfaces;

import com.kwai.common.user.AllInUserInfoListener;
import com.kwai.common.user.AllInUserListener;
import com.kwai.common.user.UserType;

public interface IUserV2 extends IPluginInterface {

    String REFRESH_TOKEN = "REFRESH_TOKEN";
    String SWITCH_ACCOUNT = "SWITCH_ACCOUNT";
    String BIND = "bind";
    String BIND_V2 = "bind_v2";
    String LOGIN2 = "login-v2";
    String CLOSE_FLOAT = "close_float";
    String GAME_EXTEND = "GAME_EXTEND";

    boolean bind();

    boolean bind(UserType.Login type);

    boolean refreshToken(AllInUserListener userListener);

    void closeFloat();

    void switchLogin(UserType.Login type);

    boolean isSupportLoginWithoutUi(UserType.Login type);

    void queryUserInfo(AllInUserInfoListener infoUserListener);
}
