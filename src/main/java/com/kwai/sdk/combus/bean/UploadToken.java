/*
 * Gson-mapped upload token reply: a result code, the token and tokenId strings, a list of HTTP
 * endpoint strings and a list of app endpoint objects. There is no success check, so callers
 * compare getResult themselves. The list getters return null when their key is missing.
 */
package com.kwai.sdk.combus.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class UploadToken {

    @SerializedName("result")
    private int result;
    @SerializedName("token")
    private String token;
    @SerializedName("tokenId")
    private String tokenId;
    @SerializedName("httpEndpointList")
    private List<String> httpEndpointList;
    @SerializedName("appEndpointList")
    private List<AppEndpointListBean> appEndpointList;

    public List<UploadToken.AppEndpointListBean> getAppEndpointList() {
        return this.appEndpointList;
    }

    public List<String> getHttpEndpointList() {
        return this.httpEndpointList;
    }

    public int getResult() {
        return this.result;
    }

    public String getToken() {
        return this.token;
    }

    public String getTokenId() {
        return this.tokenId;
    }

    /**
     * Each element reads host, port and protocol from the JSON, but only host has a getter.
     */
    public static class AppEndpointListBean {

        @SerializedName("host")
        private String host;
        @SerializedName("port")
        private int port;
        @SerializedName("protocol")
        private String protocol;

        public String getHost() {
            return this.host;
        }
    }
}
