/*
 * Shows a six-box SMS code entry screen for one phone number. A hidden EditText collects the
 * digits and each change is mirrored into the boxes. When the text length reaches the box count,
 * the code goes to UserInputSmsCodeListener.onInputEnd with a callback that either clears the
 * input on failure or reports success and closes the view. A Timer counts mLastTime down once a
 * second to gate the resend link, and a successful resend restarts it at SMS_CODE_SEND_INTERVAL.
 * attachActivity builds the view after reading the phone number and remaining seconds from the
 * Bundle; finish detaches the listeners and cancels the timer.
 */
package com.kwai.opensdk.phonelogin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kwai.common.internal.manager.ResourceManager;
import com.kwai.common.internal.manager.ToastManager;
import com.kwai.common.internal.report.Statics;
import com.kwai.common.utils.SoftKeyBoardUtils;
import com.kwai.common.utils.ViewUtil;
import com.kwai.opensdk.allin.login.KwaiLoginType;
import com.kwai.opensdk.view.FrameView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * @description 手机号验证码输入框
 */
public class PhoneSmsInputView extends FrameView implements TextWatcher,
		TextView.OnEditorActionListener {

	/** 手机号 参数跟随 */
	public static final String EXTRA_PHONE_NUM = "extra_phone_num";
	/** 上次手机号发送的剩余秒数 参数跟随 */
	public static final String EXTRA_LAST_TIME = "extra_last_time";
	/**
	 * Seconds the resend link stays disabled after a send. It is also the starting countdown when
	 * the Bundle lacks EXTRA_LAST_TIME.
	 */
	public static final int SMS_CODE_SEND_INTERVAL = 60;
	/** 验证码输入框每个Item的距离 */
	private static final int EDIT_ITEM_MARGIN = 8;
	private static final String TAG = "PhoneSmsInputView";
	/** 关闭、返回按钮 */
	private ImageView mCloseBtn, mBackBtn;
	private TextView mSuccessTipTv, mResendTv;
	/** 手机号 */
	private String mPhoneNumber;
	/** 倒计时 */
	private int mLastTime;

	private LinearLayout mNumberInputArea;
	/**
	 * Holds the typed digits; the boxes in mTextViews only display them.
	 */
	private EditText mEditText;
	private View mView;
	private final Bundle mParams;

	private List<TextView> mTextViews = new ArrayList<>();
	/**
	 * Set to null once cancelled and recreated by getSendCodeTimer, because a cancelled
	 * java.util.Timer cannot schedule new tasks.
	 */
	private Timer mSendCodeTimer = new Timer();
	/**
	 * Makes the first-input statistics event fire only once for each view.
	 */
	private boolean mHasStaticsInputCode = false;
	private UserInputSmsCodeListener mListener;
	private KwaiLoginType mKwaiLoginType;

	/**
	 * Passed to onInputEnd. Both branches post to the UI thread because the verification result
	 * may arrive on another thread.
	 */
	private PhoneCodeInvalidListener mPhoneCodeInvalidListener = new PhoneCodeInvalidListener() {
		@Override
		public void onFailure() {
			 runOnUiThread(new Runnable() {
				public void run() {
					// Clearing the EditText also runs afterTextChanged, which blanks the boxes;
					// the loop clears them directly as well.
					mEditText.setText("");
					for (TextView textView : mTextViews) {
						textView.setText("");
					}

					HashMap<String, String> values = new HashMap<>();
					values.put("result", "0");
					values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
					Statics.logLoginShowOrClick("allin_sdk_mobile_number_verify", values);

					// Shows the view again and reopens the keyboard after 200 ms so the user can
					// retype the code.
					getView().setVisibility(View.VISIBLE);

					getView().postDelayed(new Runnable() {
						@Override
						public void run() {
							SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mEditText);
						}
					}, 200);
					ToastManager.showToast(getActivity(),
                            ResourceManager.getString(getActivity(),"kwai_livesdk_please_sms_verify_error"));
				}
			});
		}

		@Override
		public void onSuccess() {
			runOnUiThread(new Runnable() {
				public void run() {
					if (mListener != null) {
						mListener.onVerifySuccess();
					}

					HashMap<String, String> values = new HashMap<>();
					values.put("result", "1");
					values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
					Statics.logLoginShowOrClick("allin_sdk_mobile_number_verify", values);

					// The screen closes only after a successful verification.
					finish();
				}
			});
		}
	};

	/**
	 * Without a listener, a complete code is never submitted and the resend link does nothing,
	 * since both paths check mListener.
	 */
	public PhoneSmsInputView(Activity activity, Bundle params) {
		super(activity, params);
		mParams = params;
	}

	public PhoneSmsInputView(Activity activity, Bundle params,
			UserInputSmsCodeListener listener, KwaiLoginType kwaiLoginType) {
		super(activity, params);
		mListener = listener;
		mKwaiLoginType = kwaiLoginType;
		mParams = params;
	}

	/**
	 * Submits only when the length equals the box count (six, as built by initView). For example,
	 * "12345" waits, while "123456" hides the keyboard and is sent.
	 */
	private void checkIsInputEnd() {
		String inputValue = mEditText.getText().toString();
		if (inputValue.length() == mTextViews.size()) {
			if (mListener != null) {
				hideSoftKeyBoard();
				mListener.onInputEnd(this, mPhoneNumber, inputValue,
						mPhoneCodeInvalidListener);
			}
		}
	}

	private Timer getSendCodeTimer() {
		// Creates a new Timer after updateLastSendTime or finish has cancelled and nulled the old
		// one.
		return (mSendCodeTimer != null) ? mSendCodeTimer : (mSendCodeTimer = new Timer());
	}

	private TimerTask getTimerTask() {
		return new TimerTask() {

			@Override
			public void run() {
				// Decrements on the timer thread, then refreshes the link on the UI thread;
				// updateLastSendTime cancels the timer once the count reaches zero.
				mLastTime--;

				 runOnUiThread(new Runnable() {
					public void run() {
						updateLastSendTime();
					}
				});
			}
		};
	}

	private void hideSoftKeyBoard() {
		SoftKeyBoardUtils.hideSoftKeyBoard(getActivity(), mEditText);
	}

	private void initView() {

		mCloseBtn = (ImageView) mView.findViewById(ResourceManager.findIdByName(getActivity(),"close_btn"));
		mBackBtn = (ImageView)  mView.findViewById(ResourceManager.findIdByName(getActivity(),"back_btn"));
		mNumberInputArea = (LinearLayout) mView
				.findViewById(ResourceManager.findIdByName(getActivity(), "number_input_area"));
		mSuccessTipTv = (TextView) mView
				.findViewById(ResourceManager.findIdByName(getActivity(), "send_success_tip_tv"));
		mResendTv = (TextView) mView
				.findViewById(ResourceManager.findIdByName(getActivity(), "resend_tv"));
		mEditText = (EditText) mView
				.findViewById(ResourceManager.findIdByName(getActivity(), "number_input_edt"));
		
		// 初始化输入框
		for (int i = 0; i < 6; i++) {
			TextView child = (TextView) LayoutInflater.from(getActivity()).inflate(
					ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_sms_input_item"), null);
			LinearLayout.LayoutParams editItemParams = new LinearLayout.LayoutParams(
                    ViewUtil.dip2px(getActivity(),36), LinearLayout.LayoutParams.MATCH_PARENT);
			if (i > 0) {
				editItemParams.leftMargin = ViewUtil.dip2px(getActivity(),EDIT_ITEM_MARGIN);
			}
			mNumberInputArea.addView(child , editItemParams );
			mTextViews.add(child);
		}

		mEditText.addTextChangedListener(this);
		mEditText.setOnEditorActionListener(this);

        // Close and back share one listener: it notifies the cancel, hides the keyboard and
        // finishes, then logs the event named by the clicked button's tag.
        View.OnClickListener closeListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (mListener != null) {
					mListener.onUserCancel();
				}
				hideSoftKeyBoard();
				finish();
				if (v.getTag() != null){
					HashMap<String, String> values = new HashMap<>();
					values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
					Statics.logLoginShowOrClick(v.getTag() + "", values);
				}
			}
		};
		mCloseBtn.setTag("allin_sdk_login_enter_OTP_cancel_click");
        mBackBtn.setTag("allin_sdk_enter_OTP_return_click");
		mCloseBtn.setOnClickListener(closeListener);
		mBackBtn.setOnClickListener(closeListener);

		mSuccessTipTv.setText(String.format(
                ResourceManager.getString(getActivity(),"kwai_livesdk_please_send_sms_code_success"),
				String.valueOf(mPhoneNumber)));

		// Shows the starting count at once; the first tick follows one second later.
		updateLastSendTime();
		getSendCodeTimer().schedule(getTimerTask(), 1000, 1000);

		mResendTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HashMap<String, String> values = new HashMap<>();
				values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
				Statics.logLoginShowOrClick("allin_sdk_resend_OTP_click", values);
				// 重新发送验证码
				if (mListener != null && mLastTime <= 0) {
					mListener.onResendCode(mPhoneNumber,
                            new PhoneCodeListener() {

								public void onSendFailure(int result, String message) {
									HashMap<String, String> values = new HashMap<>();
									values.put("result", result + "");
									values.put("errorMsg", message);
									values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
									Statics.logLoginShowOrClick("allin_sdk_mobile_number_send_code_result", values);

									if (TextUtils.isEmpty(message)) {
                                        ToastManager.showToast(getActivity(),
                                                ResourceManager.getString(getActivity(),
                                                        "kwai_livesdk_kwai_sms_send_error"));
									} else {
										ToastManager.showToast(getActivity(),message);
									}
								}

								@Override
								public void onSendSuccess() {
									HashMap<String, String> values = new HashMap<>();
									values.put("result", "1");
									values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
									Statics.logLoginShowOrClick("allin_sdk_mobile_number_send_code_result", values);

									// Restarts the countdown with an immediate first tick, so 60
									// is shown as 59 right away. getSendCodeTimer supplies a fresh
									// Timer because the old one was nulled at zero.
									mLastTime = SMS_CODE_SEND_INTERVAL;
									getSendCodeTimer().schedule(
											getTimerTask(), 0, 1000);
								}
							});
				}
			}
		});
		
		mEditText.requestFocus();
        // The keyboard opens after a 200 ms delay rather than at once, following the focus
        // request.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                SoftKeyBoardUtils.showSoftKeyBoard(getActivity(), mEditText);
            }
        }, 200);

		HashMap<String, String> values = new HashMap<>();
		values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
		Statics.logLoginShowOrClick("allin_sdk_enter_OTP_page_show", values);
	}

	/**
	 * With mLastTime at 30, the link is disabled and shows the formatted count. At zero or below
	 * it is enabled and the timer is cancelled and nulled, so the next resend can start a new one.
	 */
	private void updateLastSendTime() {
		if (mLastTime > 0) {
			mResendTv.setEnabled(false);
			mResendTv.setClickable(false);
			mResendTv.setText(String.format(
                    ResourceManager.getString(getActivity(),"kwai_livesdk_please_resend_sms_code"), mLastTime));
		} else {
			mResendTv.setText(ResourceManager.getString(getActivity(),"kwai_livesdk_please_resend_sms_code_now"));
			mResendTv.setEnabled(true);
			mResendTv.setClickable(true);
			if (mSendCodeTimer != null) {
				mSendCodeTimer.cancel();
				mSendCodeTimer = null;
			}
		}
	}

	private void updateTextView() {
		String inputValue = mEditText.getText().toString();
		// Empty input, such as after a failed verification, blanks every box.
		if (TextUtils.isEmpty(inputValue)) {
			for (TextView textView : mTextViews) {
				textView.setText("");
			}
		} else {
			// Input longer than the box count is cut. For example, "1234567" becomes "123456" and
			// is written back with this watcher detached, so it does not fire again.
			if (inputValue.length() > mTextViews.size()) {
				String subValue = inputValue.substring(0, mTextViews.size());
				for (int i = 0; i < mTextViews.size(); i++) {
					mTextViews.get(i).setText(subValue.charAt(i) + "");
				}
				mEditText.removeTextChangedListener(this);
				mEditText.setText(subValue);
				mEditText.addTextChangedListener(this);
			} else {
				// Shorter input fills the leading boxes and blanks the rest, so deleting a digit
				// clears its box. For example, "123" fills boxes 0 to 2 and clears boxes 3 to 5.
				for (int i = 0; i < inputValue.length(); i++) {
					mTextViews.get(i).setText(inputValue.charAt(i) + "");
				}

				for (int i = inputValue.length(); i < mTextViews.size(); i++) {
					mTextViews.get(i).setText("");
				}
			}
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateTextView();
		// Runs after trimming, so an over-long paste is submitted as its first six digits.
		checkIsInputEnd();

		if (!mHasStaticsInputCode) {
			HashMap<String, String> values = new HashMap<>();
			values.put("mobile_login_type", ((mKwaiLoginType == KwaiLoginType.BLACK_TAG) ? "1" : "0"));
			Statics.logLoginShowOrClick("allin_sdk_enter_OTP_click", values);
			mHasStaticsInputCode = true;
		}
	}

	@Override
	public void attachActivity(Activity activity) {
		super.attachActivity(activity);
		// The layout is inflated and the parameters read here rather than in the constructor, so
		// initView runs with mPhoneNumber and mLastTime already set.
		mView = LayoutInflater.from(activity).inflate(ResourceManager.findLayoutByName(getActivity(), "live_view_kwai_sms_input"), null);
		processParams(mParams);
		initView();
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		// do nothing
	}

	@Override
	public void finish() {
		// Detaches the text and editor listeners and stops the countdown, so no tick or text
		// callback touches the view after it closes.
		super.finish();
		mEditText.setOnKeyListener(null);
		mEditText.removeTextChangedListener(this);
		mEditText.setOnEditorActionListener(null);
		mTextViews.clear();
		if (mSendCodeTimer != null) {
			mSendCodeTimer.cancel();
			mSendCodeTimer = null;
		}
	}

	@Override
	public View getView() {
		return mView;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
		switch (actionId) {
		// The IME next action retries submission, which goes through only when the code is
		// complete.
		case EditorInfo.IME_ACTION_NEXT:
			checkIsInputEnd();
			return true;
		}
		return false;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before	, int count) {
		// do nothing
	}
	
	@Override
    public void processParams(Bundle bundle) {
        if (bundle != null) {
			mPhoneNumber = bundle
					.getString(EXTRA_PHONE_NUM);
			// A missing EXTRA_LAST_TIME gives 60 seconds. A null Bundle leaves the phone number
			// null and mLastTime at 0, so resend starts enabled.
			mLastTime = bundle.getInt(EXTRA_LAST_TIME, SMS_CODE_SEND_INTERVAL);
		}
    }

	

	/**
	 * Implemented by the caller to send codes, verify input and learn of cancel or success. The
	 * view closes on success only when onInputEnd's listener is called back.
	 */
	public interface UserInputSmsCodeListener {
		/**
		 * 发送验证码
		 * 
		 * @param phone
		 *            手机号
		 * @param listener
		 *            发送验证码监听器
		 */
		void onResendCode(String phone, PhoneCodeListener listener);

		/**
		 * 输入结束，需要调用服务器接口验证
		 * 
		 * @param view
		 *            验证码输入框
		 * @param phone
		 *            手机号
		 * @param inputSmsCode
		 *            输入的验证码
		 * @param invalidListener
		 *            服务器验证结果回调监听器
		 */
		void onInputEnd(PhoneSmsInputView view, String phone,
				String inputSmsCode, PhoneCodeInvalidListener invalidListener);

		/**
		 * Called from both the close and back buttons, before the view finishes.
		 */
		void onUserCancel();

		/** 验证码验证成功 */
		void onVerifySuccess();
	}
}
