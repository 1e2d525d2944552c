/*
 * Checks a server for a newer app version and drives the upgrade prompt and download. checkUpgrade
 * sends the request, and UpgradeResultConsumer validates the reply. The reply then reaches
 * checkUpgradeDialog on a background thread through ShowUpgradeRunnable. checkUpgradeDialog
 * compares version codes, applies a check interval stored in shared preferences, and on the UI
 * thread hands the info to the registered upgrade listener or falls back to a routed dialog. The
 * downloader fixed in the constructor answers every status, download and install call, and once
 * subscribed, download status events from RxBus are forwarded to the listener.
 */
package com.kwai.sdk.update;

import android.os.Bundle;

import com.kwai.sdk.KwaiSdkEnvHelper;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.NetworkUtils2;
import com.kwai.sdk.combus.view.router.KwaiRouter;
import com.kwai.sdk.combus.view.router.KwaiRouterCatalog;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.IUpgrade;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.download.Downloader;
import com.kwai.sdk.update.download.ProgressDownloader;
import com.kwai.sdk.update.download.SystemDownloader;
import com.kwai.sdk.update.ui.UpgradeDialogView;
import com.kwai.sdk.update.utils.UpgradeUtils;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

public class KwaiUpgrade implements IUpgrade {

    /**
     * Minimum milliseconds between silent prompts: one day in the release environment, one minute
     * otherwise. shouldCheckUpgrade compares elapsed time against it, and setCheckUpgradeInterval
     * replaces it.
     */
    private long checkUpgradeInterval = KwaiSdkEnvHelper.isReleaseEnv() ?
            24 * 60 * 60 * 1000L : 60 * 1000L;
    /**
     * Chosen once per instance by UpgradeUtils.shouldUseSystemDownloader, so download, install and
     * status queries all go through the same implementation.
     */
    private final Downloader downloader;
    /**
     * Stays set after the first subscription, so subscribeDownloadStatus subscribes at most once
     * per instance.
     */
    private Disposable statusDisposable;

    public KwaiUpgrade() {
        if (UpgradeUtils.shouldUseSystemDownloader(GlobalData2.getContext())) {
            downloader = new SystemDownloader();
            Logger2.info("KwaiUpgrade", " SystemDownloader");
        } else {
            downloader = new ProgressDownloader();
            Logger2.info("KwaiUpgrade", " ProgressDownloader");
        }
        // Registers the route key that showUpgradeDialog requests, mapping it to
        // UpgradeDialogView.
        KwaiRouterCatalog.registerRouter("view_upgrade_apk",
                new KwaiRouterCatalog.KwaiRouterObj("view", UpgradeDialogView.class));
    }

    /**
     * The listener is re-read on every event, so a listener set or cleared after subscribing is
     * honoured, and events with no listener are dropped.
     */
    private void subscribeDownloadStatus() {
        if (statusDisposable != null) {
            return;
        }
        statusDisposable = RxBus.INSTANCE.toObservable(DownStatus.class, 1)
                .subscribe(new Consumer<DownStatus>() {
                    @Override
                    public void accept(DownStatus downStatus) throws Exception {
                        if (GlobalData2.getUpgradeListener() != null) {
                            GlobalData2.getUpgradeListener().refreshStatus(downStatus);
                        }
                    }
                });
    }

