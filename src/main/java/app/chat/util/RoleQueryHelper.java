/*
 * First resolves the current role's own tpuid, then asks the history service for the requested uid
 * as seen by that viewer, and parses the JSON reply into a single role. A role is chosen from the
 * reply map and any missing tpuid is filled in.
 */
package app.chat.util;

import io.reactivex.Observable;

import social.login.LoginHelper;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.util2.GsonUtil2;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.GameUserInfoResult;

/**
 * Looks a role up by its tpuid in the user history service, which answers the roles of the uids
 * asked for, as the current role sees them (whether it follows or blocked each).
 */
public class RoleQueryHelper {

    /**
     * Fails when the service does not know the uid.
     */
    public static Observable<GameRoleBean> fetchRoleByTpuid(String tpuid) {
        return GameRoleHelper.getTpuid(GameRoleHelper.getCurrentRoleOrEmpty())
                .flatMap(viewer -> RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class)
                        .getUsersHistory(tpuid, viewer))
                .map(json -> {
                    GameUserInfoResult result = GsonUtil2.fromJson(json, GameUserInfoResult.class);
                    GameRoleBean role = null;
                    if (result.data != null) {
                        for (GameRoleBean item : result.data.values()) {
                            // An entry matches by tpuid, or it is accepted outright when the map
                            // holds only one entry. Example: data {x: role with tpuid null} of
                            // size 1 picks that role, and its tpuid is then set to the requested
                            // one.
                            if (item != null && (tpuid.equals(item.tpuid) || result.data.size() == 1)) {
                                role = item;
                                break;
                            }
                        }
                    }
                    if (role == null) {
                        // Throwing inside map turns a missing role into an error on the returned
                        // Observable.
                        throw new IllegalStateException("no role for uid " + tpuid);
                    }
                    if (role.tpuid == null) {
                        role.tpuid = tpuid;
                    }
                    return role;
                });
    }
}
