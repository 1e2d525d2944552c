/*
 * Edits a game role's signature in a centered dialog, measuring the text in GB2312 bytes against a
 * 20-byte limit. A TextWatcher refreshes the count label, which turns red over the limit, and
 * enables the finish button only for 1 to 20 bytes. Finishing sends the text through
 * HelperApi.updateSelfSign and closes the dialog at once. The result is reported only as an
 * UpdateSignEvent on the EventBus, and success also writes the new text into the role's selfSign.
 * The static isSubmitting flag blocks a second submission until the response or error handler
 * resets it.
 */
package social.dynamic.preview;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;

import io.reactivex.functions.Consumer;

import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.ui.toast.ToastUtil;
import app.util.AppState;
import app.util2.DeviceUtil2;
import app.util2.TextChecker;
import social.databinding.DialogIntroBinding;
import social.login.LoginHelper;

import java.io.UnsupportedEncodingException;

import org.json.JSONObject;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.UpdateSignEvent;

public class SignEditDialog extends Dialog implements View.OnClickListener {
    /**
     * Static, so it spans dialog instances: a new dialog opened while a request is pending also
     * sees it set.
     */
    public static boolean isSubmitting = false;
    /**
     * Limit in GB2312 bytes, not characters.
     */
    public final int maxLength = 20;
    public DialogIntroBinding binding;
    public ForegroundColorSpan redSpan;
    public final GameRoleBean role;

    public SignEditDialog(@NonNull Context context, @NonNull GameRoleBean role) {
        this(context, R.style.NoTitleDialog, role);
    }

    public SignEditDialog(@NonNull Context context, int themeResId, @NonNull GameRoleBean role) {
        super(context, themeResId);
        this.role = role;
        // A null selfSign opens the dialog empty, but the finish path reads selfSign.content and
        // selfSign.id, so submitting needs a non-null selfSign.
        GameRoleBean.SelfSign selfSign = role.selfSign;
        setupContent(context, selfSign == null ? null : selfSign.content);
    }

    public static void updateCountOnEdit(SignEditDialog dialog, String text) {
        dialog.updateCount(text);
    }

    public static void refreshSubmitOnEdit(SignEditDialog dialog) {
        dialog.refreshSubmitButton();
    }

