/*
 * Loads the current role's notifications as a single list page. fetchPage chains three requests:
 * an unread-count check, a notification fetch made only when the count is positive, and a clean-up
 * call. DynamicMessageStore carries the list between these steps. filterNotifications reads the
 * stored list back and rewrites text content. The final map clears the store and wraps the list in
 * a DataLoadedResult, which dispatchItems renders as rows of type 26.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.chat.util.DynamicMessageStore;
import app.chat.util.MessageUtil;
import app.list.ListItem;
import app.list.ListPresenter;
import app.list.view.ListPagePresenter;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import social.login.LoginHelper;
import app.util.AppState;
import app.util2.DeviceUtil2;
import app.util2.UrlUtils;

import java.util.ArrayList;
import java.util.List;

import social.contract.TopicPresenter;
import social.contract.TopicView;
import jalrotro.component.common.bean.dynamic.NotificationBean;
import jalrotro.component.common.http.result.XiaomeiApiResult;

public class NotificationPresenter extends ListPagePresenter implements TopicView {
    /**
     * Kept so that reload and refreshPage can be called after the rows are rebuilt.
     */
    public final ListPresenter listPresenter;

    public NotificationPresenter(Context context, ListPresenter listView, TopicPresenter privateView) {
        super(context, listView);
        listPresenter = listView;
        privateView.setPresenter(this);
    }

    @Override
    public void start() {
        setLoading(false);
    }

    @Override
    public void dispatchItems() {
        // Every item becomes a row of type 26 with no load-more footer; an empty list shows page
        // state 3.
        helper.clearItems();
        if (!items.isEmpty()) {
            for (int i = 0; i < items.size(); i++) {
                ListItem item = new ListItem(26, items.get(i));
                helper.addItem(item);
            }
            listPresenter.reload();
        } else {
            listPresenter.refreshPage(3);
        }

    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, final int page, long timestamp, int pageSize) {

        RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                .getUnreadCount(GameRoleHelper.getCurrentTpuid())
                .flatMap(result -> {
                    if (result.isSuccess() && result.data != null) {
                        if (result.data.totalNum > 0) {
                            return RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                                    .getNotifications(GameRoleHelper.getCurrentTpuid());
                        }
                        DynamicMessageStore.clearNotifications();
                    }
                    return Observable.empty();
                })
                .flatMap(result -> {
                    if (result.isSuccess() && result.data != null &&
                            result.data.list != null && !result.data.list.isEmpty()) {
                        DynamicMessageStore.setNotifications(result.data.list);
                    }
                    return RetrofitManager.create2(LoginHelper.getAuthBaseUrl(true), HelperApi.class)
                            .cleanNotifications(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()));
                })
                .map(this::filterNotifications)
                .compose(SchedulerTransformers.getIoTransformer())
                .map(data -> {
                    List roles = new ArrayList<>();
                    roles.addAll(data);
                    DynamicMessageStore.clearNotifications();
                    return new DataLoadedResult(roles, refresh, false, page + 1);
                })
                .subscribe(new ResultConsumer(), new ErrorConsumer(refresh));

    }

    /**
     * Returns an empty list when the clean-up call failed, even if notifications were stored.
     * Otherwise it returns the stored list itself, edited in place.
     */
    private List filterNotifications(XiaomeiApiResult result) {
        if (!result.isSuccess()) {
            return new ArrayList<>();
        }
        List<NotificationBean> listResult = DynamicMessageStore.getNotifications();
        for (NotificationBean item : listResult) {
            if (item == null) {
                continue;
            }
            // Only verbs 14 and 12 are rewritten. Items with a valid image or video URL, or with
            // empty content, keep their content unchanged. The rest get their content replaced by
            // the plain text of MessageUtil.toSpannable called with -1.
            if ((item.verb == 14 || item.verb == 12)) {
                if (UrlUtils.isValidUrl(item.messageBean.image)
                        || UrlUtils.isValidUrl(item.messageBean.video)
                        || TextUtils.isEmpty(item.messageBean.content)) {
                    continue;
                }
                SpannableString spannableString = MessageUtil.toSpannable(context, item.messageBean.content, -1);
                item.messageBean.content = spannableString.toString();
            }
        }
        return listResult;
    }
}
