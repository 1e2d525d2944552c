/*
 * Paged presenter for message feeds. fetchPage resolves the tpuid, picks an API call from tabKey
 * and tabMode, and maps the response into a DataLoadedResult for BaseListPresenter's result and
 * error consumers. dispatchItems rebuilds the visible rows from the loaded items. requestLike
 * sends a like to the server and posts one MessageEvent, type 17 for like or 18 for unlike, that
 * carries the outcome and a message. The constructor registers this presenter with its contract.
 */
package social.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;

import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.rx.SchedulerTransformers;
import social.dynamic.api.DynamicListApi;
import social.dynamic.contract.DynamicListPresenterContract;
import social.dynamic.contract.DynamicListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.R;

/***
 * 封装了获取列表数据逻辑
 */
public class DynamicListPresenterImpl extends ListPagePresenter implements DynamicListView {

    /**
     * Decides the endpoint in getListObservable.
     */
    public final String tabKey;
    /**
     * Value 1 sends the empty key and the avt keys to fetchZhongcaoList; other values send them to
     * fetchAvtList.
     */
    public final int tabMode;

    public DynamicListPresenterContract view;

    public DynamicListPresenterImpl(Context context, ListPresenter listPresenter, DynamicListPresenterContract view, String dataKey, int dataMode) {
        super(context, listPresenter);
        this.view = view;
        tabKey = dataKey;
        tabMode = dataMode;
        this.view.setPresenter(this);
    }

    private Observable<GameApiResult<GameResultData<MessageBean>>> requestPage(int page, int pageSize, String tpuid) {
        return getListObservable(tpuid, page, pageSize);
    }

    @Override
    public void showNoMore() {
        // Scrolls to the top, shows the "no more" text and clears the loading flag.
        getView().scrollToTop();
        helper.setEmptyText("没有更多了");
        setLoading(false);
    }

