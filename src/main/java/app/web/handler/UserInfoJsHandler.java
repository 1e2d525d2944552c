/*
 * Answers the page's getUserInfo bridge call with the stored login result. The result is rewritten
 * to carry the wardrobe list given at construction and a numeric sex taken from the current game
 * role. buildUserInfoJson is static, so UserTokenJsHandler reuses it for its own replies.
 */
package app.web.handler;

import com.google.gson.reflect.TypeToken;

import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.GsonUtil2;
import app.web.api.JsHandler;

import com.netease.jsbridge.BridgeHandler;
import com.netease.jsbridge.JsCallback;

import java.util.List;

import jalrotro.component.common.bean.WardrobeDetail;
import jalrotro.component.common.http.result.FitRoomLoginResult;

public class UserInfoJsHandler implements JsHandler {

    public final List<WardrobeDetail> wardrobeDetails;


    public UserInfoJsHandler(List<WardrobeDetail> wardrobeDetails) {
        this.wardrobeDetails = wardrobeDetails;
    }

    private void handleGetUserInfo(String methodName, JsCallback callback) {
        // Reads the cached login JSON. An empty default is passed straight to buildUserInfoJson
        // without a check.
        String token = KvStore.getString("fit_room_login_token", "");
        AppLog.logDebugScoped("JsHandler", "GetUserInfoHandler > fit_room_login_token loaded");
        String tokenJson = buildUserInfoJson(token, wardrobeDetails);
        AppLog.logDebugScoped("JsHandler", "GetUserInfoHandler > tokenJson built");
        callback.onCallback(tokenJson);
    }


    public static String buildUserInfoJson(String token, List<WardrobeDetail> wardrobeDetails) {
        try {
            FitRoomLoginResult fitRoomLoginResult = GsonUtil2.fromJson(token,
                FitRoomLoginResult.class);
            if (null != fitRoomLoginResult) {
                // The stored detail is replaced, not merged, by the list this handler holds.
                fitRoomLoginResult.detail = wardrobeDetails;
                // Role sex "FEMALE" maps to 2, and any other value, null included, maps to 1.
                if ("FEMALE".equals(GameRoleHelper.getGameRole().sex)) {
                    fitRoomLoginResult.sex = 2;
                } else {
                    fitRoomLoginResult.sex = 1;
                }
            }
            String tokenJson = GsonUtil2.toJsonType(fitRoomLoginResult,
                new TypeToken<FitRoomLoginResult>() {
                });
            AppLog.logDebugScoped("JsHandler", "GetUserInfoHandler > tokenJson built");
            return tokenJson;
        } catch (Exception e) {
            AppLog.logErrorTrace("JsHandler", e);
            return "";
        }
    }



    @Override
    public BridgeHandler getHandler() {
        return this::handleGetUserInfo;
    }

    @Override
    public String getActionName() {
        return "getUserInfo";
    }
}