    private void handleSignResponse(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // Only code 200 counts as success; item then becomes the new content, and the server's
            // message is passed on unchanged.
            if (json.optInt("code") == 200) {
                String newSign = json.optString("item");
                String message = json.optString("message");
                this.role.selfSign.content = newSign;
                EventBus.post(new UpdateSignEvent(this.role.selfSign, message, true));
            } else {
                String message = json.optString("message");
                if (TextUtils.isEmpty(message)) {
                    message = getContext().getString(R.string.dynamic_zone_head_update_sign_fail);
                }
                EventBus.post(new UpdateSignEvent(this.role.selfSign, message, false));
            }
        } catch (Exception e) {
            // An unparseable response is reported as the generic failure.
            EventBus.post(new UpdateSignEvent(this.role.selfSign, getContext().getString(R.string.dynamic_zone_head_update_sign_fail), false));
        }
        // Reset after every outcome here, as in handleSignError, so later submissions are not
        // blocked.
        isSubmitting = false;
    }

    private void handleSignError(Throwable error) {
        EventBus.post(new UpdateSignEvent(this.role.selfSign, getContext().getString(R.string.dynamic_zone_head_update_sign_fail), false));
        isSubmitting = false;
    }

    public final int getByteCount(String text) {
        if (!TextUtils.isEmpty(text)) {
            try {
                // Each ASCII character counts 1 byte and each Chinese character 2, so "你好ab" gives
                // 6; null or empty text, or a missing charset, gives 0.
                return text.getBytes("GB2312").length;
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        return 0;
    }

    public final void setupContent(Context context, String sign) {
        this.binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_intro, null, false);
        setContentView(this.binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.width = WindowManager.LayoutParams.WRAP_CONTENT;
        attributes.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(attributes);
        // A transparent window background means only the inflated layout's own background shows.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        this.redSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color.cpb_red));
        TextWatcher textWatcher = new TextWatcher() {
            public void beforeTextChanged(CharSequence text, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence text, int start, int before, int count) {
            }

            // Both the label and the finish button are recomputed from the full text after every
            // edit.
            public void afterTextChanged(Editable editable) {
                SignEditDialog.updateCountOnEdit(SignEditDialog.this, editable.toString());
                SignEditDialog.refreshSubmitOnEdit(SignEditDialog.this);
            }
        };
        this.binding.etIntro.addTextChangedListener(textWatcher);
        // Runs after the watcher is attached, so the setText here also sets the finish button's
        // initial enabled state.
        setSignText(sign);
        this.binding.tvCancel.setOnClickListener(this);
        this.binding.tvFinish.setOnClickListener(this);
    }

    public void dismiss() {
        // Hides the soft keyboard from the focused view before closing, so it does not stay up
        // after the dialog is gone.
        View currentFocus = getCurrentFocus();
        if (currentFocus != null) {
            ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
        super.dismiss();
    }

    public final void updateCountLabel(int byteCount) {
        String string = getContext().getString(R.string.intro_text_count, new Object[]{Integer.valueOf(byteCount), Integer.valueOf(this.maxLength)});
        if (byteCount > this.maxLength) {
            SpannableString spannableString = new SpannableString(string);
            // Over the limit, the part of the label before the first "/" is colored red using the
            // shared redSpan.
            spannableString.setSpan(this.redSpan, 0, string.indexOf("/"), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.binding.tvCount.setText(spannableString);
        } else if (!this.binding.tvCount.getText().equals(string)) {
            this.binding.tvCount.setText(string);
        }
    }

    public final void updateCount(String text) {
        updateCountLabel(getByteCount(text));
    }

    public void setSignText(String sign) {
        if (!TextUtils.isEmpty(sign)) {
            this.binding.etIntro.setText(sign);
            updateCount(sign);
            return;
        }
        // Empty or null input resets the field and shows a count of 0.
        this.binding.etIntro.setText("");
        updateCountLabel(0);
    }

    public final void refreshSubmitButton() {
        boolean canSubmit;
        String text = this.binding.etIntro.getText().toString();
        int byteCount = getByteCount(text);
        // The valid range is 1 to 20 bytes, so 0 bytes and 21 or more both disable submitting.
        if (byteCount > this.maxLength || byteCount <= 0) {
            canSubmit = false;
        } else {
            canSubmit = true;
        }
        // XOR is true only when the current state differs, so setEnabled is called only on a
        // change.
        if (this.binding.tvFinish.isEnabled() ^ canSubmit) {
            this.binding.tvFinish.setEnabled(canSubmit);
        }
    }

    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_finish) {
            // A pending request from any instance blocks this one; the dialog shows the updating
            // tip and closes without sending.
            if (isSubmitting) {
                ToastUtil.show(getContext(), getContext().getString(R.string.dynamic_zone_head_updating_sign));
                dismiss();
                return;
            }
            String sign = this.binding.etIntro.getText().toString();
            // Empty or rejected text, or an unchanged signature, only shows a tip and keeps the
            // dialog open for editing.
            if (TextUtils.isEmpty(sign) || !TextChecker.checkText(sign)) {
                ToastUtil.show(getContext(), getContext().getString(R.string.dynamic_zone_head_update_sign_illegal));
            } else if (sign.equals(this.role.selfSign.content)) {
                ToastUtil.show(getContext(), getContext().getString(R.string.dynamic_zone_head_updating_no_change_sign));
            } else {
                // Set before the request starts; only handleSignResponse or handleSignError clears
                // it.
                isSubmitting = true;
                HelperApi helperApi = RetrofitManager.create2(LoginHelper.getService(false), HelperApi.class);
                // The request carries the current game role's token, the device id, the field's
                // text and the signature id of the role being edited.
                io.reactivex.Observable compose = helperApi.updateSelfSign(
                    GameRoleHelper.getGameRole().getXyqToken(),
                    DeviceUtil2.getUdid(AppState.getApplication()),
                    this.binding.etIntro.getText().toString(),
                    this.role.selfSign.id
                ).compose(SchedulerTransformers.getIoTransformer());
                Consumer consumer = response -> handleSignResponse((String) response);
                Consumer consumer2 = error -> handleSignError((Throwable) error);
                compose.subscribe(consumer, consumer2);
                // Closes without waiting for the reply; the result reaches subscribers only
                // through the UpdateSignEvent posted by the handlers.
                dismiss();
            }
        }
    }
}
