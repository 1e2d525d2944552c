/*
 * Builds the network requests behind the message lists and turns their replies into
 * MessageListResult. queryMessageList, reached directly or through loadMessageList, maps an
 * InboxFilter code plus an optional DynamicFilter onto one of the per-list getters. Each getter
 * logs its arguments and returns a HelperApi Observable from the game API URL. queryMessageList
 * then maps that reply, failing the stream when the server reports no success. The keyword field
 * is shared state: setKeyword must run before a search query (codes 25 and 34), or the previous
 * keyword, or null, is sent. Delete, like and follow go to the Xiaomei URL with the role token and
 * device udid.
 */
package app.message.model;

import android.content.Context;

import androidx.annotation.Nullable;

import com.baidu.location.BDLocation;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import app.chat.util.AppConfig;
import app.location.LocationCache;
import app.logging.AppLog;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;
import app.chat.util.GameRoleHelper;
import social.login.LoginHelper;

import java.util.List;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.SpiritCategoryBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.bean.dynamic.MessageListResult;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameApiResult2;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class MessageListModel {
    public Context context;
    /**
     * Search term read by queryMessageList codes 25 and 34; it is public and also set through
     * setKeyword.
     */
    public String keyword;

    public MessageListModel(Context context) {
        this.context = context;
    }

    /**
     * Passes every argument unchanged to queryMessageList, so both entry points give the same
     * Observable.
     */
    public Observable<MessageListResult> loadMessageList(String currentRoleTpuid, @Nullable String tpuid, final int page, int pageSize, int InboxFilter, DynamicFilter filter) {
        return queryMessageList(currentRoleTpuid, tpuid, page, pageSize, InboxFilter, filter);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getAllHotList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getAllHotList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getHotMessages(currentRoleTpuid, page, pageSize);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getServerHotList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getServerHotList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        // The server id is read from GameRoleHelper.getGameRole() when this method runs, not taken
        // from an argument.
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getServerHotMessages(currentRoleTpuid, page, pageSize, GameRoleHelper.getGameRole().getServer());
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getNearbyList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getNearbyList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        // Coordinates come from LocationCache when the request is built, and the request sends
        // longitude before latitude.
        BDLocation location = LocationCache.getLocation();
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getNearbyMessages(currentRoleTpuid, page, pageSize, location.getLongitude(), location.getLatitude());
    }

    /**
     * specialId goes in the position after currentRoleTpuid; queryMessageList code 35 supplies its
     * tpuid argument here.
     */
    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTeamZoneList(String currentRoleTpuid, String specialId, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getTeamZoneList,uid = " + currentRoleTpuid + ",specialId = " + specialId);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getTeamUserMessages(currentRoleTpuid, specialId, page, pageSize);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getCollectList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getCollectList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getBookmarkMessages(currentRoleTpuid, page, pageSize);
    }

    public Observable<GameApiResult<GameResultData<MessageBean>>> getFriendList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getFriendList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getMessages(currentRoleTpuid, page, pageSize);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getUserList(String currentRoleTpuid, String tpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getUserList,uid = " + currentRoleTpuid + ",targetUid =" + tpuid);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getUserMessages(currentRoleTpuid, tpuid, page, pageSize);
    }

    /**
     * myTpuid is the owner of the listed posts and xyId the category; queryMessageList code 16
     * passes AppConfig.getUid() as owner.
     */
    public final Observable<GameApiResult<GameResultData<MessageBean>>> getUserJingLingMessageList(String currentRoleTpuid, String myTpuid, String xyId, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getUserJingLingMessageList,category = " + xyId);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getUserMessagesByCategory(currentRoleTpuid, myTpuid, xyId, page, pageSize);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getUserJingLingMessageListAll(String currentRoleTpuid, String myTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getUserJingLingMessageListAll,targetId = " + myTpuid);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getUserMessagesPaged(currentRoleTpuid, myTpuid, page, pageSize);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getSearchList(String currentRoleTpuid, String keyword, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getSearchList,keyword = " + keyword);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).searchHelperMessages(currentRoleTpuid, keyword, page, pageSize);
    }

    /**
     * Not paged: the reply is a GameApiResult2 whose data is the whole list. This is why
     * queryMessageList handles it on a separate branch.
     */
    public final Observable<GameApiResult2<MessageBean>> getSearchNPCList(String currentRoleTpuid, String keyword) {
        AppLog.logDebugScoped("MessageListModel", "getSearchNPCList,keyword = " + keyword);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).searchMessages(currentRoleTpuid, keyword);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTopicHotList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getTopicHotList,category = " + category);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCategoryHotMessages(currentRoleTpuid, page, pageSize, category);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTopicLatestList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getTopicLatestList,category = " + category);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getLatestMessages(currentRoleTpuid, page, pageSize, category);
    }

    /**
     * category here is a sort key rather than a topic; queryMessageList passes hot or new when no
     * specific topic is chosen.
     */
    public final Observable<GameApiResult<GameResultData<MessageBean>>> getAllTopicMessageList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getAllTopicMessageList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCategoryMessages(currentRoleTpuid, page, pageSize, category);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTopicRecommendMessageList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getTopicRecommendMessageList,category = " + category);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCategoryRecommendMessages(currentRoleTpuid, page, pageSize, category);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTopicLatestPostMessageList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getTopicLatestPostMessageList,category = " + category);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getLatestMessagesByCategory(currentRoleTpuid, page, pageSize, category);
    }

    public final Observable<GameApiResult<GameResultData<MessageBean>>> getTopicLatestCommentMessageList(String currentRoleTpuid, int page, int pageSize, String category) {
        AppLog.logDebugScoped("MessageListModel", "getTopicLatestCommentMessageList,category = " + category);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getCommentMessages(currentRoleTpuid, page, pageSize, category);
    }

    public Observable<GameApiResult<GameResultData<TopicBean>>> getOfficialTopicsList(String currentRoleTpuid, int page, int pageSize) {
        AppLog.logDebugScoped("MessageListModel", "getOfficialTopicsList,uid = " + currentRoleTpuid + ",page = " + page + ",pageSize = " + pageSize);
        // The trailing 1 selects the official topics.
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getOfficialCategories(currentRoleTpuid, page, pageSize, 1);
    }

    public Observable<GameApiResult2<SpiritCategoryBean>> getTopicPersonalList(String currentRoleTpuid) {
        AppLog.logDebugScoped("MessageListModel", "getTopicPersonalList,uid = " + currentRoleTpuid);
        return RetrofitManager.create2(LoginHelper.getGameApiUrl(true), HelperApi.class).getUserTargets(currentRoleTpuid);
    }

    /**
     * Sent to the Xiaomei URL with the current role token and device udid, not with a tpuid.
     */
    public Observable<XiaomeiApiResult> deleteMessage(String msgId) {
        AppLog.logDebugScoped("MessageListModel", "delMessage,msgId = " + msgId);
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).deleteMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgId);
    }

    public Observable<XiaomeiApiResult<XiaoMeiItemBean>> likeMessage(String msgId, boolean like) {
        AppLog.logDebugScoped("MessageListModel", "like,msgId = " + msgId + ",like = " + like);
        // One endpoint serves both states; the like flag is sent as given.
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).likeMessage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), msgId, like);
    }

    public Observable<XiaomeiApiResult<XiaoMeiItemBean>> follow(String targetTpuid) {
        AppLog.logDebugScoped("MessageListModel", "follow,targetTpuid = " + targetTpuid);
        return RetrofitManager.create2(LoginHelper.getXiaomeiApiUrl(true), HelperApi.class).followUser(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), targetTpuid);
    }

    /**
     * Call before queryMessageList with code 25 or 34, since those cases read the field rather
     * than an argument.
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    // Picks the request for the list type; type 34 (NPC search) answers with a GameApiResult2.
    public Observable<MessageListResult> queryMessageList(String currentRoleTpuid, @Nullable String tpuid, final int page, int pageSize, int InboxFilter, DynamicFilter filter) {
        // observable holds the GameApiResult requests and observable1 the GameApiResult2 one; each
        // listed case sets exactly one of them.
        Observable observable = null;
        Observable observable1 = null;
        switch (InboxFilter) {
            // Codes 0 and 37 both load the posts of the target user tpuid, as seen by
            // currentRoleTpuid.
            case 0:
            case 37:
                observable = getUserList(currentRoleTpuid, tpuid, page, pageSize);
                break;
            case 25:
                // Uses the keyword field, not a parameter.
                observable = getSearchList(currentRoleTpuid, keyword, page, pageSize);
                break;
            case 16:
                // Only the spirit sub-filter (dynamic type 12 with friend filter 16) switches away
                // from the friend feed; a null filter falls back to getFriendList.
                if (filter != null && filter.getDynamicType() == 12 && filter.getCurrentFriendFilter() == 16) {
                    SpiritCategoryBean currentSpiritCategory = filter.getCurrentSpiritCategory();
                    // A chosen category other than all gives the per-category list, while a null
                    // category or all gives every spirit post. In both branches the owner is
                    // AppConfig.getUid(), not tpuid.
                    observable = currentSpiritCategory != null && !"all".equals(currentSpiritCategory.category)
                            ? getUserJingLingMessageList(currentRoleTpuid, AppConfig.getUid(), currentSpiritCategory.category, page, pageSize)
                            : getUserJingLingMessageListAll(currentRoleTpuid, AppConfig.getUid(), page, pageSize);
                } else {
                    observable = getFriendList(currentRoleTpuid, page, pageSize);
                }
                break;
            case 17:
                // Example: dynamic type 0 with hot filter 1 gives getServerHotList. Hot filter 0,
                // another dynamic type or a null filter gives getAllHotList.
                observable = filter != null && filter.getDynamicType() == 0
                        ? filter.getCurrentHotFilter() == 0 ? getAllHotList(currentRoleTpuid, page, pageSize) : getServerHotList(currentRoleTpuid, page, pageSize)
                        : getAllHotList(currentRoleTpuid, page, pageSize);
                break;
            case 18:
                observable = getNearbyList(currentRoleTpuid, page, pageSize);
                break;
            case 19:
                // The topic feed is used only when the dynamic type is 1; otherwise code 19 shows
                // the global hot list.
                if (filter != null && filter.getDynamicType() == 1) {
                    TopicBean currentTopicCategory = filter.getCurrentTopicCategory();
                    // Topic filter 0 means hot and any other value means latest. Example: filter 0
                    // with category all calls getAllTopicMessageList with hot. Filter 2 with
                    // category x calls getTopicLatestList with x.
                    if (filter.getCurrentTopicFilter() == 0) {
                        observable = currentTopicCategory != null && !"all".equals(currentTopicCategory.category)
                                ? getTopicHotList(currentRoleTpuid, page, pageSize, currentTopicCategory.category)
                                : getAllTopicMessageList(currentRoleTpuid, page, pageSize, "hot");
                    } else {
                        observable = currentTopicCategory != null && !"all".equals(currentTopicCategory.category)
                                ? getTopicLatestList(currentRoleTpuid, page, pageSize, currentTopicCategory.category)
                                : getAllTopicMessageList(currentRoleTpuid, page, pageSize, "new");
                    }
                } else {
                    observable = getAllHotList(currentRoleTpuid, page, pageSize);
                }
                break;
            case 32:
                observable = getCollectList(currentRoleTpuid, page, pageSize);
                break;
            case 33:
                // On a topic detail page, the comment filter lists posts by latest comment and any
                // other detail filter lists them by latest post, both for
                // getCurrentTopicDetailCategory(). Without a topic detail filter the global hot
                // list is used.
                observable = filter != null && filter.getDynamicType() == DynamicFilter.DYNAMIC_TOPIC_DETAIL
                        ? filter.getCurrentTopicDetailFilter() == DynamicFilter.TOPIC_DETAIL_FILTER_COMMENT
                        ? getTopicLatestCommentMessageList(currentRoleTpuid, page, pageSize, filter.getCurrentTopicDetailCategory())
                        : getTopicLatestPostMessageList(currentRoleTpuid, page, pageSize, filter.getCurrentTopicDetailCategory())
                        : getAllHotList(currentRoleTpuid, page, pageSize);
                break;
            case 34:
                // NPC search sends AppConfig.getUid() instead of currentRoleTpuid and takes no
                // page or pageSize, so the same request is built for every page.
                observable1 = getSearchNPCList(AppConfig.getUid(), keyword);
                break;
            case 35:
                // tpuid is passed as the team specialId.
                observable = getTeamZoneList(currentRoleTpuid, tpuid, page, pageSize);
                break;
            case 36:
                // Recommendations for the topic detail category held by filter.
                observable = getTopicRecommendMessageList(currentRoleTpuid, page, pageSize, filter.getCurrentTopicDetailCategory());
                break;
            case 38:
                // Same hot-versus-latest rule as code 19, where 0 means hot, but the category is
                // the new-server topic from the filter.
                observable = filter.getCurrentTopicFilter() == 0
                        ? getTopicHotList(currentRoleTpuid, page, pageSize, filter.getNewServerTopicCategory())
                        : getTopicLatestList(currentRoleTpuid, page, pageSize, filter.getNewServerTopicCategory());
                break;
            default:
                break;
        }
        // GameApiResult lists are checked first; reaching the later return means observable1 was
        // the one chosen.
        if (observable != null) {
            return observable.map((Function<GameApiResult, MessageListResult>) messageBeanGameApiResult -> {
                if (!messageBeanGameApiResult.isSuccess()) {
                    // A failed reply turns into onError with this message, so subscribers receive
                    // no MessageListResult for it.
                    throw new RuntimeException("messageList_error");
                }
                // Totals, top posts and normal posts all come from the GameResultData payload of
                // the reply.
                MessageListResult messageListResult = new MessageListResult(true);
                // data is cast to GameResultData, which matches the declared reply type of every
                // getter that feeds this branch.
                messageListResult.setTotalNum(((GameResultData) messageBeanGameApiResult.data).totalNum);
                messageListResult.setTopData(((GameResultData) messageBeanGameApiResult.data).topData);
                messageListResult.setNormalData(((GameResultData) messageBeanGameApiResult.data).list);
                AppLog.logDebugScoped("MessageListModel", "totalNum -> " + messageListResult.getTotalNum());
                List<MessageBean> topData2 = messageListResult.getTopData();
                List<MessageBean> normalData2 = messageListResult.getNormalData();
                // Null lists are logged as size 0 but stored as null, so callers still see null
                // top or normal data.
                AppLog.logDebugScoped("MessageListModel", "TopData -> " + (topData2 == null ? 0 : topData2.size()));
                AppLog.logDebugScoped("MessageListModel", "NormalData -> " + (normalData2 == null ? 0 : normalData2.size()));
                return messageListResult;
            });
        }
        // NPC search path: only normal data is set from the reply, and total count and top data
        // are not set here.
        return observable1.map((Function<GameApiResult2, MessageListResult>) messageBeanGameApiResult2 -> {
            if (!messageBeanGameApiResult2.isSuccess()) {
                throw new RuntimeException("messageList_error");
            }
            MessageListResult messageListResult = new MessageListResult(true);
            messageListResult.setNormalData(messageBeanGameApiResult2.data);
            List<MessageBean> normalData = messageListResult.getNormalData();
            AppLog.logDebugScoped("MessageListModel", "Obs2 NormalData -> " + (normalData == null ? 0 : normalData.size()));
            return messageListResult;
        });
    }
}
