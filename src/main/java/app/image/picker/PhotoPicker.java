/*
 * Runs a photo-choice flow for an Activity. A menu offers camera, album and optionally delete.
 * Camera and album each request a permission, then launch with request codes 512 and 513. Either
 * result goes to a square crop launched with 514, and a successful crop reports the output to the
 * callback. The host must forward onActivityResult here. cameraUri, outputUri, outputFile and
 * selectCount carry state from launch to result, so an instance serves one flow at a time.
 */
package app.image.picker;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import app.permission.PermissionCallback;
import app.permission.PermissionHelper;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.MenuDialog;
import app.util2.PersonalInfoModel;

import java.io.File;
import java.util.List;

import jalrotro.component.common.R;
import jalrotro.component.common.image.activity.SelectImageActivity;
import jalrotro.component.common.image.provider.ImageFileProvider;

public class PhotoPicker {
    public Activity activity;
    public PhotoPickerCallback callback;
    public Uri cameraUri;
    /**
     * A position supplied by the caller, returned unchanged to onImageReady.
     */
    public int selectCount;
    public Uri outputUri;
    public File outputFile;
    public boolean showDelete;

    public PhotoPicker(Activity activity, PhotoPickerCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void show() {
        showWithCount(0);
    }

    public void showWithCount(int currentCount) {
        showOptions(currentCount, false);
    }

    public void showOptions(int currentCount, final boolean includeDelete) {
        this.selectCount = currentCount;
        this.showDelete = includeDelete;

        // The order of these items fixes the indexes that onOptionSelected switches on.
        int[] items;
        if (includeDelete) {
            items = new int[]{
                    R.string.delete,
                    R.string.take_photo,
                    R.string.chat_contact_select_photo
            };
        } else {
            items = new int[]{
                    R.string.take_photo,
                    R.string.chat_contact_select_photo
            };
        }

        new MenuDialog.Builder(activity)
                .setTitle(R.string.operation)
                .setItems(items)
                .setOnItemClickListener((dialog, index) -> onOptionSelected(includeDelete, currentCount, dialog, index))
                .build()
                .show();
    }

    private void onOptionSelected(boolean includeDelete, int currentCount, MenuDialog dialog, int index) {
        // With delete shown, every option's index shifts by one: 0 is delete, 1 is camera and 2 is
        // album.
        if (includeDelete) {
            switch (index) {
                case 0:
                    callback.onDelete(currentCount);
                    break;
                case 1:
                    openCamera();
                    break;
                case 2:
                    openAlbum();
                    break;
            }
        } else {
            switch (index) {
                case 0:
                    openCamera();
                    break;
                case 1:
                    openAlbum();
                    break;
            }
        }
    }

    public final void openCamera() {
        PermissionHelper.with(activity).request(new PermissionCallback() {
            @Override
            public void onGranted() {
                // capturePhoto only prepares the file and intent; this lambda turns the file into
                // a provider Uri, stores it for the 512 result and launches the camera.
                ImageChooser.capturePhoto(activity, (output, captureIntent) -> {
                    cameraUri = ImageFileProvider.getUriForFile(activity, output);
                    captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                    activity.startActivityForResult(captureIntent, 512);
                    PersonalInfoModel.uploadEvent("camera", 0.0, 0.0);
                });
            }

            @Override
            public void onDenied(boolean shouldShowRationale) {
                Toast.makeText(activity, "需要您授权相机权限才能拍照", Toast.LENGTH_LONG).show();
            }
        }, new String[]{"android.permission.CAMERA"});
    }

    public final void openAlbum() {
        PermissionHelper.with(activity).request(new PermissionCallback() {
            @Override
            public void onGranted() {
                PersonalInfoModel.uploadEvent("photos", 0.0, 0.0);
                // A single image is allowed, and startSelectImage clears the shared selection
                // before opening the screen.
                startSelectImage(activity, 1, 513);
            }

            @Override
            public void onDenied(boolean shouldShowRationale) {
                new DialogNormal.Builder(activity).setMessage("无法访问相册，请在手机设置中打开示例应用的相册权限").setLeftButtonAction("我知道了", null).build(true);
            }
        }, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    public final void startSelectImage(Activity activity, int maxCount, int requestCode) {
        MediaSelection.clearSelected();
        Intent intent = new Intent(activity, SelectImageActivity.class);
        intent.putExtra("max_select_image_count", maxCount);
        intent.putExtra("intent_return_by_result", true);
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // photo taken with the camera
            case 512:
                if (resultCode == Activity.RESULT_OK) {
                    // The image is read from the cameraUri stored at launch, since the camera
                    // returns it at EXTRA_OUTPUT.
                    cropImage(cameraUri);
                }
                break;
            // image picked from the album
            case 513:
                // Only the first returned Uri is cropped; a null result or empty list does
                // nothing.
                List<String> uriList = data != null ? data.getStringArrayListExtra("image_uri_list") : null;
                if (resultCode == Activity.RESULT_OK && uriList != null && uriList.size() > 0) {
                    cropImage(Uri.parse(uriList.get(0)));
                }
                break;
            // cropped image
            case 514:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The crop result is read from outputUri and outputFile, saved by startCrop,
                    // rather than from data.
                    callback.onImageReady(outputUri, outputFile, selectCount);
                }
                break;
        }
    }

    public final void cropImage(Uri imageUri) {
        ImageChooser.cropAvatar(activity, imageUri, (output, cropIntent) -> startCrop(output, cropIntent));
    }

    private void startCrop(File output, Intent cropIntent) {
        outputUri = Uri.fromFile(output);
        outputFile = output;
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(cropIntent, 514);
    }

    public interface PhotoPickerCallback {
        void onImageReady(Uri uri, File file, int position);

        void onDelete(int position);
    }
}
