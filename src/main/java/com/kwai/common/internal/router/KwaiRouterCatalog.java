/*
 * Lists every routable destination, pairing an Authority that decides how KwaiRouter opens it with
 * a short path name and the fully qualified class that the route loads by reflection.
 */
package com.kwai.common.internal.router;

import java.io.File;

public enum  KwaiRouterCatalog {
    VIEW_H5_LOGIN(
            Authority.VIEW,
            "H5Login",
            "com.kwai.opensdk.view.KwaiH5LoginView"
    ),
    ACTIVITY_WEB(
            Authority.ACTIVITY,
            "web",
            "com.kwai.sdk.activity.KwaiWebViewActivity"
    ),

    VIEW_LIVE(
            Authority.VIEW,
            "live",
            "com.kwai.opensdk.gamelive.ui.view.KwaiLiveView"
    ),

    VIEW_ACCOUNT_MANAGER(
            Authority.VIEW,
            "account",
            "com.kwai.opensdk.view.AccountManagerView"
    ),

    VIEW_CERTIFICATION(
            Authority.VIEW,
            "certification",
            "com.kwai.sdk.subbus.certification.ui.UserCertificationView"
    ),

    VIEW_CHANGE_PHONE(
            Authority.VIEW,
            "changePhone",
            "com.kwai.opensdk.view.ChangePhoneView"
    ),

    VIEW_ANTI(
            Authority.VIEW,
            "anti",
            "com.kwai.opensdk.kwaigame.client.certification.antiaddiction.AntiAddictionView"
    );
    private Authority authority;
    private String path;
    /**
     * Class name read by KwaiRouterLibrarian through Class.forName, so moving or renaming the
     * target class means updating this string.
     */
    private String target;
    KwaiRouterCatalog(Authority authority, String path, String target) {
        this.authority = authority;
        this.path = path;
        this.target = target;
    }
    public Authority authority() {
        return this.authority;
    }

    public String target() {
        return this.target;
    }

    /**
     * Joins the scheme, authority value and path with File.separator, which is a slash on Android;
     * VIEW_H5_LOGIN gives All_/view/H5Login.
     */
    public String uri() {
        return KwaiRouter.SCHEME + File.separator + authority.value + File.separator + path;
    }
    /**
     * No catalog entry uses SERVICE, and navigate ignores it.
     */
    public enum Authority {
        VIEW("view"),
        SERVICE("service"),
        ACTIVITY("activity");
        private String value;
        Authority(String value) {
            this.value = value;
        }
        public String value() {
            return this.value;
        }
    }
}
