package com.kwai.yoda.constants;

/**
 * Codes reported back through the bridge. Success is 1, not 0, and every failure lies in the
 * 125xxx range.
 */
public interface ResultCode {
    // js错误
    int JS_ERROR = 125001;
    // native错误
    int NATIVE_ERROR = 125002;
    // 没有权限
    int NO_PERMISSION = 125003;
    // 方法不存在
    int FUNCTION_NO_EXIST = 125004;
    // 参数错误
    int PARAM_INVALID = 125007;
    // 其他错误
    int DATA_FAIL = 125008;
    // 取消，用户取消选择时返回
    int CANCEL = 125012;
    // 非法调用(连续调用)
    int ILLEGAL_CALL_ERROR = 125013;
    // 调用成功
    int SUCCESS = 1;
}
