/*
 * Joins the uids with commas into a single history-service query built against the game API URL,
 * so an empty list sends an empty string.
 */
package app.chat.util;

import android.text.TextUtils;

import io.reactivex.Observable;

import social.login.LoginHelper;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;

import java.util.List;

import jalrotro.component.common.http.result.GameUserInfoResult;

/**
 * Looks several users up at once in the user history service by their uids.
 */
public class UserInfoHelper {

    public static Observable<GameUserInfoResult> getUserInfoList(List<String> uids) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class)
                .getUsersInfoResult(TextUtils.join(",", uids));
    }
}
