/*
 * Drives a paged feed of message posts. It resolves the current role's uid, fetches a page from
 * MessageListModel, and merges team-space placeholder rows, pinned posts and normal posts into one
 * list of typed rows for the list view. Like, follow and delete requests for single rows report
 * their outcome only by posting events on EventBus; they never edit the list. Before the first
 * page, start fetches the filter's category tabs when the filter has none. Club or team-space
 * zones also fetch team info, videos and members, and those results are posted as LoadZoneEvent.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.net.api.HelperApi;
import app.net.api.VideoApi;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.chat.util.DynamicMessageStore;
import app.chat.util.GameRoleHelper;
import app.chat.util.UserInfoHelper;
import social.contract.MessageActionPresenter;
import social.contract.MessageActionView;
import app.message.model.MessageListModel;
import app.dynamic.helper.DynamicHolderFactory;
import social.login.LoginHelper;
import app.logging.AppLog;
import app.event.EventBus;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.config.ApiHosts;
import app.rx.RxUtils;
import app.rx.SchedulerTransformers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.component.common.bean.DynamicFilter;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.SpiritCategoryBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.bean.dynamic.MessageListResult;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameApiResult2;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.GameUserInfoResult;
import jalrotro.component.common.http.result.LiveVideoResult;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.LoadZoneEvent;
import jalrotro.module.social.dynamicmh.event.MessageListEvent;
import jalrotro.module.social.dynamicmh.event.StopRefreshEvent;
import jalrotro.module.social.dynamicmh.event.TabActionUpdateEvent;

public class MessageListPresenter
        extends ListPagePresenter
        implements MessageActionView {

    /**
     * Static, so it is shared by every instance. Once any page load sets it, the friend-circle
     * first-load comparison in buildPageResult is skipped for all later loads and instances.
     */
    public static boolean firstLoadDone;

    public Context context;

    public MessageActionPresenter messageView;

    public final MessageListModel repository;

    /**
     * Set by fetchPage to the inverse of refresh and read later by buildPageResult and
     * dispatchItems, so it reflects the most recent fetchPage call.
     */
    public boolean loadingMore;

    /**
     * Guards onMessageResult only. A like tap while a like request is pending is dropped, and both
     * like handlers clear the flag.
     */
    public boolean actionInProgress = false;

    /**
     * Zone id passed to list requests. A value starting with "club_" marks a club zone, and
     * onCleared may replace the value.
     */
    public String zoneId;

    /**
     * When null, start skips category loading. Otherwise its dynamicType and friend filter values
     * decide which category list start fetches.
     */
    public DynamicFilter filter;

    public TeamSpaceBean teamSpace;

    /**
     * Put ahead of all other rows, but only when page 1 is built.
     */
    public List<MessageBean> pendingMessages;

    /**
     * With this constructor messageView stays null and setPresenter is never called. Methods that
     * read messageView (fetchPage, buildPageResult, the load-more branch of dispatchItems) expect
     * one of the other constructors.
     */
    public MessageListPresenter(Context context, ListPresenter listView) {
        super(context, listView);
        this.context = context;
        repository = new MessageListModel(context);
    }

    /**
     * Registers this presenter on the view through setPresenter, so the two are linked from
     * construction.
     */
    public MessageListPresenter(Context context, MessageActionPresenter view, String zoneId) {
        super(context, view.getListBaseView());
        this.context = context;
        this.messageView = view;
        this.zoneId = zoneId;
        repository = new MessageListModel(context);
        this.messageView.setPresenter(this);
    }

    /**
     * Same wiring as above, plus a filter that start uses to decide which category tabs to load.
     */
    public MessageListPresenter(Context context, MessageActionPresenter view, String zoneId, DynamicFilter messageFilter) {
        super(context, view.getListBaseView());
        this.context = context;
        this.messageView = view;
        this.zoneId = zoneId;
        this.filter = messageFilter;
        repository = new MessageListModel(context);
        this.messageView.setPresenter(this);
    }

    /**
     * Same wiring as above, plus a known team space, so fetchTeamSpace can skip the team-space
     * request.
     */
    public MessageListPresenter(Context context, MessageActionPresenter view, String zoneId, TeamSpaceBean teamSpaceBean) {
        super(context, view.getListBaseView());
        this.context = context;
        this.messageView = view;
        this.zoneId = zoneId;
        this.teamSpace = teamSpaceBean;
        repository = new MessageListModel(context);
        this.messageView.setPresenter(this);
    }

    @Override
    public void dispatchItems() {
        // Rows are rebuilt from scratch on each dispatch, so the helper's rows mirror items in the
        // same order.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                // Each row's view type comes from DynamicHolderFactory for that MessageBean, so
                // items must hold only MessageBean or the cast fails.
                ListItem listItem =
                        new ListItem(
                                DynamicHolderFactory.getItemType((MessageBean) items.get(i)),
                                items.get(i)
                        );
                helper.addItem(listItem);
            }

            // 追加加载更多的底部项
            if (!helper.isFooterVisible() && shouldLoadMore()) {
                // The footer row uses Integer.MAX_VALUE as its type and the current item count as
                // its data. For example, 20 messages give a footer carrying 20. It is added only
                // when no footer shows and shouldLoadMore allows it.
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }

            view.reload();


            if (loadingMore){
                messageView.detach();

            }
        } else {
            // With no items the rows stay cleared, and the view gets refreshPage instead of
            // reload.
            view.refreshPage(3);
        }
    }

    /**
     * 构建页面拉取接口的Observable
     *
     * @param page 页码
     */
    private Observable<MessageListResult> createPageObservable(int page, int pageSize, String uid) {
        // Sends the source from messageView.getFrom and the filter, which may be null, along with
        // zone and paging values.
        return repository.loadMessageList(uid, zoneId, page, pageSize, messageView.getFrom(), filter);
    }

    /**
     * 构建拉取圈子列表接口的Observable
     */

    private Observable<GameApiResult<GameResultData<TopicBean>>> createTopicCategoryObservable(String uid) {
        // Asks for page 1 with Integer.MAX_VALUE as the size, so the whole topic list arrives in
        // one call. onTopicCategoriesLoaded filters it afterwards.
        return repository.getOfficialTopicsList(uid, 1, Integer.MAX_VALUE);
    }

    /**
     * 拉取页面并且处理回调结果
     */
    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, int pageIndex, long minId, int pageSize) {
        // Recorded before the request so buildPageResult, which runs later in the map step, can
        // tell a refresh from a load-more.
        loadingMore = !refresh;
        // The uid comes from the current game role first. flatMap starts the page request only
        // once the uid is known, and any error along the chain goes to handleLoadError with the
        // same refresh flag.
        GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(uid -> createPageObservable(pageIndex, pageSize, uid))
                .compose(SchedulerTransformers.getIoTransformer())
                .map(messageListResult -> buildPageResult(pageSize, pageIndex, refresh, messageListResult))
                .subscribe(new BaseListPresenter.ResultConsumer(), e -> handleLoadError(refresh, e));
    }

    /**
     * 构建页面返回结果对象
     *
     * @param pageData 接口返回数据
     */
    private BaseListPresenter.DataLoadedResult buildPageResult(int pageSize, int pageIndex, boolean refresh, MessageListResult pageData) {
        // Rows are built in this order: team-space pair, pinned posts, normal posts.
        // pendingMessages go in front on page 1.
        List<MessageBean> items = new ArrayList<>();
        // 非置顶数据
        final List<MessageBean> normalItems = pageData.getNormalData();
        final List<MessageBean> topItems = pageData.getTopData();

        // The team-space rows, and the fetch behind them, are added only on non-refresh loads.
        // fetchTeamSpace runs only when appendTeamSpaceFromFeed added a pair.
        if (loadingMore) {
            final int addSize = appendTeamSpaceFromFeed(items);
            if (addSize > 0) {
                fetchTeamSpace();
            }
        }
        //置顶数据
        if (loadingMore) {
            if (topItems != null && !topItems.isEmpty()) {
                for (MessageBean item : topItems) {
                    // Pinned posts are flagged topData so holders can tell them apart. Like the
                    // team-space rows, they are added only when loadingMore is true.
                    item.topData = true;
                }
                items.addAll(topItems);
            }
        }


        // 添加普通帖子数据
        if (normalItems != null && !normalItems.isEmpty()) {
            for (MessageBean messageBean : normalItems) {
                // Null entries in the normal list are dropped.
                if (messageBean != null) {
                    items.add(messageBean);
                }
            }

        }

        // On a non-refresh load from the friend circle, the newest post id decides whether
        // DynamicMessageStore is enabled. Every other case disables it and marks the first load
        // done.
        if (LoginHelper.isFromFriendCircle(messageView.getFrom()) && loadingMore) {//正常的朋友圈

            if (!items.isEmpty()) {
                String newId = "";
                // newId takes the msgId of the first row with messageType 0. Team-space rows
                // (types 2 and 3) are skipped, and if no row matches, newId stays "".
                for (MessageBean item : items) {
                    if (item.messageType == 0) {
                        newId = item.msgId;
                        break;
                    }
                }
                // Only the first load compares ids. Enabled becomes true only when newId is
                // non-empty and equals the stored id: stored "a1" with newId "a1" gives true,
                // newId "a2" gives false.
                if (!firstLoadDone) {
                    AppLog.logDebugScoped("MessageListPresenter", "app第一次拉取朋友圈成功");
                    AppLog.logDebugScoped("MessageListPresenter", "当前第一条最新消息id为：" + newId);
                    AppLog.logDebugScoped("MessageListPresenter", "上次浏览朋友圈第一条最新消息为：" + DynamicMessageStore.getLastMessageId());

                    if (!TextUtils.isEmpty(newId) && newId.equals(DynamicMessageStore.getLastMessageId())) {
                        DynamicMessageStore.setEnabled(true);
                    } else {
                        DynamicMessageStore.setEnabled(false);
                    }

                    firstLoadDone = true;
                }
                // Stored on every such load, even when it is "", so the next comparison uses the
                // latest value.
                DynamicMessageStore.setLastMessageId(newId);
            } else {//无数据
                DynamicMessageStore.setEnabled(false);
                firstLoadDone = true;
            }
        } else {//其它情况，直接为false
            DynamicMessageStore.setEnabled(false);
            firstLoadDone = true;
        }

        // On non-refresh loads, zone and topic-detail feeds announce whether the page came back
        // empty (1) or with rows (2), tagged with the view's zone identity.
        if (LoginHelper.isFromZone(messageView.getFrom())) {
            if (loadingMore) {
                EventBus.post(new
                        MessageListEvent(items.isEmpty() ? 1 : 2, messageView.getZoneIdentity()));

            }
        }


        if (LoginHelper.isFromTopicDetail(messageView.getFrom())) {
            if (loadingMore) {
                EventBus.post(new
                        MessageListEvent(items.isEmpty() ? 1 : 2, messageView.getZoneIdentity()));

            }
        }

        // 是否还能继续拉取数据
        boolean canFetchMore = items.size() >= pageSize;
        // By default a full page means there is more, and items here already counts team-space and
        // pinned rows. When the server sets isMakeMore, the total count decides instead. With
        // pageSize 20, pageIndex 2 and total 45, 40 < 45 means more; pageIndex 3 gives 60 < 45, so
        // no more.
        if (pageData.isMakeMore()) {//如果服务端明确告知是否有更多数据

            canFetchMore = pageIndex * pageSize < pageData.getTotalNum();
        }


        // Added after canFetchMore is computed, so pending messages never count toward the
        // full-page check.
        if (pageIndex == 1 && pendingMessages != null) {//放入顶部

            items.addAll(0, pendingMessages);
        }

        // Each built page posts one StopRefreshEvent, addressed by name to the zone, topic-detail
        // or feed screen according to the source.
        if (LoginHelper.isFromZone(messageView.getFrom())) {

            EventBus.post(new StopRefreshEvent("ZoneActivity"));
        } else if (LoginHelper.isFromTopicDetail(messageView.getFrom())) {

            EventBus.post(new StopRefreshEvent("TopicDetailActivity"));
        } else {

            EventBus.post(new StopRefreshEvent("DynamicFragment"));
        }

        // The next page number is pageIndex + 1. With getInitialPageNo returning 1, pages run 1,
        // 2, 3.
        return new BaseListPresenter.DataLoadedResult(items, refresh, canFetchMore, pageIndex + 1);
    }

    /*是否拉取球队空间*/
    private int appendTeamSpaceFromFeed(List<MessageBean> messages) {
        int addSize = 0;
        if (teamSpace != null || isClubZone()) {
            final MessageBean beanSpace = new MessageBean();
            beanSpace.messageType = 2;
            beanSpace.teamSpaceBean = teamSpace;
            messages.add(beanSpace);
            final MessageBean messageBean = new MessageBean();
            messageBean.messageType = 3;
            messages.add(messageBean);
            addSize++;
        }
        return addSize;
    }

    /**
     * 拉取页面数据失败时，处理页面
     *
     * @param e       异常数据
     */
    private void handleLoadError(boolean refresh, Throwable e) {
        // Hands the error to the base class with the same refresh flag that fetchPage received.
        onLoadError(refresh, e);
    }


    @Override
    public void start() {
        AppLog.logDebugScoped("MessageListPresenter", "start");


        // The two category branches below return without setLoading(false). Their callbacks call
        // it on success, empty data and error alike.
        if (filter == null) {
            setLoading(false);
            return;
        }


        // Spirit categories are needed only for dynamicType 12 with friend filter 16, and only
        // while the filter has no list yet.
        if (filter.getDynamicType() == 12 && filter.getCurrentFriendFilter() == 16 && filter.getSpiritCategoryList() == null) {
            loadSpiritCategories();
            return;
        }
        if (filter.getDynamicType() == 1 && filter.getTopicCategoryList() == null) {
            loadTopicCategories();
            return;
        }


        setLoading(false);
    }

    @Override
    public void onCleared() {
        // Resets zoneId from the filter: friend filter 16 takes the zone id from ApiHosts, other
        // filters clear it. With no filter, zoneId is kept.
        if (filter != null) {
            if (filter.getCurrentFriendFilter() == 16) {
                zoneId = ApiHosts.getZoneId();
            } else {
                zoneId = "";
            }
        }
        setLoading(false);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onMessageRemoved(MessageBean msg, int listIdentity) {
        // Event code 16 marks a delete. identity lets listeners tell which list sent it.
        MessageEvent messageEvent = new MessageEvent(16);
        messageEvent.identity = listIdentity;
        repository.deleteMessage(msg.msgId)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(xiaoMeiApiResult -> {
                            handleDeleteResult(messageEvent, msg, xiaoMeiApiResult);
                        },
                        throwable -> {
                            handleDeleteError(messageEvent, throwable);
                        });
    }

    @SuppressLint("CheckResult")
    @Override
    public void onMessageResult(boolean doLike, MessageBean msg, int listIdentity) {
        // Drops the tap while another like request is pending.
        if (actionInProgress) {
            return;
        }
        actionInProgress = true;
        // Code 17 means like and 18 means unlike. The handler fills in this event object and posts
        // it.
        MessageEvent messageEvent = new MessageEvent(doLike ? 17 : 18);
        messageEvent.identity = listIdentity;
        repository.likeMessage(msg.msgId, doLike)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(xiaoMeiApiResult -> {
                            handleLikeResult(messageEvent, msg, doLike, xiaoMeiApiResult);
                        },
                        throwable -> {
                            handleLikeError(messageEvent, doLike, throwable);
                        });
    }

    /**
     * Network failure: isSuccess is false, the text is a fixed tip, and the flag is released so
     * the next like can run.
     */
    private void handleLikeError(MessageEvent messageEvent, boolean doCollect, Throwable throwable) {
        actionInProgress = false;
        messageEvent.isSuccess = false;
        messageEvent.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        AppLog.logDebugScoped("MessageListPresenter",
                "action(" + (doCollect ? "点赞" : "取消点赞") + ") -- result(失败)"
        );
        EventBus.post(messageEvent);
    }

    private void handleLikeResult(MessageEvent messageEvent, MessageBean msg, boolean doCollect, XiaomeiApiResult xiaoMeiApiResult) {
        actionInProgress = false;
        // Outcomes are checked in order. Success puts the MessageBean into extras under its simple
        // class name. Experience status shows the server message. Otherwise a blacklist flag on
        // item gives a fixed text, and any other failure uses the server message when
        // isHook550Code holds, or a local like or unlike failure tip.
        if (xiaoMeiApiResult.isSuccess()) {
            messageEvent.isSuccess = true;
            Map<String, Object> extras = new HashMap<>();
            extras.put(MessageBean.class.getSimpleName(), msg);
            messageEvent.extras = extras;
        } else if (xiaoMeiApiResult.isExperienceStatus()) {
            messageEvent.isSuccess = false;
            messageEvent.msg = xiaoMeiApiResult.message;
        } else {

            // item is cast to XiaoMeiItemBean, so like results are expected to carry that type.
            if (xiaoMeiApiResult.item != null && ((XiaoMeiItemBean) xiaoMeiApiResult.item).isActionAfterBlack()) {
                messageEvent.isSuccess = false;
                messageEvent.msg = "你已被对方拉黑，无法操作";
            } else {
                messageEvent.isSuccess = false;
                final String s = context.getString(doCollect ? R.string.dynamic_message_like_fail_tip : R.string.dynamic_message_unlike_fail_tip);
                messageEvent.msg = xiaoMeiApiResult.isHook550Code() ? xiaoMeiApiResult.message : s;
            }


        }
        AppLog.logDebugScoped("MessageListPresenter",
                "action(" + (doCollect ? "点赞" : "取消点赞") + ") -- " +
                        "result(" + (xiaoMeiApiResult.isSuccess() ? "成功" : "失败") + ")"
        );
        EventBus.post(messageEvent);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onRoleResult(boolean doAdd, GameRoleBean role, int listIdentity) {
        AppLog.logDebugScoped("MessageListPresenter",
                "action(" + (doAdd ? "关注" : "取消关注") + ") -- targetUser(" + role.getRoleName() + ")");
        // Codes 17 (add) and 18 (remove) match the likes. doAdd picks only the event code, log
        // text and messages; the request itself takes only tpuid.
        UserEvent userEvent = new UserEvent(doAdd ? 17 : 18);
        userEvent.identity = listIdentity;
        repository.follow(role.tpuid)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(xiaoMeiApiResult -> {
                            handleFollowResult(userEvent, role, doAdd, xiaoMeiApiResult);
                        },
                        throwable -> {
                            handleFollowError(userEvent, doAdd, throwable);
                        });
    }

    private void handleFollowError(UserEvent userEvent, boolean doAdd, Throwable throwable) {
        userEvent.isSuccess = false;
        userEvent.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        AppLog.logDebugScoped("MessageListPresenter",
                "action(" + (doAdd ? "关注" : "取消关注") + ") -- result(失败)"
        );
        EventBus.post(userEvent);
    }

    private void handleFollowResult(UserEvent userEvent, GameRoleBean role, boolean doAdd, XiaomeiApiResult xiaoMeiApiResult) {

        // Same order as for likes, but success also sets a follow or unfollow success text, and
        // the blacklist text applies only when following.
        if (xiaoMeiApiResult.isSuccess()) {
            userEvent.isSuccess = true;
            Map<String, Object> extras = new HashMap<>();
            extras.put(GameRoleBean.class.getSimpleName(), role);
            userEvent.extras = extras;
            userEvent.msg = doAdd ?
                    context.getString(R.string.dynamic_zone_follow_success_text) :
                    context.getString(R.string.dynamic_zone_unfollow_success_text);
        } else if (xiaoMeiApiResult.isExperienceStatus()) {
            userEvent.isSuccess = false;
            userEvent.msg = xiaoMeiApiResult.message;
        } else {


            if (xiaoMeiApiResult.item != null && ((XiaoMeiItemBean) xiaoMeiApiResult.item).isActionAfterBlack() && doAdd) {
                userEvent.isSuccess = false;
                userEvent.msg = "你已被对方拉黑，无法操作";
            } else {
                userEvent.isSuccess = false;
                userEvent.msg = doAdd ?
                        context.getString(R.string.dynamic_zone_follow_fail_text) :
                        context.getString(R.string.dynamic_zone_unfollow_fail_text);
            }

        }


        AppLog.logDebugScoped("MessageListPresenter",
                "action(" + (doAdd ? "关注" : "取消关注") + ") -- " +
                        "result(" + (xiaoMeiApiResult.isSuccess() ? "成功" : "失败") + ")"
        );
        EventBus.post(userEvent);
    }

    private void handleDeleteResult(MessageEvent messageEvent, MessageBean msg, XiaomeiApiResult xiaoMeiApiResult) {

        // Unlike likes, every other failure here uses one local delete-failure tip.
        if (xiaoMeiApiResult.isSuccess()) {
            messageEvent.isSuccess = true;
            Map<String, Object> extras = new HashMap<>();
            extras.put(MessageBean.class.getSimpleName(), msg);
            messageEvent.extras = extras;
        } else if (xiaoMeiApiResult.isExperienceStatus()) {
            messageEvent.isSuccess = false;
            messageEvent.msg = xiaoMeiApiResult.message;
        } else {
            messageEvent.isSuccess = false;
            messageEvent.msg = context.getString(R.string.dynamic_message_or_comment_del_fail_tip);
        }

        EventBus.post(messageEvent);
    }

    private void handleDeleteError(MessageEvent messageEvent, Throwable throwable) {
        messageEvent.isSuccess = false;
        messageEvent.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(messageEvent);
    }

    private void onTopicCategoriesLoaded(GameApiResult xiaoMeiApiResult2) {
        // Checks the result, data and list for null first. Only topics with official == 1 are
        // kept; an "all" entry is then put first and made current, and TabActionUpdateEvent(2)
        // updates the tabs.
        if (xiaoMeiApiResult2 != null && xiaoMeiApiResult2.data != null && ((GameResultData) xiaoMeiApiResult2.data).list != null) {
            List<TopicBean> topicList = new ArrayList<>();
            for (Object item : ((GameResultData) xiaoMeiApiResult2.data).list) {
                TopicBean topicBean = (TopicBean) item;
                if (topicBean.official == 1) {//只展示官方
                    topicList.add(topicBean);
                }
            }
            TopicBean freshTopicBean = new TopicBean(getContext().getString(R.string.all), "all");
            topicList.add(0, freshTopicBean);
            filter.setTopicCategoryList(topicList);
            filter.setCurrentTopicCategory(freshTopicBean);
            EventBus.post(new TabActionUpdateEvent(2));
        }

        // Reached with empty data too, so loading ends whether or not categories were found.
        setLoading(false);
    }

    private void onTopicCategoriesError(Throwable throwable) {
        AppLog.logError("MessageListPresenter", throwable.getMessage());
        setLoading(false);
    }

    private void onSpiritCategoriesLoaded(GameApiResult2 xiaoMeiApiResult2) {
        // The "all" entry is inserted into the response's own data list, which then becomes the
        // filter's list. Empty data leaves the filter's list null, so a later start requests it
        // again.
        if (xiaoMeiApiResult2 != null && xiaoMeiApiResult2.data != null && xiaoMeiApiResult2.data.size() > 0) {

            SpiritCategoryBean freshTopicBean = new SpiritCategoryBean();
            freshTopicBean.categoryName = getContext().getString(R.string.zonghe);
            freshTopicBean.category = "all";

            xiaoMeiApiResult2.data.add(0, freshTopicBean);

            filter.setSpiritCategoryList(xiaoMeiApiResult2.data);
            filter.setCurrentSpiritCategory(freshTopicBean);
            EventBus.post(new TabActionUpdateEvent(1));
        }

        setLoading(false);
    }

    private void onSpiritCategoriesError(Throwable throwable) {
        AppLog.logError("MessageListPresenter", throwable.getMessage());
        setLoading(false);
    }

    @Override
    public int getInitialPageNo() {
        return 1;
    }

    @SuppressLint("CheckResult")
    public final void loadSpiritCategories() {

        // Uses the zone id from ApiHosts, not this presenter's zoneId, to request the categories.
        RxUtils.fromCallable(ApiHosts::getZoneId)
                .flatMap(repository::getTopicPersonalList)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(xiaoMeiApiResult2 -> onSpiritCategoriesLoaded(xiaoMeiApiResult2),
                        throwable -> onSpiritCategoriesError(throwable));
    }

    @SuppressLint("CheckResult")
    public final void loadTopicCategories() {
        // Same uid lookup as fetchPage before the topic request.
        GameRoleHelper.getTpuid(GameRoleHelper.getGameRole())
                .flatMap(uid -> createTopicCategoryObservable(uid))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(xiaoMeiApiResult2 -> onTopicCategoriesLoaded(xiaoMeiApiResult2),
                        throwable -> onTopicCategoriesError(throwable));
    }

    public DynamicFilter getFilter() {
        return filter;
    }

    @SuppressLint("CheckResult")
    public final void fetchTeamSpace() {
        // Without a team space, it fetches one using zoneId with "club_" removed, so "club_42"
        // becomes "42", and hands the result to onTeamSpaceLoaded. A team space already set goes
        // straight to loadTeamSpace.
        if (teamSpace == null) {
            RetrofitManager.create2(
                    new RetrofitConfig.Builder()
                            .setConverterFactory(GsonConverterFactory.create())

                            .setBaseUrl(ApiHosts.getBaseUrl())
                            .build(),
                    VideoApi.class)
                    .getTeamSpaceInfo(zoneId.replace("club_", "")).observeOn(AndroidSchedulers.mainThread()).
                    subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(teamSpaceBean -> {
                        onTeamSpaceLoaded(teamSpaceBean);
                    });
        } else {
            loadTeamSpace();
        }
    }

    public final boolean isClubZone() {
        // A null or empty zoneId is never a club zone.
        return !TextUtils.isEmpty(zoneId) && zoneId.startsWith("club_");
    }

    private void onTeamSpaceLoaded(TeamSpaceBean teamSpaceBean) {

        // Must be set before loadTeamSpace, which reads teamSpace without a null check. The
        // LoadZoneEvent with code 2 then carries the space.
        teamSpace = teamSpaceBean;
        loadTeamSpace();
        EventBus.post(new LoadZoneEvent(2, null, null, teamSpace));
    }

    @SuppressLint("CheckResult")
    public final void loadTeamSpace() {
        // Uses only the first data entry, and only when it has jsonData members; otherwise nothing
        // is requested. Two independent requests follow: live videos for that entry's dataId, and
        // user info for every member's zoneUid.
        if (teamSpace.data != null && teamSpace.data.size() != 0) {
            if (teamSpace.data.get(0).jsonData != null && teamSpace.data.get(0).jsonData.members != null) {
                RetrofitManager.create2(
                        new RetrofitConfig.Builder()
                                .setConverterFactory(GsonConverterFactory.create())
                                .setBaseUrl(ApiHosts.getBaseUrl())
                                .build(),
                        HelperApi.class
                ).getLiveVideos(1, 2, teamSpace.data.get(0).dataId, "101").
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(liveVideoResult -> {

                                    onTeamSpaceVideoLoaded(liveVideoResult);
                                },
                                throwable -> {

                                    AppLog.logError("MessageListPresenter", "getTeamSpaceVideo : " + throwable.getMessage());
                                });

                List<String> uids = new ArrayList<>();
                // The order of uids follows the iteration order of the members map's values().
                for (TeamSpaceBean.DataDTO.JsonDataDTO.MemberBean member : teamSpace.data.get(0).jsonData.members.values()) {
                    uids.add(member.zoneUid);
                }
                UserInfoHelper.getUserInfoList(uids).
                        subscribeOn(Schedulers.io()).
                        observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).
                        subscribe(xiaoMeiApiResult -> {
                            onTeamMembersLoaded(xiaoMeiApiResult);
                        }, RxUtils.errorConsumer(this.getClass()));
            }
        }
    }

    private void onTeamSpaceVideoLoaded(LiveVideoResult liveVideoResult) {

        // Tags the videos with the first entry's dataId before posting LoadZoneEvent code 0.
        // loadTeamSpace checked that entry before making the request.
        liveVideoResult.cclubid = teamSpace.data.get(0).dataId;
        EventBus.post(new LoadZoneEvent(0, liveVideoResult, null));
    }

    private void onTeamMembersLoaded(GameUserInfoResult xiaoMeiApiResult) {

        // Code 1 carries the member info together with the current teamSpace.
        EventBus.post(new LoadZoneEvent(1, null, xiaoMeiApiResult, teamSpace));
    }

    public Context getContext() {
        return context;
    }

    public MessageListModel getRepository() {
        return repository;
    }
}
