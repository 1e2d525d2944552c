/*
 * Lazily created singleton that downloads a video URL to a file under the public Downloads
 * directory, then saves it to the album or passes it to ShareLauncher depending on type.
 * startDownload fixes the target path; if no file exists there, the flow runs preDownload (tip
 * dialog when not on Wi-Fi), then checkPermissions (write storage), then realDownload, which opens
 * a non-cancelable progress dialog and starts the SDK download. The download listener moves
 * progress and finish events onto the UI thread, where they update the dialog or run
 * finishDownload. downDialogShowing blocks a second startDownload until finish or cancel clears
 * it.
 */
package jalrotro.component.common.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;

import com.netease.download.listener.DownloadListener;
import com.netease.ntunisdk.base.SdkMgr;

import app.chat.util.MediaStoreUtils;
import app.location.util.PermissionUtils;
import app.chat.util.ShareLauncher;
import app.logging.AppLog;
import app.net.util.NetworkTypeUtil;

import app.ui.toast.ToastUtil;

import java.io.File;

import org.json.JSONArray;
import org.json.JSONObject;

import jalrotro.component.common.R;

public class VideoDownloadModel {

    private static final String TAG = "";

    /**
     * The single instance keeps the Activity from the latest startDownload call in the activity
     * field.
     */
    @SuppressLint("StaticFieldLeak")
    private static volatile VideoDownloadModel instance = null;

    private Activity activity;
    private View downDialogView;
    private Dialog downDialog;
    private String downloadFilepath;
    private String type;
    private String url;
    private String mime;
    /**
     * Set by initDownloadDialog and cleared by finishDownload or stopDownload. While it is set,
     * startDownload returns without doing anything.
     */
    private boolean downDialogShowing;
    /**
     * Makes the SDK context and callback get registered only on the first download() call; later
     * calls reuse that registration.
     */
    private boolean orbitSDKInited;

    private VideoDownloadModel() {
    }


    /**
     * With write permission already held this goes straight to realDownload. Otherwise
     * requestPermissions calls realDownload from onGranted.
     */
    private void checkPermissions() {
        if (!PermissionUtils.checkPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            requestPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        } else {
            realDownload();
        }
    }

    /**
     * Builds a one-file request for extendFunc: the target URL, size 0, and the local path chosen
     * by startDownload. A failure while building or sending it cancels through stopDownload, which
     * also closes the dialog and deletes any partial file.
     */
    private void download() {
        if (!orbitSDKInited) {
            SdkMgr.getDLInst().setContext(activity);
            SdkMgr.getDLInst().setDownloadCallback(mDownloadListener);
            orbitSDKInited = true;
        }
        try {
            JSONObject params = new JSONObject();
            params.put("methodId", "download");
            params.put("downloadid", "mhzs_download");
            params.put("projectid", "");
            params.put("type", "other");
            JSONArray downfile = new JSONArray();
            JSONObject downfileobj = new JSONObject();
            downfileobj.put("targeturl", url);
            downfileobj.put("size", 0);
            downfileobj.put("hash", "NotMD5");
            downfileobj.put("filepath", downloadFilepath);
            downfile.put(downfileobj);
            params.put("downfile", downfile);
            SdkMgr.getDLInst().extendFunc(params.toString());
        } catch (Exception e) {
            AppLog.logErrorTrace(TAG, e);
            stopDownload();
        }
    }


    /**
     * Both callbacks move onto the UI thread with runOnUiThread before touching the dialog. With
     * no activity set, events are only logged.
     */
    private final DownloadListener mDownloadListener = new DownloadListener() {
        @Override
        public void onProgress(JSONObject jsonObject) {
            AppLog.logDebugScoped(TAG, "onProgress : " + jsonObject.toString());
            if (activity != null) {
                activity.runOnUiThread(() -> onProgressUi(jsonObject));
            }
        }

        @Override
        public void onFinish(JSONObject jsonObject) {
            AppLog.logDebugScoped(TAG, "onFinish : " + jsonObject.toString());
            if (activity != null) {
                activity.runOnUiThread(() -> onFinishUi(jsonObject));
            }
        }

        private void onProgressUi(JSONObject jsonObject) {
            updateDownloadProgress(jsonObject);
        }

        private void onFinishUi(JSONObject jsonObject) {
            finishDownload(jsonObject);
        }
    };