    /**
     * Rebuilds the rows from scratch. Only MessageBean entries become type-1 rows. When at least
     * one row exists and shouldLoadMore allows it, a trailing Integer.MAX_VALUE row holding
     * items.size() is added. An empty items list calls refreshPage(3) instead of reload.
     */
    @Override
    public void dispatchItems() {
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                if (items.get(i) instanceof MessageBean) {
                    ListItem item = new ListItem(1, items.get(i));
                    helper.addItem(item);
                }
            }
            if (!helper.isEmpty() && shouldLoadMore()) {
                helper.addItem(new ListItem(Integer.MAX_VALUE, items.size()));
            }
            getView().reload();
        } else {
            /* 没有内容 */
            getView().refreshPage(3);
        }
    }




    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, int page, long total, int pageSize) {
        // The tpuid is resolved first, and the page request is chained onto it with flatMap.
        GameRoleHelper.getTpuid(GameRoleHelper.getGameRole()).flatMap(tpuid -> requestPage(page, pageSize, tpuid))
                .compose(SchedulerTransformers.getIoTransformer())
                .map(apiResult -> {
                    final List<MessageBean> dynamicItems = new ArrayList<>();
                    boolean loadMore = false;
                    if (apiResult.data != null && apiResult.data.list != null && apiResult.data.list.size() > 0) {
                        dynamicItems.addAll(apiResult.data.list);
                        // Example: pageSize 20, page 1 and 20 rows returned give 20×1+20 = 40.
                        // That is less than a totalNum of 50, so loadMore is true; with totalNum
                        // 40 it is false. Missing or empty data gives an empty list and false.
                        loadMore = pageSize * page + dynamicItems.size() < apiResult.data.totalNum;
                    }
                    // page + 1 is handed on as the next page to request.
                    return new BaseListPresenter.DataLoadedResult(dynamicItems, refresh, loadMore, page + 1);
                })
                .subscribe(
                        new BaseListPresenter.ResultConsumer(),
                        new BaseListPresenter.ErrorConsumer(refresh)
                );
    }


    /**
     * "baoliao" and "ransei" ignore tabMode. The empty key and the three avt keys use tabMode to
     * choose between fetchZhongcaoList and fetchAvtList. Any other key falls back to fetchAvtList
     * with an empty category and sort "new".
     */
    public final Observable<GameApiResult<GameResultData<MessageBean>>> getListObservable(String tpuid, int page, int pagesize) {
        Observable<GameApiResult<GameResultData<MessageBean>>> fetchList;
        switch (tabKey) {
            case "baoliao": /* 爆料 */
                fetchList = DynamicListApi.fetchBaoliaoList(tpuid, page,pagesize);
                break;

            case "ransei":  /* 染色 */
                // Always requests the "avt_one" category.
                fetchList = DynamicListApi.fetchRanseiList("avt_one", tpuid, page,pagesize);
                break;

            case "": {
                String sort = "new";

                // For the empty key with tabMode other than 1, sort becomes "recommend".
                if (tabMode == 1) {
                    fetchList = DynamicListApi.fetchZhongcaoList(tabKey, tpuid, page, pagesize, tpuid);
                } else {
                    if (tabKey.equals("") ) {
                        sort = "recommend";
                    }
                    fetchList = DynamicListApi.fetchAvtList(tabKey, tpuid, page, pagesize, sort);
                }
                break;
            }

            case "avt_one":
            case "avt_two":
            case "avt_three": {
                String sort = "new";

                // For these non-empty keys the inner empty check is false, so fetchAvtList always
                // gets sort "new".
                if (tabMode == 1) {
                    fetchList = DynamicListApi.fetchZhongcaoList(tabKey, tpuid, page, pagesize, tpuid);
                } else {
                    if (tabKey.equals("") ) {
                        sort = "recommend";
                    }
                    fetchList = DynamicListApi.fetchAvtList(tabKey, tpuid, page, pagesize, sort);
                }
                break;
            }

            /* 其他分类按空分类、最新排序加载 */
            default:
                fetchList = DynamicListApi.fetchAvtList("", tpuid, page, pagesize, "new");
                break;
        }
        return fetchList;
    }



    @Override
    @SuppressLint("CheckResult")
    public void requestLike(boolean liked, MessageBean message, int index) {
        // Both the success and the error path fill in and post this same event object.
        MessageEvent likeEvent = new MessageEvent(liked ?
                17 :
                18);
        // Carries the caller's index as the event identity.
        likeEvent.identity = index;
        DynamicListApi.sendLike(message.msgId, liked)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(
                        result -> handleLikeResult(likeEvent, message, liked, result),
                        error -> handleLikeError(likeEvent, error)
                );
    }

    private void handleLikeResult(MessageEvent likeEvent, MessageBean message, boolean liked, XiaomeiApiResult<XiaoMeiItemBean> result) {
        // Checked in order. Success attaches the message under the same extras key postLikeEvent
        // uses. Experience status forwards the server message. A block by the other user gives a
        // fixed notice. Anything else shows the like or unlike failure string, unless
        // isHook550Code is true, in which case the server message is shown.
        if (result.isSuccess()) {
            likeEvent.isSuccess = true;
            Map<String, Object> extra = new HashMap<>();
            extra.put(MessageBean.class.getSimpleName(), message);
            likeEvent.extras = extra;
        } else if (result.isExperienceStatus()) {
            likeEvent.isSuccess = false;
            likeEvent.msg = result.message;
        } else if (result.item != null && result.item.isActionAfterBlack()) {
            likeEvent.isSuccess = false;
            likeEvent.msg = "你已被对方拉黑，无法操作";
        } else {
            likeEvent.isSuccess = false;
            String tip = context.getString(liked ?
                    R.string.dynamic_message_like_fail_tip :
                    R.string.dynamic_message_unlike_fail_tip);
            likeEvent.msg = result.isHook550Code() ? result.message : tip;
        }
        EventBus.post(likeEvent);
    }

    private void handleLikeError(MessageEvent likeEvent, Throwable error) {
        // Transport errors always show the network failure string, whatever liked was.
        likeEvent.isSuccess = false;
        likeEvent.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(likeEvent);
    }

    @Override
    public int getPageSize() {
        // Passed to fetchPage as pageSize and used in the loadMore calculation there.
        return 20;
    }
}
