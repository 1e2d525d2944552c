/*
 * Polls the watcher count of the current live stream and hands it to DataManager.sendHeader. start
 * issues one fetch, and each success or failure schedules the next fetch on an RxJava timer. The
 * two disposables hold the pending request and the pending timer, and stop cancels both. The delay
 * comes from the server's pending duration with a 3 s floor, or is 5 s after an error. Polling
 * ends when the provider's stream id becomes empty or the error code is 601.
 */
package com.kwai.opensdk.gamelive.ui;

import android.text.TextUtils;

import com.kwai.opensdk.gamelive.common.RxObservableUtils;
import com.kwai.opensdk.gamelive.data.QLiveWatchingUsersBundle;
import com.kwai.opensdk.gamelive.live.LiveApi;
import com.kwai.opensdk.gamelive.ui.util.DataManager;
import com.kwai.opensdk.live.KwaiLiveException;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class LiveWatchersController {

    /**
     * Lower bound on the delay between polls, in milliseconds.
     */
    public static final long MIN_WATCHERS_UPDATE_INTERVAL = 3000;
    private LiveWatchersProvider mLiveWatchersProvider;
    /**
     * Count of successful responses, passed as the second argument to LiveApi.getWatchers; starts
     * at 0.
     */
    private int mCount;
    /**
     * Delay in milliseconds before the next poll, set by each callback.
     */
    private long mNextDuration;
    private Disposable mGetAudienceTimerDisposable;
    private Disposable mGetAudienceDisposable;

    public LiveWatchersController(LiveWatchersProvider provider){
        mLiveWatchersProvider = provider;
    }

    public void start( ){
        // A pending timer means polling is already running. Before the first response the timer is
        // null, so a repeated start reissues the request and disposes the previous one.
        if (mGetAudienceTimerDisposable != null) {
            return;
        }
        startLoopGetAudience();
    }

    /**
     * Nulling both fields lets a later start begin polling again.
     */
    public void stop(){
        RxObservableUtils.dispose(mGetAudienceTimerDisposable);
        mGetAudienceTimerDisposable = null;
        RxObservableUtils.dispose(mGetAudienceDisposable);
        mGetAudienceDisposable = null;
    }

    private void startLoopGetAudience() {
        String liveStreamId = mLiveWatchersProvider.getLiveStreamId();
        // With no stream id nothing is fetched and no timer is scheduled, so the loop ends here.
        if (TextUtils.isEmpty(liveStreamId)) {
            return;
        }
        RxObservableUtils.dispose(mGetAudienceDisposable);
        mGetAudienceDisposable = LiveApi.getWatchers(liveStreamId, mCount)
                .subscribe(new Consumer<QLiveWatchingUsersBundle>() {
                               @Override
                               public void accept(QLiveWatchingUsersBundle response) {
                                   // Checked again because the stream id may have been cleared
                                   // while the request was in flight; returning stops the loop.
                                   if (TextUtils.isEmpty(mLiveWatchersProvider.getLiveStreamId())) {
                                       return;
                                   }
                                   mCount++;
                                   // The pending duration is in seconds. A value of 2 gives 2000
                                   // ms, raised to 3000; a value of 10 gives 10000.
                                   mNextDuration = Math.max(MIN_WATCHERS_UPDATE_INTERVAL, response.getPendingDuration() * 1000L);
                                   DataManager.sendHeader(response.getDisplayWatchingCount(), -1, response.getWatchingCount(), true);
                                   nextPeriodAudience();
                               }
                           }, new Consumer<Throwable>() {
                               @Override
                               public void accept(Throwable e) throws Exception {
                                   // 失败后的间隔为5s
                                   mNextDuration = 5000;
                                   // Error code 601 stops polling; any other error retries after
                                   // the 5 s delay.
                                   if (KwaiLiveException.getErrorCode(e) == 601) {
                                       return;
                                   }
                                   nextPeriodAudience();
                               }
                           }
                );
    }

    private void nextPeriodAudience() {
        // Any earlier timer is cancelled, so only one is pending.
        if (mGetAudienceTimerDisposable != null) {
            mGetAudienceTimerDisposable.dispose();
            mGetAudienceTimerDisposable = null;
        }
        mGetAudienceTimerDisposable = Observable.timer(mNextDuration, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) {
                        // The field is cleared before the next fetch, so while that request is
                        // pending the timer slot is empty and nextPeriodAudience can fill it
                        // again.
                        if (mGetAudienceTimerDisposable != null) {
                            mGetAudienceTimerDisposable = null;
                            startLoopGetAudience();
                        }
                    }
                });
    }

    /**
     * Supplies the stream id read before each fetch and in each success callback.
     */
    public interface LiveWatchersProvider {
        String getLiveStreamId();
    }
}
