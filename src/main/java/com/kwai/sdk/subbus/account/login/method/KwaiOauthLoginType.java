/*
 * Logs in through Kwai account authorization. performLogin checks the agreement, then starts OAuth
 * when LoginHelper reports Kwai login available, and otherwise falls back to phone-code login. The
 * constructor fixes the requester: LiveOauthRequest when LoginTypeChooser.isKwaiLoginType() holds,
 * else LoginOauthRequest, and both report to authCallback. On success, the live path hands the
 * code to the IGameLive plugin and closes the frame; the other path exchanges the code through
 * TokenLoginRequest, whose result reaches authListener. Authorization or token failures toast and
 * push a PhoneCodeLoginType with scene 3.
 */
package com.kwai.sdk.subbus.account.login.method;

import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.PluginManager;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginHelper;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.callback.OauthCallback;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.request.H5OauthLoginRequest;
import com.kwai.sdk.subbus.account.login.request.LiveOauthRequest;
import com.kwai.sdk.subbus.account.login.request.LoginOauthRequest;
import com.kwai.sdk.subbus.account.login.request.OauthRequest;
import com.kwai.sdk.subbus.account.login.request.TokenLoginRequest;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;
import com.kwai.sdk.subbus.gamelive.IGameLive;

import java.util.HashMap;

public class KwaiOauthLoginType extends AbstractLoginType {

  final private LoginTypeChooser loginManager;
  private final OauthRequest authRequester;
  private TextView switchPhoneView;
  private CheckBox protocolCheck;

  private TextView protocolTextView;

  private TextView tipView;

  /**
   * Receives the TokenLoginRequest result. The frame closes only when no further step follows. On
   * error it toasts, treating -100010 as "cannot open the authorization screen", falls back to
   * phone login and returns false.
   */
  LoginListener authListener = new LoginListener() {

    @Override
    public void onLoginFinish(boolean hasNextStep) {
      getFrameView().dismissLoading();
      if (!hasNextStep) {
        getFrameView().finish();
      }
    }

    @Override
    public boolean onLoginError(int code) {
      getFrameView().dismissLoading();
      if (code == -100010) {
        ToastUtils.showToast(GlobalData2.getContext(), "无法拉起授权界面");
      } else {
        ToastUtils.showToast(GlobalData2.getContext(), "授权失败 : " + code);
      }
      switchToPhoneLogin();
      return false;
    }
  };

  /**
   * Unlike authListener, this closes the frame on every error and returns true, with no phone
   * fallback.
   */
  LoginListener finishListener = new LoginListener() {
    @Override
    public void onLoginFinish(boolean hasNextStep) {
      getFrameView().dismissLoading();
      if (!hasNextStep) {
        getFrameView().finish();
      }
    }

    @Override
    public boolean onLoginError(int code) {
      getFrameView().dismissLoading();
      getFrameView().finish();
      return true;
    }
  };

  /**
   * Every failure code, including -100010, ends in switchToPhoneLogin after its toast.
   */
  OauthCallback authCallback = new OauthCallback() {
    @Override
    public void onFail(int errorCode) {
      if (errorCode == -100010) {
        ToastUtils.showToast(GlobalData2.getContext(), "无法拉起授权界面，切换为手机登陆");
      } else {
        ToastUtils.showToast(GlobalData2.getContext(), "授权失败 : " + errorCode + ", 切换为手机登陆");
      }
      switchToPhoneLogin();
    }

    @Override
    public void onSuccess(String code) {
      if (LoginTypeChooser.isKwaiLoginType()) {
        PluginManager.getPlugin(IGameLive.class).onAuthSuccess(code);
        getFrameView().dismissLoading();
        getFrameView().finish();
      } else {
        // Sends the session id, login type 1 and the authorization code; the outcome goes to
        // authListener.
        TokenLoginRequest request = new TokenLoginRequest(loginManager.getSessionId(), getLoginType(), code,
            authListener);
        request.execute();
      }
    }
  };

  /**
   * The live-versus-login choice is read once here, so the requester does not change for this
   * instance.
   */
  public KwaiOauthLoginType(FrameView frameView, final LoginTypeChooser loginManager) {
    super(frameView);
    this.loginManager = loginManager;
    new H5OauthLoginRequest(loginManager.getSessionId(), 1, "",
        finishListener);
    if (LoginTypeChooser.isKwaiLoginType()) {
      authRequester = new LiveOauthRequest(authCallback);
    } else {
      authRequester = new LoginOauthRequest(authCallback);
    }
  }

