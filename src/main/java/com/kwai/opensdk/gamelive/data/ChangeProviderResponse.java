/*
 * Gson fills the one field from the key "url".
 */
package com.kwai.opensdk.gamelive.data;

/**
 * The answer of changeProvider: the CDN push url to fall back to.
 */
public class ChangeProviderResponse {
    public String url;
}
