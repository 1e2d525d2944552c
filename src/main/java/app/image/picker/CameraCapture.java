/*
 * Launches the system camera for a photo or a video and points it at a timestamped file in the
 * app's external Pictures directory. The chosen file, its content Uri, the start time and the mode
 * are kept in static fields, so the code that handles the camera's result can read them after the
 * camera returns. captureTime and videoMode are overwritten on every call. captureUri and
 * captureFile change only when a camera app can handle the intent.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.os.EnvironmentCompat;

import app.util2.PersonalInfoModel;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import jalrotro.component.common.image.provider.ImageFileProvider;

public class CameraCapture {
    /**
     * Uri handed to the camera as EXTRA_OUTPUT; set to null when the provider gives no Uri for the
     * chosen file.
     */
    public static Uri captureUri;
    public static File captureFile;
    public static long captureTime;
    public static boolean videoMode;

    public static Uri getCaptureUri() {
        return captureUri;
    }

    public static File getCaptureFile() {
        return captureFile;
    }

    public static void startCapture(Activity activity, boolean isVideo) {
        Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            captureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (isVideo) {
            captureIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
            // Video limits: 10485760 bytes (10 MB) and 30 seconds.
            captureIntent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 10485760L);
            captureIntent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 30);
            captureIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 0.75d);
            captureIntent.putExtra(MediaStore.EXTRA_SCREEN_ORIENTATION, 0.75d);
        }
        captureTime = System.currentTimeMillis();
        videoMode = isVideo;
        // Proceeds only when some installed activity can handle the intent; otherwise only
        // captureTime and videoMode change.
        if (captureIntent.resolveActivity(activity.getPackageManager()) != null) {
            // The name is the date followed by the 24-hour time, then .mp4 or .jpg, so two
            // captures in the same second share a name.
            String timestamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
            StringBuilder filenameBuilder = new StringBuilder();
            filenameBuilder.append(timestamp);
            filenameBuilder.append(isVideo ? ".mp4" : ".jpg");

            File capturedFile = null;
            try {
                File externalStorage = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                if (!externalStorage.exists()) {
                    externalStorage.mkdir();
                }
                File candidate = new File(externalStorage, filenameBuilder.toString());
                // When storage is not mounted, or the lookup above throws, capturedFile stays null
                // and is still passed to getUriForFile.
                if (!Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(candidate))) {
                    capturedFile = null;
                } else {
                    capturedFile = candidate;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Uri uri = ImageFileProvider.getUriForFile(activity, capturedFile);
            if (uri != null) {
                captureUri = uri;
                captureFile = capturedFile;
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                captureIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                // Request code 2; the calling activity's onActivityResult must match it to read
                // captureFile.
                activity.startActivityForResult(captureIntent, 2);
                PersonalInfoModel.uploadEvent("camera", 0.0, 0.0);
            } else {
                captureUri = null;
            }
        }
    }
}
