/*
 * Lists the members of one GroupResultItem as a single page of item type 19. fetchPage wraps the
 * member list in an Observable and delivers it on the main thread as a loaded result with no
 * further pages. bindList also stores the group leader's cguid in the list state as the "cguid"
 * extra.
 */
package app.social.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.list.ListContract;
import app.list.ListState;
import social.chat.callback.ChatBaseView;

import java.util.ArrayList;
import java.util.List;

import jalrotro.component.common.list.BaseListPresenter;
import jalrotro.module.social.contact.bean.GroupResultItem;

public class GroupMembersPresenter extends BaseListPresenter<ChatBaseView> implements ListContract {

    /**
     * May be null; both fetchPage and bindList check for that.
     */
    public final GroupResultItem groupItem;

    public GroupMembersPresenter(Context context, ChatBaseView view, GroupResultItem item) {
        super(context, view);
        this.groupItem = item;
    }

    @Override
    public int getItemType() {
        // Every row this presenter produces uses item type 19.
        return 19;
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isRefresh, int page, long pageToken, int pageSize) {
        // A null group yields an empty list, which loads as an empty page rather than an error.
        List members = groupItem != null ? groupItem.getSafeMembers() : new ArrayList();
        // just() holds the list from the start, so subscribeOn only moves the subscription. map
        // and subscribe run on the main thread, hasMore is false, and the next page is page + 1.
        Observable.just(members)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(t -> new DataLoadedResult(t, isRefresh, false, page + 1))
                .subscribe(new ResultConsumer(), new ErrorConsumer(isRefresh));
    }

    @Override
    public void bindList(ListState state) {
        super.bindList(state);
        // The leader's cguid, or null when there is no group, is put into the ListState under
        // "cguid" after the base binding.
        state.putExtra("cguid", groupItem != null ? groupItem.leaderCguid : null);
    }
}
