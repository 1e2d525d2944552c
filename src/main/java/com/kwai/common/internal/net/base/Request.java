/*
 * Holds a request assembled through Builder: a url parsed as java.net.URL, a GET or POST method, a
 * header map and an optional body. Builder calls may come in any order; whichever of get() or
 * post() is called last sets the method and body.
 */
package com.kwai.common.internal.net.base;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 请求: url, method, headers and body, for KwaiNetwork.request.
 */
public class Request {
    public final URL url;
    public final String method;
    public final Map<String, String> headers;
    public final RequestBody body;

    Request(Builder builder) {
        url = builder.url;
        method = builder.method;
        headers = builder.headers;
        body = builder.body;
    }

    public static class Builder {
        private URL url;
        /**
         * GET is the default, so a Builder that never calls post() sends no body.
         */
        private String method = "GET";
        private Map<String, String> headers = new HashMap<>();
        private RequestBody body;

        /**
         * Throws MalformedURLException for a bad url. If url() is never called, build() leaves url
         * null.
         */
        public Builder url(String url) throws MalformedURLException {
            this.url = new URL(url);
            return this;
        }

        public Builder get() {
            method = "GET";
            // Clears any body set earlier, so a GET never carries one.
            body = null;
            return this;
        }

        public Builder post(RequestBody body) {
            method = "POST";
            this.body = body;
            return this;
        }

        public Builder headers(Map<String, String> headers) {
            // A null map becomes an empty map. A given map is stored as is, so later changes to it
            // show in the built request.
            this.headers = headers == null ? new HashMap<String, String>() : headers;
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
