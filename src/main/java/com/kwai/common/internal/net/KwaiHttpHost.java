/*
 * Returns the base url for a request's host kind: the login host for BLACK_TAG, and the user host
 * for any other kind, including GAME and null.
 */
package com.kwai.common.internal.net;

import com.kwai.common.KwaiGameConstant;

/**
 * 接口域名 of an annotated request: the game api, or the passport for phone sign-in.
 */
public class KwaiHttpHost {
    public static final String GAME = "game";
    public static final String BLACK_TAG = "black_tag";

    /**
     * The base url for a host kind, without a trailing "/".
     */
    public static String getHost(String kind) {
        String host = BLACK_TAG.equals(kind) ? KwaiGameConstant.getLoginHost() : KwaiGameConstant.getUserHost();
        return host.endsWith("/") ? host.substring(0, host.length() - 1) : host;
    }
}
