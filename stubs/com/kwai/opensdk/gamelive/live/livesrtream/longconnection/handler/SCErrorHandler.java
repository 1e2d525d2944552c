// Stand-in for the live service's long-connection client library (not served): which server error codes end the live or reject the account.
package com.kwai.opensdk.gamelive.live.livesrtream.longconnection.handler;

public class SCErrorHandler {
    /** 601..603: the live has ended or was closed by the server. */
    public static boolean isLiveEndError(int code) {
        return code >= 601 && code <= 603;
    }

    /** 401, 403: the token was refused. */
    public static boolean isAuthError(int code) {
        return code == 401 || code == 403;
    }
}
