/*
 * Holds the command, error code and message shared by all answers from the app. Subclasses extend
 * fromBundle to read more keys.
 */
package com.kwai.common.login;

import android.os.Bundle;

/**
 * 快手app返回结果的公共部分：命令、错误码（1 为成功）与错误信息
 */
public class Response {
    private String command;
    private int errorCode;
    private String errorMsg;

    /**
     * 读取 toIntent 写入的 kwai_command、kwai_response_error_code、kwai_response_error_msg
     */
    public void fromBundle(Bundle bundle) {
        // The bundle must not be null; LoginResponse checks this before calling.
        command = bundle.getString("kwai_command");
        // Bundle.getInt gives 0 for a missing key, so an answer without a code counts as a
        // failure.
        errorCode = bundle.getInt("kwai_response_error_code");
        errorMsg = bundle.getString("kwai_response_error_msg");
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public void setErrorMsg(String errorMsg) {
        this.errorMsg = errorMsg;
    }

    public boolean isSuccess() {
        // Only the exact code 1 counts as success. Zero and negative codes are failures.
        return errorCode == 1;
    }
}
