/*
 * Loads one of several paged lists for a LoadPresenter view, chosen by loadView.getType() on each
 * fetch. Types 0 to 3 set the empty-state text and image on the view's load widget and share one
 * role-list pipeline. Type 5 loads topics and also posts the total count on EventBus, and type 4
 * loads a plain list without touching the empty state. Each pipeline turns a response into a
 * DataLoadedResult, with hasMore true when a full page came back, and hands it to the base class
 * through onDataLoaded or onLoadError. dispatchItems then tags TopicBean rows differently from all
 * other rows.
 */
package app.dynamic.presenter;

import android.content.Context;

import io.reactivex.Observable;

import app.event.EventBus;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.message.model.MessageApiModel;
import app.rx.SchedulerTransformers;
import social.contract.LoadPresenter;
import social.contract.LoadView;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TopicBean;
import jalrotro.component.common.http.result.GameApiResult;
import jalrotro.component.common.http.result.GameResultData;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.UpdateTopicFollowEvent;

public class ZoneTopicListPresenter extends ListPagePresenter implements LoadView {

    public final LoadPresenter loadView;
    /**
     * True until the first non-refresh fetch, which calls loadView.retry() once.
     */
    public boolean firstLoad = true;

    public ZoneTopicListPresenter(Context context, ListPresenter pagePresenter, LoadPresenter loadView) {
        super(context, pagePresenter);
        this.loadView = loadView;
        loadView.setPresenter(this);
    }

    @Override
    public void dispatchItems() {
        helper.clearItems();
        if (!items.isEmpty()) {
            ListItem listItem;
            for (int i = 0; i < items.size(); i++) {
                // 创建每一个item
                if (items.get(i) instanceof TopicBean) {
                    listItem = new ListItem(45, items.get(i));
                } else {
                    listItem = new ListItem(24, items.get(i));
                }
                helper.addItem(listItem);
            }

            if (!helper.isEmpty()) {
                if (shouldLoadMore()) {
                    // 显示加载更多
                    ListItem item = new ListItem(Integer.MAX_VALUE, items.size());
                    helper.addItem(item);
                }
            }
            view.reload();
        } else {
            // 显示空页面
            view.refreshPage(3);
        }
    }

    @Override
    public int getInitialPageNo() {
        return 1;
    }

    @Override
    public void fetchPage(final boolean isRefresh, final int pageNo, long id, final int pageSize) {
        // load() runs at the start of every fetch, refresh or not.
        this.loadView.load();
        // Only the first non-refresh fetch calls retry(); clearing firstLoad means later paging
        // skips it.
        if (!isRefresh && firstLoad) {
            loadView.retry();
            firstLoad = false;
        }
        // Only types 0 to 3 assign this; types 4 and 5 run their own pipelines and return before
        // it is used.
        Observable<GameApiResult<GameResultData<GameRoleBean>>> observable = null;
        switch (loadView.getType()) {
            case 0: {
                // Each role type sets the label and image for state 3 before requesting; only the
                // label text differs among types 0 to 3.
                loadView.getLoadWidget().setStateLabel(3, context.getString(R.string.dynamic_zone_visit_empty_tip));
                loadView.getLoadWidget().setStateImage(3, R.drawable.load_no_zone_vote);
                observable = MessageApiModel.getRoleListWithUser(loadView.getTargetId(), pageNo, pageSize);
            }
            break;
            case 1: {
                loadView.getLoadWidget().setStateLabel(3, context.getString(R.string.dynamic_zone_fan_empty_tip));
                loadView.getLoadWidget().setStateImage(3, R.drawable.load_no_zone_vote);
                observable = MessageApiModel.getGameRoleList(loadView.getTargetId(), pageNo, pageSize);
            }
            break;
            case 2: {
                loadView.getLoadWidget().setStateLabel(3, context.getString(R.string.dynamic_zone_follow_empty_tip));
                loadView.getLoadWidget().setStateImage(3, R.drawable.load_no_zone_vote);
                observable = MessageApiModel.getFollowedRoles(loadView.getTargetId(), pageNo, pageSize);
            }
            break;
            case 3: {
                loadView.getLoadWidget().setStateLabel(3, context.getString(R.string.dynamic_zone_vote_empty_tip));
                loadView.getLoadWidget().setStateImage(3, R.drawable.load_no_zone_vote);
                observable = MessageApiModel.getRecommendRoleList(loadView.getTargetId(), pageNo, pageSize);
            }
            break;
            case 4: {
                // Type 4 leaves the load widget's label and image as they were, and its response
                // is read as a list directly rather than as data.list.
                MessageApiModel.getMessageLikeList(loadView.getTargetId(), pageNo, pageSize)
                        .compose(SchedulerTransformers.getIoTransformer())
                        .map(apiResult -> mapListResult(isRefresh, pageSize, pageNo, apiResult))
                        .subscribe(result -> onListResult(isRefresh, result),
                                error -> onListError(isRefresh, error));
            }
            return;
            case 5: {
                loadView.getLoadWidget().setStateLabel(3, context.getString(R.string.dynamic_zone_topic_empty_tip));
                loadView.getLoadWidget().setStateImage(3, R.drawable.load_no_zone_vote);
                // Type 5 runs its own topic pipeline and then returns, like type 4, so the shared
                // chain below is reached only for types 0 to 3.
                MessageApiModel.getTopicList(loadView.getTargetId(), pageNo, pageSize)
                        .compose(SchedulerTransformers.getIoTransformer())
                        .map(apiResult -> mapTopicResult(isRefresh, pageSize, pageNo, apiResult))
                        .subscribe(result -> onTopicResult(isRefresh, result),
                                error -> onTopicError(isRefresh, error));
            }
            return;
        }

        // Shared mapping for role lists: an unsuccessful result becomes emptyResult, and a null
        // list counts as an empty page.
        observable.compose(SchedulerTransformers.getIoTransformer())
                .map(apiResult -> {
                    if (apiResult.isSuccess()) {
                        List<?> items = apiResult.data.list;
                        if (items == null) {
                            items = new ArrayList<>();
                        }
                        // For example, pageSize 20 with 20 roles gives hasMore true and next page
                        // pageNo + 1, while 7 roles gives hasMore false.
                        final boolean hasMore = items.size() >= pageSize;
                        return new DataLoadedResult(items, isRefresh, hasMore, pageNo + 1);
                    } else {
                        return emptyResult(isRefresh);
                    }
                })
                .subscribe(result -> onPageResult(isRefresh, result), error -> onPageError(isRefresh, error));
    }

