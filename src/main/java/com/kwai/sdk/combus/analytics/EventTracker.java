/*
 * Static helpers that turn SDK login, payment and device events into string parameter maps and
 * hand them to ReporterManager.reportEvent, which may hold them until privacy consent is given.
 * Login and pay events are linked through trace ids kept in TraceIdManager. trackGamePayCall and
 * the two click-login methods create a new id, and the later pay and login methods read the
 * current one back. A pay flow's events therefore share one traceId only when trackGamePayCall ran
 * first. Until an id has been created, the getters return an empty string, and reportEvent then
 * substitutes a freshly generated id.
 */
package com.kwai.sdk.combus.analytics;

import android.text.TextUtils;

import com.kwai.sdk.subbus.pay.model.KwaiPayInfo;

import java.util.HashMap;
import java.util.Map;

public class EventTracker {

    /**
     * A non-empty map from the caller is written into directly, so the caller sees the added
     * traceId and type keys afterwards. A null or empty map is replaced with a new one.
     */
    public static void trackPayType(Map<String, String> params, int type) {
        if (params != null && params.size() > 0) {
            params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
        } else {
            params = new HashMap<>();
            params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
        }
        params.put("type", String.valueOf(type));
        ReporterManager.getInstance().reportEvent("allin_sdk_pay", params);
    }

    /**
     * Only reads the current pay trace id and never creates one, so this must follow
     * trackGamePayCall to join that pay flow.
     */
    public static void trackPayStart(int type) {
        Map<String, String> params = new HashMap<>();
        params.put("pay_model", "client");
        params.put("type", String.valueOf(type));
        params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
        ReporterManager.getInstance().reportEvent("allin_sdk_pay_start", params);
    }

    public static void trackEvent(String action, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        ReporterManager.getInstance().reportEvent(action, params);
    }

    public static void trackEventWithTraceId(String action, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
        ReporterManager.getInstance().reportEvent(action, params);
    }

    public static void trackLogin(Map<String, String> params) {
        if (params != null && params.size() > 0) {
            params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
        } else {
            params = new HashMap<>();
            params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
        }
        ReporterManager.getInstance().reportEvent("allin_sdk_login", params);
    }


    public static void trackActive() {
        ReporterManager.getInstance().reportActive();
    }

    /**
     * Each click starts a new login trace, which trackLogin and trackEventWithLoginTraceId later
     * read back. loginType "0" marks the generic click, while trackClickLoginType records the
     * given type.
     */
    public static void trackClickLogin() {
        Map<String, String> params = new HashMap<>(2);
        params.put("traceId", TraceIdManager.getInstance().createLoginTraceId());
        params.put("loginType", "0");
        ReporterManager.getInstance().reportEvent("allin_sdk_click_login", params);
    }

    public static void trackClickLoginType(int loginType) {
        Map<String, String> params = new HashMap<>(2);
        params.put("traceId", TraceIdManager.getInstance().createLoginTraceId());
        params.put("loginType", String.valueOf(loginType));
        ReporterManager.getInstance().reportEvent("allin_sdk_click_login", params);
    }

    public static void trackGamePayCall(KwaiPayInfo payInfo, int payType) {
        Map<String, String> params = new HashMap<>();
        params.put("traceId", TraceIdManager.getInstance().createPayTraceId());
        if (payInfo != null) {
            // With a null payInfo only the new traceId is sent. A null or empty order id or
            // product id is sent as an empty string.
            params.put("thirdPartyTradeNo", TextUtils.isEmpty(payInfo.orderId) ? "" : payInfo.orderId);
            params.put("productId", !TextUtils.isEmpty(payInfo.productId) ? payInfo.productId : "");
            params.put("type", String.valueOf(payType));
        }
        ReporterManager.getInstance().reportEvent("game_call_allin_pay_func", params);
    }

    public static void trackPreparePayResult(int result, String errorMsg, String outTradeNo, int type) {
        Map<String, String> params = new HashMap<>();
        // String concatenation turns a null outTradeNo into the text "null" instead of failing.
        params.put("result", ""+result);
        params.put("errorMsg", buildPayErrorMessage(result, errorMsg));
        params.put("outTradeNo", ""+outTradeNo);
        params.put("type", String.valueOf(type));
        params.put("traceId", TraceIdManager.getInstance().getPayTraceId());
        ReporterManager.getInstance().reportEvent("allin_sdk_prepare_pay_result", params);
    }

    /**
     * Supplies a fixed fallback text only for codes 101, 102 and 103, and only when the given
     * message is null or empty. For example, result 101 with "" yields "network error". Result 101
     * with "timeout", or any other code, returns the message unchanged, which may be null.
     */
    private static String buildPayErrorMessage(int result, String errorMessage) {
        if (result == 101  && TextUtils.isEmpty(errorMessage)) {
            return "network error";
        }
        if (result == 102  && TextUtils.isEmpty(errorMessage)) {
            return "sdk 内部错误";
        }
        if (result == 103  && TextUtils.isEmpty(errorMessage)) {
            return "未登录";
        }
        return errorMessage;
    }


    public static void trackEventWithLoginTraceId(String action, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("traceId", TraceIdManager.getInstance().getLoginTraceId());
        ReporterManager.getInstance().reportEvent(action, params);
    }
    /**
     * Passes null params, so reportEvent attaches only a freshly generated traceId.
     */
    public static void trackEventName(String action) {
        ReporterManager.getInstance().reportEvent(action, null);
    }

}
