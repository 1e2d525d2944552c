/*
 * Base for native-crash reporting, where a subclass builds the start-up and crash payload maps.
 * initialize prepares CrashStore and NativeHandler, sends start-up info on its own thread, and
 * then uploads each stored native crash file through a small thread pool. Each upload carries an
 * UploadResponseCallback, so a file is deleted only after a successful response, while files
 * claimed by interceptHandleException are deleted unsent. initialize must run before report or
 * getCrashStore, because crashStore stays null until then.
 */
package com.netease.nis.crashreport;

import com.netease.nis.basesdk.Logger;
import com.netease.nis.basesdk.crash.CrashReportRunnable;
import com.netease.nis.basesdk.crash.CrashStore;
import com.netease.nis.basesdk.crash.StartReportRunnable;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class BaseNdkHandler {

    private String uploadUrl = "https://crash.example/uploadCrashLogInfo.do";

    private String startUrl = "https://crash.example/client/api/uploadStartUpInfo.do";

    private final NativeCrashCallback nativeCallback;

    private CrashStore crashStore;

    //use default NativeCallback
    public BaseNdkHandler() {
        nativeCallback = new DefaultNativeCallback(this);
    }

    public void initialize(String appId, String key) {
        crashStore = CrashStore.getInstance();
        crashStore.initialize(appId);

        NativeHandler.getInstance().initialize(appId, key, nativeCallback);

        // Start-up info is sent only when the subclass returns a non-null map, so returning null
        // skips it.
        if (buildStartInfo() != null) {
            Thread loadReport = new Thread(new StartReportRunnable(
                    buildStartInfo(), startUrl, new StartResponseCallback(this)));
            loadReport.start();
        }

        Logger.d("check and report crash info");

        File[] crashList = crashStore.loadNative();
        if (crashList.length > 0) {
            // The pool has core size 0, at most 5 threads and a 10-slot queue, so with 5 uploads
            // running and 10 waiting, DiscardPolicy silently drops further tasks and their files
            // are not deleted.
            ThreadPoolExecutor uploadExecutor =
                    new ThreadPoolExecutor(0, 5, 5L, TimeUnit.SECONDS,
                            new ArrayBlockingQueue<Runnable>(10),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.DiscardPolicy());
            for (File file : crashList) {
                try {
                    // never runs; nothing else in this block declares the exception caught below
                    if (false) {
                        throw (UnsupportedEncodingException) null;
                    }
                    String logInfo = crashStore.parse(file.getAbsolutePath());
                    // An intercepted crash is removed from the store and never uploaded.
                    if (BaseNdkHandler.this.interceptHandleException(logInfo)) {
                        crashStore.delete(file.getAbsolutePath());
                        continue;
                    }
                    Logger.d(logInfo);
                    uploadExecutor.execute(new CrashReportRunnable(buildCrashInfo(logInfo), uploadUrl,
                            new UploadResponseCallback(this, file.getAbsolutePath())));
                } catch (UnsupportedEncodingException e) {
                    Logger.e("BaseNdkHandler", "logInfo encode error");
                }
            }
        }
    }

    public void report(String filePath) {
        String logInfo = crashStore.parse(filePath);

        if (interceptHandleException(logInfo)) {
            crashStore.delete(filePath);
            return;
        }
        Logger.d(logInfo);
        // Unlike initialize, report uploads on a dedicated thread and blocks the caller until that
        // thread finishes or times out.
        Thread uploadCrash = new Thread(new CrashReportRunnable(buildCrashInfo(logInfo), uploadUrl,
                new UploadResponseCallback(this, filePath)));
        uploadCrash.start();
        try {
            uploadCrash.join(3 * 1000);//wait at most 3s for the upload
        } catch (InterruptedException e) {
            // The interrupt flag is restored for callers, and the upload thread itself keeps
            // running.
            Thread.currentThread().interrupt();
            Logger.e("quick upload isInterrupted");
        }
    }

    public abstract Map buildStartInfo();

    public abstract Map buildCrashInfo(String crashInfo);

    /**
     * By default every crash is kept, and overriding it to return true deletes that log instead of
     * sending it.
     */
    public boolean interceptHandleException(String logInfo) {
        return false;
    }

    public void setStartUrl(String startUrl) {
        this.startUrl = startUrl;
    }

    public void setUploadUrl(String uploadUrl) {
        this.uploadUrl = uploadUrl;
    }

    /**
     * Static accessor through which UploadResponseCallback reaches the private store to delete
     * uploaded files.
     */
    public static CrashStore getCrashStore(BaseNdkHandler ndkHandler) {
        return ndkHandler.crashStore;
    }

    public void testCrash() {
        NativeHandler.getInstance().testCrash();
    }
}
