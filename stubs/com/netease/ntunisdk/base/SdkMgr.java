// Stand-in for the NetEase UniSDK manager (com.netease.ntunisdk.base.SdkMgr), which is not served.
// getInst() is the plain channel; adapters (share channels) join through addChannel; getDLInst() is the
// download module, which fetches the files named in a "download" call over HTTP or HTTPS on a background thread.
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.download.listener.DownloadListener;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkMgr {

    private static SdkBase inst;
    private static Downloader dlInst;
    private static final List<SdkBase> channels = new CopyOnWriteArrayList<>();

    public static synchronized SdkBase getInst() {
        if (inst == null) inst = new SdkBase(null);
        return inst;
    }

    public static synchronized Downloader getDLInst() {
        if (dlInst == null) dlInst = new Downloader();
        return dlInst;
    }

    public static void addChannel(SdkBase channel) {
        channels.add(channel);
    }

    static List<SdkBase> channels() {
        return channels;
    }

    static SdkBase channelFor(ShareInfo shareInfo) {
        for (SdkBase channel : channels) {
            String name = channel.specialShareChannel(shareInfo);
            if (name != null && !name.isEmpty()) return channel;
        }
        return null;
    }

    public static class Downloader {
        private Context context;
        private DownloadListener callback;
        private volatile boolean cancelled;

        public void setContext(Context context) {
            this.context = context;
        }

        public void setDownloadCallback(DownloadListener callback) {
            this.callback = callback;
        }

        /** methodId "download" fetches each "downfile" entry's targeturl to its filepath; "downloadcancel" stops. */
        public void extendFunc(String params) {
            try {
                JSONObject json = new JSONObject(params);
                String methodId = json.optString("methodId");
                if ("downloadcancel".equals(methodId)) {
                    cancelled = true;
                } else if ("download".equals(methodId)) {
                    cancelled = false;
                    JSONArray files = json.optJSONArray("downfile");
                    new Thread(() -> download(files)).start();
                }
            } catch (Exception e) {
                finish(false);
            }
        }

        private void download(JSONArray files) {
            boolean ok = files != null;
            for (int i = 0; ok && i < files.length(); i++) {
                JSONObject f = files.optJSONObject(i);
                ok = fetch(f.optString("targeturl"), f.optString("filepath"));
            }
            finish(ok && !cancelled);
        }

        private boolean fetch(String url, String path) {
            try {
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                long total = conn.getContentLengthLong();
                File file = new File(path);
                if (file.getParentFile() != null) file.getParentFile().mkdirs();
                try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(file)) {
                    byte[] buf = new byte[8192];
                    long done = 0;
                    int n;
                    while (!cancelled && (n = in.read(buf)) > 0) {
                        out.write(buf, 0, n);
                        done += n;
                        if (callback != null && total > 0) {
                            callback.onProgress(new JSONObject().put("filename", file.getName()).put("progress", (double) done / total));
                        }
                    }
                }
                return !cancelled;
            } catch (Exception e) {
                return false;
            }
        }

        private void finish(boolean finished) {
            if (callback == null) return;
            try {
                callback.onFinish(new JSONObject().put("filename", "__DOWNLOAD_END__").put("finished", finished));
            } catch (Exception ignored) {
            }
        }
    }
}
