/*
 * Defines string error codes and English messages for live-streaming failures, and turns a code
 * into a localized message for the user. getErrorMsg reads the context from the GameLive
 * singleton, parses the code as an integer and picks a string resource through UiUtil. Several
 * codes share one message, and codes outside the switch keep a fixed fallback text.
 */
package com.kwai.opensdk.gamelive;

import com.kwai.opensdk.gamelive.ui.util.UiUtil;

public class GameLiveErrorCode {

    /**
     * Codes are strings, but getErrorMsg maps them only after they parse as integers, so they must
     * stay numeric to get a specific message.
     */
    public static final String ERROR_CODE_NOT_INIT_SDK = "100";
    public static final String ERROR_CODE_NO_ACCOUNT_INFO = "101";
    public static final String ERROR_CODE_NO_ACCOUNT_INFO_NEW = "100101";
    public static final String ERROR_CODE_NO_NETWORK = "102";
    public static final String ERROR_CODE_NETWORK_REQUEST_FAIL = "103";
    public static final String ERROR_CODE_USER_NOT_GRANT_RECORD_PERMISSION = "104";
    public static final String ERROR_CODE_IS_TRYING_START_LIVE = "105";
    public static final String ERROR_CODE_NO_SET_LIVE_VIEW_OR_ANDROID_API_NOT_SUPPORT = "106";
    public static final String ERROR_CODE_NO_RECORD_PERMISSION = "107";
    public static final String ERROR_CODE_NO_OVERLAYS_PERMISSION = "108";
    public static final String ERROR_CODE_NO_COVER_FILE = "109";
    public static final String ERROR_CODE_USER_NOT_GRANT_OVERLAY_PERMISSION = "110";
    public static final String ERROR_CODE_USER_CANCEL = "111";
    public static final String ERROR_CODE_NO_KWAI_LIVE_PERMISSION = "603";
    public static final String ERROR_CODE_IS_DUPLICATE_START_LIVE = "1102";
    /**
     * These two server codes are private; getErrorMsg matches them by their numeric values 2 and
     * 619 in the switch.
     */
    private static final String ERROR_CODE_SERVER_TOO_FAST = "2";
    private static final String ERROR_CODE_SERVER_COVER_ERROR = "619";

    /**
     * These English texts are separate from the localized resources that getErrorMsg returns.
     */
    public static final String ERROR_MSG_NOT_INIT_SDK = "not init sdk,please init sdk first step";
    public static final String ERROR_MSG_NO_ACCOUNT_INFO = "you should request live permission,and set live info to sdk";
    public static final String ERROR_MSG_NO_ACCOUNT_INFO_NEW = " can not live ,you should set live account info to sdk";
    public static final String ERROR_MSG_USER_NOT_GRANT_RECORD_PERMISSION = " can not live ,you should grant record permission ";
    public static final String ERROR_MSG_IS_TRYING_START_LIVE_PLEASE_TRY_LATER = "trying start live or have living";
    public static final String ERROR_MSG_NO_SET_LIVE_VIEW_OR_ANDROID_API_NOT_SUPPORT = "no set live view or android api not support";
    public static final String ERROR_MSG_NO_RECORD_PERMISSION = " you have no record permission";
    public static final String ERROR_MSG_NO_OVERLAYS_PERMISSION = " you have no overlays permission";
    public static final String ERROR_MSG_NO_COVER_FILE = " you have no file ";
    public static final String ERROR_MSG_NO_KWAI_LIVE_PERMISSION = " you have no live permission in kwai app";
    public static final String ERROR_MSG_NO_NETWORK = "please check network";
    public static final String ERROR_MSG_NETWORK_TIME_OUT = "please check network, http request timeout";
    public static final String ERROR_MSG_IS_DUPLICATE_START_LIVE = "has already started living";
    public static final String ERROR_MSG_USER_NOT_GRANT_OVERLAY_PERMISSION = " can not live ,you should grant overlay permission ";
    public static final String ERROR_MSG_USER_CANCEL = " user cancel ";

    private static final String ERROR_MSG_SERVER_TOO_FAST = "too fast to start live";
    private static final String ERROR_MSG_SERVER_COVER_ERROR = "cover error";


    /**
     * Returns the fallback text without any lookup when GameLive has no context, since every
     * resource read needs it.
     */
    public static String getErrorMsg(String code) {
        if (GameLive.getInstance().getContext() == null) {
            return "直播异常";
        }
        String errMsg = "直播异常";
        // Any exception in this block, such as parseInt on null or on "abc", is swallowed and
        // leaves errMsg at the fallback.
        try {
            int errorCode = Integer.parseInt(code);
            // Some handled codes, such as 614, 601, 602 and 1, have no constant in this class.
            // Codes 105 and 2 share the too-fast message, and 104 and 110 share the cancel-record
            // message.
            switch (errorCode) {
                case 101:
                case 614:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_account");
                    break;
                case 102:
                case 103:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_network");
                    break;
                case 104:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_record");
                    break;
                case 111:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_live");
                    break;
                case 105:
                case 2:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_server_too_fast");
                    break;
                case 1102:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_start_live_too_fast");
                    break;
                case 107:
                case 603:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_no_live_permission");
                    break;
                case 108:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_no_live_overlay");
                    break;
                case 109:
                // 619 is the private server cover code, grouped with 109, the missing cover file.
                case 619:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cover");
                    break;
                case 110:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_cancel_record");
                    break;
                case 106:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_server_device");
                    break;
                case 601:
                case 602:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_link_error");
                    break;
                case 1:
                    errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_face_recognition_error");
                    break;
                // "100101" parses but has no case, so it is matched here by string and mapped to
                // the account message. Other unknown codes, including "100", keep the fallback.
                default:
                    if (ERROR_CODE_NO_ACCOUNT_INFO_NEW.equals(code)) {
                        errMsg = UiUtil.getString(GameLive.getInstance().getContext(), "live_tip_error_account");
                    }
            }
        } catch (Exception e) {
        }

        return errMsg;
    }
}
