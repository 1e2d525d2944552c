/*
 * A bottom-anchored dialog that, on confirm, calls the nearby check API and reports the outcome to
 * an optional listener as the string "ensure" or "cancel". The constructor inflates the two-option
 * layout, pins the window to the bottom at full width and routes both text clicks to onClick. The
 * RxJava result is observed on the main thread. A successful result stores a false flag under a
 * key built from the current role, notifies the listener, dismisses and posts a LocationEvent. Any
 * other result, or an error, notifies "cancel", shows an error toast and dismisses.
 */
package app.social.message.popup;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import androidx.databinding.DataBindingUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.databinding.TwoTextBinding;
import app.chat.util.GameRoleHelper;
import app.social.contact.NearbyApi;
import app.storage.KvStore;
import app.location.event.LocationEvent;
import app.ui.toast.ToastUtil;
import app.event.EventBus;

import jalrotro.component.common.R;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.http.result.CodeResult;

public class RecommendDialog extends Dialog implements View.OnClickListener {

    public TwoTextBinding binding;
    public OnActionListener listener;


    public RecommendDialog(@NonNull Context context) {
        this(context, R.style.NoTitleDialog);
    }

    public RecommendDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.dialog_bottom_menu, null, false);
        setContentView(binding.getRoot());
        Window window = getWindow();
        window.setGravity(Gravity.BOTTOM);
        // Width matches the parent and height wraps, so the content spans the full width at the
        // bottom of the screen.
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        binding.firstText.setOnClickListener(this);
        binding.secondText.setOnClickListener(this);

    }

    public interface OnActionListener {
        void onAction(String action);
    }


    /**
     * The listener is optional; with none set, the action string is dropped.
     */
    public void notifyListener(String action) {
        if (listener != null) {
            listener.onAction(action);
        }
    }

    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Clicks are told apart by view id. The cancel id only dismisses and does not notify the
        // listener.
        if (id == R.id.tv_cancel) {
            dismiss();
        } else if (id == R.id.tv_ensure) {
            // The dialog stays open until the request completes; both the result and the error
            // callback dismiss it.
            NearbyApi.checkNearby().observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::handleResult, this::handleError);

        }
    }

    private void handleError(Throwable throwable) {
        dismiss();
        notifyListener("cancel");
        ToastUtil.showRes(getContext().getApplicationContext(), R.string.home_recommend_error);
    }

    private void handleResult(CodeResult codeResult) {

        if (codeResult != null && codeResult.isOk()) {
            GameRoleBean role = GameRoleHelper.getCurrentRoleOrEmpty();
            // The key joins server, role id and a fixed suffix, so each role on each server keeps
            // its own flag. For example, server "s1" and role id "42" give "s142has_near_by_mark".
            String showDialogKey = role.server + role.roleId + "has_near_by_mark";
            KvStore.put(showDialogKey, Boolean.FALSE);
            notifyListener("ensure");
            dismiss();
            EventBus.post(new LocationEvent(4));

        } else {
            // A null or not-ok result takes the same path as an error, except that the listener is
            // notified before the toast and the dismissal.
            notifyListener("cancel");
            ToastUtil.showRes(getContext().getApplicationContext(), R.string.home_recommend_error);
            dismiss();
        }
    }

}
