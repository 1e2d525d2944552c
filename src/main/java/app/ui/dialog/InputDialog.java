/*
 * Builds a centered dialog with a title, a text input and up to two buttons, configured through
 * Builder and produced by create or build. The left button, labelled by positiveText, only
 * dismisses. The right button, labelled by negativeText, checks the input and passes non-empty
 * text to negativeListener's onConfirm. After wiring the buttons, create picks between a divided
 * two-button row and a single-button background from the buttons' visibility.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.ChatInputBaseBinding;
import app.logging.AppLog;
import app.ui.toast.ToastUtil;

import jalrotro.component.common.R;

    public class InputDialog extends Dialog {
        /**
         * Assigned in the constructor, before Builder.create reads the title, input and button
         * views from it.
         */
        public ChatInputBaseBinding binding;
        public static class Builder {
            public final Context context;
            public String title, positiveText, negativeText;
            /**
             * Stays false unless set directly on this public field, so by default tapping outside
             * does not close the dialog.
             */
            public boolean cancelable;
            public InputListener positiveListener, negativeListener;
            /**
             * When true, the matching button text takes the emphasize color from resources.
             */
            public boolean positiveEmphasized = false, negativeEmphasized = false;


            public Builder(Context context) {
                this.context = context;
            }

            public Builder setTitle(String title) {
                this.title = title;
                return this;
            }


            public Builder setPositiveText(@NonNull String text) {
                // Passes null, so any earlier positive listener is cleared.
                return setPositiveButton(text, null);
            }



            public Builder setPositiveButton(@NonNull String text, InputListener listener) {
                positiveText = text;
                positiveListener = listener;
                return this;
            }

            public Builder setNegativeButton(@NonNull String text,InputListener listener) {
                negativeText = text;
                negativeListener = listener;
                return this;
            }

            public InputDialog build() {

                // Returns the dialog without showing it; create(true) shows it at once.
                return create(false);
            }

            /**
             * The dialog stays open when negativeListener is null or the input is empty, and empty
             * input shows a toast instead. For input "abc" the dialog is dismissed before
             * onConfirm("abc") runs.
             */
            private void handleConfirm(InputDialog dialog, View view) {

                if (negativeListener != null) {
                    String content = dialog.binding.inputEdit.getText().toString();

                    if(TextUtils.isEmpty(content)){
                       ToastUtil.show(context,"输入内容不能为空");
                    }else{
                        dialog.dismiss();
                        negativeListener.onConfirm(content);
                    }
                }
            }

            @SuppressWarnings("ConstantConditions")
            public InputDialog create(boolean immediateShow) {
                InputDialog dialog = new InputDialog(context);
                dialog.binding.inputText.setText(title);
                // A null or empty positiveText leaves the left layout in whatever visibility the
                // layout file gives it.
                if (!TextUtils.isEmpty(positiveText)) {
                    dialog.binding.leftLayout.setVisibility(View.VISIBLE);
                    dialog.binding.leftText.setText(positiveText);
                    if (positiveEmphasized) {
                        dialog.binding.leftText.setTextColor(ContextCompat.getColor(context, R.color.normal_dialog_emphasize_text_color));
                    }
                    dialog.binding.leftLayout.setOnClickListener(view -> {
                        dialog.dismiss();
                    });
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    dialog.binding.rightLayout.setVisibility(View.VISIBLE);
                    dialog.binding.rightText.setText(negativeText);
                    if (negativeEmphasized) {
                        dialog.binding.rightText.setTextColor(ContextCompat.getColor(context, R.color.normal_dialog_emphasize_text_color));
                    }
                    dialog.binding.rightLayout.setOnClickListener(view -> handleConfirm(dialog, view));
                }

                // These checks run after both button blocks above, so a button shown by either one
                // counts. With a single visible button, its layout gets the single-button
                // background and the divider is hidden.
                if (dialog.binding.leftLayout.getVisibility() == View.VISIBLE && dialog.binding.rightLayout.getVisibility() == View.VISIBLE) {
                    dialog.binding.divider.setVisibility(View.VISIBLE);
                } else if (dialog.binding.leftLayout.getVisibility() == View.VISIBLE && dialog.binding.rightLayout.getVisibility() == View.GONE) {
                    dialog.binding.leftLayout.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
                    dialog.binding.divider.setVisibility(View.GONE);
                } else if (dialog.binding.leftLayout.getVisibility() == View.GONE && dialog.binding.rightLayout.getVisibility() == View.VISIBLE) {
                    dialog.binding.rightLayout.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
                    dialog.binding.divider.setVisibility(View.GONE);
                }

                dialog.setCanceledOnTouchOutside(cancelable);
                if (immediateShow) {
                    dialog.show();
                }

                return dialog;
            }
        }


    // Errors while showing are logged rather than thrown
    @Override
    public void show() {
        // The caller cannot tell a failed show from a successful one, and only the exception
        // message is passed to AppLog.logDebug.
        try {

            super.show();
        }catch (Exception e){
           AppLog.logDebug(e.getMessage());
        }
    }



    public InputDialog(@NonNull Context context) {
        this(context, R.style.NoTitleDialog);
    }
    public interface InputListener {
        void onConfirm(String string_input);
    }
    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // Inflated without a parent, so setContentView supplies the layout parameters.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_input, null, false);
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(layoutParams);
        // The transparent window background lets the layout's own drawables show instead of the
        // theme's window frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
