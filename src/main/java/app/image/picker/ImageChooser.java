/*
 * Helpers for getting an avatar image: a dialog to choose between camera and gallery, direct
 * launches of those with request codes 2 and 1, and two builders. capturePhoto and cropAvatar
 * start no activity themselves. They hand a prepared target File and Intent to a callback, which
 * must set EXTRA_OUTPUT and start the intent. capturePhoto saves its planned path under
 * "avatar_path_saved", and cropAvatar falls back to that path when it is given a null Uri.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.view.View;

import app.storage.KvStore;
import app.ui.dialog.NoMoreNoticeDialog;
import app.ui.toast.CustomToast;
import app.ui.toast.ToastUtil;
import app.util2.UriUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Locale;

import jalrotro.component.common.R;
import jalrotro.component.common.image.provider.ImageFileProvider;

public class ImageChooser {
    public Context context;

    public ImageChooser(Context context) {
        this.context = context;
    }

    public static void capturePhoto(Context context, final CaptureCallback callback) {
        final Intent captureIntent = new Intent("android.media.action.IMAGE_CAPTURE");
        captureIntent.addCategory("android.intent.category.DEFAULT");

        // The name is the date, the 12-hour clock time and .jpg.
        final String timestamp = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".jpg";
        final String saveDir = UriUtils.getStorageDir(context) + "/Camera/";
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            // mkdir creates only the last directory level, so the storage directory returned above
            // must already exist.
            saveDirFile.mkdir();
        }

        final String outputPath = saveDir + timestamp;
        // Stored before the camera runs, so a later cropAvatar call with a null Uri can rebuild
        // the Uri from this path.
        KvStore.put("avatar_path_saved", outputPath);

        // The file is not created here; the callback gets only the intended location.
        callback.onCaptured(new File(saveDir, timestamp), captureIntent);
    }

    public static void cropAvatar(Context context, Uri imageUri, final CropCallback callback) {
        if (imageUri == null) {
            // fall back to the path stored by the last capture
            String cachedPath = KvStore.getString("avatar_path_saved", null);
            if (cachedPath != null) {
                imageUri = ImageFileProvider.getUriForFile(context, new File(cachedPath));
            }
            if (imageUri == null) {
                ToastUtil.showToast(context, "获取图片出错");
                return;
            }
        }

        // Crop size is the shorter side of the source, capped at 512. For example, 1080x720 gives
        // 720 and then 512, and 400x300 gives 300. An unreadable image falls back to 512.
        Bitmap sourceBitmap = loadBitmap(context, imageUri);
        int cropSize;
        if (sourceBitmap != null) {
            cropSize = sourceBitmap.getWidth();
            int h = sourceBitmap.getHeight();
            if (cropSize > h) {
                cropSize = h;
            }
        } else {
            cropSize = 512;
        }
        if (cropSize > 512) {
            cropSize = 512;
        }

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(imageUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", cropSize);
        cropIntent.putExtra("outputY", cropSize);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.PNG.toString());
        cropIntent.putExtra("scale", true);
        // With return-data false, the crop app writes to EXTRA_OUTPUT instead of returning the
        // bitmap in the result, so the callback must supply EXTRA_OUTPUT.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("noFaceDetection", false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            cropIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_PREFIX_URI_PERMISSION);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        String saveFilename = DateFormat.format("yyyyMMdd_hhmmss", Calendar.getInstance(Locale.CHINA)) + ".png";
        File outputDir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        String saveDirPath = outputDir.getAbsolutePath();
        // On Android R and above, the target moves from the app-specific Pictures directory to the
        // public Pictures directory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            saveDirPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath();
        }

        File outputFile = new File(saveDirPath, saveFilename);
        // Only the intended output File is passed; it is neither created here nor attached to the
        // intent.
        callback.onCropped(outputFile, cropIntent);
    }

    /**
     * Returns null on any failure, which cropAvatar treats as an unknown size.
     */
    public static Bitmap loadBitmap(Context context, Uri imageUri) {
        try {
            return MediaStore.Images.Media.getBitmap(context.getContentResolver(), imageUri);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Request code 1. The Activity cast is inside the try, so a non-Activity context is only
     * logged.
     */
    public void pickImage() {
        Intent intent = new Intent("android.intent.action.PICK");
        intent.setType("image/*");
        try {
            ((Activity) context).startActivityForResult(intent, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * No EXTRA_OUTPUT is set here, so the camera app decides where its result goes. Request code 2
     * matches CameraCapture's.
     */
    public void captureImage() {
        if (Environment.getExternalStorageState().equals("mounted")) {
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            try {
                ((Activity) context).startActivityForResult(intent, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new CustomToast(context, "请确认已经插入SD卡", 0).show();
        }
    }

    public void showChooser(DialogInterface.OnCancelListener cancelListener) {
        final NoMoreNoticeDialog dialog = new NoMoreNoticeDialog(context, R.style.NoTitleDialog);
        // The left button is camera capture and the right one is album picking; each handler
        // dismisses the dialog before launching.
        dialog.setContentAndButtons("请选择获取图片的方式：", "拍照", "相册选取");
        dialog.leftButtonLayout.setOnClickListener(v -> {
            onCaptureClicked(dialog, v);
        });
        dialog.rightButtonLayout.setOnClickListener(v -> {
            onPickClicked(dialog, v);
        });
        dialog.setOnCancelListener(cancelListener);
        dialog.show();
    }

    private void onCaptureClicked(NoMoreNoticeDialog dialog, View view) {
        dialog.dismiss();
        captureImage();
    }

    private void onPickClicked(NoMoreNoticeDialog dialog, View view) {
        dialog.dismiss();
        pickImage();
    }

    public interface CropCallback {
        void onCropped(File file, Intent intent);
    }

    public interface CaptureCallback {
        void onCaptured(File file, Intent intent);
    }
}
