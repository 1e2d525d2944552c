/*
 * Basic user-account plugin contract: login, logout, account switching, floating-window and
 * account-centre display, anti-addiction query, extra-data report and real-name registration. The
 * string constants name these methods and serve as the keys the dispatcher passes to isSupport.
 */
package com.kwai.common.plugins.interfaces;

import android.app.Activity;

public interface IUser extends IPluginInterface {
    String QUERYANTIADDICTION = "queryAntiAddiction";
    String REPORTEXTRADATA = "reportExtraData";
    String EXITAPP = "exitApp";
    String SHOWFLOAT = "showFloat";
    String LOGOFF = "logoff";
    String SHOWACCOUNTCENTER = "showAccountCenter";
    String HIDEFLOAT = "hideFloat";
    String LOGIN = "login";
    String SWITCHLOGIN = "switchLogin";

    String REALNAMEREGISTER = "realNameRegister";

    void login();

    void logoff();

    void showFloat(Activity activity);

    void hideFloat(Activity activity);

    void switchLogin();

    void showAccountCenter(Activity activity);

    void queryAntiAddiction();

    void reportExtraData();

    void realNameRegister();

}
