package com.kwai.opensdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.live.ILiveInfoListener;
import com.kwai.common.live.IWatchLiveListener;
import com.kwai.opensdk.allin.internal.CoreRequest;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.login.IKwaiOauthErrorListener;

/**
 * 登录&通信接口
 */
public interface IKwaiAPI {

    /**
     * 初始化 SDK
     *
     * @param ctx ctx
     */
    void init(Context ctx);

    /**
     * 处理快手app回调
     *
     * @param intent intent
     * @param act    act
     * @return boolean
     */
    boolean handleResponse(Intent intent, Activity act);

    /**
     * 是否安装了快手手机app
     *
     * @return boolean
     */
    boolean isKwaiAppInstalled();

    /**
     * 获取SDK 版本
     *
     * @return String
     */
    String getSdkVersion();

    /**
     * 判断是否为支持的用户类型
     * @param loginType loginType
     * @return boolean
     */
    boolean isSupportAPI(KwaiLoginType loginType);

    /**
     * 跳转登录
     *
     * @param host host
     */
    void login(Activity host);

    /**
     * 跳转登录
     *
     * @param host      host
     * @param loginType loginType
     */
    void login(Activity host, KwaiLoginType loginType);

    /**
     * 重新走取token流程
     *
     * @param activity activity
     */
    void refreshToken(Activity activity);

    /**
     * 第三方登陆
     * @param memberId 账户id
     * @param extMap 扩展属性map集合
     */
    void thirdLogin(String memberId, Bundle extMap);

    /**
     * request
     *
     * @param act     act
     * @param request request
     * @return boolean
     */
    boolean sendRequest(Activity act, CoreRequest request);


    /**
     * 切换用户
     * @param activity activity
     */
    void switchLogin(Activity activity);

    /**
     * 切换用户
     * @param host      host
     * @param loginType loginType
     */
    void switchLogin(Activity host, KwaiLoginType loginType);

    /**
     * 注册直播监听
     * @param listener listener
     */
    void registerLiveListener(ILiveInfoListener listener);

    /**
     * 注销直播监听
     * @param listener listener
     */
    void unRegisterLiveListener(ILiveInfoListener listener);

    /**
     * 注册观看直播监听
     * @param listener listener
     */
    void registerWatchLiveListener(IWatchLiveListener listener);

    /**
     * 注销观看直播监听
     * @param listener listener
     */
    void unRegisterWatchLiveListener(IWatchLiveListener listener);

    /**
     * 注册登录监听
     * @param listener listener
     */
    void registerLoginListener(ILoginListener listener);

    /**
     * 注销登录监听
     * @param listener listener
     */
    void unRegisterLoginListener(ILoginListener listener);

    /**
     * 注册绑定监听
     * @param listener listener
     */
    void registerBindListener(IBindListener listener);

    /**
     * 注销绑定监听
     * @param listener listener
     */
    void unReigsterBindListener(IBindListener listener);

    /**
     * 退出登陆
     */
    void logoff();

    /**
     * 请求新的授权
     * @param host 请求的上下文
     * @param loginType 需要申请的授权类型
     */
    void requestNewAuthorize(Activity host, KwaiLoginType loginType);

    /**
     * 手机app的支持的API版本等级
     * @return int
     */
    int getKwaiAppSupportAPILevel();

    /**
     * 是否支持手机app的API
     * @return boolean
     */
    boolean isKwaiAppSupportAPI();

    /**
     * 统一登录
     * @param host host
     * @param strategy strategy
     * @param listener listener
     */
    void login(Activity host, String strategy, IKwaiOauthErrorListener listener);

}
