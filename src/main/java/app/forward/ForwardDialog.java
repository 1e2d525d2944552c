/*
 * Shows a centred dialog for forwarding content, with an avatar, a subtitle, an image and a text
 * input. The constructor inflates the layout and sizes the window. bindContent then fills the
 * views and wires two click targets: one reports a cancel and the other a confirm with the typed
 * text, and both close the dialog afterwards. show, dismiss and cancel print and swallow any
 * exception, and show raises the soft keyboard on the input half a second after the dialog opens.
 */
package app.forward;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.DataBindingUtil;

import app.databinding.ProfileEditBinding;
import image.picker.view.ImageUrlUtil;
import app.chat.util.KeyboardUtils;
import app.profile.AvatarSource;
import app.image.AvatarLoader;
import app.util2.ScreenUtil;
import social.chat.forward.ForwardUtils;

import jalrotro.module.social.R;

public class ForwardDialog extends Dialog {
    /**
     * Created in the two-argument constructor, so it is non-null from construction on; bindContent
     * and show both read it.
     */
    public ProfileEditBinding binding;

    public ForwardDialog(Context context) {
        // Delegates to the themed constructor, where all window setup happens.
        this(context, R.style.NoTitleDialog);
    }

    /**
     * Call after construction and before the user taps. The callback may be null, in which case
     * both buttons only close the dialog.
     */
    public void bindContent(AvatarSource avatarSource, String subtitle, String imageUrl, ForwardUtils.ForwardCallback callback) {
        AvatarLoader.loadAvatar(getContext(), this.binding.avatarImage, avatarSource);
        this.binding.subtitleText.setText(subtitle);
        ImageUrlUtil.loadImage(getContext(), imageUrl, this.binding.clearImage, 0);
        this.binding.rightLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (callback != null) {
                    callback.onCancel();
                }
                // The callback runs before dismiss, so it still sees the dialog's views intact.
                ForwardDialog.this.dismiss();
            }
        });
        this.binding.bottomLayout.setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View view) {
                if (callback != null) {
                    // The text is read at click time, so it holds whatever the user typed.
                    callback.onConfirm(ForwardDialog.this.binding.inputText.getEditableText().toString());
                }
                ForwardDialog.this.dismiss();
            }
        });
    }

    @Override
    public void cancel() {
        // Any exception from the platform is printed rather than thrown, so callers can cancel
        // without a try block.
        try {
            super.cancel();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void show() {
        try {
            super.show();
            // The request is posted 500 ms after show so it runs once the dialog window is up, not
            // inside show itself.
            this.binding.getRoot().postDelayed(new Runnable() {
                @Override
                public void run() {
                    KeyboardUtils.showKeyboard(ForwardDialog.this.getContext(), ForwardDialog.this.binding.inputText);
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public ForwardDialog(Context context, int themeResId) {
        super(context, themeResId);
        // Inflated with no parent and not attached, then installed as the whole content view.
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_forward, null, false);
        setContentView(this.binding.getRoot());
        Window window = getWindow();
        // The width is fixed at 300dp.
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        // A fixed 300dp is converted to pixels, while the height follows the content.
        attributes.width = ScreenUtil.dpToPx(300.0f);
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // A transparent background, so only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(true);
        // Both the back key and a touch outside the window close the dialog.
        setCanceledOnTouchOutside(true);
    }
}
