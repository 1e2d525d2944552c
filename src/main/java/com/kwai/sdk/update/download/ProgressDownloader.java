/*
 * Downloads an upgrade APK over HTTP on a dedicated handler thread, resuming from a byte offset
 * kept in shared preferences, and reports progress through RxBus events and system notifications.
 * The constructor restores the last saved upgrade info and offset, and drops them if the installed
 * version code has already reached the saved one. download() stores the info, subscribes once to
 * network changes that pause and resume the transfer, and posts startDownload(). startDownload()
 * sends a Range request and writes the body into a memory-mapped region of the APK file.
 * onProgress() sends at most one update per second and, when the transfer is done, checks the MD5
 * and the APK before reporting success or failure; installDownloadedPackage() repeats that check
 * before it launches the installer.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.HandlerThread;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.NetworkStateReceiver;
import com.kwai.sdk.combus.event.NetworkChangedEvent;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.DeviceUtil2;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.SDcardUtils;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.utils.UpgradeUtils;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Description: 下载器实现
 */
public class ProgressDownloader implements Downloader {

    private static final String TAG = "ProgressDownloader";
    /**
     * Action of the progress notification's cancel button; the fail action below is the content
     * intent of the failure notification. Both intents are limited to this app's package through
     * setPackage.
     */
    private static final String ACTION_CANCEL_DOWNLOAD = "com.kwai.sdk.action_cancel_download";
    private static final String ACTION_FAIL_DOWNLOAD = "com.kwai.sdk.action_fail_download";

    private final Gson gson;

    /**
     * Absolute byte offset where the current request started. onProgress adds the bytes read in
     * this response to it, and every pause moves it forward to downloadedBytes.
     */
    private volatile long startPosition;

    /**
     * Absolute count of bytes written so far. It is the Range start of the next request and is
     * persisted per version code in dispatchStatus.
     */
    private volatile long downloadedBytes;

    /**
     * Keeps two requests from running at once. It is set by compareAndSet inside the handler
     * runnable and cleared by cancelDownload or when a transfer ends.
     */
    private final AtomicBoolean isDownloading;

    /**
     * Wall-clock time in milliseconds of the last throttled progress dispatch.
     */
    private long lastProgressTime;
    /**
     * Holds the network-change subscription. A size of 0 tells download() to subscribe, and
     * resetDisposables swaps in an empty instance so the next download() subscribes again.
     */
    private CompositeDisposable disposables;
    /**
     * When null there is nothing to fetch, and the posted startDownload runnable returns at once.
     */
    private volatile VersionUpgradeInfo upgradeInfo;

    private File apkFile;

    private final OkHttpClient httpClient;

    /**
     * All network I/O, file writes and status dispatches are posted to this single looper.
     * Blocking calls therefore stay off the caller's thread, and posted runnables run strictly one
     * after another.
     */
    private final HandlerThread downloadThread;
    private final Handler handler;

    /**
     * The latest request. cancelDownload cancels it from any thread, which makes execute or the
     * body read throw IOException on the download thread.
     */
    private Call call;

    /**
     * Non-null exactly while the receiver is registered.
     */
    private DownloadActionReceiver receiver;

