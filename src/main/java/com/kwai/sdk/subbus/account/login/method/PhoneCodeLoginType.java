/*
 * Provides the phone login that sends an SMS verification code. It reuses the base form, adds an
 * input hint and a one-time show event, and implements sendSmsCode with a PhoneCodeRequest. The
 * sending flag lets one request run at a time. Its callback clears the flag and either opens the
 * SMS input through the base openSmsInput or shows an error toast. getLoginType returns the scene
 * given at construction, so the reported type equals the scene.
 */
package com.kwai.sdk.subbus.account.login.method;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.callback.SendCodeCallback;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public class PhoneCodeLoginType extends BasePhoneLoginType {
  /**
   * Limits the show event to one per instance even if the form is rebuilt.
   */
  private boolean inputShown = false ;
  private SendCodeCallback smsListener;
  private final AtomicBoolean sending = new AtomicBoolean(false);

  public PhoneCodeLoginType(FrameView frameView, int loginScene,
      LoginTypeChooser loginTypeChooser) {
    super(frameView, loginScene, loginTypeChooser);
  }

  @Override
  public int getLoginType() {
    return scene;
  }

  @Override
  public View createContentView() {
    View view = super.createContentView();
    // The hint replaces whatever the layout defines for the input.
    if (phoneInput != null) {
      phoneInput.setHint(ResourceUtil.getString(getActivity(), "kwai_sdk_phone_input_hint"));
    }

    if (!inputShown) {
      HashMap<String, String> params = new HashMap<>();
      params.put("mobile_login_type", "0");
      EventTracker.trackEventWithLoginTraceId("allin_sdk_login_phone_number_input_show", params);
      inputShown = true;
    }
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

  @Override
  public int getIconResId() {
    return ResourceUtil.getDrawableId(getActivity(), "kwai_third_kwai");
  }

  /**
   * Uses the server message when non-empty, otherwise the default send-error string.
   */
  private void showSendError(int result, String errorMsg) {
    HashMap<String, String> params = new HashMap<>();
    params.put("result", "" + result);
    params.put("errorMsg", errorMsg);
    params.put("mobile_login_type", "0");
    if (TextUtils.isEmpty(errorMsg)) {
      ToastUtils.showToast(getActivity(), ResourceUtil.getString(getActivity(), "kwai_sdk_kwai_sms_send_error"));
    } else {
      ToastUtils.showToast(getActivity(), errorMsg);
    }
  }


  @Override
  void sendSmsCode(final String phone) {
    Logger2.verbose("KwaiPhoneCodeLoginType", "sendSms");
    // Only the caller that flips false to true proceeds. A second tap during a pending request
    // just logs. The flag is cleared only in the two callbacks, so each request must end in one of
    // them before another send.
    if (!sending.compareAndSet(false,true)){
      Logger2.verbose("KwaiPhoneCodeLoginType", "isSending not send again");
      return;
    }
    smsListener = new SendCodeCallback() {
      @Override
      public void onSendFailure(int result, String errorMsg) {
        Logger2.verbose("KwaiPhoneCodeLoginType", "onSendFailure");
        showSendError(result, errorMsg);
        sending.compareAndSet(true,false);
      }

      @Override
      public void onSendSuccess() {
        Logger2.verbose("KwaiPhoneCodeLoginType", "onSendSuccess");
        // Opens the input before clearing the flag.
        openSmsInput(phone);
        sending.compareAndSet(true,false);
      }
    };

    // The callback is also kept in smsListener for the life of this instance.
    PhoneCodeRequest codeRequest = new PhoneCodeRequest(phone, smsListener);
    codeRequest.sendCode();
  }
}
