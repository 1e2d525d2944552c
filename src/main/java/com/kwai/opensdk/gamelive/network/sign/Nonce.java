/*
 * Builds a nonce from the current time in milliseconds as unpadded hex, followed by 16 hex digits
 * from 8 bytes of a shared static SecureRandom. The time part has no fixed width, so only the
 * random tail has a known length.
 */
package com.kwai.opensdk.gamelive.network.sign;

import java.security.SecureRandom;

/**
 * A one-time value for a signed request: the time in milliseconds and 8 random bytes, in hex.
 */
public class Nonce {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String newNonce() {
        byte[] bytes = new byte[8];
        RANDOM.nextBytes(bytes);
        StringBuilder sb = new StringBuilder(Long.toHexString(System.currentTimeMillis()));
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
