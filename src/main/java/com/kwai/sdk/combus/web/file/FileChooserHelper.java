/*
 * Singleton that lets a web page pick a file. Either entry point first settles any pending
 * callback with null, stores the new callback and starts a GET_CONTENT chooser under REQUEST_CODE.
 * The listener registered in the constructor passes the chosen Uri back through deliver, so at
 * most one callback is ever pending.
 */
package com.kwai.sdk.combus.web.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ValueCallback;

import com.kwai.sdk.combus.GameListenerManager;

/**
 * 网页里的文件选择：打开系统文件选择器，结果经 GameListenerManager 的 Activity 结果回调交回网页
 */
public class FileChooserHelper {
    private static final int REQUEST_CODE = 0x4B46;
    private static final FileChooserHelper instance = new FileChooserHelper();

    private ValueCallback<Uri[]> filePathCallback;
    private ValueCallback<Uri> uploadMessage;

    private FileChooserHelper() {
        // Runs while the static instance is created, so this listener is registered only once.
        GameListenerManager.getInstance().addActivityResultListener(new GameListenerManager.ActivityResultListener() {
            @Override
            public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
                if (requestCode == REQUEST_CODE) {
                    // A cancelled result or missing data is delivered as null, and data.getData()
                    // may itself be null.
                    deliver(resultCode == Activity.RESULT_OK && data != null ? data.getData() : null);
                }
            }
        });
    }

    public static FileChooserHelper getInstance() {
        return instance;
    }

    public void showFileChooser(Activity activity, ValueCallback<Uri[]> callback) {
        // Answers an earlier unanswered request with null before replacing it, so no callback is
        // left waiting.
        deliver(null);
        filePathCallback = callback;
        start(activity);
    }

    public void openFileChooser(Activity activity, ValueCallback<Uri> callback) {
        deliver(null);
        uploadMessage = callback;
        start(activity);
    }

    private void start(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");
        activity.startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE);
    }

    /**
     * 把选择结果（取消时为空）交给等待中的回调，一次选择只回调一次
     */
    private void deliver(Uri uri) {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
        if (uploadMessage != null) {
            uploadMessage.onReceiveValue(uri);
            uploadMessage = null;
        }
    }
}
