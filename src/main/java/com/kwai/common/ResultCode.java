/*
 * Declares the int codes the SDK reports for login, pay, live, watch-live, bind and unbind
 * outcomes, grouped by feature. Most lie between 1001 and 1022, three login codes are large
 * negative values, and one bind code is 10191.
 */
package com.kwai.common;

/**
 * The codes are plain int constants, not an enum, so callers compare them by value.
 * LOGIN_FAIL_SCOPE_ERROR and BIND_FAIL_NO_NET both equal 1013, so the feature that produced a code
 * is needed to tell them apart.
 */
public class ResultCode {
  //登陆结果
  //用户取消登录
  public static final int LOGIN_FAIL_CANCEL_BY_USER = 1002;
  //调起登陆页面失败
  public static final int LOGIN_FAIL_NO_ACTIVITY = 1001;
  //调起的APP未安装或版本不支持
  public static final int LOGIN_FAIL_CANCEL_APP_NO_INSTALL_OR_NOT_SUPPORT = 1003;
  //刷新cloudToken失败
  public static final int LOGIN_FAIL_REFRESH_TOKEN = 1004;
  //调起授权失败
  public static final int LOGIN_FAIL_SCOPE_ERROR = 1013;
  //未成年人防沉迷
  public static final int LOGIN_FAIL_ANTI_ADDICT = -100300100;
  //未实名认证
  public static final int LOGIN_FAIL_CERTIFICATION = -100300101;
  //cloudToken为空
  public static final int LOGIN_FAIL_CLOUD_TOKEN_IS_EMPTY = -100300102;

  //支付结果
  //没有可用的页面
  public static final int PAY_FAIL_NO_ACTIVITY = 1005;
  //用户取消
  public static final int PAY_FAIL_CANCEL_BY_USER = 1006;

  //直播失败
  //没有gameToken
  public static final int LIVE_FAIL_NO_GAMETOKEN = 1007;
  //用户取消
  public static final int LIVE_FAIL_CANCEL_BY_USER = 1008;
  //没有可用的页面
  public static final int LIVE_FAIL_NO_ACTIVITY = 1009;

  //观看直播失败
  //没有gameToken
  public static final int WATCH_LIVE_FAIL_NO_GAMETOKEN = 1010;
  //用户取消
  public static final int WATCH_LIVE_FAIL_CANCEL_BY_USER = 1011;
  //没有可用的页面
  public static final int WATCH_LIVE_FAIL_NO_ACTIVITY = 1012;

  //绑定失败
  //未能获取到网络
  public static final int BIND_FAIL_NO_NET = 1013;
  //用户取消绑定
  public static final int BIND_FAIL_CANCEL_BY_USER = 1014;
  //返回异常
  public static final int BIND_FAIL_RESPONSE_FAIL = 1015;
  //绑定失败
  public static final int BIND_FAIL_DEFAULT = 1016;
  //绑定成功
  public static final int BIND_SUCCESS = 1017;
  //已绑定过其他ID
  public static final int BIND_FAIL_HAS_BEAN_BIND = 1018;
  //渠道不支持
  public static final int BIND_FAIL_CHANNEL_UNSUPPORTED = 1019;
  //APP未安装
  public static final int BIND_FAIL_APP_UNINSTALL = 10191;

  //取消绑定
  //取消绑定失败
  public static final int UNBIND_FAIL_DEFAULT = 1021;
  //取消绑定成功
  public static final int UNBIND_SUCCESS = 1020;
  //返回异常
  public static final int UNBIND_FAIL_RESPONSE_FAIL = 1022;
}
