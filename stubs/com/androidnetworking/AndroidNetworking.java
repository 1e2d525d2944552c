// Stand-in for Fast Android Networking (com.androidnetworking, not served): file downloads done
// with okhttp on the given executor, results delivered on the main thread.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class AndroidNetworking {
    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static final Executor DEFAULT_EXECUTOR = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static DownloadBuilder download(String url, String dirPath, String fileName) {
        return new DownloadBuilder(url, dirPath, fileName);
    }

    public static class DownloadBuilder {
        final String url;
        final String dirPath;
        final String fileName;
        Object tag;
        /**
         * The priority is stored but never read in this stub, so requests are not ordered by it as
         * in the library.
         */
        Priority priority = Priority.MEDIUM;
        Executor executor = DEFAULT_EXECUTOR;

        DownloadBuilder(String url, String dirPath, String fileName) {
            this.url = url;
            this.dirPath = dirPath;
            this.fileName = fileName;
        }

        public DownloadBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        public DownloadBuilder setPriority(Priority priority) {
            this.priority = priority;
            return this;
        }

        public DownloadBuilder setExecutor(Executor executor) {
            this.executor = executor;
            return this;
        }

        public DownloadRequest build() {
            return new DownloadRequest(this);
        }
    }

    public static class DownloadRequest {
        private final DownloadBuilder builder;

        DownloadRequest(DownloadBuilder builder) {
            this.builder = builder;
        }

        public void startDownload(final DownloadListener listener) {
            builder.executor.execute(() -> {
                try {
                    Request request = new Request.Builder().url(builder.url).tag(builder.tag).build();
                    try (Response response = CLIENT.newCall(request).execute()) {
                        if (!response.isSuccessful()) {
                            throw new IOException("http " + response.code());
                        }
                        File dir = new File(builder.dirPath);
                        dir.mkdirs();
                        try (InputStream in = response.body().byteStream();
                             OutputStream out = new FileOutputStream(new File(dir, builder.fileName))) {
                            byte[] buffer = new byte[8192];
                            int n;
                            while ((n = in.read(buffer)) != -1) {
                                out.write(buffer, 0, n);
                            }
                        }
                    }
                    MAIN.post(listener::onDownloadComplete);
                } catch (IOException | IllegalArgumentException e) {
                    // The detail here is the exception's message; the library reports fixed detail
                    // strings and, for a server error, the HTTP status code.
                    final ANError error = new ANError(String.valueOf(e.getMessage()), e);
                    MAIN.post(() -> listener.onError(error));
                }
            });
        }
    }
}
