/*
 * Wraps HelperApi calls for messages and their comments as RxJava Observables built through
 * RetrofitManager.create2. The calls that act as the current user use the authenticated client and
 * pass the current role's XyqToken and the device UDID. The message-detail and comment-list
 * fetches use the base client and take a tpuid instead. fetchMessageWithComments combines those
 * two requests into a single emission. No scheduler is applied here, so callers choose the
 * threads.
 */
package app.message.model;

import android.util.Pair;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;
import social.login.LoginHelper;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.CommentBean;
import jalrotro.component.common.bean.dynamic.CommentOrderType;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.dynamicmh.presenter.MessageDetailPresenter;

public class CommentRepository {
    /**
     * Forwards id and the boolean flag to HelperApi.collectMessage, together with the current
     * role's token and the device UDID.
     */
    public Observable<XiaomeiApiResult> fetchXiaomeiFeed(String id, boolean like) {
        return RetrofitManager.create2(LoginHelper.getAuthClient(true),
                HelperApi.class).collectMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), id, like);
    }

    /**
     * Forwards id to HelperApi.deleteComment with the same token and UDID.
     */
    public Observable<XiaomeiApiResult> fetchXiaomeiItem(String id) {
        return RetrofitManager.create2(LoginHelper.getAuthClient(true),
                HelperApi.class).deleteComment(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), id);
    }

    public Observable<GameApiResult<GameResultData<CommentBean>>> fetchComments(String id, String tpuid, CommentOrderType orderType, int page, int pageSize) {
        // Maps the order type to the two optional sort values. "最新" sends like 0 and hot 0, "推荐"
        // sends like 2 and hot null, and "点赞" sends like 0 and hot 1. Any other name sends both as
        // null. A null typeName throws NullPointerException from the string switch.
        Integer likeValue = 0, hotValue = null;
        switch (orderType.typeName) {
            case "最新":
                hotValue = 0;
                break;
            case "推荐":
                likeValue = 2;
                break;
            case "点赞":
                hotValue = 1;
                break;
            default:
                likeValue = null;
                break;
        }
        return RetrofitManager.create2(LoginHelper.getClientBase(true),
                HelperApi.class).getComments(tpuid, id, likeValue, hotValue, page, pageSize);
    }

    public Observable<GameApiResult<MessageBean>> fetchMessage(String id, String tpuid) {
        return RetrofitManager.create2(LoginHelper.getClientBase(true), HelperApi.class).getMessageDetail(tpuid, id);
    }

    public Observable<Pair<MessageBean, GameResultData<CommentBean>>> fetchMessageWithComments(String messageId, String tpuid,
                                                                                               CommentOrderType orderType,
                                                                                               int page, int pageSize) {
        Observable<GameApiResult<MessageBean>> obs1 = fetchMessage(messageId, tpuid);
        Observable<GameApiResult<GameResultData<CommentBean>>> obs2 = fetchComments(messageId, tpuid, orderType, page, pageSize);
        // zip subscribes to both requests and pairs their first results, so the mapper runs only
        // after both have answered. If either request errors, the combined stream errors.
        return Observable.zip(obs1,
                obs2, (messageResult, listResult) -> {
                    // The 404 check on the message comes first and raises MessageNoFoundException,
                    // so the subscriber sees a missing message as an error distinct from other
                    // failures.
                    if (messageResult.status == 404) {
                        throw new MessageDetailPresenter.MessageNoFoundException();
                    }
                    // A pair is emitted only when both results report success; otherwise the
                    // zipper returns null.
                    if (messageResult.isSuccess() && listResult.isSuccess()) {
                        return new Pair<>(messageResult.data, listResult.data);
                    }
                    return null;
                });
    }

    /**
     * Forwards id and isItem to HelperApi.likeComment with the current role's token and UDID.
     */
    public Observable<XiaomeiApiResult<XiaoMeiItemBean>> fetchXiaomeiItemDetail(boolean isItem, String id) {
        return RetrofitManager.create2(LoginHelper.getAuthClient(true), HelperApi.class).likeComment(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), id, isItem);
    }

    /**
     * Sends content to HelperApi.addComment with the current role's token and UDID. The toTpuid,
     * toRoleId and toNickname arguments are passed through unchanged.
     */
    public Observable<XiaomeiApiResult<CommentBean>> fetchXiaomeiComments(String id, String content, String toTpuid, String toRoleId, String toNickname) {
        Observable<XiaomeiApiResult<CommentBean>> obs1 = RetrofitManager.create2(LoginHelper.getAuthClient(true),
                HelperApi.class).addComment(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), id, content, toTpuid, toRoleId, toNickname);
        return obs1;
    }
}
