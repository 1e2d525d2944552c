// Stand-in for the NetEase "nep" native URL signer (com.netease.nep.Tools), which is not served.
// With no native library there is no signature to add, so URLs pass through unchanged.
package com.netease.nep;

public class Tools {

    /**
     * Signs a GET URL.
     */
    public static String a(String url) {
        return url;
    }

    /**
     * Signs a POST URL over its body.
     */
    public static String b(String url, String body) {
        return url;
    }
}
