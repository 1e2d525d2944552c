/*
 * Holds the negative error codes of the pwfree flow, from -10010 to -10017, and packs a code and a
 * message into a JSON string.
 */
package com.kwai.opensdk.phonelogin.pwfree;

import android.util.Log;

import org.json.JSONObject;

public class PWFreeCode {
    private static final String TAG = "PWFreeCode";
    public static final int ERROR_CODE_PARAM_INVALID = -10010; //参数错误
    public static final int ERROR_CODE_HAS_RELEASE = -10011;   //已被释放
    public static final int ERROR_CODE_RESPONSE_IS_NULL = -10012; //返回数据为null
    public static final int ERROR_CODE_PWFREE_LOGIN_FAILD = -10013;//运营商免密登录失败
    public static final int ERROR_CODE_EXCEPTION = -10014;  //异常
    public static final int ERROR_CODE_NO_OPERATOR = -10015; //无运营商
    public static final int ERROR_CODE_NO_PHONE_STATE_PERMISSION = -10016; //无READ_PHONE_STATE
    public static final int ERROR_CODE_MOBILE_UNABLE = -10017; //移动网络不可用

    /**
     * Builds a two-key JSON object, e.g. toErrorMsg(-10017, "x") gives
     * {"errorCode":-10017,"errorMsg":"x"}; a failing put is only logged, and whatever was added so
     * far is still returned.
     */
    public static String toErrorMsg(int errorCode, String errorMsg) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("errorCode", errorCode);
            jsonObject.put("errorMsg", errorMsg);
        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }
        return jsonObject.toString();
    }


}
