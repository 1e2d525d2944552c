/*
 * Loads pages of nearby people around the cached WGS84 location. Each fetch marks the current role
 * in KvStore, posts a LocationEvent, reports the location, and then requests the page. The
 * constructor loads the role list in the background into seenKeys. filterPage drops any nearby
 * entry whose server plus role id matches one of those roles before handing the page to the list.
 */
package app.social.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import com.baidu.mapapi.model.LatLng;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.location.LocationCache;
import app.location.event.LocationEvent;
import app.logging.AppLog;
import app.social.contact.NearbyApi;
import app.storage.KvStore;
import social.chat.callback.ChatFooterView;
import social.chat.callback.ChatToolbarView;

import java.util.HashSet;
import java.util.List;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.NearByInfo;
import jalrotro.component.common.http.result.PageResult;
import jalrotro.component.common.list.BaseListPresenter;

public class NearByPresenter extends BaseListPresenter<ChatToolbarView> implements ChatFooterView {

    /**
     * Keys are server + roleId, built the same way in buildSeenKeys and filterPage. The set is
     * null until the role list arrives.
     */
    public HashSet<String> seenKeys;

    @SuppressLint("CheckResult")
    public NearByPresenter(Context context, ChatToolbarView view) {
        super(context, view);
        this.context = context;
        // Runs on an io thread and only logs failures, so seenKeys may still be null during the
        // first fetches.
        GameRoleHelper.fetchRoleList()
                .subscribeOn(Schedulers.io())
                .subscribe(list -> buildSeenKeys(list), error -> AppLog.logErrorTrace("NearByPresenter", error));
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isRefresh, int page, long pageToken, int pageSize) {
        GameRoleBean gameRoleBean = GameRoleHelper.getCurrentRoleOrEmpty();
        // The key joins the current role's server, its role id and a fixed suffix, and the value
        // is set to TRUE on every fetch.
        KvStore.put(gameRoleBean.server + gameRoleBean.roleId + "has_near_by_mark", Boolean.TRUE);

        // Posted before the location is read from LocationCache.
        EventBus.post(new LocationEvent(4));
        LatLng latLng = LocationCache.getWgs84LatLng();
        // The location report runs on its own; its result or error is only logged and never delays
        // or blocks the nearby fetch below.
        NearbyApi.reportLocation(latLng.longitude, latLng.latitude, "")
                .subscribe(codeResult -> AppLog.logDebugScoped("LBS", codeResult.message)
                        , throwable -> AppLog.logDebugScoped("LBS", "上传失败，原因：" + throwable.getMessage()));

        NearbyApi.fetchNearbyPeople(latLng.longitude, latLng.latitude, "", page, pageSize)
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> filterPage(isRefresh, result))
                .subscribe(new ResultConsumer(), new ErrorConsumer(isRefresh));
    }


    private DataLoadedResult filterPage(boolean isRefresh, PageResult pageResult) {
        List list = pageResult.getSafeItemList();
        // Removing at i is followed by i-- and size--, so the shifted element is checked next.
        // With [A, B, C] and B seen, B is removed at i=1, i returns to 0 and then 1, and C is
        // checked there.
        for (int i = 0, size = list.size(); i < size; i++) {
            NearByInfo info = (NearByInfo) list.get(i);
            // seenKeys is filled asynchronously and stays null if the role list failed to load
            if (seenKeys != null && seenKeys.contains(info.mGameRoleBean.server + info.mGameRoleBean.roleId)) {
                list.remove(i);
                i--;
                size--;
            }
        }
        // More pages are expected only when the result is ok and not flagged last.
        boolean hasMore = pageResult.isOk() && !pageResult.last;
        // The next page number comes from the response's page field, not from the page that was
        // requested.
        return new DataLoadedResult(pageResult.getSafeItemList(), isRefresh, hasMore, pageResult.page + 1);
    }

    private void buildSeenKeys(List list) {
        // The set is replaced with a new instance instead of being cleared, so filterPage sees
        // either null or a fully built set.
        seenKeys = new HashSet<>();
        for (GameRoleBean gameRoleBean : (List<GameRoleBean>) list) {
            String key = gameRoleBean.server + gameRoleBean.roleId;
            seenKeys.add(key);
        }
    }
}
