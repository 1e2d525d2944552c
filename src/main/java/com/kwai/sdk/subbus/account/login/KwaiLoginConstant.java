/*
 * Groups login constants as nested annotation types: integer login-type and login-status codes,
 * and string scope names. Each nested type has SOURCE retention, so the annotation is dropped at
 * compile time while its constant fields serve as plain values, such as GameLoginInfo's default
 * loginType.
 */
package com.kwai.sdk.subbus.account.login;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public @interface KwaiLoginConstant {
    @Retention(RetentionPolicy.SOURCE)
    public @interface KwaiLoginType {
        int NONE = 0;
        int APP = 1;
        int VISITOR = 2;
        int KWAI_PHONE = 3;
        /**
         * Codes are not contiguous (REFRESH is 13 after KWAI_PHONE 3), so compare by name instead
         * of treating them as a range.
         */
        int REFRESH = 13;
        int CLOUDGAME = 14;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface LoginStatus {
        int NONE_LOGIN = 0;
        int LOGINING = 1;
        int LOGIN_SUCCESSED = 2;
        /**
         * LOGOFFING is 4 with no 3 defined, so checks should match exact values rather than assume
         * consecutive steps.
         */
        int LOGOFFING = 4;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface KwaiLoginScope {
        String LIVE = "live";
        String MESSAGE = "message";
        String RELATION = "relation";
        String USER_INFO = "user_info";
        String FLLOWING = "following";
        String WATCH_LIVE = "watch_live";
    }
}