  /**
   * Before createContentView there is no checkbox (quick or icon views), so the chooser's
   * isTopTypeLocked decides and no tip is shown.
   */
  private boolean isProtocolChecked() {
    if (protocolCheck == null) {
      return loginManager.isTopTypeLocked();
    }
    if (!protocolCheck.isChecked()) {
      showProtocolTip();
      return false;
    }
    return true;
  }

  private void startAuth() {
    authRequester.startOauth();
  }

  /**
   * Scene 3 makes the phone form show its extra tip.
   */
  private void switchToPhoneLogin() {
    PhoneCodeLoginType phoneLoginView = new PhoneCodeLoginType(getFrameView(), 3, loginManager);
    loginManager.pushType(phoneLoginView);
  }

  @Override
  public View createContentView() {
    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_normal_login"), null);
    TextView btn = view.findViewById(ResourceUtil.getViewId(getActivity(), "view_normal_login_tv"));
    // The button text depends on the same isKwaiLoginType() check that chose the requester.
    btn.setText(ResourceUtil.getString(getActivity(),
        LoginTypeChooser.isKwaiLoginType() ? "kwai_sdk_live_by_kwai" : "kwai_sdk_kwai_oauth_login"));
    switchPhoneView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "phone_quick_login_another_phone"));
    switchPhoneView.setText(ResourceUtil.getString(getActivity(), LoginTypeChooser.isKwaiLoginType() ?
        "kwai_sdk_live_by_phone_black_tag" : "kwai_sdk_login_kwai_phone_login"));
    switchPhoneView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        PhoneCodeLoginType phoneLoginView = new PhoneCodeLoginType(getFrameView(), 3, loginManager);
        loginManager.pushType(phoneLoginView);
      }
    });
    protocolTextView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_user_proto_tip"));
    protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    protocolTextView.setHighlightColor(getActivity().getResources().getColor(android.R.color.transparent));
    protocolTextView.setText(buildProtocolText());

    tipView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "tip_tv"));
    protocolCheck = (CheckBox) view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_user_proto_check"));
    // Mirrors the chooser's canSwitch flag both ways; this is a different flag from the phone
    // forms' skipFirst.
    protocolCheck.setChecked(loginManager.isCanSwitch());
    protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          tipView.setVisibility(View.INVISIBLE);
          tipView.removeCallbacks(hideTipRunnable);
          loginManager.setCanSwitch(true);
        } else {
          loginManager.setCanSwitch(false);
        }
      }
    });
    ThrottleClickView.with(btn).timeOut(1500).click(new ThrottleClickView.ClickListener() {
      @Override
      public void onClick(View v) {
        performLogin();
      }
    });
    return view;
  }

  @Override
  public View createQuickLoginView() {
    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_quick_login_kwai"), null);
    ThrottleClickView.with(view).timeOut(1500).click(new ThrottleClickView.ClickListener() {
      @Override
      public void onClick(View v) {
        performLogin();
      }
    });
    return view;
  }

  /**
   * Records a click event with position 1 each time it is called, then returns the drawable id.
   */
  @Override
  public int getIconResId() {
    HashMap<String, String> params = new HashMap<>();
    params.put("position", "1");
    EventTracker.trackEventWithLoginTraceId("allin_sdk_kwai_quick_login_click", params);
    return ResourceUtil.getDrawableId(getActivity(), "kwai_third_kwai");
  }

  @Override
  public boolean isAgreementAccepted() {
    return isProtocolChecked();
  }

  @Override
  public void performLogin() {
    // A failed check returns before any event is recorded.
    if (!isProtocolChecked()) {
      return;
    }
    // Result "1" is recorded before knowing whether Kwai login is available.
    HashMap<String,String> params = new HashMap<>();
    params.put("result", "1");
    EventTracker.trackEventWithLoginTraceId("allin_sdk_kwai_quick_login_auth_click_result", params);
    if (LoginHelper.isKwaiLoginAvailable()) {
      Logger2.debug("KwaiAppLoginType", " goto oath");
      startAuth();
    } else {
      switchToPhoneLogin();
    }
  }

  /**
   * Same 3000 ms show-and-hide as the phone form; the callback is removed first so the timer
   * restarts.
   */
  @Override
  public void showProtocolTip() {
    tipView.setVisibility(View.VISIBLE);
    tipView.removeCallbacks(hideTipRunnable);
    tipView.postDelayed(hideTipRunnable, 3000);
  }

  private final Runnable hideTipRunnable = new Runnable() {
    @Override
    public void run() {
      if (tipView != null) {
        tipView.setVisibility(View.INVISIBLE);
      }
    }
  };

  /**
   * Also sent to TokenLoginRequest as the login type.
   */
  @Override
  public int getLoginType() {
    return 1;
  }
}
