/*
 * Callback that receives the GameLoginResponse when a login finishes.
 */
package com.kwai.common.login;

/**
 * 登录回调的接口
 */
public interface ILoginHandler {

  void onLoginResponse(GameLoginResponse gameLoginResponse);
}
