/*
 * Pairs raw bytes with their content type. The array is stored and returned without a copy.
 */
package com.kwai.common.internal.net.base;

import java.nio.charset.StandardCharsets;

/**
 * 请求体: bytes and their content type.
 */
public class RequestBody {
    private final String contentType;
    private final byte[] content;

    public RequestBody(String contentType, byte[] content) {
        this.contentType = contentType;
        this.content = content;
    }

    public static RequestBody createJson(String json) {
        // Encodes the json as UTF-8; a null json throws NullPointerException.
        return new RequestBody("application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public String contentType() {
        return contentType;
    }

    public byte[] content() {
        return content;
    }
}
