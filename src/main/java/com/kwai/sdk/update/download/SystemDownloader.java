/*
 * Downloads an upgrade APK through the system DownloadManager into the app's external Downloads
 * folder, and installs it. download enqueues the request, saves the task id in the ks_upgrade
 * preferences under a key built from the version code, and registers a one-shot receiver. On the
 * completion broadcast for that id, the receiver posts the current DownStatus on RxBus.
 * getDownloadStatus reads the saved id back, queries the manager and also refreshes upgradeInfo
 * and apkFile. This means installDownloadedPackage also works after a status query on an instance
 * that did not start the download itself.
 */
package com.kwai.sdk.update.download;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;

import androidx.core.content.FileProvider;

import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.upgrade.DownStatus;
import com.kwai.sdk.subbus.upgrade.VersionUpgradeInfo;
import com.kwai.sdk.update.utils.UpgradeUtils;

import java.io.File;

/**
 * Description: 系统 DownloadManager 下载；任务 id 按版本号存在 ks_upgrade 里
 */
public class SystemDownloader implements Downloader {

    private static final String TAG = "SystemDownloader";

    private VersionUpgradeInfo upgradeInfo;
    private File apkFile;
    private BroadcastReceiver receiver;

    @Override
    public void download(VersionUpgradeInfo info) {
        if (info == null) {
            return;
        }
        Context context = GlobalData2.getContext();
        // When the system download provider is disabled, the settings screen opens and nothing is
        // enqueued. The caller has to call download again afterwards.
        if (!UpgradeUtils.isDownloadProviderEnabled(context)) {
            UpgradeUtils.openDownloadSettings(context);
            return;
        }
        upgradeInfo = info;
        apkFile = buildApkFile(info);
        // Any file already at the version's path is removed before enqueueing, so that path holds
        // only what this download writes.
        if (apkFile.exists()) {
            apkFile.delete();
        }
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(info.getDownloadUrl()));
        // VISIBLE_NOTIFY_COMPLETED keeps the system notification up while the download runs and
        // after it finishes.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        request.setDestinationUri(Uri.fromFile(apkFile));
        long id = manager().enqueue(request);
        // The key ends in the version code. For version code 120 it is key_system_download_id_120,
        // which is the key getDownloadStatus reads back.
        SpUtils.saveLong(context, "ks_upgrade", "key_system_download_id_" + info.getVersionCode(), id);
        Logger2.info(TAG, "enqueue id: " + id);
        registerReceiver(id);
    }

    private void registerReceiver(final long id) {
        // While a receiver is registered, later calls keep it, and it keeps matching the id it was
        // built with.
        if (receiver != null) {
            return;
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The completion broadcast goes out for every download in the system. Others are
                // skipped, and a missing extra reads as -1.
                if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != id) {
                    return;
                }
                // The receiver unregisters itself and clears the field, so the next download can
                // register a new one.
                context.unregisterReceiver(this);
                receiver = null;
                // The status is worked out through getDownloadStatus, so the APK match check also
                // applies to what is posted here.
                RxBus.INSTANCE.post(getDownloadStatus(upgradeInfo));
            }
        };
        GlobalData2.getContext().registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void installDownloadedPackage() {
        // apkFile is set only by download or getDownloadStatus. With neither called, or with the
        // file gone, installFail is reported instead of starting an install.
        if (apkFile == null || !apkFile.exists()) {
            Logger2.error(TAG, " file error ");
            if (GlobalData2.getUpgradeListener() != null) {
                GlobalData2.getUpgradeListener().installFail("\u6587\u4ef6\u8def\u5f84\u4e0d\u5b58\u5728");
            }
            return;
        }
        Context context = GlobalData2.getContext();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The authority is the package name plus .kwai.sdk.fileprovider. It must match a
            // FileProvider declared in the manifest, or getUriForFile throws.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".kwai.sdk.fileprovider", apkFile);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    @Override
    public DownStatus getDownloadStatus(VersionUpgradeInfo info) {
        // -1 means no download has been recorded for this version code.
        long id = SpUtils.getLong2(GlobalData2.getContext(), "ks_upgrade", "key_system_download_id_" + info.getVersionCode(), -1L);
        if (id == -1L) {
            // The same zero-progress status is returned when there is no saved id, no cursor or no
            // row for the id.
            return new DownStatus(0, info.getApkSize(), 0L, 0);
        }
        Cursor cursor = manager().query(new DownloadManager.Query().setFilterById(id));
        if (cursor == null) {
            return new DownStatus(0, info.getApkSize(), 0L, 0);
        }
        try {
            if (!cursor.moveToFirst()) {
                return new DownStatus(0, info.getApkSize(), 0L, 0);
            }
            int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
            long downloaded = cursor.getLong(cursor.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR));
            int reason = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_REASON));
            upgradeInfo = info;
            apkFile = buildApkFile(info);
            // A download the manager marks as successful is still reported as STATUS_FAILED when
            // UpgradeUtils.checkApkMatches rejects the file against info.
            if (state == DownloadManager.STATUS_SUCCESSFUL
                    && !UpgradeUtils.checkApkMatches(apkFile.getAbsolutePath(), info)) {
                state = DownloadManager.STATUS_FAILED;
            }
            return new DownStatus(state, info.getApkSize(), downloaded, reason);
        } finally {
            // The cursor is closed on every return path, including the early return for an empty
            // result.
            cursor.close();
        }
    }

    private static File buildApkFile(VersionUpgradeInfo info) {
        return new File(GlobalData2.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS),
                UpgradeUtils.buildApkFileName(info));
    }

    private static DownloadManager manager() {
        return (DownloadManager) GlobalData2.getContext().getSystemService(Context.DOWNLOAD_SERVICE);
    }
}
