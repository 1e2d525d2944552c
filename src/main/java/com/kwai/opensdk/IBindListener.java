package com.kwai.opensdk;

/**
 * 获取到账号绑定信息的回调接口
 *
 */
public interface IBindListener {
    /**
     * 绑定成功
     */
    void onSuccess();

    /**
     * 绑定失败
     * @param errCode
     * @param message
     */
    void onFail(int errCode, String message);
}
