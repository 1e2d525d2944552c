/*
 * Static lookup table from SDK error codes to user-facing messages, filled once when the class
 * loads.
 */
package com.kwai.sdk.base;

import android.util.SparseArray;

/**
 * sdk错误码对应的提示文案
 */
public class KwaiErrorCode {
    private static final SparseArray<String> messages = new SparseArray<>();

    static {
        messages.put(-1000, "网络异常，请稍后重试");
        messages.put(-10002, "授权失败");
        messages.put(-10004, "用户主动取消");
        messages.put(-10009, "未登录");
        messages.put(100200500, "服务器内部错误");
        messages.put(100201116, "该用户ID已被封禁");
        messages.put(100110031, "该手机号绑定了多个账号");
    }

    /**
     * 未收录的错误码返回 defaultMsg
     */
    public static String getErrorMsg(int code, String defaultMsg) {
        // Uses SparseArray.get with a fallback: getErrorMsg(-10009, "x") yields the stored
        // message, getErrorMsg(42, "x") yields "x", and a null fallback gives null for unknown
        // codes.
        return messages.get(code, defaultMsg);
    }
}
