package app.upload;

import android.content.Context;
import android.os.Handler;

import androidx.annotation.MainThread;

import app.config.ApiHosts;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;

public class FileUploader {

    public String uploadUrl;
    public String projectId;
    public Handler mainHandler;

    @MainThread
    public FileUploader(String projectId, boolean isDev) {
        this.projectId = projectId;
        // The URL always ends with a slash after the project id, so the host choice alone
        // separates dev from production uploads; the setting jalrotro.api.root names the host instead.
        this.uploadUrl = (System.getProperty(ApiHosts.ROOT_PROPERTY) != null ? ApiHosts.getBaseUrl() : isDev ? "https://fp-dev.webapp.example/" : "https://fp.ps.example/") + this.projectId + "/file/new/";
        // A Handler built without a Looper binds to the calling thread's looper, so construction
        // must happen on the main thread for callbacks to land there.
        this.mainHandler = new Handler();
    }

    public void upload(Context context, String authorization, final File file, final UploadCallback callback) throws FileNotFoundException {
        // The stream is opened here, before the thread starts; a missing file throws to the caller
        // instead of reaching the callback.
        uploadStream(context, authorization, new FileInputStream(file), file.length(), callback);
    }

    public void uploadStream(Context context, String authorization, final InputStream stream, final long fileSize, final UploadCallback callback) {
        // Each call starts its own thread; nothing limits how many uploads run at once.
        new UploadThread(this, authorization, stream, fileSize, callback).start();
    }
}
