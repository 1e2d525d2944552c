/*
 * Builds a centred, content-sized dialog with a message, an optional banner image and up to two
 * buttons. The Builder holds the text, icon, button labels, listeners and emphasis flags, and
 * build() copies them onto a fresh DialogNormal's binding, optionally showing it. The message is
 * either a caller-supplied styled text or a plain message that can be prefixed by a highlighted
 * name and tinted at one emphasized substring. Each button runs its listener and then dismisses
 * the dialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import app.databinding.BannerButtonsBinding;
import app.chat.util.LinkClickMethod;
import app.logging.AppLog;

import jalrotro.component.common.R;

public class DialogNormal extends Dialog {

    public BannerButtonsBinding binding;

    /**
     * Only the right button's layout and label are toggled; the left button keeps whatever enabled
     * state it has.
     */
    public void setButtonsEnabled(boolean enabled) {
        binding.rightLayout.setEnabled(enabled);
        binding.rightText.setEnabled(enabled);
    }

    public void setRightButtonText(String text) {
        binding.rightText.setText(text);
    }

    public DialogNormal(Context context) {
        // Delegates to the themed constructor with the NoTitleDialog style, so both constructors
        // share the same inflation and window setup.
        this(context, R.style.NoTitleDialog);

    }

    public DialogNormal(Context context, int themeResId) {
        super(context, themeResId);
        // The layout is inflated without a parent and set as content before the window is touched,
        // so the window attributes below apply to that content.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_normal, null, false);

        setContentView(binding.getRoot());
        Window window = this.getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        // Both dimensions wrap the content and the background is made transparent, so the dialog's
        // visible shape and size come only from the inflated layout.
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show() {
        // Any exception from showing is logged by its message and not rethrown, so a failed show
        // leaves the dialog hidden without reaching the caller.
        try {
            super.show();
        } catch (Exception e) {
            AppLog.logDebug(e.getMessage());
        }
    }

    /**
     * Fields are public and read when build() runs, so each build uses the current values and
     * creates a new dialog; the click handlers read the listener fields again at click time.
     */
    public static class Builder {
        public boolean cancelable;
        public Context context;
        public SpannableString styledMessage;
        public String message;
        public String highlightName;
        public String emphasisText;
        public int iconRes;
        public String leftButtonText;
        public String rightButtonText;
        public ButtonClickListener leftClickListener;
        public ButtonClickListener rightClickListener;
        public boolean leftButtonEmphasized = false;
        public boolean rightButtonEmphasized = false;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * build() shows the banner only for a value above zero, so leaving this at 0 hides the
         * image.
         */
        public Builder setIconRes(@NonNull int iconRes) {
            this.iconRes = iconRes;
            return this;
        }

        /**
         * Same as build(false): the dialog is configured but the caller must show it.
         */
        public DialogNormal create() {
            return build(false);
        }

        public DialogNormal build(boolean isShow) {
            final DialogNormal dialogNormal = new DialogNormal(context);
            // A styled message takes precedence, and message, highlightName and emphasisText are
            // then ignored; only this branch installs the LinkClickMethod movement method.
            if (styledMessage != null) {
                dialogNormal.binding.contentText.setText(styledMessage);
                dialogNormal.binding.contentText.setMovementMethod(LinkClickMethod.getInstance());
            } else {
                SpannableString str;
                if (TextUtils.isEmpty(highlightName)) {
                    // message must be non-null here, because a SpannableString cannot be built
                    // from null.
                    str = new SpannableString(message);
                } else {
                    // The name spans below cover characters 0 to highlightName.length(), so the
                    // format resource must put the name first; for name "Ann" the colour, 1.14x
                    // size and bold spans all cover characters 0 to 3.
                    String text = String.format(context.getString(R.string.normal_dialog_content), highlightName, message);
                    str = new SpannableString(text);
                    int textColor = ContextCompat.getColor(context, R.color.chat_nearby_item_name);
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(textColor);
                    str.setSpan(foregroundColorSpan, 0, highlightName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.14f);
                    str.setSpan(sizeSpan, 0, highlightName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    str.setSpan(new StyleSpan(Typeface.BOLD), 0, highlightName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(emphasisText)) {
                    // Only search for the emphasized text inside the message part
                    int startIndex = str.length() - message.length();
                    // Example: formatted text "Ann: hello world" (16 chars) with message "hello
                    // world" (11 chars) gives startIndex 5. Only the first match from there is
                    // coloured, and a missing match adds no span.
                    int textIndex = str.toString().indexOf(emphasisText, startIndex);
                    if (textIndex > -1) {
                        int emphasisColor = ContextCompat.getColor(context, R.color.normal_dialog_emphasize_text_color);
                        ForegroundColorSpan emphasisSpan = new ForegroundColorSpan(emphasisColor);
                        str.setSpan(emphasisSpan, textIndex, textIndex + emphasisText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }
                }
                dialogNormal.binding.contentText.setText(str);
            }

            // The click lambdas capture this reference so the dialog that was built is the one
            // dismissed.
            final Dialog that = dialogNormal;
            // A button is made visible only for non-empty text; otherwise its layout keeps the
            // visibility from the inflated layout.
            if (!TextUtils.isEmpty(leftButtonText)) {
                dialogNormal.binding.leftLayout.setVisibility(View.VISIBLE);
                dialogNormal.binding.leftText.setText(leftButtonText);
                if (leftButtonEmphasized) {
                    int emphasisColor = ContextCompat.getColor(context, R.color.normal_dialog_emphasize_text_color);
                    dialogNormal.binding.leftText.setTextColor(emphasisColor);
                }
                // The lambda calls through the Builder, so leftClickListener is looked up when the
                // click happens rather than when the dialog is built.
                dialogNormal.binding.leftLayout.setOnClickListener(v -> handleLeftClick(that, v));
            }
            if (!TextUtils.isEmpty(rightButtonText)) {
                dialogNormal.binding.rightLayout.setVisibility(View.VISIBLE);
                dialogNormal.binding.rightText.setText(rightButtonText);
                if (rightButtonEmphasized) {
                    int emphasisColor = ContextCompat.getColor(context, R.color.normal_dialog_emphasize_text_color);
                    dialogNormal.binding.rightText.setTextColor(emphasisColor);
                }
                dialogNormal.binding.rightLayout.setOnClickListener(v -> handleRightClick(that, v));
            }
            // The divider shows only with both buttons visible; a single visible button gets the
            // single-button background and no divider. Any other combination, such as no visible
            // button, changes no view here.
            if (dialogNormal.binding.leftLayout.getVisibility() == View.VISIBLE && dialogNormal.binding.rightLayout.getVisibility() == View.VISIBLE) {
                dialogNormal.binding.divider.setVisibility(View.VISIBLE);
            } else if (dialogNormal.binding.leftLayout.getVisibility() == View.VISIBLE && dialogNormal.binding.rightLayout.getVisibility() == View.GONE) {
                dialogNormal.binding.leftLayout.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
                dialogNormal.binding.divider.setVisibility(View.GONE);
            } else if (dialogNormal.binding.leftLayout.getVisibility() == View.GONE && dialogNormal.binding.rightLayout.getVisibility() == View.VISIBLE) {
                dialogNormal.binding.rightLayout.setBackgroundResource(R.drawable.dialog_normal_btn_single_selector);
                dialogNormal.binding.divider.setVisibility(View.GONE);
            } else {
                new Exception("DialogNormal need action tip,please invoke Builder#leftBuild or rightBuild!");
            }
            // Zero or negative values hide the banner.
            if (iconRes > 0) {
                dialogNormal.binding.bannerImage.setVisibility(View.VISIBLE);
                dialogNormal.binding.bannerImage.setImageResource(iconRes);
            } else {
                dialogNormal.binding.bannerImage.setVisibility(View.GONE);
            }
            // This sets only touch-outside cancellation; setCancelable is not called, so the back
            // key keeps Dialog's default.
            dialogNormal.setCanceledOnTouchOutside(cancelable);
            if (isShow) {
                // Goes through the overridden show(), so a failure is logged rather than thrown to
                // the caller.
                dialogNormal.show();
            }
            return dialogNormal;
        }

        /**
         * The listener runs first and the dialog is dismissed afterwards in every case, including
         * when no listener is set.
         */
        private void handleLeftClick(final Dialog that, View view) {
            if (leftClickListener != null) {
                leftClickListener.onClick(view);
            }
            that.dismiss();
        }

        private void handleRightClick(Dialog that, View view) {
            if (rightClickListener != null) {
                rightClickListener.onClick(view);
            }
            that.dismiss();
        }

        public Builder setStyledMessage(SpannableString styledMessage) {
            this.styledMessage = styledMessage;
            return this;
        }

        /**
         * Each setMessage variant overwrites all three message fields, so this clears any earlier
         * highlight name and emphasis text.
         */
        public Builder setMessage(@NonNull String message) {
            return setMessageDetails(message, null, null);
        }

        public Builder setMessageWithEmphasis(@NonNull String message, String emphasisText) {
            return setMessageDetails(message, null, emphasisText);
        }

        public Builder setMessageDetails(@NonNull String message, String highlightName, String emphasisText) {
            this.highlightName = highlightName;
            this.message = message;
            this.emphasisText = emphasisText;
            return this;
        }

        /**
         * With a null listener, a click only dismisses the dialog.
         */
        public Builder setLeftButton(@NonNull String leftText) {
            return setLeftButtonAction(leftText, null);
        }

        public Builder setLeftButtonAction(@NonNull String leftText, ButtonClickListener clickListener) {
            leftButtonText = leftText;
            leftClickListener = clickListener;
            return this;
        }

        /**
         * rightButtonEmphasized is left untouched, so an earlier emphasized setting stays in
         * effect.
         */
        public Builder setRightButtonAction(@NonNull String rightText, ButtonClickListener clickListener) {
            rightButtonText = rightText;
            rightClickListener = clickListener;
            return this;
        }

        /**
         * Sets label, listener and emphasis together; false removes an earlier emphasis.
         */
        public Builder setRightButtonActionEmphasized(@NonNull String rightText, ButtonClickListener clickListener, boolean isEmphasized) {
            rightButtonText = rightText;
            rightClickListener = clickListener;
            rightButtonEmphasized = isEmphasized;
            return this;
        }
    }

    /**
     * Receives the clicked button layout view before the dialog is dismissed.
     */
    public interface ButtonClickListener {
        public void onClick(View view);
    }
}
