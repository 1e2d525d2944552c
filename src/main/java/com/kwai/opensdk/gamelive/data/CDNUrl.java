/*
 * Immutable after construction. Serializable lets it be put into a Bundle or Intent, and the
 * SerializedName keys let Gson read "cdn" and "url" from JSON.
 */
package com.kwai.opensdk.gamelive.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One address of a resource on a CDN: the CDN's name and the full url.
 */
public class CDNUrl implements Serializable {
    @SerializedName("cdn")
    private String mCdn;
    @SerializedName("url")
    private String mUrl;

    public CDNUrl(String cdn, String url) {
        mCdn = cdn;
        mUrl = url;
    }

    public String getCdn() {
        return mCdn;
    }

    public String getUrl() {
        return mUrl;
    }
}
