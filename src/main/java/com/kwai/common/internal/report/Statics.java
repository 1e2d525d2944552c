/*
 * Holds the event-name strings and error codes used by login, real-name, payment, privacy-policy
 * and guest-account tracking, plus thin static helpers that hand an event name and an optional
 * string map to SDKReport.report. Callers pick one of the constants and pass it with its
 * parameters. Every helper ends in the same SDKReport.report call, and only privacyDialogEvent
 * changes the parameters first. No state is kept between calls besides the constants.
 */
package com.kwai.common.internal.report;

import java.util.HashMap;
import java.util.Map;

public class Statics {
    private static final String TAG = "OpenSDKStatics";
    /**
     * Public codes for network (101), internal (102) and not-logged-in (103) failures; none of the
     * helpers in this class reads them.
     */
    public static final int CODE_UN_LOGIN_ERROR = 103;
    public static final int CODE_NETWORK_ERROR = 101;
    public static final int CODE_SDK_INNER_ERROR = 102;
    /**
     * Key written only by privacyDialogEvent; because it is private, the other helpers never add
     * it.
     */
    private static final String TRACE_ID = "traceId";
    /**
     * The string value of each event constant, not its Java name, is what gets passed to
     * SDKReport.report. Renaming a constant leaves the reported name unchanged, but editing a
     * value changes it.
     */
    public static final String ALLIN_SDK_WECHAT_LOGIN_CLICK = "allin_sdk_wechat_login_click";

    public static final String ALLIN_SDK_GUEST_LOGIN_CLICK = "allin_sdk_guest_login_click";
    public static final String ALLIN_SDK_MOBILE_NUMBER_LOGIN_CLICK = "allin_sdk_mobile_number_login_click";

    /**
     * Multi-user page events: one for showing the page, one for closing it and one for picking an
     * entry.
     */
    public static final String ALLIN_SDK_KWAI_MULTI_USER_PAGE_SHOW =
            "allin_sdk_kwai_multi_user_page_show";
    public static final String ALLIN_SDK_KWAI_MULTI_USER_PAGE_CLOSE_CLICK =
            "allin_sdk_kwai_multi_user_page_close_click";
    public static final String ALLIN_SDK_KWAI_MULTI_USER_PAGE_ITEM_CLICK =
            "allin_sdk_kwai_multi_user_page_item_click";


    public static final String ALLIN_SDK_KWAI_QUICK_LOGIN_CLICK =
            "allin_sdk_kwai_quick_login_click";

    public static final String ALLIN_SDK_KWAI_QUICK_LOGIN_AUTH_CLICK_RESULT =
            "allin_sdk_kwai_quick_login_auth_click_result";

    public static final String ALLIN_SDK_KWAI_AUTHORIZATION_PAGE_SHOW =
            "allin_sdk_kwai_authorization_page_show";

    public static final String ALLIN_SDK_KWAI_AUTHORIZATION_H5_PAGE_SHOW = "allin_sdk_kwai_authorization_h5_page_show";
    public static final String ALLIN_SDK_KWAI_AUTHORIZATION_H5_PAGE_SHOW_RESULT = "allin_sdk_kwai_authorization_h5_page_show_result";
    public static final String ALLIN_SDK_KWAI_AUTHORIZATION_H5_AUTH_SUCCESS = "allin_sdk_kwai_authorization_h5_auth_success";
    public static final String ALLIN_SDK_KWAI_AUTHORIZATION_H5_CLOSE_CLICK = "allin_sdk_kwai_authorization_h5_close_click";
    public static final String ALLIN_SDK_MOBILE_NUMBER_SEND_CODE_RESULT =
            "allin_sdk_mobile_number_send_code_result";

    /**
     * The value lacks the code_result part the constant name implies; the value is what gets
     * reported.
     */
    public static final String ALLIN_SDK_MOBILE_NUMBER_VERIFY_CODE_RESULT =
            "allin_sdk_mobile_number_verify";

    public static final String ALLIN_SDK_MOBILE_NUMBER_LOGIN_NEXT_STEP_CLICK =
            "allin_sdk_mobile_number_login_next_step_click";

    /**
     * The OTP event values keep an upper-case OTP segment, unlike the otherwise lower-case names.
     */
    public static final String ALLIN_SDK_RESEND_OTP_CLICK = "allin_sdk_resend_OTP_click";
    public static final String ALLIN_SDK_ENTER_OTP_PAGE_SHOW =
            "allin_sdk_enter_OTP_page_show";
    public static final String ALLIN_SDK_ENTER_OTP_RETURN_CLICK =
            "allin_sdk_enter_OTP_return_click";
    public static final String ALLIN_SDK_ENTER_OTP_CLICK =
            "allin_sdk_enter_OTP_click";

    public static final String ALLIN_SDK_LOGIN_POPUP_CANCEL_CLICK =
            "allin_sdk_login_popup_cancel_click";

    public static final String ALLIN_SDK_LOGIN_ENTER_OTP_CANCEL_CLICK =
            "allin_sdk_login_enter_OTP_cancel_click";
    public static final String ALLIN_SDK_MOBILE_QUICK_LOGIN_FINAL_RESULT =
            "allin_sdk_mobile_quick_login_final_result";

    public static final String ALLIN_SDK_MOBILE_QUICK_LOGIN_GET_NUMBER_RESULT =
            "allin_sdk_mobile_quick_login_get_number_result";

