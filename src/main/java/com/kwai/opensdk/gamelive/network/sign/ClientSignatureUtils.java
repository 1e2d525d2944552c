/*
 * Turns one request into a signature string. The method and path come first. Then the body
 * parameters and then the query parameters, each group in key order, are joined with '&'. The
 * nonce closes the text, which goes through HMAC-SHA256 keyed with the UTF-8 bytes of ssecurity.
 * appendSorted only appends "&key=value" pairs to the builder the caller owns, so the order of the
 * two calls is part of the signed text.
 */
package com.kwai.opensdk.gamelive.network.sign;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.TreeMap;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Signs a live API request with the account's ssecurity: HMAC-SHA256 over the method, the path,
 * the body and query parameters sorted by name, and the nonce. The result is the nonce, a dot and
 * the hex digest, so the server can recompute it; empty when there is no secret.
 */
public class ClientSignatureUtils {

    public static String genClientSignature(String method, String path, Map<String, Object> body,
                                            Map<String, Object> query, String ssecurity, String nonce) {
        if (ssecurity == null || ssecurity.length() == 0) {
            return "";
        }
        // Example: method "GET", path "/a", body {b=2, a=1}, no query and nonce "n" give
        // "GET&/a&a=1&b=2&n". Body and query are sorted separately, so a key present in both
        // appears twice, body first.
        StringBuilder text = new StringBuilder(method).append('&').append(path);
        appendSorted(text, body);
        appendSorted(text, query);
        text.append('&').append(nonce);
        try {
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(new SecretKeySpec(ssecurity.getBytes(Charset.forName("UTF-8")), "HmacSHA256"));
            byte[] digest = mac.doFinal(text.toString().getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(nonce).append('.');
            for (byte b : digest) {
                // Each digest byte becomes two lowercase hex digits (a byte of -1 gives "ff"), so
                // the 32-byte digest yields 64 characters after the dot.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            // Any failure here, such as a missing HMAC provider or a rejected key, returns "", the
            // same value as having no secret.
            return "";
        }
    }

    private static void appendSorted(StringBuilder text, Map<String, Object> params) {
        if (params == null) {
            return;
        }
        // The TreeMap copy orders keys by natural String order without touching the caller's map.
        // Values are appended through their string form, so a null value becomes "null".
        for (Map.Entry<String, Object> entry : new TreeMap<>(params).entrySet()) {
            text.append('&').append(entry.getKey()).append('=').append(entry.getValue());
        }
    }
}
