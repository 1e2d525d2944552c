/*
 * Shows a bottom-anchored, full-width chooser with three post options: a text post, media from the
 * album, and a camera capture. The constructor inflates the layout, wires all three entries to
 * onClick, and can render the whole window in grayscale. The album and camera entries are gated
 * first on the current game role's level and then on a runtime permission. Each started action or
 * issued permission request closes the dialog. While attached to a window, the dialog listens on
 * the EventBus for role unbinding and closes itself if the unbound role is the current one.
 */
package social.dynamic.preview;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import app.permission.PermissionHelper;
import app.permission.PermissionCallback;

import app.image.picker.CameraCapture;
import app.image.picker.MediaSelection;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.storage.KvStore;
import app.ui.dialog.DialogNormal;
import app.ui.toast.ToastUtil;
import app.util2.PersonalInfoModel;
import social.databinding.ShareTypeBinding;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleUnBindEvent;
import jalrotro.component.common.image.activity.SelectImageActivity;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.activity.MessagePostActivity;

public class PostTypeDialog extends Dialog implements View.OnClickListener {
    /**
     * Kept exactly as passed in, because the camera path casts it to Activity, so the shooting
     * option needs the dialog to be built with an Activity.
     */
    public final Context context;
    public ShareTypeBinding binding;

    public PostTypeDialog(Context context) {
        this(context, R.style.NoTitleDialog);
    }

    public PostTypeDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_dynamic_post_type_layout, null, false);
        setContentView(binding.getRoot());
        binding.textType.setOnClickListener(this);
        binding.albumType.setOnClickListener(this);
        binding.shootingType.setOnClickListener(this);
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // When the stored flag equals "1", a zero-saturation color matrix is set as the paint of a
        // hardware layer over the decor view, so everything in this window renders in grayscale;
        // any other value, including the "" default, leaves colors unchanged.
        if ("1".equals(KvStore.getString("mh_app_gray", ""))) {
            View decorView = window.getDecorView();
            Paint paint = new Paint();
            ColorMatrix colorMatrix = new ColorMatrix();
            colorMatrix.setSaturation(0.0f);
            paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
            decorView.setLayerType(View.LAYER_TYPE_HARDWARE, paint);
        }
    }

    public void onClick(View view) {
        // shouldDismiss decides whether to dismiss; it stays true only when an action was started or
        // requested.
        boolean shouldDismiss = true;
        int id = view.getId();
        if (id == R.id.text_type) {
            getContext().startActivity(new Intent(getContext(), MessagePostActivity.class));
        } else if (id == R.id.album_type) {
            // Roles below level 50 get a toast instead of a permission request: for example, level
            // 49 shows the image limit tip, and the dialog stays open because shouldDismiss
            // becomes false.
            if (GameRoleHelper.getGameRole().getLevel() >= 50) {
                PermissionHelper.with(getContext()).request(new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        Intent intent = new Intent(PostTypeDialog.this.getContext(), SelectImageActivity.class);
                        intent.putExtra("max_select_image_count", 9);
                        intent.putExtra("intent_action_to_jump", "mh_message_post");
                        intent.putExtra("intent_support_video", true);
                        // Multi-select mode is cleared only when nothing is currently selected, so
                        // an existing selection is left alone.
                        if (MediaSelection.getSelectedCount() == 0) {
                            MediaSelection.multiSelect = false;
                        }
                        PostTypeDialog.this.getContext().startActivity(intent);
                        PersonalInfoModel.uploadEvent("photos", 0.0d, 0.0d);
                    }

                    @Override
                    public void onDenied(boolean shouldShowRationale) {
                        new DialogNormal.Builder(PostTypeDialog.this.getContext()).setMessage("无法访问相册，请在手机设置中打开梦幻助手的相册权限").setLeftButtonAction("我知道了", null).build(true);
                    }
                }, "android.permission.WRITE_EXTERNAL_STORAGE");
            } else {
                ToastUtil.show(context, R.string.dynamic_post_message_image_level_limit_tip);
                shouldDismiss = false;
            }
        } else if (id == R.id.shooting_type) {
            if (GameRoleHelper.getGameRole().getLevel() >= 50) {
                PermissionHelper.with(getContext()).request(new PermissionCallback() {

                    @Override
                    public void onGranted() {
                        // Uses the constructor's context rather than getContext(), which for a
                        // themed Dialog is a wrapper, so the Activity cast succeeds when an
                        // Activity was passed in.
                        CameraCapture.startCapture((Activity) getHostContext(PostTypeDialog.this), false);
                    }

                    @Override
                    public void onDenied(boolean shouldShowRationale) {
                        Toast.makeText(PostTypeDialog.this.getContext(), "需要您授权相机权限才能拍照", Toast.LENGTH_LONG).show();
                    }
                }, "android.permission.CAMERA");
            } else {
                ToastUtil.show(context, R.string.dynamic_post_message_video_level_limit_tip);
                shouldDismiss = false;
            }
        } else {
            // Any other clicked view starts nothing, so the dialog stays open.
            shouldDismiss = false;
        }
        // For album and camera this runs as soon as the permission request call returns, whether
        // permission is later granted or denied.
        if (shouldDismiss) {
            dismiss();
        }
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Pairs with the unregister in onDetachedFromWindow, so role events arrive only while the
        // dialog's window is attached.
        EventBus.register(this);
    }

    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleUnBindEvent event) {
        // Events without a cguid are ignored; otherwise the dialog closes when there is no current
        // role or the unbound cguid matches it, so unbinding some other role leaves it open.
        if (event.cguid != null) {
            GameRoleBean gameRole = GameRoleHelper.getGameRole();
            if (gameRole == null || event.cguid.equals(gameRole.cguid)) {
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    }

    /**
     * Static accessor the camera callback uses to reach the constructor's context.
     */
    public static Context getHostContext(PostTypeDialog dialog) {
        return dialog.context;
    }
}
