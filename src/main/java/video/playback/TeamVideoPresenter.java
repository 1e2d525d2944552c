/*
 * Loads a club's videos page by page from the helper API and rebuilds the flat row list the view
 * draws. fetchPage hands each page to the base class's ResultConsumer, or on failure to its
 * ErrorConsumer. dispatchItems rebuilds helper from scratch out of the accumulated items on every
 * call, adding a header row whenever op_time moves into a different month.
 */
package video.playback;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.config.ApiHosts;
import app.list.ListItem;
import app.list.ListPresenter;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;

import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.component.common.list.BaseListPresenter;

/**
 * Pages through a team's videos (category "101"), newest first, with a month row (type 2) ahead
 * of each month's videos (type 1), as TeamVideoProvider lays them out.
 */
public class TeamVideoPresenter extends BaseListPresenter<ListPresenter> {

    public final String cclubid;

    public TeamVideoPresenter(Context context, ListPresenter view, String cclubid) {
        super(context, view);
        this.cclubid = cclubid;
    }

    @Override
    public int getInitialPageNo() {
        // Pages are 1-based, and the hasMore test in fetchPage depends on that.
        return 1;
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean isLoadMore, int pageNo, long itemId, int pageSize) {
        // A new RetrofitConfig is built on every call, using whatever base URL ApiHosts currently
        // holds. hasMore needs non-null data and pageNo * pageSize below total_num. With pageSize
        // 20 and total_num 45, page 2 gives 40 < 45, so there is more; page 3 gives 60, so paging
        // stops.
        RetrofitManager.create2(new RetrofitConfig.Builder()
                        .setConverterFactory(GsonConverterFactory.create())
                        .setBaseUrl(ApiHosts.getBaseUrl())
                        .build(),
                HelperApi.class)
                .getLiveVideos(pageNo, pageSize, cclubid, "101")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(result -> new DataLoadedResult(result.data, isLoadMore,
                        result.data != null && pageNo * pageSize < result.total_num, pageNo + 1))
                .subscribe(new ResultConsumer(), new ErrorConsumer(isLoadMore));
    }

    @Override
    public void dispatchItems() {
        helper.clearItems();
        String month = null;
        int size = items.size();
        // A header is added only when the month differs from the previous row's month, so items
        // must already be grouped by month or a month gets several headers. A null op_time becomes
        // "", which forms its own group.
        for (int i = 0; i < size; i++) {
            MatchVideoItem video = (MatchVideoItem) items.get(i);
            String videoMonth = monthOf(video.op_time);
            if (!videoMonth.equals(month)) {
                month = videoMonth;
                helper.addItem(new ListItem(2, video, i));
            }
            helper.addItem(new ListItem(1, video, i, size, ListItem.getPositionType(i, size)));
        }
        if (!helper.isEmpty()) {
            if (shouldLoadMore()) {
                // A data-less row of type Integer.MAX_VALUE closes the list while further pages
                // remain.
                helper.addItem(new ListItem(Integer.MAX_VALUE, null));
            }
            view.reload();
        } else {
            view.refreshPage(3);
        }
    }

    /**
     * "yyyy-MM" of an op_time such as "2023-05-20 12:00:00"; the whole text when shorter.
     */
    public static String monthOf(String opTime) {
        if (opTime == null) {
            return "";
        }
        // Text shorter than seven characters is returned whole; for example "abcd" stays "abcd"
        // and becomes its own group.
        return opTime.length() >= 7 ? opTime.substring(0, 7) : opTime;
    }
}
