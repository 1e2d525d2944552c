/*
 * A plain holder with setters for code, message and data, all null until set. The code is kept as
 * a string, so compare it as text.
 */
package com.kwai.common.internal.net;

/**
 * 接口结果: the server's result code (or a negative local one) with its message and data.
 */
public class HttpResponse<T> {
    private String code;
    private String errorMsg;
    private T data;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    @Override
    public String toString() {
        // The data is printed through its own toString.
        return "HttpResponse{code='" + code + "', errorMsg='" + errorMsg + "', data=" + data + '}';
    }
}