    /**
     * The keys are the last version code and the info JSON stored under a suffix of that version
     * code; the empty default for the JSON means no saved download.
     */
    public ProgressDownloader() {
        gson = new Gson();
        startPosition = 0;
        downloadedBytes = 0;
        isDownloading = new AtomicBoolean(false);
        lastProgressTime = 0;
        disposables = new CompositeDisposable();
        httpClient = createHttpClient();

        downloadThread = new HandlerThread("download");
        downloadThread.start();
        handler = new Handler(downloadThread.getLooper());

        // 读取上次下载的取消点
        long lastVersionCode = SpUtils.getLong2(
                GlobalData2.getContext(), "ks_upgrade", "key_upgrade_last_version_code", -1L);
        String versionInfo = SpUtils.getStringWithSuffix(GlobalData2.getContext(),
                "ks_upgrade", "key_upgrade_version_info_",
                String.valueOf(lastVersionCode), "");
        Logger2.info(TAG, "versionInfo : " + versionInfo);
        if (!TextUtils.isEmpty(versionInfo)) {
            upgradeInfo = gson.fromJson(versionInfo, VersionUpgradeInfo.class);
            //安装完版本
            if (upgradeInfo.getVersionCode() <= KwaiUtils.getVersionCode()) {
                clearLastUpgradeInfo(upgradeInfo);
                upgradeInfo = null;
            }
        }
        if (upgradeInfo != null) {
            // With saved version info, the resume offset comes from the progress stored under
            // the last version code.
            startPosition = SpUtils.getLongWithSuffix(GlobalData2.getContext(),
                    "ks_upgrade", "key_last_download_status", String.valueOf(lastVersionCode), 0L);
            // Both offsets start equal. For example, a stored value of 5000000 makes the next
            // request ask for "bytes=5000000-".
            downloadedBytes = startPosition;
            Logger2.info(TAG, "startPosition : " + startPosition);
        }

    }


