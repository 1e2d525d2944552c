/*
 * Share target platforms; KWAI is the only value and ShareAction's default.
 */
package com.kwai.opensdk.kwaishare;

public enum SharePlatform {
    KWAI,
}