    private DataLoadedResult mapTopicResult(boolean isRefresh, int pageSize, int pageNo, GameApiResult<GameResultData<TopicBean>> apiResult) {
        // For one non-refresh topic page, load() runs three times: at fetch start, here, and again
        // in onTopicResult or onTopicError.
        if (!isRefresh) {
            this.loadView.load();
        }
        if (apiResult.isSuccess()) {
            List<TopicBean> list = apiResult.data.list;
            if (list == null) {
                list = new ArrayList<>();
            }
            final boolean hasMore = list.size() >= pageSize;
            // Posted on every successful topic page, refresh or not, with tag 1 and the server's
            // totalNum.
            EventBus.post(new UpdateTopicFollowEvent(1, apiResult.data.totalNum));
            return new DataLoadedResult(list, isRefresh, hasMore, pageNo + 1);
        }
        return emptyResult(isRefresh);
    }

    /**
     * The result and error handlers of all three pipelines share one shape: call load() for
     * non-refresh fetches, then defer to the base class.
     */
    private void onTopicResult(boolean isRefresh, DataLoadedResult result) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onDataLoaded(result);
    }

    private void onTopicError(boolean isRefresh, Throwable error) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onLoadError(isRefresh, error);
    }

    private DataLoadedResult mapListResult(boolean isRefresh, int pageSize, int pageNo, GameApiResult<? extends List<?>> apiResult) {
        if (!isRefresh) {
            this.loadView.load();
        }
        if (apiResult.isSuccess()) {
            // Here data itself is the list, unlike the other responses, which wrap it in
            // data.list.
            List<?> list = apiResult.data;
            if (list == null) {
                list = new ArrayList<>();
            }
            final boolean hasMore = list.size() >= pageSize;
            return new DataLoadedResult(list, isRefresh, hasMore, pageNo + 1);
        }
        return emptyResult(isRefresh);
    }

    private void onListResult(boolean isRefresh, DataLoadedResult result) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onDataLoaded(result);
    }

    private void onListError(boolean isRefresh, Throwable error) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onLoadError(isRefresh, error);
    }

    private void onPageResult(boolean isRefresh, DataLoadedResult result) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onDataLoaded(result);
    }

    private void onPageError(boolean isRefresh, Throwable error) {
        if (!isRefresh) {
            this.loadView.load();
        }
        onLoadError(isRefresh, error);
    }

    @Override
    public void start() {
        setLoading(false);
    }
}
