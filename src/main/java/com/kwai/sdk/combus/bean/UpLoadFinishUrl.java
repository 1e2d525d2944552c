/*
 * Gson-mapped reply that gives a host and a uri string. isSuccess checks for result 1, and both
 * strings are null when missing from the JSON.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

public class UpLoadFinishUrl {

    @SerializedName("result")
    private int result;
    @SerializedName("host")
    private String host;
    @SerializedName("uri")
    private String uri;

    public String getHost() {
        return this.host;
    }

    public String getUri() {
        return this.uri;
    }

    public boolean isSuccess() {
        return this.result == 1;
    }
}
