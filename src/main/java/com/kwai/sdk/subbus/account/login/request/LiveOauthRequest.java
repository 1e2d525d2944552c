/*
 * Supplies OauthRequest with the extras for a live-scope authorization request, passing the
 * current game id and game token inside the state field as JSON.
 */
package com.kwai.sdk.subbus.account.login.request;

import android.os.Bundle;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.subbus.account.AccountManager;
import com.kwai.sdk.subbus.account.login.callback.OauthCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveOauthRequest extends OauthRequest {

    public LiveOauthRequest(OauthCallback callback) {
        super(callback);
    }

    @Override
    protected Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putString("kwai_command", "kwai.live");
        bundle.putString("kwai_request_app_id", GlobalData2.getAppId());
        bundle.putString("kwai_request_calling_package", GlobalData2.getContext().getPackageName());
        bundle.putString("kwai_request_scope", "live");
        JSONObject jsonObject = new JSONObject();
        // If adding a field throws, the error is printed and the state carries only the fields
        // added before it.
        try {
            jsonObject.put("extra_game_id", AccountManager.getInstance().getGameId());
            jsonObject.put("extra_game_token", AccountManager.getInstance().getGameToken());
        }catch (JSONException jsonException){
            jsonException.printStackTrace();
        }
        bundle.putString("kwai_state", jsonObject.toString());
        bundle.putString("kwai_request_type", "code");
        // Only the key names are logged, so the game token value stays out of the log.
        Logger2.debug("GameLiveOauthRequest", "bundle:" + bundle.keySet());
        return bundle;
    }
}
