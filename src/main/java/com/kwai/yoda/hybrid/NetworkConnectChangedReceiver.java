/*
 * Listens for Wi-Fi state broadcasts. While the app is in the foreground and Wi-Fi is connected,
 * it pre-downloads hybrid packages of load type 2 whose unpack folder under the files directory
 * does not exist yet. The work runs on a single-thread executor with an unbounded queue.
 * mTaskLastTime, set when a task starts, allows at most one submission per 5000 ms of elapsed
 * realtime.
 */
package com.kwai.yoda.hybrid;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.SystemClock;

import com.kwai.middleware.azeroth.Azeroth;
import com.kwai.yoda.Yoda;
import com.kwai.yoda.model.HybridPackageInfo;

import java.io.File;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class NetworkConnectChangedReceiver extends BroadcastReceiver {

    /**
     * Milliseconds, compared against SystemClock.elapsedRealtime differences.
     */
    public static final long MAX_TASK_TIME_INTERVAL = 5000;

    public final ThreadPoolExecutor mThreadPoolExecutor =
            new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS,
                    new LinkedBlockingQueue<Runnable>());
    /**
     * Written by the worker thread when a task starts and read by onReceive. It starts at 0, so
     * the first qualifying broadcast passes once uptime exceeds 5000 ms.
     */
    public long mTaskLastTime;

    public NetworkConnectChangedReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        //监听wifi网络连接状态的变化
        if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())
                && Yoda.get().isForeground()
                && isConnectedWifi(intent)
                && SystemClock.elapsedRealtime() - mTaskLastTime > MAX_TASK_TIME_INTERVAL) {
            // Example: a task starting at 10000 sets mTaskLastTime to 10000. A broadcast at 14000
            // is dropped because 4000 is not greater than 5000, while one at 15001 is queued.
            mThreadPoolExecutor.execute(mRunnable);
        }
    }

    private boolean isConnectedWifi(Intent intent) {
        try {
            final NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            // A missing network-info extra gives null here, and the resulting exception is caught
            // and treated as not connected.
            return info.isConnected();
        } catch (Exception e) {
            return false;
        }
    }

    public final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            mTaskLastTime = SystemClock.elapsedRealtime();

            Map<String, HybridPackageInfo> hybridConfigMap =
                    HybridManager.get().getHybridConfigParams();
            if (hybridConfigMap == null || hybridConfigMap.values().size() == 0) {
                return;
            }

            for (HybridPackageInfo hybridPackageInfo : hybridConfigMap.values()) {
                // The unpack folder is named by mHyId, so an existing folder means the package is
                // treated as already present and is skipped.
                if (hybridPackageInfo != null && hybridPackageInfo.mLoadType == 2) {
                    File upZipPath = new File(
                            Azeroth.get().getContext().getFilesDir(),
                            hybridPackageInfo.mHyId);
                    if (!upZipPath.exists()) {
                        HybridManager.get().downloadPackage(
                                hybridPackageInfo.mHyId,
                                hybridPackageInfo.mPackageUrl,
                                true,
                                hybridPackageInfo.mChecksum,
                                upZipPath.getAbsolutePath(),
                                null);

                    }
                }
            }
        }
    };
}
