/*
 * Asks the user to answer a game role's security questions and submits the reply. The role and
 * protection string are stored by the constructor, which first inflates the layout, sizes the
 * window and wires the two buttons. The protection string is split into three questions for
 * display. Confirm rejects empty input with a toast, otherwise dismisses the dialog and hands the
 * stored protection string and the reply to GameRoleHelper.bindRoleWithDialog.
 */
package app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;

import androidx.databinding.DataBindingUtil;

import app.databinding.PasswordDialogBinding;
import app.chat.util.GameRoleHelper;
import app.ui.toast.ToastUtil;
import app.logging.AppLog;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;

public class PwdProtectDialog extends Dialog {
    public PasswordDialogBinding binding;
    public String protectInfo;
    public GameRoleBean gameRole;

    public PwdProtectDialog(Context context, GameRoleBean gameRole, String protectInfo) {
        this(context, R.style.NoTitleDialog);
        this.gameRole = gameRole;
        // Runs after the chained constructor, so binding exists; protectInfo must be non-null
        // because it is split.
        fillAnswers(protectInfo);
    }

    /**
     * Dismisses before handing off, so the dialog is gone whatever the helper does; the numeric
     * and empty-string arguments are passed as they stand.
     */
    public final void submitAnswers(String protectInfo, String userInput) {
        this.dismiss();
        GameRoleHelper.bindRoleWithDialog(this.getContext(), gameRole, 2, "", protectInfo, userInput, "");
    }

    /**
     * Gives callers the input view from the binding to read or configure.
     */
    public EditText getInputField() {
        return binding.inputField;
    }

    public PwdProtectDialog(final Context context, int themeResId) {
        super(context, themeResId);
        // The layout is inflated without a parent; the window then wraps its content on a
        // transparent background, centred.
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_pwd_protect, null, false);
        setContentView(binding.getRoot());

        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        binding.cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PwdProtectDialog.this.dismiss();
            }
        });
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is taken as typed and not trimmed, so a reply of two spaces passes the
                // empty check and is submitted.
                String reply = binding.inputField.getText().toString();
                if(TextUtils.isEmpty(reply)) {
                    ToastUtil.showToast(context, R.string.mine_login_empty_hint);
                    return;
                }
                // protectInfo here is the dialog's field, so it holds whatever fillAnswers last
                // stored, or null if fillAnswers was never called.
                submitAnswers(protectInfo, reply);
            }
        });
    }

    // Expects the three security questions separated by ';'
    public final void fillAnswers(String protectInfo) {
        this.protectInfo = protectInfo;
        // With fewer than three parts no question text is set, and parts after the third are
        // ignored; split drops trailing empty strings, so "a;b;" yields only 2 parts.
        String[] questions = protectInfo.split(";");
        if(questions.length >= 3) {
            binding.question1.setText(questions[0]);
            binding.question2.setText(questions[1]);
            binding.question3.setText(questions[2]);
        }
    }

    /**
     * Returns this for chaining; it replaces any show listener set before.
     */
    public PwdProtectDialog withOnShowListener(DialogInterface.OnShowListener listener) {
        this.setOnShowListener(listener);
        return this;
    }

    @Override
    public void show() {
        // Exceptions from showing are logged by message and swallowed.
        try {
            super.show();
        } catch (Exception e) {
            AppLog.logDebug(e.getMessage());
        }
    }
}
