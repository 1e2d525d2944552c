/*
 * Runs the play screen's actions so that database and network work happens on io threads and
 * results return on the main thread. Every subscription goes into one CompositeDisposable, which
 * is cleared when the owner reaches ON_DESTROY, so work still pending then never reaches its
 * callback. Failures go to RxUtils' error consumer, never to the caller's callback. sendToHutong
 * is the only action that runs synchronously.
 */
package video.playback;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import app.database.dao.FavoriteDao;
import app.rx.RxUtils;
import app.ui.toast.ToastUtil;
import app.util2.Md5Util;

import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.video.IVideoItem;

/**
 * Actions of the video play screen: collect and un-collect (local favourites, type 3 keyed by the
 * MD5 of the video URL), open the video in the interworking game client, and load a club's team
 * space. Results arrive on the main thread until the owner is destroyed.
 */
public class VideoActionModel {

    /**
     * Package of the interworking ("hutong") game client.
     */
    public static final String HUTONG_PACKAGE = "com.netease.mhxyhtb";

    public final Context context;
    public final CompositeDisposable disposables = new CompositeDisposable();

    public VideoActionModel(Context context, LifecycleOwner owner) {
        this.context = context;
        // The observer is added in the constructor and never removed. clear() disposes what is
        // pending but leaves the container usable, so an action started after ON_DESTROY is still
        // subscribed.
        owner.getLifecycle().addObserver((LifecycleEventObserver) (source, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY) {
                disposables.clear();
            }
        });
    }

    public void addCollect(IVideoItem videoItem, Consumer<Boolean> callback) {
        disposables.add(RxUtils.createObservable(() -> FavoriteDao.saveVideo(videoItem))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, RxUtils.errorConsumer(getClass())));
    }

    public void removeCollect(IVideoItem videoItem, Consumer<Boolean> callback) {
        // Removal finds the favourite by the MD5 of getUrl() together with type 3, not by the item
        // object.
        disposables.add(RxUtils.createObservable(() -> FavoriteDao.delete(Md5Util.md5(videoItem.getUrl()), 3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, RxUtils.errorConsumer(getClass())));
    }

    /**
     * Opens the interworking client with the video's file name; without the client a toast says so.
     */
    public void sendToHutong(String videoFileSimpleName) {
        // Returns null when the package is missing or has no launchable activity, which leads to
        // the toast.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(HUTONG_PACKAGE);
        if (intent == null) {
            ToastUtil.showShort(context, "未安装梦幻西游互通版");
            return;
        }
        // NEW_TASK lets startActivity work even when context is not an Activity, such as an
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("video", videoFileSimpleName);
        context.startActivity(intent);
    }

    /**
     * Loads the team space of a club; an empty club id loads nothing.
     */
    public void requestTeamSpace(String clubId, Consumer<TeamSpaceBean> callback) {
        if (TextUtils.isEmpty(clubId)) {
            return;
        }
        // A new VideoPlayModel is made for each request, and its observable is scheduled and
        // tracked in the same way as the collect actions.
        disposables.add(new VideoPlayModel().getTeamSpace(clubId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(callback, RxUtils.errorConsumer(getClass())));
    }
}
