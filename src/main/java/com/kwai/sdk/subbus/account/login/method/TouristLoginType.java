/*
 * Handles guest login. The content and quick views both run performLogin on a tap. performLogin
 * sends a TouristLoginRequest with the chooser's session id once the chooser's top type is locked;
 * otherwise it only asks the chooser to refresh the top type. touristListener hides the loading
 * indicator on any result, toasts on error and closes the frame when login finishes without a next
 * step.
 */
package com.kwai.sdk.subbus.account.login.method;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.listeners.LoginListener;
import com.kwai.sdk.subbus.account.login.request.TouristLoginRequest;

import java.util.HashMap;

public class TouristLoginType extends AbstractLoginType {

  final private LoginTypeChooser loginManager;
  /**
   * Analytics position: 1 by default, 0 once createQuickLoginView has run, and it stays 0
   * afterwards.
   */
  private int reportPosition = 1;

  /**
   * Returns false on error and leaves the frame open so the user can retry.
   */
  private final LoginListener touristListener = new LoginListener() {
    @Override
    public boolean onLoginError(int code) {
      Logger2.info("TouristLoginType", "TouristLogin error :" + code);
      ToastUtils.showToast(GlobalData2.getContext(), " 游客登陆失败");
      getFrameView().dismissLoading();
      return false;
    }

    @Override
    public void onLoginFinish(boolean hasNextStep) {
      getFrameView().dismissLoading();
      Logger2.info("TouristLoginType", "loginFinish hasNextStep:" +
          hasNextStep);
      if (!hasNextStep) {
        getFrameView().finish();
      }
    }
  };

  public TouristLoginType(FrameView frameView, LoginTypeChooser loginTypeChooser) {
    super(frameView);
    this.loginManager = loginTypeChooser;
  }

  public String getTouristLoginText() {
    return "游客授权登录";
  }

  @Override
  public View createContentView() {
    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_normal_login"), null);
    TextView btn = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "view_normal_login_tv"));
    btn.setText(getTouristLoginText());
    // The whole inflated view takes the click, not just the label.
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performLogin();
      }
    });

    ((TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_user_proto_tip"))).setText(buildProtocolText());
    // Hidden when present; the null check covers layouts without this entry.
    anotherPhoneView = view.findViewById(ResourceUtil.getViewId(getActivity(), 
        "phone_quick_login_another_phone"));
    if (anotherPhoneView != null) {
      anotherPhoneView.setVisibility(View.GONE);
    }
    return view;
  }

  @Override
  public View createQuickLoginView() {
    reportPosition = 0;
    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_quick_login_tourist"), null);
    view.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        performLogin();
      }
    });
    return view;
  }

  @Override
  public int getIconResId() {
    return ResourceUtil.getDrawableId(getActivity(), "kwai_sdk_tourist");
  }

  /**
   * Always false; this type has no checkbox to consult.
   */
  @Override
  public boolean isAgreementAccepted() {
    return false;
  }


  @Override
  public void performLogin() {
    // When the top type is not locked, a tap only refreshes it; no event is recorded and no
    // request is sent.
    if (!loginManager.isTopTypeLocked()) {
      loginManager.refreshTopType();
      return;
    }

    HashMap<String,String> params = new HashMap<>();
    params.put("position", String.valueOf(this.reportPosition));
    EventTracker.trackEventWithLoginTraceId("allin_sdk_guest_login_click", params);


    // Loading starts here, and both listener paths dismiss it.
    getFrameView().showLoading();
    TouristLoginRequest loginRequest = new TouristLoginRequest(loginManager.getSessionId(),
        touristListener);
    loginRequest.execute();
  }

  /**
   * Empty, since this type's views have no tip to show.
   */
  @Override
  public void showProtocolTip() {

  }

  @Override
  public int getLoginType() {
    // Type 2, the constant for guest login alongside 1 for Kwai authorization.
    return 2;
  }
}
