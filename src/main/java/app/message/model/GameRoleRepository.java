/*
 * Loads a role list for a tpuid from HelperApi.getBlackList, with the IO scheduler transformer
 * applied to the request. A second method first resolves the tpuid from a GameRoleBean and then
 * does the same load.
 */
package app.message.model;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import social.login.LoginHelper;

import java.util.Collections;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;

public class GameRoleRepository {

    public static Observable<List<GameRoleBean>> fetchRoles(String tpuid) {
        // Maps a failed result or null data to an empty list rather than an error.
        return RetrofitManager.create2(LoginHelper.getClientBase(true),
                HelperApi.class)
                .getBlackList(tpuid)
                .compose(SchedulerTransformers.getIoTransformer())
                .map(result -> result.isSuccess() && result.data != null ? result.data.list : Collections.<GameRoleBean>emptyList());
    }

    public static Observable<List<GameRoleBean>> fetchRolesForRole(GameRoleBean gameRole) {
        // flatMap waits for the tpuid lookup and then issues one list request for each tpuid it
        // emits.
        return GameRoleHelper.getTpuid(gameRole).flatMap(GameRoleRepository::fetchRoles);
    }
}
