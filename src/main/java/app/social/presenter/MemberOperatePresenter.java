/*
 * Reads and changes the group push setting for the current role's server and one group id,
 * reporting to a ChatEventCallback. onAction shows the stored value with false. onSelected calls
 * onStart, saves the new value, and on the main thread either shows it with true or shows a
 * message, then calls onStop.
 */
package app.social.presenter;

import io.reactivex.android.schedulers.AndroidSchedulers;

import app.chat.util.GameRoleHelper;
import app.social.contact.UserConfigRepository;
import social.chat.callback.ChatActionCallback;
import social.chat.callback.ChatEventCallback;

import jalrotro.component.common.http.result.CodeResult;

public class MemberOperatePresenter implements ChatActionCallback {

    /**
     * All results and errors are reported through this callback.
     */
    public final ChatEventCallback view;
    /**
     * Sent with every read and write together with the current role's server.
     */
    public final String groupId;

    public MemberOperatePresenter(ChatEventCallback view, String groupId) {
        this.view = view;
        this.groupId = groupId;
    }

    /**
     * Both success and failure end with onStop, which pairs with the onStart called in
     * onSelected.
     */
    private void onOperateResult(int operate, CodeResult result) {
        // On success the new value is shown with true; on failure the server's message is shown
        // and the stored value is not shown.
        if (result.isOk()) {
            view.showPushType(true, operate);
        } else {
            view.showMessage(result.message);
        }
        view.onStop();
    }

    /**
     * Any thrown error gets the same fixed message, whatever its cause.
     */
    private void onOperateError(Throwable error) {
        view.showMessage("操作失败");
        view.onStop();
    }

    @Override
    public void onAction() {
        // Reads the stored push type for the current role's server and this group, and shows it
        // with false.
        int operate = UserConfigRepository.getInstance().getGroupPushType(GameRoleHelper.getCurrentRoleOrEmpty().server, groupId);
        view.showPushType(false, operate);
    }

    @Override
    public void onSelected(int operate) {
        // onStart comes before the request so that the onStop in both result paths always pairs
        // with it.
        view.onStart();
        // observeOn(mainThread) puts both onOperateResult and onOperateError on the main thread,
        // where they update the view.
        UserConfigRepository.getInstance().setGroupPush(GameRoleHelper.getCurrentRoleOrEmpty().server, groupId, operate)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onOperateResult(operate, result), error -> onOperateError(error));
    }
}
