package app.message.model;

import io.reactivex.Observable;

import app.util.AppState;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.chat.util.GameRoleHelper;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class TopicActionModel {
    /**
     * isTopicId decides whether the string is sent as a topic id or as a category. Both forms
     * request page 1 with size 10 and keep only the first entry.
     */
    public static Observable<TopicBean> getTopicInfo(final String topicIdOrCategory, final boolean isTopicId) {
        if (isTopicId) {
            // The tpuid is resolved from the current game role first, and the topic request is
            // built only after it arrives.
            return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCategoryTopics(tpuid, 1, 10, topicIdOrCategory).flatMap(msgApiResult -> {
                try {
                    // An empty list, missing data or a wrong type is caught here and ends the
                    // stream with an error, which callers show as a failed load.
                    return Observable.just((TopicBean) ((GameResultData) msgApiResult.data).list.get(0));
                } catch (Exception e) {
                    return Observable.<TopicBean>error(e);
                }
            }));
        }
        // This is the category lookup and follows the same first-entry rule as the id lookup.
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCategoryList(tpuid, 1, 10, topicIdOrCategory).flatMap(msgApiResult -> {
            try {
                return Observable.just((TopicBean) ((GameResultData) msgApiResult.data).list.get(0));
            } catch (Exception e) {
                return Observable.<TopicBean>error(e);
            }
        }));
    }

    /**
     * Uses the same followTopic call as unfollowTopic, with isUnfollow false. The tpuid comes
     * from the game role while the token comes from the current role.
     */
    public static Observable<XiaomeiApiResult> followTopic(final String topicId) {
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class)
                .followTopic(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), tpuid, topicId, false));
    }

    /**
     * Uses followTopic with isUnfollow true.
     */
    public static Observable<XiaomeiApiResult> unfollowTopic(final String topicId) {
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class)
                .followTopic(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), tpuid, topicId, true));
    }
}
