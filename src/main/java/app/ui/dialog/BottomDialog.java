/*
 * Shows two tappable text rows in a dialog pinned to the bottom edge at full width, or centered at
 * full height in landscape. Builder creates the dialog, fills the rows from message and
 * subMessage, and wires each row to run its listener before dismissing. build(true) also shows the
 * dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import app.databinding.TwoTextBinding2;

import jalrotro.component.common.R;

public class BottomDialog extends Dialog {
    public final TwoTextBinding2 binding;
    public final Context context;

    public BottomDialog(@NonNull Context context) {
        super(context, R.style.NoTitleDialog);
        this.context = context;
        binding = DataBindingUtil.inflate(LayoutInflater.from(this.context), R.layout.dialog_bottom_pop, null, true);
        setContentView(binding.getRoot());
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.bottomDialogStyle);
            // Width and height edits on lp only apply once setAttributes writes it back below.
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            if (this.context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                //如果是横屏，对话框居中显示
                window.setGravity(Gravity.CENTER);
                // In landscape this full height replaces the wrap-content height chosen above.
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            window.setAttributes(lp);
        }
        // Tapping outside the window dismisses the dialog in either orientation.
        setCanceledOnTouchOutside(true);
    }

    public interface ButtonClickListener {
        void onClick(View dialog);
    }

    public static class Builder {
        public Context context;
        public String message, subMessage;
        /**
         * Only message and positiveListener have setters; subMessage and negativeListener are set
         * by assigning these public fields.
         */
        public ButtonClickListener positiveListener, negativeListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setPositiveListener(ButtonClickListener listener) {
            positiveListener = listener;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public BottomDialog build(boolean isShow) {
            BottomDialog dialog = new BottomDialog(context);
            // A null or empty text leaves whatever the layout file puts in that row.
            if (!TextUtils.isEmpty(message)) {
                dialog.binding.firstText.setText(message);
            }
            if (!TextUtils.isEmpty(subMessage)) {
                dialog.binding.secondText.setText(subMessage);
            }
            // Each row dismisses after its listener runs, and with a null listener the row only
            // dismisses.
            dialog.binding.firstText.setOnClickListener(view -> {
                if (positiveListener != null)
                    positiveListener.onClick(view);
                dialog.dismiss();
            });
            dialog.binding.secondText.setOnClickListener(view -> {
                if (negativeListener != null)
                    negativeListener.onClick(view);
                dialog.dismiss();
            });
            // With isShow false the caller gets an unshown dialog and must call show() itself.
            if (isShow) {
                dialog.show();
            }
            return dialog;
        }
    }
}
