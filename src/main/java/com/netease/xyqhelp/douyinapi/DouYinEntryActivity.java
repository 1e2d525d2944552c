/*
 * Receives the result intent from the Douyin open SDK and forwards share and authorization
 * outcomes to the SdkBase instance from SdkMgr. onCreate passes the incoming intent to
 * handleIntent with this activity as the handler, which leads to onResp or onErrorIntent. Share
 * responses become a shareFinished flag, and authorization responses become a JSON string passed
 * to extendFuncCall. The activity then opens the launch activity of a fixed package and finishes.
 */
package com.netease.xyqhelp.douyinapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.bytedance.sdk.open.aweme.authorize.model.Authorization;
import com.bytedance.sdk.open.aweme.common.handler.IApiEventHandler;
import com.bytedance.sdk.open.aweme.common.model.BaseReq;
import com.bytedance.sdk.open.aweme.common.model.BaseResp;
import com.bytedance.sdk.open.aweme.share.Share;
import com.bytedance.sdk.open.douyin.DouYinOpenApiFactory;
import com.bytedance.sdk.open.douyin.api.DouYinOpenApi;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.UniSdkUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class DouYinEntryActivity extends Activity implements IApiEventHandler {

    public static final String TAG = "DouYinEntryActivity";

    private SdkBase base;

    private DouYinOpenApi ttOpenApi;

    //初始化分享类
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UniSdkUtils.d(TAG, "DouYinEntryActivity init!");
        base = (SdkBase) SdkMgr.getInst();
        // The API object must exist before handleIntent, which parses the SDK result carried by
        // getIntent().
        ttOpenApi = DouYinOpenApiFactory.create(this);
        ttOpenApi.handleIntent(getIntent(), this);
    }

    /**
     * Incoming requests are ignored; this activity only acts on responses.
     */
    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // share response
        if (resp.getType() == 4) {
            // Type 4 is treated as a share response; its three fields are only logged.
            Share.Response shareResult = (Share.Response) resp;
            UniSdkUtils.d(TAG, "errorMsg" + shareResult.errorMsg);
            UniSdkUtils.d(TAG, "errorCode" + shareResult.errorCode);
            UniSdkUtils.d(TAG, "subErrorCode" + shareResult.subErrorCode);
            // Only errorCode 0 reports success; -1 (failed), -2 (cancelled) and any other code all
            // call shareFinished(false). The SdkBase instance is fetched again in each branch
            // rather than reused from onCreate.
            switch (resp.errorCode) {
                case -1:
                    UniSdkUtils.d(TAG, "share failed!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
                case -2:
                    UniSdkUtils.d(TAG, "share cancel!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
                case 0:
                    UniSdkUtils.d(TAG, "share success!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(true);
                    break;
                default:
                    UniSdkUtils.d(TAG, "share failed!");
                    base = (SdkBase) SdkMgr.getInst();
                    base.shareFinished(false);
                    break;
            }
        }

        //仅登录使用
        if (resp.getType() == 2) {
            // 展示授权回调信息
            UniSdkUtils.d(TAG, "authorize callback");
            // Type 2 is cast to Authorization.Response. Both branches build the same JSON keys
            // with respCode 0, except that authCode is added only when isSuccess() holds, so only
            // the success JSON carries authCode.
            Authorization.Response authResult = (Authorization.Response) resp;
            base = (SdkBase) SdkMgr.getInst();
            if (resp.isSuccess()) {
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("methodId", "authorize");
                    resultObj.put("authCode", authResult.authCode);
                    resultObj.put("errorMsg", authResult.errorMsg);
                    resultObj.put("errorCode", authResult.errorCode);
                    resultObj.put("channel", "douyinshare");
                    resultObj.put("respCode", 0);
                    resultObj.put("respMsg", "调用成功");
                } catch (JSONException e) {
                    // A JSONException is only printed, so extendFuncCall still receives whatever
                    // keys were added before it.
                    e.printStackTrace();
                }
                base.extendFuncCall(resultObj.toString());
            } else {
                // 授权失败，错误码：authResult.errorCode，错误描述：authResult.errorMsg
                JSONObject resultObj = new JSONObject();
                try {
                    resultObj.put("methodId", "authorize");
                    resultObj.put("errorMsg", authResult.errorMsg);
                    resultObj.put("errorCode", authResult.errorCode);
                    resultObj.put("channel", "douyinshare");
                    resultObj.put("respCode", 0);
                    resultObj.put("respMsg", "调用成功");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                base.extendFuncCall(resultObj.toString());
            }
        }
        // Runs for every response type, including types other than 2 and 4.
        UniSdkUtils.d(TAG, "getPackageName():" + getPackageName());
        // If the package has no launch intent, only finish() runs.
        Intent intent = getPackageManager().getLaunchIntentForPackage("com.netease.xyqhelp");
        if (intent != null) {
            UniSdkUtils.d(TAG, "intent():" + intent);
            startActivity(intent);
        }
        // Reached on every normal path through onResp, so this activity does not stay open after
        // handling a response.
        finish();
    }

    /**
     * An intent the SDK cannot handle closes the activity without notifying SdkBase.
     */
    @Override
    public void onErrorIntent(Intent intent) {
        //错误数据
        finish();
    }
}
