/*
 * Queries the user info API with the app id, game user id and game token, and parses the JSON
 * answer into a User. The call waits for the response, so it belongs off the main thread.
 */
package com.kwai.common.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.kwai.common.KwaiGameConstant;
import com.kwai.common.internal.config.CommonConfig;
import com.kwai.common.internal.log.Flog;
import com.kwai.common.utils.NetworkUtil;
import com.kwai.common.internal.net.KwaiHttpRequest;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 用户信息查询, a blocking call to the user info api.
 */
public class UserInfoManager {
    private static final String TAG = "UserInfoManager";

    /**
     * The game user's info; an empty User when the call or its answer fails.
     */
    public static User queryUserInfo(String gameUserId, String gameToken) {
        Map<String, String> params = new HashMap<>();
        params.put("app_id", CommonConfig.getInstance().getAppId());
        params.put("game_id", gameUserId);
        params.put("game_token", gameToken);
        // These are the same default headers the header bridge hands to pages.
        String body = NetworkUtil.get(KwaiGameConstant.getUserInfo(), params, new KwaiHttpRequest().getDefaultHeaders());
        if (!TextUtils.isEmpty(body)) {
            try {
                // Only a "result" of 1 is parsed. A missing result reads as 0, so {"result":0} or
                // a body without the key gives an empty User. Gson skips keys that User has no
                // field for, such as result.
                if (new JSONObject(body).optInt("result") == 1) {
                    return new Gson().fromJson(body, User.class);
                }
            } catch (Exception e) {
                // Bad JSON is logged and falls through to the empty User, so callers never get
                // null.
                Flog.e(TAG, "queryUserInfo " + e.getMessage());
            }
        }
        // An empty User has uid 0 and a null name, head and gender.
        return new User();
    }
}