    /**
     * Only the finish event whose filename is the "__DOWNLOAD_END__" marker is handled; any other
     * finish event returns here without closing the dialog.
     */
    private void finishDownload(JSONObject jsonObject) {
        String fileName = jsonObject.optString("filename");
        if (!"__DOWNLOAD_END__".equals(fileName)) {
            return;
        }
        if (downDialogShowing && downDialog != null) {
            downDialog.dismiss();
            downDialog = null;
            downDialogShowing = false;
        }
        boolean finished = jsonObject.optBoolean("finished");
        // If finished is false, the partial file is deleted and the album and share steps are
        // skipped.
        if (!finished && !TextUtils.isEmpty(downloadFilepath)) {
            new File(downloadFilepath).delete();
        }
        if (activity != null && finished) {
            if ("".equals(type) || "".equals(type)) {
                ShareLauncher.share(activity,
                        type,
                        "",
                        "",
                        downloadFilepath,
                        "",
                        true);
            } else if ("save_video".equals(type)) {
                boolean res = MediaStoreUtils.saveVideoToAlbum(activity, downloadFilepath, mime);
                AppLog.logDebugScoped(TAG, "saveVideoToAlbum res : " + res);
                if (res) {
                    ToastUtil.showToast(activity, "");
                } else {
                    ToastUtil.showToast(activity, "");
                }
            }
        }
    }

    /**
     * Uses the last segment of the URL path as the file name; for example, a URL ending in
     * /v/clip.mp4 gives clip.mp4. "." plus mime is appended unless the name already ends with
     * mime. A timestamp name is used only when the split leaves no segment and indexing throws.
     */
    private String getDownloadFilepath() {
        String fileName = null;
        try {
            String[] s = url.split("/");
            fileName = s[s.length - 1];
        } catch (Exception e) {

        }
        if (fileName == null) {
            fileName = "" + System.currentTimeMillis();
        }
        if (!fileName.endsWith(mime)) {
            fileName += "." + mime;
        }
        AppLog.logDebugScoped(TAG, "fileName : " + fileName);
        String absolutePath = new File(getVideoSaveDir(), fileName).getAbsolutePath();
        AppLog.logDebugScoped(TAG, "absolutePath : " + absolutePath);
        return absolutePath;
    }

    /**
     * Double-checked lazy creation. Marking instance volatile makes the fully built object visible
     * to other threads that skip the lock.
     */
    public static VideoDownloadModel getInstance() {
        if (instance == null) {
            synchronized (VideoDownloadModel.class) {
                if (instance == null) {
                    instance = new VideoDownloadModel();
                }
            }
        }
        return instance;
    }

    /**
     * Resolves the save directory under the public Downloads directory and creates it if it is
     * absent.
     */
    private File getVideoSaveDir() {
        String docDownPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        AppLog.logDebugScoped(TAG, "docDownPath : " + docDownPath);
        File saveDir = new File(docDownPath, "");
        if (!saveDir.exists()) {
            saveDir.mkdirs();
        }
        return saveDir;
    }

    @SuppressLint("InflateParams")
    private void initDownloadDialog() {
        LayoutInflater inflater = LayoutInflater.from(activity);
        downDialogView = inflater.inflate(R.layout.video_down_dialog_layout, null);
        downDialog = new Dialog(activity, R.style.VideoDownDialogTheme);
        downDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        downDialog.setCancelable(false);
        downDialog.setContentView(downDialogView);
        Window window = downDialog.getWindow();
        if (window != null) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }
        downDialog.show();
        downDialogShowing = true;

        Button cancelButton = downDialogView.findViewById(R.id.cancelButton);
        cancelButton.setOnClickListener(v -> {

            stopDownload();

            ToastUtil.showToast(activity, "");
        });

