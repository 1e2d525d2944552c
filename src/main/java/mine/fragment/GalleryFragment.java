/*
 * Shows a web page in which long-pressing an image opens a bottom popup offering cancel, save, or
 * set as avatar. Save loads the image as a bitmap, writes it to the gallery and shows a toast with
 * the result. Set as avatar requires login; it saves the bitmap to the app's files directory,
 * opens an upload dialog and posts a PostAvatarEvent carrying the saved uri. The outcome comes
 * back as an AvatarUpdateEvent, which moves the dialog to success or failure. The event-bus
 * subscription lasts from onViewCreated to onDestroyView.
 */
package mine.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.PopupWindow;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.arouter.facade.annotation.Route;

import app.ui.immersion.WebViewFragment;
import app.chat.util.AccountUtil;
import app.chat.util.MediaStoreUtils;
import app.ui.dialog.LongTimeLoadingDialog;
import app.ui.toast.CustomToast;
import app.event.EventBus;
import app.logging.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.event.AvatarUpdateEvent;
import jalrotro.component.common.event.PostAvatarEvent;
import jalrotro.module.mine.R;

@Route(path = "/mine/GalleryFragment")
public class GalleryFragment extends WebViewFragment {

    /**
     * The menu currently shown, or null when none is open.
     */
    public PopupWindow popupWindow;
    /**
     * Set only when an upload starts; while it is null, AvatarUpdateEvent is ignored.
     */
    public LongTimeLoadingDialog uploadDialog;
    public int webType;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Requires non-null arguments; webType is used only in the destroy log.
        webType = getArguments().getInt("webType");

        // Returns true, consuming the press, only for an image hit with a non-empty extra;
        // otherwise the web view handles the press normally.
        webView.setOnLongClickListener(v -> {
            AppLog.logDebugScoped("GalleryFragment", "onLongClick");

            // 获取超链接
            WebView.HitTestResult hitTestResult = webView.getHitTestResult();
            String url = hitTestResult.getExtra();
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // 获取超链接的类型
            int type = hitTestResult.getType();
            AppLog.logDebugScoped("GalleryFragment", "type = " + type);

            // Links and other hit types fall through to false.
            if (type == WebView.HitTestResult.IMAGE_TYPE) {
                View menuView = createMenuView(url);
                showMenuPopup(menuView);

                return true;
            }
            return false;
        });

        EventBus.register(this);
    }

    public final View createMenuView(String url) {
        AppLog.logDebugScoped("GalleryFragment", "createMenuView : " + url);
        // Inflated with no parent, because it becomes the popup's content view.
        View view = View.inflate(getActivity(), R.layout.gallery_bottom_popup_window, null);

        view.findViewById(R.id.cancel).setOnClickListener(this::onCancelClick);
        view.findViewById(R.id.save).setOnClickListener(v -> saveImage(url, v));
        view.findViewById(R.id.set_avatar).setOnClickListener(v -> setAvatarFromImage(url, v));
        return view;
    }

    public final void showMenuPopup(View view) {
        // Dismisses any open menu first, so repeated long-presses never stack popups.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // slide in from the bottom of the parent
        Animation inAnimation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 0, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0);
        inAnimation.setInterpolator(new AccelerateInterpolator());
        // The slide runs from one parent height below to its final spot over 200 ms.
        inAnimation.setDuration(200);
        // The popup is shown before the animation starts on its content view.
        popupWindow.showAtLocation(webView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        view.startAnimation(inAnimation);
    }

    private void onCancelClick(View v) {
        dismissPopup();
    }

    private void saveImage(String url, View v) {
        // The popup stays open until showSaveResult dismisses it.
        MediaStoreUtils.loadBitmap(getActivity(), url, this::saveBitmap);
    }

    private void saveBitmap(Bitmap bitmap) {
        MediaStoreUtils.saveToGallery(getActivity(), bitmap, this::showSaveResult);
    }

    private void showSaveResult(String savedUri) {
        dismissPopup();
        // An empty or null uri from saveToGallery counts as failure.
        if (!TextUtils.isEmpty(savedUri)) {
            new CustomToast(getActivity(), "保存成功", Toast.LENGTH_SHORT).show();
        } else {
            new CustomToast(getActivity(), "保存失败,请检查相关设置", Toast.LENGTH_SHORT).show();
        }
    }

    private void setAvatarFromImage(String url, View v) {
        // Proceeds only when the check returns true.
        if (AccountUtil.checkLoginAndNavigate(true)) {
            MediaStoreUtils.loadBitmap(getActivity(), url, this::uploadBitmapAvatar);
        }
    }

    private void uploadBitmapAvatar(Bitmap bitmap) {
        // Saves into the app's files directory, not the gallery; the resulting uri is what gets
        // uploaded.
        MediaStoreUtils.saveToFilesDir(getActivity(), bitmap, this::uploadAvatar);
    }

    private void uploadAvatar(String savedUri) {
        dismissPopup();
        if (!TextUtils.isEmpty(savedUri)) {
            uploadDialog = new LongTimeLoadingDialog.Builder(getActivity()).setFailTip("网络访问异常,修改失败").setLoadingTip("正在上传...").setSuccessTip("修改成功").build();
            // Dismissing the dialog also finishes the hosting activity.
            uploadDialog.setFinishActivityOnDismiss(true);
            uploadDialog.startLoading();
            // The upload is started through this event; its outcome returns as the
            // AvatarUpdateEvent handled below.
            EventBus.post(new PostAvatarEvent(savedUri));
        } else {
            new CustomToast(getActivity(), "修改失败,请检查相关设置", Toast.LENGTH_SHORT).show();
        }
    }

    public void dismissPopup() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppLog.logDebugScoped("GalleryFragment", "onDestroyView " + webType);
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarUpdateEvent event) {
        AppLog.logDebugScoped("GalleryFragment", "onEvent : " + event.isSuccess + ", " + event.message);
        // Events that arrive when no upload was started here are ignored.
        if (uploadDialog == null) {
            return;
        }
        if (event.isSuccess) {
            uploadDialog.showSuccess();
        } else if (!TextUtils.isEmpty(event.message)) {
            uploadDialog.showFailureMessage(event.message);
        } else {
            uploadDialog.showFailure();
        }
    }

}