    /**
     * 检查升级
     *
     * @param silent 是否静默检查
     */
    @Override
    public synchronized void checkUpgrade(boolean silent) {
        // 检查网络状态
        if (!NetworkUtils2.isNetworkAvailable()) {
            // Silent checks fail quietly; only an explicit check shows the no-network toast.
            if (!silent) {
                ToastUtils.showToast(GlobalData2.getContext(), "请检查您的网络");
            }
            Logger2.info("KwaiUpgrade", "checkUpgrade has no network ");
            return;
        }
        // Sends the local version code, device id, SDK version and app id. Success goes to
        // UpgradeResultConsumer carrying the silent flag, while errors are only logged, so even a
        // non-silent check shows no toast on request failure. The synchronized lock covers only
        // issuing the request, not the later asynchronous handling.
        KwaiHttp.ins().getService(UpgradeService.class)
                .checkClientVersion(KwaiUtils.getVersionCode(),
                        DeviceUtil2.getDeviceId(GlobalData2.getContext()),
                        DeviceUtil2.getSdkVersion(),
                        GlobalData2.getAppId())
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new UpgradeResultConsumer(this, silent),
                        new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                Logger2.info("KwaiUpgrade", " exception : " + throwable.getMessage(), throwable);
                            }
                        });
    }

    @Override
    public void download(VersionUpgradeInfo info) {
        // The network, storage and WiFi checks run only when a listener exists to receive the
        // error codes; without one the download starts directly.
        if (GlobalData2.getUpgradeListener() != null) {
            if (!NetworkUtils2.isNetworkAvailable()) {
                GlobalData2.getUpgradeListener().downloadError(1, "请先打开网络");
                return;
            }
            DownStatus status = downloader.getDownloadStatus(info);
            long sdAvailableBytes = SDcardUtils.getSDCardAvailableBytes();
            // Only the bytes still missing must fit: a 50 MB package with 30 MB already downloaded
            // needs 20 MB free.
            if (sdAvailableBytes < (info.getApkSize() - status.getDownloadLength())) {
                GlobalData2.getUpgradeListener().downloadError(2, "内部存储不足，请清理后下载");
                return;
            }

            // A non-WiFi connection is rejected here; downloadWithoutCheck is the path that skips
            // all three checks.
            if (!NetworkUtils2.isWifiConnected()) {
                GlobalData2.getUpgradeListener().downloadError(3, "当前处于非WiFi环境，弹出提示");
                return;
            }
        }
        downloader.download(info);
    }

    @Override
    public void downloadWithoutCheck(VersionUpgradeInfo info) {
        downloader.download(info);
    }

    /**
     * 下载完成后主动调用安装
     */
    @Override
    public void installDownloadedPackage() {
        downloader.installDownloadedPackage();
    }

    @Override
    public void setCheckUpgradeInterval(long interval) {
        this.checkUpgradeInterval = interval;
    }

    /**
     * A missing record reads as 0, so the elapsed time is huge and a check is due. Elapsed time of
     * zero or less, as when the saved time lies in the future, also counts as due. Example: with a
     * 60000 ms interval and a save 30 s ago, 30000 < 60000 gives false.
     */
    private boolean shouldCheckUpgrade() {
        long lastTime = SpUtils.getLong2(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", 0L);
        long timeSaved = System.currentTimeMillis() - lastTime;
        return timeSaved >= checkUpgradeInterval || timeSaved <= 0;
    }

    /**
     * @param serverInfo   服务器版本信息
     * @param silentUpdate 是否静默更新
     */
    void checkUpgradeDialog(VersionUpgradeInfo serverInfo, boolean silentUpdate) {
        Logger2.debug("KwaiUpgrade", " checkUpgradeDialog : " + serverInfo);
        // An equal or lower server version code means no upgrade; the toast appears only for
        // non-silent checks.
        if (serverInfo.getVersionCode() <= KwaiUtils.getVersionCode()) {
            //版本号更小，不升级
            Logger2.debug("KwaiUpgrade", "version code is smaller : " + serverInfo.getVersionCode()
                    + " than " + KwaiUtils.getVersionCode());
            if (!silentUpdate) {
                ToastUtils.showToast(GlobalData2.getContext(), "您当前已是最新版本");
            }
            return;
        }
        // 先检查一下本地有没有下载完的包
        DownStatus downloadStatus = downloader.getDownloadStatus(serverInfo);

        Logger2.debug("KwaiUpgrade", " fileDownloadStatus : " + downloadStatus);

        // Skips only when all four conditions hold, so a forced update, an explicit check, an
        // elapsed interval or a download state of 8 each lets the prompt through.
        if (silentUpdate
                && !serverInfo.isForceUpdate()
                && !shouldCheckUpgrade()
                && downloadStatus.getState() != 8) {
            Logger2.info("KwaiUpgrade", "time not match ");
            // 处于静默升级
            // 且不是强制升级
            // 且还没到检查周期
            // 且下载状态不是下载完成，就不升级
            return;
        }
        final VersionUpgradeInfo serverInfoFinal = serverInfo;
        final DownStatus downloadStatusFinal = downloadStatus;
        // Reached from a background runnable, so the listener or dialog is invoked on the UI
        // thread.
        KwaiUtils.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Both branches record the check time: this one after notifying the listener, the
                // fallback inside showUpgradeDialog, so the interval restarts whichever path shows
                // the prompt.
                if (GlobalData2.getUpgradeListener() != null) {
                    subscribeDownloadStatus();
                    // 告诉外部
                    GlobalData2.getUpgradeListener().showUpgradeView(serverInfoFinal, downloadStatusFinal);
                    SpUtils.saveLong(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", System.currentTimeMillis());
                } else {
                    // 兜底
                    showUpgradeDialog(serverInfoFinal, downloadStatusFinal);
                }
            }
        });
    }

    /**
     * Passes the version info and download status as parcelables under the keys the routed view
     * reads, then requests the route registered in the constructor.
     */
    private void showUpgradeDialog(VersionUpgradeInfo serverInfo, DownStatus downloadStatus) {
        Logger2.info("KwaiUpgrade", "showUpgradeDialog : " + serverInfo);
        Bundle bundle = new Bundle();
        bundle.putParcelable("key_upgrade_version_info", serverInfo);
        bundle.putParcelable("key_upgrade_is_downloaded", downloadStatus);
        KwaiRouter.getInstance()
                .get("view_upgrade_apk")
                .with(bundle)
                .request();
        // 记录检查时间，避免重复检查
        SpUtils.saveLong(GlobalData2.getContext(), "ks_upgrade", "key_check_upgrade_time", System.currentTimeMillis());
    }
}