        ProgressBar progressBar = downDialogView.findViewById(R.id.progressBar);
        progressBar.setProgress(0);
        TextView progressText = downDialogView.findViewById(R.id.progressText);
        progressText.setText("0%");
    }

    private void preDownload() {
        // On any network type other than WIFI, the tip dialog must be confirmed with its left
        // button to continue. Its right button only closes the dialog, which abandons the
        // download.
        boolean netWorkMobile = NetworkTypeUtil.getNetworkType(activity) != NetworkTypeUtil.WIFI;
        if (netWorkMobile) {
            showTipDialog(activity,
                    "温馨提示:建议使用无线局域网下载",
                    "",
                    v -> {
                        preDownload2();
                    });
        } else {
            preDownload2();
        }
    }

    private void preDownload2() {
        this.checkPermissions();
    }

    /**
     * The dialog is inflated before download() starts, so progress callbacks find downDialogView
     * ready.
     */
    private void realDownload() {
        initDownloadDialog();
        download();
    }

    /**
     * onGranted resumes the flow at realDownload. Denial ends it with a toast and is not retried.
     */
    private void requestPermissions(String... permissions) {
        PermissionCallback callback = new PermissionCallback() {
            @Override
            public void onGranted() {
                AppLog.logDebugScoped(TAG, "granted -- " + java.util.Arrays.toString(permissions));
                realDownload();
            }

            @Override
            public void onDenied(boolean alwaysDenied) {
                AppLog.logDebugScoped(TAG, "denied -- " + java.util.Arrays.toString(permissions) + " : " + alwaysDenied);
                ToastUtil.showToast(activity, "");
            }
        };
        PermissionHelper.with(activity).request(callback, permissions);
    }

    @SuppressLint("InflateParams")
    private void showTipDialog(Activity activity, String text, String leftText, final View.OnClickListener listener) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.video_tip_dialog_layout, null);
        Dialog tipDialog = new Dialog(activity, R.style.VideoTipDialogTheme);
        tipDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        tipDialog.setContentView(view);
        tipDialog.show();

        TextView textView = view.findViewById(R.id.text);
        textView.setText(text);

        TextView rightButton = view.findViewById(R.id.right_btn);
        rightButton.setOnClickListener(v -> {
            tipDialog.dismiss();
        });
        TextView leftButton = view.findViewById(R.id.left_btn);
        leftButton.setText(leftText);
        leftButton.setOnClickListener(v -> {
            tipDialog.dismiss();
            listener.onClick(leftButton);
        });
    }

    /**
     * Clears the in-progress state and deletes the partial file before downloadFilepath is nulled,
     * then asks the SDK to cancel. A failure while building the cancel request is ignored.
     */
    private void stopDownload() {
        if (downDialogShowing && downDialog != null) {
            downDialog.dismiss();
            downDialog = null;
        }
        downDialogShowing = false;
        if (!TextUtils.isEmpty(downloadFilepath)) {
            File fd = new File(downloadFilepath);
            fd.delete();
        }
        downloadFilepath = null;
        try {
            JSONObject params = new JSONObject();
            params.put("methodId", "downloadcancel");
            SdkMgr.getDLInst().extendFunc(params.toString());
        } catch (Exception e) {

        }
    }

    @SuppressLint("")
    private void updateDownloadProgress(JSONObject jsonObject) {
        try {
            double progressD = jsonObject.optDouble("progress");
            int progressI = (int) (progressD * 100);
            ProgressBar progressBar = downDialogView.findViewById(R.id.progressBar);
            progressBar.setProgress(progressI);
            TextView progressText = downDialogView.findViewById(R.id.progressText);
            progressText.setText(progressI + "%");
        } catch (Exception e) {

        }
    }

    public void startDownload(Activity activity, String type, String mime, String videoUrl) {
        AppLog.logDebugScoped(TAG, "startDownload type: " + type);
        AppLog.logDebugScoped(TAG, "startDownload mime: " + mime);
        AppLog.logDebugScoped(TAG, "startDownload url: " + videoUrl);
        if (TextUtils.isEmpty(videoUrl)) {
            return;
        }
        if (downDialogShowing) {
            AppLog.logDebugScoped(TAG, "is download ing !!! ");
            return;
        }
        this.activity = activity;
        this.type = type;
        if (videoUrl.startsWith("http://")) {
            this.url = videoUrl.replace("http://", "https://");
        } else {
            this.url = videoUrl;
        }
        if (TextUtils.isEmpty(mime)) {
            this.mime = "";
        } else {
            if (mime.contains("")) {
                this.mime = "";
            } else {
                this.mime = "";
            }
        }
        // The path is fixed before the existence check, so a file already saved under the same
        // name is reused without downloading again.
        this.downloadFilepath = getDownloadFilepath();
        File downloadfile = new File(this.downloadFilepath);
        boolean isDownloadfile = downloadfile.exists();

        // In this branch an existing file is saved to the album right away; otherwise the normal
        // download flow starts.
        if (!"".equals(type) && !"".equals(type)) {
            if (isDownloadfile) {
                MediaStoreUtils.saveVideoToAlbum(activity, downloadFilepath, this.mime);
                ToastUtil.showToast(activity, "");
            } else {
                preDownload();
            }
        } else {
            // Sharing needs the matching mime. An existing file is shared directly; otherwise a
            // tip dialog must be confirmed before preDownload runs.
            if ("".equals(this.mime)) {
                if (isDownloadfile) {
                    ShareLauncher.share(activity,
                            this.type,
                            "",
                            "",
                            this.downloadFilepath,
                            "",
                            true);
                } else {
                    showTipDialog(activity,
                            "温馨提示:分享需要先保存到本地,建议使用无线局域网下载",
                            "",
                            v -> {
                                preDownload();
                            });
                }
            } else {
                ToastUtil.showToast(activity, "");
            }
        }
    }

}
