/*
 * Loads the qq and wx login implementations by class name, reads their app ids from the manifest
 * metadata, and routes a ThirdLoginRequest to the matching one. init must run before execute or
 * isSupport, because it fills the qq and wx fields. A class that can't be loaded, or an empty app
 * id, leaves that field null. Each request is wrapped in a ProxyLoginResponse, which also reports
 * failures and cancels to the global login handler before forwarding them.
 */
package com.kwai.opensdk.platform;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.login.GameLoginResponse;
import com.kwai.opensdk.KwaiAPIFactory;
import com.kwai.opensdk.allin.login.KwaiLoginType;

public class PlatformManager {

    /**
     * Built eagerly; getInstance always returns this one object.
     */
    private static PlatformManager manager = new PlatformManager();


    /**
     * Null until init, and set back to null when loading fails or the app id is empty.
     */
    private ILoginRequest qq;
    private ILoginRequest wx;
    private static String mWxAppId;
    private static String mQQAppId;

    /**
     * Returns the id that init read for QQ or WEIXIN; it is null for any other login type, and
     * null before init.
     */
    public static String getAppID(KwaiLoginType type) {
        if (type == KwaiLoginType.QQ) {
            return mQQAppId;
        } else if (type == KwaiLoginType.WEIXIN) {
            return mWxAppId;
        }
        return null;
    }

    public static PlatformManager getInstance() {
        return manager;
    }

    /**
     * Picks the implementation by login type and returns its result; any other type returns false
     * without calling anything.
     */
    public boolean execute(ThirdLoginRequest request, ILoginResponse loginResponse) {
        if (request.getLoginType() == KwaiLoginType.QQ) {
            return qq.execute(request.getActivity(), request.getScope(), new ProxyLoginResponse(request.getLoginType(), loginResponse));
        } else if (request.getLoginType() == KwaiLoginType.WEIXIN) {
            return wx.execute(request.getActivity(), request.getScope(), new ProxyLoginResponse(request.getLoginType(), loginResponse));
        }
        return false;
    }

    public void init(Context context) {
        try {
            // Loading errors are swallowed, so a missing class just leaves the field null, which
            // is logged below.
            qq = (ILoginRequest) Class.forName(CommonConstants.QQ_LOGIN).newInstance();
        } catch (Exception e) {
        }
        if (qq == null) {
            Flog.d("third_login", "qq is not fount");
        }
        try {
            wx = (ILoginRequest) Class.forName(CommonConstants.WX_LOGIN).newInstance();
        } catch (Exception e) {
        }
        if (wx == null) {
            Flog.d("third_login", "wx is not fount");
        }
        Bundle metadata = null;
        try {
            // On NameNotFoundException metadata stays null, so both app-id steps below are skipped
            // and only logged.
            metadata = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (metadata != null) {
            // only read from metadata when no QQ app id is set yet
            if (TextUtils.isEmpty(mQQAppId)) {
                Object qqAppId = metadata.get(CommonConstants.APP_ID_QQ);
                // Concatenating with an empty string turns a numeric metadata value into text,
                // e.g. 12345 becomes "12345".
                mQQAppId = qqAppId == null ? null : qqAppId + "";
                if ((TextUtils.isEmpty(mQQAppId))) {
                    qq = null;
                    Flog.d("third_login", "qq_app_id is null");
                }
            }

        } else {
            Flog.d("platform", "metadata qq is null");
        }


        if (metadata != null) {
            // Unlike the QQ id, this one is read on every init; a missing key keeps the current
            // mWxAppId as the default.
            mWxAppId = metadata.getString(CommonConstants.APP_ID_WX, mWxAppId);
            if (TextUtils.isEmpty(mWxAppId)) {
                wx = null;
                Flog.d("third_login", "wx_app_id is null");
            }

        } else {
            Flog.d("platform", "metadata wx is null");
        }

    }

    /**
     * True only when the implementation was loaded, was kept by init and reports its app as
     * installed; any other login type gives false.
     */
    public boolean isSupport(KwaiLoginType type, Context context) {
        if (type == KwaiLoginType.QQ) {
            return qq == null || !qq.appInstalled(context) ? false : true;
        } else if (type == KwaiLoginType.WEIXIN) {
            return wx == null || !wx.appInstalled(context) ? false : true;
        }
        return false;
    }

    /**
     * Wraps the caller's response. Success is only logged and forwarded. Failure and cancel first
     * send a GameLoginResponse to the global login handler, then forward to the wrapped response,
     * which may be null.
     */
    public static class ProxyLoginResponse implements ILoginResponse {

        private ILoginResponse response;

        private String channel;

        ProxyLoginResponse(KwaiLoginType type, ILoginResponse response) {
            this.response = response;
            // channel is set only for QQ and WEIXIN and stays null otherwise; only onFailed reads
            // it.
            if (KwaiLoginType.QQ == type) {
                channel = CommonConstants.CHANNEL_QQ;
            }
            if (KwaiLoginType.WEIXIN == type) {
                channel = CommonConstants.CHANNEL_WECHAT;
            }
        }

        /**
         * Forwards the channel argument it receives, not the stored field.
         */
        @Override
        public void onSuccess(String channel, Bundle result) {
            Log.d("login-success", result.toString());
            if (response != null) {
                response.onSuccess(channel, result);
            }
        }

        @Override
        public void onFailed(int errorCode, String errorMsg) {
            Log.d("login-fail", errorCode+"-"+errorMsg);
            // Failure reports the channel stored from the login type, since onFailed receives no
            // channel argument.
            GameLoginResponse gameLoginResponse = new GameLoginResponse();
            gameLoginResponse.setChannel(channel);
            gameLoginResponse.setErrorCode(errorCode);
            gameLoginResponse.setErrorMsg(errorMsg);
            if(KwaiAPIFactory.getLoginHandler()!=null) {
                KwaiAPIFactory.getLoginHandler().onLoginResponse(gameLoginResponse);
            }else{
                Log.e("Login", "getLoginHandler == null ");
            }
            if (response != null) {
                response.onFailed(errorCode, errorMsg);
            }
        }

        /**
         * Cancel reports the channel argument, not the stored field.
         */
        @Override
        public void onCancel(String channel) {
            Log.d("login-cancel", "");
            GameLoginResponse gameLoginResponse = new GameLoginResponse();
            gameLoginResponse.setErrorCode(1002); // 1002 用户取消登录事件
            gameLoginResponse.setErrorMsg("login cancel by user");
            gameLoginResponse.setChannel(channel);
            if(KwaiAPIFactory.getLoginHandler()!=null) {
                KwaiAPIFactory.getLoginHandler().onLoginResponse(gameLoginResponse);
            }else{
                Log.e("Login", "getLoginHandler == null ");
            }
            if (response != null) {
                response.onCancel(channel);
            }
        }


    }

}
