/*
 * Collects the video module's network and storage calls. recordBrowse reports viewing time for the
 * logged-in game role and keeps a per-role daily counter in the key-value store. fetchVideoInfo
 * and getTeamSpace return Retrofit observables that the caller subscribes to. checkVideo asks
 * FavoriteDao whether a record exists for the MD5 of a video's URL.
 */
package video.playback;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.database.dao.FavoriteDao;
import app.net.api.VideoApi;
import app.logging.AppLog;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.rx.RxUtils;
import app.util.AppState;
import app.util2.DeviceUtil2;
import app.util2.Md5Util;
import app.util2.StringUtils;

import java.util.Calendar;
import java.util.concurrent.atomic.AtomicInteger;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.video.IVideoItem;

public class VideoPlayModel {

    @SuppressLint("CheckResult")
    public static void recordBrowse(int duration, String videoId, String type) {
        // Nothing is recorded unless the login check passes.
        if (!AccountUtil.checkLoginAndNavigate(false)) return;
        // The day of the month is compared with the stored day to decide whether the count carries
        // over.
        int day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        AppLog.logDebugScoped("VideoPlayModel", "day: " + day);
        GameRoleBean gameRole = GameRoleHelper.getGameRole();
        if (gameRole == null || TextUtils.isEmpty(gameRole.cguid)) {
            return;
        }
        // An AtomicInteger lets the success lambda below read the count, which a plain local
        // variable changed after its declaration could not allow.
        AtomicInteger count = new AtomicInteger();
        // Stored as "<day>_<count>"; the count starts over on another day
        String readCount = KvStore.getString("browseVideo_" + gameRole.cguid, "");
        AppLog.logDebugScoped("VideoPlayModel", "day_count: " + readCount);
        if (!TextUtils.isEmpty(readCount)) {
            // A stored value such as "14_3" splits into day 14 and count 3, and any part that
            // fails to parse becomes 0.
            String[] counts = readCount.split("_");
            int oldDay = StringUtils.parseIntOrDefault(counts[0], 0);
            if (oldDay != day) {
                count.set(0);
            } else {
                count.set(StringUtils.parseIntOrDefault(counts[1], 0));
            }
        }
        AppLog.logDebugScoped("VideoPlayModel", "count: " + count.get());
        // Worked example: a stored count of 10 still sends a report and saves 11, and the next
        // call that day reads 11 and stops here, so 11 reports can succeed per role per day.
        if (count.get() > 10) return;
        AppLog.logDebugScoped("VideoPlayModel", "stayTime: " + duration);
        AppLog.logDebugScoped("VideoPlayModel", "type: " + videoId);
        AppLog.logDebugScoped("VideoPlayModel", "extraParams: " + type);
        // A new service is built on each call with the scalars converter, so the response arrives
        // as the raw string logged below.
        RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getPrimaryHost()).setConverterFactory(ScalarsConverterFactory.create()).build(), VideoApi.class)
                .browseVideo(gameRole.getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), duration, videoId, type)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(res -> {
                    AppLog.logDebugScoped("VideoPlayModel", "browseVideo res : " + res);
                    // The counter advances only on success. Failed requests are logged and do not
                    // count toward the limit.
                    int countNum = count.get() + 1;
                    KvStore.put("browseVideo_" + gameRole.cguid, day + "_" + countNum);
                }, e1 -> {
                    AppLog.logErrorTrace("VideoPlayModel", e1);
                });
    }

    /**
     * Returns the observable without subscribing or choosing schedulers, so the caller must do
     * both.
     */
    public static Observable<String> fetchVideoInfo(String xyqToken) {
        return RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getPrimaryHost()).setConverterFactory(ScalarsConverterFactory.create()).build(), VideoApi.class)
                .formatWatchWst(xyqToken, DeviceUtil2.getUdid(AppState.getApplication()));
    }

    public Observable<Boolean> checkVideo(IVideoItem video) {
        return RxUtils.fromCallable(() -> {
            // The lookup is keyed on the MD5 of the video URL, so items with the same URL share
            // one record.
            return FavoriteDao.exists(Md5Util.md5(video.getUrl()), 3);
        });
    }

    public Observable<TeamSpaceBean> getTeamSpace(String cguid) {
        // Unlike the other calls, this one uses the secondary host and the Gson converter, so the
        // body is parsed into TeamSpaceBean.
        return RetrofitManager.create2(new RetrofitConfig.Builder().setConverterFactory(GsonConverterFactory.create()).setBaseUrl(ApiHosts.getSecondaryHost()).build(), VideoApi.class)
                .getTeamSpaceInfo(cguid);
    }

}