    /**
     * Idempotent, because of the null check. It is called from download() and again on every
     * startDownload run, since cancelDownload unregisters the receiver.
     */
    private void registerBroadcast() {
        if (receiver != null) {
            return;
        }
        receiver = new DownloadActionReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION_CANCEL_DOWNLOAD);
        intentFilter.addAction(ACTION_FAIL_DOWNLOAD);
        GlobalData2.getContext().registerReceiver(receiver, intentFilter);
        Logger2.info(TAG, " registerBroadcast mNotificationBroadcast :" + receiver);
    }

    private void unregisterBroadcast() {
        if (receiver != null) {
            Logger2.info(TAG, " unRegisterBroadcast mNotificationBroadcast :" + receiver);
            GlobalData2.getContext().unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Handles the two notification actions for as long as it is registered.
     */
    private class DownloadActionReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || TextUtils.isEmpty(intent.getAction())) {
                return;
            }
            if (ACTION_CANCEL_DOWNLOAD.equals(intent.getAction())) {
                Logger2.info(TAG, "ACTION_FAIL_DOWNLOAD ");
                // The FAILED status is posted rather than sent directly. It therefore runs after
                // the download runnable has unwound from the cancelled call and dispatched its
                // PAUSED status, and only then are the saved info and file cleared.
                cancelDownload();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        dispatchStatus(DownloadManager.STATUS_FAILED, downloadedBytes);
                    }
                });
            } else if (ACTION_FAIL_DOWNLOAD.equals(intent.getAction())) {
                Logger2.info(TAG, "ACTION_FAIL_DOWNLOAD ");
                // The fail action only dismisses the result notification, id 100.
                cancelNotification(GlobalData2.getContext(), 100);
            }
        }
    }

    /**
     * Entry point for a new or resumed download; a null argument is ignored.
     */
    @Override
    public void download(VersionUpgradeInfo versionUpgradeInfo) {
        if (versionUpgradeInfo == null) {
            return;
        }
        // Runs first so that upgradeInfo and apkFile are set before the posted runnable reads
        // them.
        saveUpgradeInfo(versionUpgradeInfo);//保存info 和 apkFile

        // Subscribes only once per download cycle; repeated download() calls reuse the
        // subscription.
        if (disposables.size() == 0) {

            NetworkStateReceiver.register(GlobalData2.getContext());

            disposables.add(RxBus.INSTANCE.toObservable(NetworkChangedEvent.class, 3)
                    .subscribe(new Consumer<NetworkChangedEvent>() {
                        @Override
                        public void accept(NetworkChangedEvent event) throws Exception {
                            Logger2.info(TAG, " event.haveNet :" + event.haveNet);
                            Logger2.info(TAG, " isDownloading.get() :" + isDownloading.get());
                            // When the network returns while idle, the download resumes from
                            // downloadedBytes. When it is lost mid-transfer, the call is cancelled
                            // and a PAUSED status is posted.
                            if (event.haveNet && !isDownloading.get()) {
                                startDownload();
                            } else if (!event.haveNet && isDownloading.get()) {
                                cancelDownload();
                                // 更新最新下载位置
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // Example: if 3000000 bytes were saved when the network
                                        // dropped, startPosition becomes 3000000, so later
                                        // readBytes are counted from there.
                                        startPosition = downloadedBytes;
                                        dispatchStatus(DownloadManager.STATUS_PAUSED, startPosition);
                                    }
                                });
                            }
                        }
                    }));
        }

        registerBroadcast();
        // 开始下载自己
        startDownload();
    }


    /**
     * Runs on the download thread so that hashing the file does not block the caller. A missing or
     * mismatching file is reported to the upgrade listener, or as a toast when there is none, then
     * marked FAILED and cleared. Only a verified file is handed to the installer, on the main
     * thread.
     */
    @Override
    public void installDownloadedPackage() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (apkFile == null || !apkFile.exists()) {
                    if (GlobalData2.getUpgradeListener() != null) {
                        GlobalData2.getUpgradeListener().installFail("\u6587\u4ef6\u8def\u5f84\u4e0d\u5b58\u5728");
                    } else {
                        ToastUtils.showToast(GlobalData2.getContext(), "\u6587\u4ef6\u8def\u5f84\u4e0d\u5b58\u5728");
                    }
                    Logger2.error(TAG, " file error ");
                    dispatchStatus(DownloadManager.STATUS_FAILED, downloadedBytes);
                    clearLastUpgradeInfo(upgradeInfo);
                    return;
                }
                // 验证md5
                if (!isFileValid(apkFile, upgradeInfo)) {
                    Logger2.error(TAG, " isFileValid");
                    if (GlobalData2.getUpgradeListener() != null) {
                        GlobalData2.getUpgradeListener().installFail("\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
                    } else {
                        ToastUtils.showToast(GlobalData2.getContext(), "\u6587\u4ef6\u6821\u9a8c\u5931\u8d25");
                    }
                    dispatchStatus(DownloadManager.STATUS_FAILED, downloadedBytes);
                    clearLastUpgradeInfo(upgradeInfo);
                    return;
                }
                KwaiUtils.runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        startInstall(apkFile);
                    }
                });
            }
        });
    }

    /**
     * Stores the JSON under a key suffixed by the version code and records that code as the latest
     * one, which lets the constructor find it after a restart. The APK path is the app's external
     * Downloads directory plus the name built by UpgradeUtils.
     */
    private void saveUpgradeInfo(VersionUpgradeInfo versionUpgradeInfo) {
        this.upgradeInfo = versionUpgradeInfo;
        SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_upgrade",
                "key_upgrade_version_info_", String.valueOf(versionUpgradeInfo.getVersionCode()), gson.toJson(versionUpgradeInfo));
        SpUtils.saveLong(GlobalData2.getContext(), "ks_upgrade", "key_upgrade_last_version_code", versionUpgradeInfo.getVersionCode());

        String fileName = UpgradeUtils.buildApkFileName(versionUpgradeInfo);
        apkFile = new File(
                GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
    }

    private PendingIntent createCancelPendingIntent() {
        Intent intent = new Intent(ACTION_CANCEL_DOWNLOAD);
        intent.setPackage(GlobalData2.getContext().getPackageName());
        // FLAG_CANCEL_CURRENT replaces an earlier pending intent for the same action. The cancel
        // and fail intents share request code 0 but stay distinct because their actions differ.
        return PendingIntent.getBroadcast(GlobalData2.getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createFailPendingIntent() {
        Intent intent = new Intent(ACTION_FAIL_DOWNLOAD);
        intent.setPackage(GlobalData2.getContext().getPackageName());
        return PendingIntent.getBroadcast(GlobalData2.getContext(), 0, intent,
                PendingIntent.FLAG_CANCEL_CURRENT);
    }

    private PendingIntent createInstallPendingIntent() {
        // Built from the current apkFile, so it must be called after saveUpgradeInfo or
        // getDownloadStatus has set it.
        return PendingIntent.getActivity(GlobalData2.getContext(), 0, buildInstallIntent(apkFile), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * Plain client with OkHttp's default settings, shared by every request.
     */
    public OkHttpClient createHttpClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        return builder.build();
    }


    /**
     * Does nothing until a first request exists. Cancelling makes the blocked read throw, and the
     * throw lets the handler thread move on.
     */
    public void cancelDownload() {
        if (call != null) {

            unregisterBroadcast();

            call.cancel();
            isDownloading.compareAndSet(true, false);
        }
    }

    /**
     * Stops listening for network changes and unregisters the network receiver, then leaves an
     * empty composite so the size check in download() subscribes again.
     */
    private void resetDisposables() {
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            NetworkStateReceiver.unregister(GlobalData2.getContext());
        }
        this.disposables = new CompositeDisposable();
    }

    /**
     * 清理下载信息
     */
    private void clearLastUpgradeInfo(VersionUpgradeInfo versionUpgradeInfo) {

        // Overwrites the keys with 0 and "" instead of removing them; the constructor reads "" as
        // no saved download. The file reference is cleared only when a file was actually deleted.
        Logger2.info(TAG, " clearLastUpgradeSp ");
        //  清理sp文件
        if (versionUpgradeInfo != null) {
            SpUtils.saveLongWithSuffix(GlobalData2.getContext(),
                    "ks_upgrade", "key_last_download_status", String.valueOf(versionUpgradeInfo.getVersionCode()), 0L);
            SpUtils.saveStringWithSuffix(GlobalData2.getContext(), "ks_upgrade",
                    "key_upgrade_version_info_", String.valueOf(versionUpgradeInfo.getVersionCode()), "");
        }
        // 重置数据
        if (apkFile != null) {
            if (apkFile.exists()) {
                apkFile.delete();
                apkFile = null;
            }
        }
        startPosition = 0;
        downloadedBytes = 0;
        upgradeInfo = null;
    }


    private Call newCall(long startPoint) {
        Logger2.info(TAG, "newCall startPoints :" + startPoint);
        // Open-ended range. For example, startPoint 2048 sends "bytes=2048-", and saveResponseBody
        // writes the body starting at that same offset. upgradeInfo must be non-null here.
        Request request = new Request.Builder()
                .url(upgradeInfo.getDownloadUrl())
                .header("RANGE", "bytes=" + startPoint + "-")
                .build();
        return httpClient.newCall(request);
    }

    /**
     * Derives the state from downloadedBytes alone. 0 gives state 0, meaning not started; any
     * other value below or above apkSize gives PAUSED. For example, 4000000 of 10000000 reports
     * PAUSED with 4000000 bytes.
     */
    @Override
    public DownStatus getDownloadStatus(VersionUpgradeInfo versionUpgradeInfo) {
        if (downloadedBytes == 0) {
            return new DownStatus(0, versionUpgradeInfo.getApkSize(), 0L, 0);
        }
        if (downloadedBytes != versionUpgradeInfo.getApkSize()) {
            return new DownStatus(DownloadManager.STATUS_PAUSED, versionUpgradeInfo.getApkSize(), downloadedBytes, 0);
        }
        // downloadedBytes ==  versionUpgradeInfo.getApkSize()
        String fileName = UpgradeUtils.buildApkFileName(upgradeInfo);
        apkFile = new File(GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fileName);
        if (apkFile.exists() && isFileValid(apkFile, versionUpgradeInfo)) {
            // 更新升级信息
            if (upgradeInfo.getVersionCode() == versionUpgradeInfo.getVersionCode()
                    && upgradeInfo.getApkMD5().equals(versionUpgradeInfo.getApkMD5())) {
                upgradeInfo = versionUpgradeInfo;
            }

            return new DownStatus(DownloadManager.STATUS_SUCCESSFUL, versionUpgradeInfo.getApkSize(), downloadedBytes, 0);
        } else {
            // A complete-looking file that is missing or fails the check is deleted together with
            // its saved info, and the download is reported as not started.
            clearLastUpgradeInfo(versionUpgradeInfo);
            // 下载状态是未开始的，清理之前的文件

            return new DownStatus(0, versionUpgradeInfo.getApkSize(), 0L, 0);
        }
    }

    /**
     * The request is built before the guard, but only the runnable that wins compareAndSet
     * executes it. Any IOException from execute, including one caused by a cancel, saves the
     * current offset as PAUSED.
     */
    private void startDownload() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (upgradeInfo == null) {
                    return;
                }
                registerBroadcast();
                call = newCall(downloadedBytes);
                try {
                    if (!isDownloading.compareAndSet(false, true)) {
                        return;
                    }
                    Response response = call.execute();


                    // downloadedBytes is the write offset and matches the Range start used by
                    // newCall. Read errors are caught inside, so the flag reset below still runs.
                    saveResponseBody(response, downloadedBytes);
                    isDownloading.set(false);

                } catch (IOException e) {
                    isDownloading.set(false);
                    startPosition = downloadedBytes;
                    dispatchStatus(DownloadManager.STATUS_PAUSED, downloadedBytes);
                    Logger2.info(TAG, Log.getStackTraceString(e));
                }
            }
        });
    }


    public void showInitialNotification(long totalLength) {
        // Shows 0% with the bytes already on disk, and only when the user allows notifications.
        if (areNotificationsEnabled()) {
            showProgressNotification(0, downloadedBytes);
        }
    }

    private void startInstall(File apkFile) {
        Intent intent = buildInstallIntent(apkFile);
        // NEW_TASK is required because the activity is started from an application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        GlobalData2.getContext().startActivity(intent);

    }

    /**
     * Creating a channel with an id that already exists does not create a second one, so calling
     * this on every update is harmless. The ongoing notification uses id 101, which success and
     * failure cancel in dispatchStatus.
     */
    private void showProgressNotification(int progress, long downloadedBytes) {
        NotificationManager mNotificationManager = (NotificationManager) GlobalData2.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("com.kwai.sdk.NOTIFICATION_CHANNEL_ID", "\u66f4\u65b0\u901a\u77e5", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);

        }


        String downLoadSize = SDcardUtils.getMbNumber(downloadedBytes);
        String total = SDcardUtils.getMbNumber(upgradeInfo.getApkSize());
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(GlobalData2.getContext(), "com.kwai.sdk.NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(GlobalData2.getContext().getApplicationInfo().icon)
                .setOngoing(true)
                .setContentTitle("\u6b63\u5728\u4e0b\u8f7d")
                .addAction(0, "\u53d6\u6d88", createCancelPendingIntent())
                .setContentText(progress + "% (" + downLoadSize + "/" + total + ")");
        mBuilder.setOnlyAlertOnce(true);
        mBuilder.setDefaults(Notification.FLAG_ONLY_ALERT_ONCE);
        mBuilder.setProgress(100, progress, false);
        mBuilder.setWhen(System.currentTimeMillis());
        mBuilder.setSound(null);

        mNotificationManager.notify(101, mBuilder.build());
    }

    /**
     * A null body returns without a status, and the caller then clears isDownloading. Otherwise
     * the file region [startPoint, startPoint + contentLength) is mapped read-write, which grows
     * the file if it is shorter, and is filled 1024 bytes at a time.
     */
    private void saveResponseBody(Response response, long startPoint) {
        Logger2.info(TAG, "save  startsPoint :" + startPoint);
        ResponseBody body = response.body();
        if (body == null) {
            return;
        }

        Logger2.info(TAG, "save  body.contentLength() :" + body.contentLength());
        MappedByteBuffer buffer = null;
        FileChannel channel = null;
        InputStream inputStream = body.byteStream();
        RandomAccessFile randomAccessFile = null;
        try {
            randomAccessFile = new RandomAccessFile(apkFile, "rwd");
            channel = randomAccessFile.getChannel();
            buffer = channel.map(FileChannel.MapMode.READ_WRITE, startPoint, body.contentLength());

            showInitialNotification(body.contentLength());

            long readBytes = 0;
            int len;
            byte[] bytes = new byte[1024];
            //读进度，回调
            while ((len = inputStream.read(bytes)) != -1) {
                buffer.put(bytes, 0, len);
                readBytes = readBytes + len;
                // Passes only the bytes read from this response; onProgress adds startPosition to
                // get the absolute size.
                onProgress(readBytes, false);
            }
            // The final call with done set bypasses the one-second throttle.
            onProgress(readBytes, true);
        } catch (IOException e) {
            e.printStackTrace();
            // downloadedBytes changes only on throttled updates. The saved resume offset may
            // therefore trail the bytes already written by up to about a second of data.
            startPosition = downloadedBytes;
            dispatchStatus(DownloadManager.STATUS_PAUSED, downloadedBytes);
        } finally {
            try {
                // Closing the channel and the file ends the mapping's use here. The stream is
                // closed first and does not depend on the file having opened.
                inputStream.close();
                if (channel != null) channel.close();
                if (randomAccessFile != null) randomAccessFile.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }


    /**
     * Example: startPosition 4000000 plus readBytes 1500000 gives currentSize 5500000. Non-final
     * calls within 1000 ms of the previous one are dropped.
     */
    public void onProgress(long readBytes, boolean done) {
        long currentSize = readBytes + startPosition;
        if (!done && (System.currentTimeMillis() - lastProgressTime) < 1000) {
            return;
        }
        lastProgressTime = System.currentTimeMillis();

        if (done) {
            downloadedBytes = currentSize;
            // Completion ends network listening, so later connectivity changes no longer restart
            // the download.
            resetDisposables();
            // 验证下载文件的md5
            if (isFileValid(apkFile, upgradeInfo)) {
                dispatchStatus(DownloadManager.STATUS_SUCCESSFUL, currentSize);
                startPosition = currentSize;
            } else {
                // dispatchStatus already clears the info on FAILED, so by the time the next line
                // runs upgradeInfo is null and only the offsets and file reference are reset.
                dispatchStatus(DownloadManager.STATUS_FAILED, currentSize);
                clearLastUpgradeInfo(upgradeInfo);
            }
        } else {
            downloadedBytes = currentSize;
            dispatchStatus(DownloadManager.STATUS_RUNNING, currentSize);
        }
    }


    private void dispatchStatus(int status, long currentSize) {
        // Reads upgradeInfo for the total size, so it must run before any clear. For the same
        // reason, the failure notification and the post come before clearLastUpgradeInfo below.
        DownStatus downStatus = new DownStatus();
        downStatus.setState(status);
        downStatus.setDownloadLength(currentSize);
        downStatus.setTotalLength(upgradeInfo.getApkSize());

        if (status == DownloadManager.STATUS_SUCCESSFUL) {

            Logger2.error(TAG, " DownloadManager.STATUS_SUCCESSFUL show");
            // 取消正常进度通知 弹出安装结果通知
            cancelNotification(GlobalData2.getContext(), 101);
            showResultNotification(true);
            RxBus.INSTANCE.post(downStatus);
        } else if (status == DownloadManager.STATUS_FAILED) {
            cancelNotification(GlobalData2.getContext(), 101);
            showResultNotification(false);
            RxBus.INSTANCE.post(downStatus);
            clearLastUpgradeInfo(upgradeInfo);


        } else {
            // The product is computed in long before the int cast. For example, 100 * 5500000 /
            // 10000000 = 55, and large APK sizes do not overflow.
            int progress = (int) (100 * currentSize / upgradeInfo.getApkSize());
            showProgressNotification(progress, currentSize);
            RxBus.INSTANCE.post(downStatus);
            // 保存下载进度
            SpUtils.saveLongAsync(GlobalData2.getContext(),
                    "ks_upgrade", "key_last_download_status", String.valueOf(upgradeInfo.getVersionCode()), currentSize);
        }
    }

    /**
     * Both the MD5, compared as hex text ignoring case, and UpgradeUtils.checkApkMatches must
     * pass. A hashing or I/O error counts as invalid.
     */
    private boolean isFileValid(File file, VersionUpgradeInfo versionUpgradeInfo) {
        try {
            byte[] digest = DeviceUtil2.md5OfFile(file);
            String fileMd5 = DeviceUtil2.toHex(digest);
            Logger2.info(TAG, "download upgrade fileath=" + file.getAbsolutePath() + "  fileMd5=" + fileMd5 + "  infoMD5=" + versionUpgradeInfo.getApkMD5());
            if (!versionUpgradeInfo.getApkMD5().equalsIgnoreCase(fileMd5)) {
                return false;
            }
            if (!UpgradeUtils.checkApkMatches(file.getAbsolutePath(), versionUpgradeInfo)) {
                return false;
            }

        } catch (NoSuchAlgorithmException | IOException e) {
            Logger2.error(TAG, e.getMessage());
            return false;
        }
        return true;
    }


    private Intent buildInstallIntent(File apkFile) {
        Intent installIntent = new Intent(Intent.ACTION_VIEW);
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.w(TAG, "getInstallIntent apk:" + apkFile.getAbsolutePath());
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Uri contentUri = FileProvider.getUriForFile(
                    GlobalData2.getContext(),
                    GlobalData2.getContext().getPackageName() + ".kwai.sdk.fileprovider",
                    apkFile);
            Log.w(TAG, "contentUri:" + contentUri);
            installIntent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            installIntent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");

        }
        return installIntent;
    }

    /**
     * Returns true if the notifications are enabled.
     */
    public static boolean areNotificationsEnabled() {
        return NotificationManagerCompat.from(GlobalData2.getContext()).areNotificationsEnabled();
    }

    /**
     * Show a notification for the result of a download operation.
     */
    public void showResultNotification(boolean success) {
        // Uses id 100, so a new result replaces the previous one. On success, tapping opens the
        // installer. On failure, tapping broadcasts the fail action, which cancels this same
        // notification, and auto-cancel also dismisses it.
        NotificationManager mNotificationManager = (NotificationManager) GlobalData2.getContext().getSystemService(Context.NOTIFICATION_SERVICE);

        PendingIntent intent = success ? createInstallPendingIntent() : createFailPendingIntent();

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel =
                    new NotificationChannel("com.kwai.sdk.NOTIFICATION_CHANNEL_ID", "\u66f4\u65b0\u901a\u77e5", NotificationManager.IMPORTANCE_HIGH);
            mNotificationManager.createNotificationChannel(notificationChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(GlobalData2.getContext(), "com.kwai.sdk.NOTIFICATION_CHANNEL_ID")
                .setSmallIcon(GlobalData2.getContext().getApplicationInfo().icon)
                .setOngoing(true)
                .setContentTitle("\u4e0b\u8f7d\u66f4\u65b0")
                .setContentText(success ? "\u4e0b\u8f7d\u6210\u529f\uff0c\u7acb\u5373\u5b89\u88c5" : UpgradeUtils.buildApkFileName(upgradeInfo) + "\u4e0b\u8f7d\u5931\u8d25")
                .setContentIntent(intent);
        if (!success) {
            builder.setAutoCancel(true);
            builder.setSound(null);
        }
        mNotificationManager.notify(100, builder.build());
    }


    /**
     * 取消指定 id 的通知
     */
    public void cancelNotification(Context context, int notifyId) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notifyId);

    }


}