    public static final String ALLIN_SDK_MOBILE_QUICK_LOGIN_OPERATOR_RESULT =
            "allin_sdk_mobile_quick_login_operator_result";

    public static final String ALLIN_SDK_MOBILE_NUMBER_QUICK_LOGIN_CLICK =
            "allin_sdk_mobile_number_quick_login_click";

    public static final String ALLIN_SDK_LOGIN_VIEW_SHOW_V2 = "allin_sdk_login_view_show_v2";

    /**
     * Real-name verification events. The submit constants drop REALNAME from their Java names but
     * keep realname in their values.
     */
    public static final String ALLIN_SDK_REALNAME = "allin_sdk_realname";
    public static final String ALLIN_SDK_REALNAME_SHOW = "allin_sdk_realname_show";
    public static final String ALLIN_SDK_SUBMIT_CLICK = "allin_sdk_realname_submit_click";
    public static final String ALLIN_SDK_SUBMIT_RESULT = "allin_sdk_realname_submit_result";
    public static final String ALLIN_SDK_REAL_NAME_CANCEL = "allin_sdk_realname_cancel";

    /**
     * The page and mode values start with allin_pay_ rather than allin_sdk_, unlike the button
     * events beside them.
     */
    public static final String ALLIN_SDK_PAY_PAGE_SHOW = "allin_pay_page_show";
    public static final String ALLIN_SDK_PAY_MODE_SHOW = "allin_pay_mode_show";
    public static final String ALLIN_SDK_PAY_BUTTON_CLICK = "allin_sdk_pay_button_click";
    public static final String ALLIN_SDK_PAY_CANCEL_CLICK = "allin_sdk_pay_cancel_click";

    public static final String ALLIN_SDK_LOGIN_POPUP_SHOW = "allin_sdk_login_popup_show";

    public static final String ALLIN_SDK_LOGIN_PHONE_NUMBER_INPUT_SHOW =
            "allin_sdk_login_phone_number_input_show";

    /**
     * Privacy-policy events cover a first dialog and a second reconfirmation dialog, each with its
     * own agree and disagree names.
     */
    public static final String ALLIN_SDK_PRIVACY_POLICY_SHOW = "allin_sdk_privacy_policy_show";
    public static final String ALLIN_SDK_PRIVACY_POLICY_AGREE = "allin_sdk_privacy_policy_agree";
    public static final String ALLIN_SDK_PRIVACY_POLICY_DISAGREE = "allin_sdk_privacy_policy_disagree";
    public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION = "allin_sdk_privacy_policy_reconfirmation";
    public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION_AGREE = "allin_sdk_privacy_policy_reconfirmation_agree";
    public static final String ALLIN_SDK_PRIVACY_POLICY_RECONFIRMATION_DISAGREE = "allin_sdk_privacy_policy_reconfirmation_disagree";

    /**
     * Guest-login reminder popups come in a countdown variant and a one-hour variant, each
     * reporting show, OK and bind separately.
     */
    public static final String ALLIN_SDK_AUTO_LOGIN = "allin_sdk_auto_login";
    public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_SHOW =
            "allin_sdk_guest_login_countdown_popup_show";

    public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_OK_CLICK =
            "allin_sdk_guest_login_countdown_popup_ok_click";

    public static final String ALLIN_SDK_GUEST_LOGIN_COUNTDOWN_POPUP_BIND_CLICK =
            "allin_sdk_guest_login_countdown_popup_bind_click";

    public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_SHOW =
            "allin_sdk_guest_login_1_hour_popup_show";
    public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_OK_CLICK =
            "allin_sdk_guest_login_1_hour_popup_ok_click";

    public static final String ALLIN_SDK_GUEST_LOGIN_1_HOUR_POPUP_BIND_CLICK =
            "allin_sdk_guest_login_1_hour_popup_bind_click";


    /**
     * Tourist-account values use the tourist_account_dialog_ stem, so the save and sign-in values
     * differ from their constant names.
     */
    public static final String ALLIN_SDK_TOURIST_ACCOUNT_SAVE_SUCCESS =
            "allin_sdk_tourist_account_dialog_save";

    public static final String ALLIN_SDK_TOURIST_LOGIN_CLICK =
            "allin_sdk_tourist_account_dialog_signin";

    public static final String ALLIN_SDK_TOURIST_LOGIN_RESULT =
            "allin_sdk_tourist_account_signin_result";

    public static final String ALLIN_SDK_TOURIST_VIEW_SHOW = "allin_sdk_tourist_account_dialog_show";


    /**
     * Passes the event and params straight through, with no copying and no null check.
     */
    public static void logLoginShowOrClick(String event, Map<String, String> params) {
        SDKReport.report(event, params);
    }

    /**
     * Replaces a null map with a new one so the trace id key can always be added.
     */
    public static void privacyDialogEvent(String event, Map<String, String> params) {
        if (params == null) {
            params = new HashMap<>();
        }
        // When a map is given, put writes into the caller's own map and overwrites any traceId
        // entry it already held, so the caller sees this key afterwards.
        params.put(TRACE_ID, "");
        SDKReport.report(event, params);
    }

    /**
     * Overload for events without parameters; forwards null as the map to the two-argument
     * version.
     */
    public static void logAllinLiveEvent(String event) {
        logAllinLiveEvent(event, null);
    }

    /**
     * Same direct forward as logLoginShowOrClick.
     */
    public static void logAllinLiveEvent(String event, Map<String, String> params) {
        SDKReport.report(event, params);
    }

}
