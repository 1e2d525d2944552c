/*
 * Login interceptor that acts on the addiction info attached to the login result. With no info or
 * an empty message it passes straight on. When both the status and alert flags are set, it shows
 * one modal dialog on the main thread and holds the callback until that dialog is dismissed.
 * Otherwise it may show a toast and passes on at once. The dialog field is shared between calls,
 * so repeated intercepts reuse one dialog instead of stacking new ones.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import android.app.Dialog;
import android.content.DialogInterface;
import android.text.TextUtils;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.GlobalData2;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.util.DialogUtils;
import com.kwai.sdk.combus.util.KwaiUtils;
import com.kwai.sdk.combus.util.ResourceUtil;
import com.kwai.sdk.combus.util.ToastUtils;
import com.kwai.sdk.subbus.account.login.GameLoginInfo;

public class AddictionIntercept implements LoginInterceptor {

    /**
     * Set only while a dialog exists; the dismiss listener clears it so the next intercept builds
     * a fresh dialog bound to that call's loginInfo and callback.
     */
    private Dialog dialog;

    @Override
    public void intercept(final GameLoginInfo loginInfo, final InterceptCallback callback) {
        if (loginInfo.getAddictionInfo() == null||TextUtils.isEmpty(loginInfo.getAddictionInfo().getMessage())){
            if (loginInfo.getAddictionInfo()==null){
                Logger2.info("LoginAddictionIntercept", "loginGameToken.getAddictionInfo()==null ");
            }else {
                Logger2.info("LoginAddictionIntercept", "loginGameToken.getAddictionInfo().getMessage ==null ");
            }
            callback.onSuccess();
            return;
        }
        Logger2.info("LoginAddictionIntercept", "loginGameToken.getAddictionInfo() : " + loginInfo.getAddictionInfo().toString());
        // The blocking dialog needs both flags; if either is false, control falls to the toast
        // check and then onSuccess, so the login continues.
        if (loginInfo.getAddictionInfo().isAdditionStatus() && loginInfo.getAddictionInfo().isAlertRemind()) {
            KwaiUtils.runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    if (dialog == null) {
                        dialog = DialogUtils.createDialog(ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_notify")
                                , loginInfo.getAddictionInfo().getMessage()
                                , ResourceUtil.getString(GlobalData2.getContext(), "kwai_sdk_addiction_confirm")
                                , new DialogUtils.OnDialogClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog) {
                                        dialog.dismiss();
                                    }
                                });
                        if (dialog!=null){
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    // The field is cleared first so a later intercept can build a
                                    // new dialog; if the status is still set the chain ends with
                                    // onFail and code -100300100, otherwise it resumes with
                                    // onSuccess.
                                    AddictionIntercept.this.dialog = null;
                                    if (loginInfo.getAddictionInfo().isAdditionStatus()) {
                                        callback.onFail(-100300100,"");
                                    } else {
                                        callback.onSuccess();
                                    }
                                }
                            });
                        }
                    }
                    // show is skipped when the dialog is already on screen, so only one copy is
                    // ever displayed.
                    if (dialog != null && !dialog.isShowing()) {
                        dialog.show();
                    } else {
                        Logger2.info("LoginAddictionIntercept", "AddictTipDialog is showing.");
                    }
                }
            });
            return;
        } else if (loginInfo.getAddictionInfo().isToastRemind()) {
            ToastUtils.showToast(ActivityLifecycleManager.getInstance().getCurrentActivity(), loginInfo.getAddictionInfo().getMessage());
        }
        callback.onSuccess();
    }
}
