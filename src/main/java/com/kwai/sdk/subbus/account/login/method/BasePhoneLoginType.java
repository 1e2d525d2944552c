/*
 * Runs the shared phone-number login flow. createContentView inflates the number form, wires the
 * agreement checkbox and Next button, and prefills the last number saved in preferences.
 * performLogin either pushes this type onto the chooser, in quick mode before any form exists, or,
 * once the form is shown and the agreement is checked, records analytics and saves the number. It
 * then reopens the SMS input while a previous code is cooling down, or asks the subclass to send a
 * new code through sendSmsCode. openSmsInput hides this frame and adds a PhoneSmsInputView
 * carrying the remaining countdown.
 */
package com.kwai.sdk.subbus.account.login.method;

import android.app.Activity;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.LoginTypeChooser;
import com.kwai.sdk.subbus.account.login.request.PhoneCodeRequest;
import com.kwai.sdk.subbus.account.login.view.PhoneSmsInputView;
import com.kwai.sdk.subbus.account.login.view.ThrottleClickView;

import java.util.HashMap;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public abstract class BasePhoneLoginType extends AbstractLoginType {

  /**
   * Eight digits starting with 5, 6, 8 or 9, e.g. "51234567" matches and "41234567" does not.
   */
  private static final Pattern shortNumberPattern = Pattern.compile("^(5|6|8|9)\\d{7}$");
  /**
   * Eleven digits whose first three form 100 to 209, e.g. "13812345678" matches and "21012345678"
   * does not.
   */
  private static final Pattern mainlandNumberPattern = Pattern.compile(
      "^((10[0-9])|(11[0-9])|(12[0-9])|(13[0-9])|(14[0-9])|(15[0-9])|(16[0-9])|(17[0-9])|"
          + "(18[0-9])|(19[0-9])|(20[0-9]))\\d{8}$");

  static {
    // compiled but never kept
    Pattern.compile("[0-9]+");
  }

  /**
   * Chooser that stacks login types and holds the shared agreement flags and session id.
   */
  final LoginTypeChooser loginManager;
  protected int scene;
  protected EditText phoneInput;
  protected CheckBox protocolCheck;
  /**
   * True until createContentView runs; it selects which branch performLogin takes.
   */
  boolean quickLoginMode = true;

  public BasePhoneLoginType(FrameView frameView, int loginScene, LoginTypeChooser loginTypeChooser) {
    super(frameView);
    this.scene = loginScene;
    this.loginManager = loginTypeChooser;
  }

  private TextView nextButton;
  private TextView protocolTextView;
  private TextView tipView;


  /**
   * phoneNumber must be non-null, because both patterns call matcher on it.
   */
  public static boolean isValidPhone(String phoneNumber) throws PatternSyntaxException {
    return isMainlandPhone(phoneNumber) || isShortPhone(phoneNumber);
  }

  @Override
  public View createContentView() {
    // From here on, performLogin runs the SMS path and requires the checkbox.
    quickLoginMode = false;
    View view = LayoutInflater.from(getActivity())
        .inflate(ResourceUtil.getLayoutId(getActivity(), "kwai_view_phone_login"), null);
    nextButton = view
        .findViewById(ResourceUtil.getViewId(getActivity(), "phone_num_next_btn"));
    // Stays disabled until the input has text, or until a saved number is prefilled below.
    nextButton.setEnabled(false);
    phoneInput = (EditText) view.findViewById(ResourceUtil.getViewId(getActivity(), "phone_num_input_edt"));
    protocolTextView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_user_proto_tip"));
    protocolTextView.setText(buildProtocolText());
    protocolTextView.setMovementMethod(LinkMovementMethod.getInstance());
    // A transparent highlight keeps taps on the links from painting a background.
    protocolTextView.setHighlightColor(GlobalData2.getContext().getResources().getColor(android.R.color.transparent));
    protocolCheck = (CheckBox) view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_user_proto_check"));
    // The agreement state lives in the chooser's skipFirst flag, so it carries over between phone
    // forms.
    protocolCheck.setChecked(loginManager.isSkipFirst());
    protocolCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        Logger2.debug("BasePhoneCodeLoginType", " ");
        if(isChecked) {
          // Hides the tip at once and cancels the pending hide so it cannot fire later.
          tipView.setVisibility(View.INVISIBLE);
          tipView.removeCallbacks(hideTipRunnable);
          loginManager.setSkipFirst(true);
        } else {
          loginManager.setSkipFirst(false);
        }
      }
    });
    View phoneQuickLoginTip = view.findViewById(ResourceUtil.getViewId(getActivity(), "kwai_phone_login_ks_tip"));
    tipView = (TextView) view.findViewById(ResourceUtil.getViewId(getActivity(), "tip_tv"));
    // Scene 3, which KwaiOauthLoginType passes when falling back to phone login, shows the extra
    // tip.
    if (scene != 3) {
      phoneQuickLoginTip.setVisibility(View.GONE);
    } else {
      phoneQuickLoginTip.setVisibility(View.VISIBLE);
    }
    // This is the number that performLogin saved on the last Next click; an empty value leaves the
    // input blank.
    String phoneNo = SpUtils.getString2(GlobalData2.getContext(), "all_in_sdk", "phone", "");
    if (!phoneNo.isEmpty()) {
      phoneInput.setText(phoneNo);
      nextButton.setEnabled(true);
    }
    phoneInput.addTextChangedListener(new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editText) {
        // Only emptiness enables the button; the number format is checked on click.
        nextButton.setEnabled(!TextUtils.isEmpty(phoneInput.getText().toString()));
      }
    });
    // Invalid numbers only produce a toast; performLogin runs just for numbers accepted by
    // isValidPhone.
    ThrottleClickView.with(nextButton).timeOut(1500).click(new ThrottleClickView.ClickListener() {
      @Override
      public void onClick(View v) {
        String phone = phoneInput.getText().toString();
        if (isValidPhone(phone)) {
          performLogin();
        } else {
          ToastUtils.showToast(GlobalData2.getContext(), "请输入正确的手机号码");
        }
      }
    });
    return view;
  }


  @Override
  public boolean isAgreementAccepted() {
    return isProtocolChecked();
  }

  @Override
  public void performLogin() {
    // In form mode, an unchecked agreement stops here after isProtocolChecked shows the tip; quick
    // mode skips the check.
    if (!quickLoginMode && !isProtocolChecked()) {
      return;
    }
    if (quickLoginMode) {
      // Pushing this type lets the chooser display its full form, which then turns quick mode off.
      loginManager.pushType(BasePhoneLoginType.this);
    } else {
      HashMap<String, String> params = new HashMap<>();
      params.put("operator", String.valueOf(KwaiUtils.getOperatorType(GlobalData2.getContext())));
      params.put("mobile_login_type", "0");
      EventTracker.trackEventWithLoginTraceId("allin_sdk_mobile_number_quick_login_click", params);
      getFrameView().dismissLoading();
      String phone = phoneInput.getText().toString();
      HashMap<String, String> sendResultParams = new HashMap<>();
      // The cooldown state is reported as "1" or "0" before deciding whether to send.
      sendResultParams.put("sendHistory", PhoneCodeRequest.isInCooldown(phone) ? "1" : "0");
      sendResultParams.put("mobile_login_type", "0");
      EventTracker
          .trackEventWithLoginTraceId("allin_sdk_mobile_number_login_next_step_click",
              sendResultParams);
      // Saved for prefilling the form next time.
      SpUtils
          .saveString(GlobalData2.getContext(), "all_in_sdk", "phone",
              phone);
      KwaiLoginManager.getInstance().getLoginScope();
      // While a code for this number is still cooling down, the input opens without a new send.
      if (PhoneCodeRequest.isInCooldown(phone)) {
        openSmsInput(phone);
      } else {
        sendSmsCode(phone);
      }
    }
  }

  @Override
  public void showProtocolTip() {
    // Restarts the 3000 ms hide timer; removing the old callback first means repeated calls extend
    // the display rather than stacking hides.
    tipView.setVisibility(View.VISIBLE);
    tipView.removeCallbacks(hideTipRunnable);
    tipView.postDelayed(hideTipRunnable, 3000);
  }

  /**
   * Shared by showProtocolTip and the checkbox listener, so both cancel and post the same
   * instance.
   */
  private final Runnable hideTipRunnable = new Runnable() {
    @Override
    public void run() {
      if (tipView != null) {
        tipView.setVisibility(View.INVISIBLE);
      }
    }
  };

  /**
   * Shows the tip as a side effect when unchecked. It needs createContentView to have run, because
   * protocolCheck is assigned only there.
   */
  protected boolean isProtocolChecked() {
    if (!protocolCheck.isChecked()) {
      showProtocolTip();
      return false;
    }
    return true;
  }

  public static boolean isMainlandPhone(String phoneNumber) throws PatternSyntaxException {
    return mainlandNumberPattern.matcher(phoneNumber).matches();
  }

  public static boolean isShortPhone(String phoneNumber) throws PatternSyntaxException {
    return shortNumberPattern.matcher(phoneNumber).matches();
  }

  abstract void sendSmsCode(final String phone);

  /**
   * With no recorded send time, the countdown starts at 60 s. For example, a send 15,999 ms ago
   * gives 15 after integer division, so 45 s remain.
   */
  public void openSmsInput(String phone) {
    getFrameView().hide();
    Bundle bundle = new Bundle();
    Long lastSendTime = PhoneCodeRequest.getLastSendTime(phone);
    if (lastSendTime == null) {
      bundle.putInt("extra_last_time", 60);
    } else {
      // seconds left of the 60 s resend countdown
      int sec = 60 - (int) ((System.currentTimeMillis() - lastSendTime) / 1000);
      bundle.putInt("extra_last_time", sec);
    }
    bundle.putString("extra_phone_num", phone);
    // Builds the SMS view on the lifecycle manager's current activity rather than this frame's
    // activity.
    Activity activity = ActivityLifecycleManager.getInstance().getCurrentActivity();
    PhoneSmsInputView smsInputView = new PhoneSmsInputView(activity, bundle, loginManager.getSessionId(), scene);
    FrameViewContainer.getCurrent().addFrame(activity, smsInputView);
  }
}
