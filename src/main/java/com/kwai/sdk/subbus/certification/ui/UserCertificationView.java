/*
 * A real-name form shown through the router. attachActivity reads the bundle extras and inflates
 * the layout, and initView wires the name and ID fields, the close button and the submit button.
 * Submitting checks the input locally, shows a loading view and posts the trimmed name and ID
 * through CertificationApi.verify. The integer result, or -1000 for any request error, goes to
 * onCertificationResult. Outcomes reach the caller as KwaiRouterResult JSON on the
 * view_certification route (success, fail or cancel), and most steps log an analytics event tagged
 * with mType.
 */
package com.kwai.sdk.subbus.certification.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.kwai.sdk.OnUserQueryListener;
import com.kwai.sdk.combus.analytics.EventTracker;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.SpanUtil;
import com.kwai.sdk.combus.util.ViewUtil;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.LoadingView;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterResult;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.bean.User;
import com.kwai.sdk.subbus.certification.d.CertificationApi;
import com.kwai.sdk.subbus.certification.e.VerifyResult;

import io.reactivex.functions.Consumer;

import java.util.HashMap;

/**
 * 用户实名认证主页面
 */
public class UserCertificationView extends FrameView {

    private static final String TAG = "UserCertificationView";

    /**
     * These are the bundle keys read in processIntent: the title and message are strings, and the
     * show type is an int.
     */
    public static final String EXTRA_TITLE = "extra_title";
    public static final String EXTRA_MESSAGE = "extra_message";
    public static final String EXTRA_SHOW_TYPE = "extra_show_type";

    private TextView titleTV;
    private TextView messageTv;
    private EditText inputEdt;
    private EditText idInputEdt;
    private TextView certificationBtn;

    /**
     * Taken again on each attach. In landscape the keyboard is not opened automatically and the
     * message expand button is wired.
     */
    private boolean mIsLandScape;

    private View mView;

    /**
     * Overwritten by processIntent, possibly with null; initView treats null and "" the same
     * through TextUtils.isEmpty.
     */
    private String mTitle = "";
    private String mMessage;

    /**
     * Non-null only while a loading view is on screen, which stops a second one being stacked.
     */
    private LoadingView mLoadingView;

    /**
     * 展示类型，来自 extra_show_type，用于埋点
     */
    private String mType;

    /**
     * 通过 onNewIntent 更新后不再弹出键盘
     */
    private boolean isFromNewIntent;

    /**
     * Set to true only after a verify result of 1, just before finish reads it for the closing
     * event.
     */
    private boolean hasCertification;

    public UserCertificationView(Activity activity, Bundle params) {
        super(activity, params);
    }

    @Override
    public void attachActivity(Activity activity) {
        // The order matters here. processIntent has to fill mTitle, mMessage and mType, and mView
        // has to be inflated, before initView reads them.
        super.attachActivity(activity);
        mIsLandScape = activity.getResources().getConfiguration().orientation ==
                Configuration.ORIENTATION_LANDSCAPE;
        processIntent(mParams);

        // Inflated with no parent, so the layout root's own params are not applied; the container
        // adds this view with centred MATCH_PARENT params in showTopView.
        mView = LayoutInflater.from(activity).inflate(
                ResourceUtil.getLayoutId(getActivity(), "kwai_view_user_certification"), null);
        initView();
    }

