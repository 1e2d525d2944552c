/*
 * Runs carrier one-tap phone login on top of BasePhoneLoginManager. getPhoneNum checks for the
 * READ_PHONE_STATE permission, then asks the password-free operator for the phone info on a
 * background task. gotoKwaiLogin shows a loading view and requests a token: on success it opens
 * the auth web view, and on failure it hides loading and shows the error. Both token outcomes are
 * logged under the same final-result statistics event, with the operator value when it is known.
 * getPhoneNum and release check support() before touching mPWFreeOperator, but gotoKwaiLogin calls
 * it directly, so support() must be true before calling gotoKwaiLogin.
 */
package com.kwai.opensdk.phonelogin;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import com.kwai.common.internal.config.CommonConfigManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.PermissionUtil;
import com.kwai.common.utils.SystemUtil;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.phonelogin.pwfree.BasePWFree;
import com.kwai.opensdk.phonelogin.pwfree.base.GetPhoneListener;
import com.kwai.opensdk.phonelogin.pwfree.base.GetTokenListener;
import com.kwai.opensdk.phonelogin.pwfree.base.PWAuthInfo;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeParam;
import com.kwai.opensdk.phonelogin.pwfree.model.PWFreeType;

import java.util.HashMap;
import java.util.Map;

/**
 * @description 手机号一键登录管理类
 */
public class PhonePWFreeLoginManager extends BasePhoneLoginManager {

	private static final String TAG = "PhonePWFreeManager";
    //移动免密工具类
	private BasePWFree mPWFreeOperator;

	/**
	 * Ends a failed token request by hiding the loading view, showing the error and logging
	 * errorCode as the result. mobile_login_type is "1" only for BLACK_TAG and "0" otherwise.
	 */
	private void getTokenFailed(PWFreeType pwFreeType, int errorCode, String errorMsg,
										   KwaiLoginType kwaiLoginType) {
		dismissLoadingView();
		showErrorTip(errorCode, errorMsg);

		HashMap<String, String> values = new HashMap<>();
		if (pwFreeType != null) {
			// The operator key is left out when the type is unknown, so this event may lack it.
			values.put("operator", pwFreeType.getValue() + "");
		}

		values.put("result", errorCode + "");
		values.put("errorMsg", errorMsg);
		values.put("mobile_login_type", ((kwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
		Statics.logLoginShowOrClick("allin_sdk_mobile_quick_login_final_result", values);
	}

	public PhonePWFreeLoginManager() {}

	/**
	 * 获取手机号
	 * @param listener
	 */
	public void getPhoneNum(final GetPhoneListener listener) {

		// Without an operator the listener gets code -10015 and a null type; with a null listener
		// the call does nothing.
		if (!support()) {
			if (listener != null) {
				listener.onError(null, 0, -10015, "");
			}
			return;
		}

        // If READ_PHONE_STATE is not granted, the listener gets error -10016.
        if(PermissionUtil.checkPermission(mActivity, Manifest.permission.READ_PHONE_STATE)){
            // The lookup starts on AsyncTask's shared background executor rather than the caller's
            // thread, so the caller is not blocked while the operator queries the phone.
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    mPWFreeOperator.getPhoneInfo(listener);
                }
            });
        } else if (listener != null) {
            listener.onError(null, 0, -10016, "");
        }
	}

	public void gotoKwaiLogin(final int requestCode, final String scope, PhoneLoginListener listener) {
		// Hands requestCode and listener to the base login flow before the token request starts.
		super.gotoLogin(requestCode, listener);
		showLoadingView();

		mPWFreeOperator.getToken(new GetTokenListener() {
			@Override
			public void onError(PWFreeType pwFreeType, int errorCode, String errorMsg) {
				getTokenFailed(pwFreeType, errorCode, errorMsg, KwaiLoginType.PHONE);
			}

			@Override
			public void onSuccess(final PWFreeType pwFreeType, PWAuthInfo authInfo) {

				// The success path opens the auth web view from a background task with a null
				// third argument. It logs result "1" with mobile_login_type "0", matching the
				// PHONE type used by the error branch.
				AsyncTask.execute(new Runnable() {
					@Override
					public void run() {
						showAuthWebView(requestCode, scope, null);

						HashMap<String, String> values = new HashMap<>();
						if (pwFreeType != null) {
							values.put("operator", pwFreeType.getValue() + "");
						}

						values.put("result", "1");
						values.put("mobile_login_type", "0");
						Statics.logLoginShowOrClick("allin_sdk_mobile_quick_login_final_result", values);
					}
                });
			}
		});

	}

	@Override
	public void init(Activity activity) {
		super.init(activity);

        // Returns early when no Chinese carrier is detected, so the config lookups below run only
        // when one is found.
        PWFreeType pwFreeType = SystemUtil.getChineseOperator(activity);
		if (pwFreeType == null) {
			Log.d(TAG," getChineseOperator is null");
			return;
		}
		Log.d(TAG," getChineseOperator is " + pwFreeType);

        PWFreeType[] pwFreeTypes = CommonConfigManager.getPWFreeOperators();
		Map<PWFreeType, PWFreeParam> pwFreeParamMap = CommonConfigManager.getPWFreeParams();

		if (pwFreeTypes != null && pwFreeParamMap != null) {
			for (PWFreeType aPwFreeTypes : pwFreeTypes) {
				if (aPwFreeTypes.equals(pwFreeType)) {
                        break;
				}
			}
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void release() {
		// The operator is released only when present; the base class then releases its own state.
		if (support()) {
			mPWFreeOperator.release();
		}
		super.release();
	}

	/**
	 * True only when a password-free operator object is held; the other entry points depend on it.
	 */
	public boolean support() {
		return mPWFreeOperator != null;
	}
}
