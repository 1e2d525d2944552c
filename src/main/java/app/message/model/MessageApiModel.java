/*
 * Static builders of HelperApi requests, each creating a service through RetrofitManager.create2
 * on either the Xiaomei or the game API base URL. Calls to the Xiaomei URL carry the current
 * role's xyq token and the device udid from DeviceUtil2. Game API list calls take the caller's
 * role tpuid with page and pageSize. The class holds no state, and each method returns the
 * HelperApi Observable as is. The one exception is getRoleListWithUser, which first resolves a
 * tpuid and chains the request with flatMap.
 */
package app.message.model;

import io.reactivex.Observable;

import app.util.AppState;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.chat.util.GameRoleHelper;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.bean.dynamic.MessageLikeBean;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.bean.dynamic.ZoneNoteBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class MessageApiModel {
    /**
     * Sends HelperApi.addToBlackList with the given msgId as the target, on the Xiaomei base URL.
     */
    public static Observable<XiaomeiApiResult> fetchMessageDetail(String msgId) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).addToBlackList(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgId);
    }

    /**
     * Sends HelperApi.removeFromBlackList for msgId, the counterpart of the request built in
     * fetchMessageDetail.
     */
    public static Observable<XiaomeiApiResult> fetchMessageReplies(String msgId) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).removeFromBlackList(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgId);
    }

    /**
     * Builds the same deleteMessageBoardNote request as deleteZoneNote, with msgId in the note id
     * position.
     */
    public static Observable<XiaomeiApiResult> fetchMessageLikes(String msgId) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).deleteMessageBoardNote(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgId);
    }

    /**
     * Sends HelperApi.followUser for targetTpuid, the same request as MessageListModel.follow but
     * without its debug log.
     */
    public static Observable<XiaomeiApiResult<XiaoMeiItemBean>> fetchFollowStatus(String targetTpuid) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).followUser(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), targetTpuid);
    }

    /**
     * Game API call that requests one page of getFollowers for currentRoleTpuid.
     */
    public static Observable<GameApiResult<GameResultData<GameRoleBean>>> getGameRoleList(String currentRoleTpuid, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getFollowers(currentRoleTpuid, page, pageSize);
    }

    /**
     * Game API call that requests one page of getFollowingCategories for currentRoleTpuid, typed
     * as TopicBean.
     */
    public static Observable<GameApiResult<GameResultData<TopicBean>>> getTopicList(String currentRoleTpuid, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getFollowingCategories(currentRoleTpuid, page, pageSize);
    }

    public static Observable<GameApiResult<GameResultData<GameRoleBean>>> getFollowedRoles(String currentRoleTpuid, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getFollowingUsers(currentRoleTpuid, page, pageSize);
    }

    /**
     * Pages the likes of one message by msgId; the payload is a plain List rather than
     * GameResultData, so no total count is typed in the reply.
     */
    public static Observable<GameApiResult<List<MessageLikeBean>>> getMessageLikeList(String msgId, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getMessageLikes(msgId, page, pageSize);
    }

    public static Observable<XiaomeiApiResult<ZoneNoteBean>> getZoneNoteDetail(String noteId) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).getMessageBoardDetail(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), noteId);
    }

    public static Observable<GameApiResult<GameResultData<ZoneNoteBean>>> getZoneNoteList(String currentRoleTpuid, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getMessageBoardNotes(currentRoleTpuid, page, pageSize);
    }

    public static Observable<GameApiResult<GameResultData<GameRoleBean>>> getRoleListWithUser(String currentRoleTpuid, int page, int pageSize) {
        // The tpuid is first derived from GameRoleHelper.getGameRole(). Only when that Observable
        // emits is getRecentVisitors sent, with that tpuid followed by currentRoleTpuid. An error
        // in the first step ends the stream before any request.
        return GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).flatMap(tpuid -> RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getRecentVisitors(tpuid, currentRoleTpuid, page, pageSize));
    }

    public static Observable<GameApiResult<GameResultData<GameRoleBean>>> getRecommendRoleList(String currentRoleTpuid, int page, int pageSize) {
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getRecentVoteRoles(currentRoleTpuid, page, pageSize);
    }

    public static Observable<XiaomeiApiResult<ZoneNoteBean>> editZoneNote(String noteId, String content) {
        // Sends addMessageBoardNote with noteId and content; the Xiaomei result is typed to carry
        // the resulting ZoneNoteBean.
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).addMessageBoardNote(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), noteId, content);
    }

    public static Observable<XiaomeiApiResult> deleteZoneNote(String noteId) {
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).deleteMessageBoardNote(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), noteId);
    }
}