    /**
     * Finds child views by resource name through ResourceUtil. It runs from attachActivity and
     * again from onNewIntent against the same mView, re-applying the text and listeners.
     */
    public void initView() {
        titleTV = mView.findViewById(ResourceUtil.getViewId(getActivity(), "title_tv"));
        // 如果title为空不显示
        if (!TextUtils.isEmpty(mTitle)) {
            titleTV.setText(mTitle);
        }

        View closeBtn = mView.findViewById(ResourceUtil.getViewId(getActivity(), "close_btn"));

        messageTv = mView.findViewById(ResourceUtil.getViewId(getActivity(), "message_tv"));
        inputEdt = mView.findViewById(ResourceUtil.getViewId(getActivity(), "name_input_edt"));
        // Both watchers apply the same rule: submit is enabled only when both fields are
        // non-empty. Whitespace counts as content here, which is why verifyInput checks the
        // trimmed text again. certificationBtn is assigned further down, and these watchers fire
        // only on later edits.
        inputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                certificationBtn.setEnabled(!TextUtils.isEmpty(inputEdt.getText().toString())
                        && !TextUtils.isEmpty(idInputEdt.getText().toString()));
            }
        });
        idInputEdt = mView.findViewById(ResourceUtil.getViewId(getActivity(), "id_input_edt"));
        idInputEdt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                certificationBtn.setEnabled(!TextUtils.isEmpty(inputEdt.getText().toString())
                        && !TextUtils.isEmpty(idInputEdt.getText().toString()));
            }
        });
        // This is the same view as messageTv, since both are looked up by the message_tv id.
        TextView textView = mView.findViewById(ResourceUtil.getViewId(getActivity(), "message_tv"));
        String spanMessage = textView.getText().toString();
        SpannableString spannableString = new SpannableString(spanMessage);
        // Colours from index 37 to one before the end of the layout's default text; shorter text
        // is left plain. The span is replaced by the messageTv text set below.
        if (spanMessage.length() - 1 > 37) {
            spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")), 37, spanMessage.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(spannableString);
        certificationBtn = mView.findViewById(
                ResourceUtil.getViewId(getActivity(), "btn_cetification"));

        // Stays disabled until the watchers see text in both fields.
        certificationBtn.setEnabled(false);

        // Finishes first and then reports CANCEL. hasCertification is still false unless a success
        // already happened, so finish logs result 2.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                cancelUserCertification();

                HashMap<String, String> params = new HashMap<>();
                params.put("type", mType);
                EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_cancel", params);
            }
        });

        // verifyInput has the final say, because the enabled state alone lets whitespace-only
        // input through.
        certificationBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!verifyInput()) {
                    return;
                }

                HashMap<String, String> params = new HashMap<>();
                // reward is always "0" here, and this event is logged before the request is sent.
                params.put("reward", "0");
                params.put("type", mType);
                EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_submit_click", params);

                showLoadingView();
                // The network call uses the schedulers from RxSchedulers. A normal response passes
                // its result code on, and any error becomes the sentinel -1000, which
                // onCertificationResult treats as a network failure.
                KwaiHttp.ins().getService(CertificationApi.class)
                        .verify(inputEdt.getText().toString().trim(),
                                idInputEdt.getText().toString().trim())
                        .compose(RxSchedulers.<VerifyResult>applySchedulers())
                        .subscribe(new Consumer<VerifyResult>() {
                            @Override
                            public void accept(VerifyResult result) throws Exception {
                                onCertificationResult(result.getResult());
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                onCertificationResult(-1000);
                            }
                        });
            }
        });
        // With no caller message, the default string resource is used, coloured from the first
        // occurrence of a fixed phrase through to the end. If the phrase is missing, the text
        // stays plain. A caller's message is coloured by SpanUtil instead.
        if (TextUtils.isEmpty(mMessage)) {
            mMessage = ResourceUtil.getString(getActivity(), "kwai_sdk_tip_certification_msg");
            Spannable spanMsg = new SpannableString(mMessage);
            final int msgStartIndex = mMessage.indexOf("身份信息仅用于实名认证");
            if (msgStartIndex != -1) {
                int msgEndIndex = mMessage.length();
                spanMsg.setSpan(new ForegroundColorSpan(Color.parseColor("#385080")),
                        msgStartIndex, msgEndIndex,
                        Spannable.SPAN_INCLUSIVE_INCLUSIVE);

            }
            messageTv.setText(spanMsg);
        } else {
            messageTv.setText(SpanUtil.colorText(mMessage, Color.parseColor("#385080"), null));
        }

        // requestFocus
        inputEdt.requestFocus();
        // Posted 200 ms later on mView's queue. The keyboard opens only in portrait and not after
        // onNewIntent, because that flag stays true for the rest of this view's life.
        getView().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!mIsLandScape && !isFromNewIntent) {
                    ViewUtil.showSoftKeyBoard(getActivity(), inputEdt);
                }
            }
        }, 200);

        // Logged on every initView call, so onNewIntent logs another show event.
        HashMap<String, String> params = new HashMap<>();
        params.put("enable_cert_activity", "0");
        params.put("type", mType);
        EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_show", params);

        if (mIsLandScape) {
            // findViewByName may return null, and then the message keeps its layout line limit.
            final ImageView btnExpand = (ImageView) ResourceUtil.findViewByName(getActivity(), mView, "view_user_certification_land_expand_btn");
            if (btnExpand != null) {
                btnExpand.setOnClickListener(new View.OnClickListener() {
                    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                    @Override
                    public void onClick(View v) {
                        // getMaxLines needs API 16, hence the version check. A tap on a limit
                        // other than 1 collapses the message to one line and shows the button. A
                        // tap when the limit is 1 expands it to unlimited and hides the button, so
                        // after expanding it cannot be tapped again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            boolean expand = messageTv.getMaxLines() != 1;
                            messageTv.setMaxLines(expand ? 1 : Integer.MAX_VALUE);
                            btnExpand.setVisibility(expand ? View.VISIBLE : View.GONE);
                        }
                    }
                });
            }
        }
    }

    @Override
    public boolean onBackPressed() {
        cancelUserCertification();
        return true;
    }

    @Override
    public void onNewIntent(Bundle params) {
        this.isFromNewIntent = true;
        processIntent(params);
        initView();
    }

    @Override
    public void processIntent(Bundle params) {
        super.processIntent(params);

        mTitle = params.getString(EXTRA_TITLE);
        mMessage = params.getString(EXTRA_MESSAGE);

        mType = String.valueOf(params.getInt(EXTRA_SHOW_TYPE, 0));
    }

    /**
     * Hides the form before the dialog appears; nothing in this method makes it visible again.
     */
    private void showTip(String title, final String errorMsg, String word, View.OnClickListener listener) {
        //隐藏掉 主要UI
        getView().setVisibility(View.GONE);

        DialogUtils.showSimpleTip(title, errorMsg, word, listener);
    }


    /**
     * Posted to the UI thread, and the null check stops repeated calls from creating a second
     * loading view.
     */
    private void showLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView == null) {
                    mLoadingView = LoadingView.show(getActivity(), false);
                }
            }
        });
    }

    /**
     * Called from the request callback, so it also goes through the UI thread. Clearing the field
     * lets the next submit show a fresh loading view.
     */
    private void dismissLoadingView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mLoadingView != null) {
                    mLoadingView.removeSelf();
                    mLoadingView = null;
                }
            }
        });
    }

    /**
     * Rejects blank or whitespace-only fields with one toast. It then requires the untrimmed ID
     * text to be exactly 15 or 18 characters long; for example, 17 characters fails with the ID
     * error toast. The characters themselves are not checked.
     */
    private boolean verifyInput() {
        String realName = inputEdt.getText().toString();
        String idCard = idInputEdt.getText().toString();

        if (TextUtils.isEmpty(idCard) || TextUtils.isEmpty(realName) ||
                TextUtils.isEmpty(idCard.trim()) || TextUtils.isEmpty(realName.trim())) {
            ViewUtil.showToast(getActivity(),
                    ResourceUtil.getString
                            (getActivity(), "kwai_sdk_tip_certification_input_is_empty"));
            return false;
        }

        if (idCard.length() != 15 && idCard.length() != 18) {
            ViewUtil.showToast(getActivity(),
                    ResourceUtil.getString
                            (getActivity(), "kwai_sdk_error_input_id"));
            return false;
        }
        return true;
    }

    /**
     * True for characters in the CJK Unified Ideographs block, its Extension A, or CJK
     * Compatibility Ideographs. Characters from any other block, including later extensions, give
     * false.
     */
    private boolean isChinese(char c) {
        Character.UnicodeBlock ub = Character.UnicodeBlock.of(c);
        if (ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                || ub == Character.UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A) {
            return true;
        }
        return false;
    }

    /**
     * Dismisses the loader, then branches on the code. 1 means success, -1000 is the local
     * sentinel for a failed request, and any other value is treated as a verification failure.
     */
    private void onCertificationResult(int result) {
        dismissLoadingView();
        String tips = ResourceUtil.getString(getActivity(), "kwai_sdk_tip_normal_title");
        String wordKnow = ResourceUtil.getString(getActivity(), "kwai_sdk_tip_normal_i_know");
        switch (result) {
            // On success the order is: report to the router, set hasCertification, then finish, so
            // the closing event logs result 1.
            case 1:
                HashMap<String, String> params = new HashMap<>();
                params.put("result", "" + result);
                params.put("type", mType);
                EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_submit_result", params);

                userCertificationSuccess();
                hasCertification = true;
                finish();
                break;
            // The form is hidden at once. FAIL is sent to the router only when the user taps the
            // dialog button, and the event then logs result 101 with the same fixed text.
            case -1000:
                final String errorText = "认证失败，请检查网络连接是否正常";
                showTip(tips, errorText, wordKnow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        KwaiRouter
                                .getInstance()
                                .get("view_certification")
                                .callbackUnRemove(new KwaiRouterResult(KwaiRouterResult.FAIL, errorText).toString());

                        HashMap<String, String> params = new HashMap<>();
                        params.put("result", "101");
                        params.put("errorMsg", errorText);
                        params.put("type", mType);
                        EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_submit_result", params);
                    }
                });
                break;
            // The dialog's button makes the form visible again. No router callback is sent, so the
            // user can correct the fields and submit again.
            default:
                String verifyErrorText = ResourceUtil.getString(getActivity(), "kwai_sdk_error_verify_failed");
                DialogUtils.showSimpleTip(tips, verifyErrorText, wordKnow, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getView().setVisibility(View.VISIBLE);
                    }
                });

                // Reuses the params variable declared in case 1, which is allowed because all
                // switch cases share one scope.
                params = new HashMap<>();
                params.put("result", "" + result);
                params.put("errorMsg", verifyErrorText);
                params.put("type", mType);
                EventTracker.trackEventWithLoginTraceId("allin_sdk_realname_submit_result", params);
                break;
        }

    }


    /**
     * Only when logged in, it asks AccountManager to query the user again. Both callbacks are
     * empty, so the SUCCESS result below is sent without waiting for that query.
     */
    private void userCertificationSuccess() {
        if (KwaiLoginManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().queryUser(new OnUserQueryListener() {
                @Override
                public void onSuccess(User usr) {
                }

                @Override
                public void onFail(int errorCode) {
                }


            });
        }

        KwaiRouter
                .getInstance()
                .get("view_certification")
                .callbackUnRemove(new KwaiRouterResult(KwaiRouterResult.SUCCESS, "success").toString());
    }

    /**
     * Called from both the close button and onBackPressed.
     */
    private void cancelUserCertification() {
        KwaiRouter
                .getInstance()
                .get("view_certification")
                .callbackUnRemove(new KwaiRouterResult(KwaiRouterResult.CANCEL, "cancel by user").toString());
    }


    @Override
    public void finish() {
        if (inputEdt.isFocused()) {
            ViewUtil.hideSoftKeyBoard(getActivity(), inputEdt);
        }

        if (idInputEdt.isFocused()) {
            ViewUtil.hideSoftKeyBoard(getActivity(), idInputEdt);
        }

        super.finish();
        HashMap<String, String> param = new HashMap<>();

        param.put("result", hasCertification ? "1" : "2");
        param.put("type", mType);
        EventTracker.trackEventWithLoginTraceId("allin_sdk_realname", param);
    }

    @Override
    public View getView() {
        return mView;
    }
}
