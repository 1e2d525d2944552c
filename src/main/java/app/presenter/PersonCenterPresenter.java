/*
 * Drives a person-center screen. start puts the load widget into state 2 and requests the user
 * detail for the view's tpuid. It also runs CXMDModel.checkShowCXMDEnter for the current game
 * role, whose boolean result is kept in following. A valid detail is shown with state 1; a failed,
 * empty or uid-less detail, or an error, shows state 4, with the server message when one is
 * present. Both requests go into disposables so stop drops them.
 */
package app.presenter;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import io.reactivex.disposables.CompositeDisposable;

import app.chat.util.GameRoleHelper;
import app.logging.AppLog;
import app.rx.SchedulerTransformers;
import app.social.cxmd.model.CXMDModel;
import app.social.cxmd.view.CXMDUserView;
import app.social.cxmd.view.UserListView;

import jalrotro.module.social.cxmd.http.result.UserDetailResult;

public class PersonCenterPresenter implements UserListView {
    public final CXMDUserView view;
    public boolean following;
    /**
     * Requests in flight; stop drops them.
     */
    public final CompositeDisposable disposables = new CompositeDisposable();

    public PersonCenterPresenter(CXMDUserView cxmdUserView) {
        view = cxmdUserView;
        view.setPresenter(this);
    }

    private void onDetailLoaded(UserDetailResult result) {
        // A result counts as invalid when unsuccessful, missing its user item, or when that item
        // has an empty uid; all three cases take the error path.
        if (!result.success || result.mUserItem == null || TextUtils.isEmpty(result.mUserItem.uid)) {
            view.showLoading();
            // The server message replaces the error label only when non-empty; otherwise the
            // widget's existing label stays.
            if (!TextUtils.isEmpty(result.msg)) {
                view.getLoadWidget().setErrorLabel(result.msg);
            }
            view.getLoadWidget().setState(4);
            return;
        }
        view.showUserDetail(result.mUserItem);
        view.getLoadWidget().setState(1);
    }

    private void onDetailError(Throwable throwable) {
        AppLog.logErrorTrace("CXMDPersonCenterPresenter", throwable);
        view.showLoading();
        view.getLoadWidget().setState(4);
    }

    private void applyFollowState(Boolean isFollowing) {
        // Auto-unboxing means a null Boolean would throw here.
        following = isFollowing;
    }

    private void onFollowError(Throwable throwable) {
        // Any error in the check leaves following false rather than keeping an earlier value.
        following = false;
    }

    public void setFollowing(boolean isFollowing) {
        following = isFollowing;
    }

    @SuppressLint("CheckResult")
    public final void loadFollowState() {
        // Uses the tpuid of GameRoleHelper.getCurrentRoleOrEmpty(), not the tpuid of the person
        // being viewed.
        disposables.add(CXMDModel.checkShowCXMDEnter(GameRoleHelper.getCurrentRoleOrEmpty().tpuid).compose(SchedulerTransformers.getIoTransformer()).subscribe(isFollowing -> PersonCenterPresenter.this.applyFollowState(isFollowing), throwable -> PersonCenterPresenter.this.onFollowError(throwable)));
    }

    public boolean isFollowing() {
        return following;
    }

    @SuppressLint("CheckResult")
    @Override
    public void start() {
        view.getLoadWidget().setState(2);
        disposables.add(CXMDModel.fetchUserDetail(view.getTpuid()).compose(SchedulerTransformers.getIoTransformer()).subscribe(result -> PersonCenterPresenter.this.onDetailLoaded(result), throwable -> PersonCenterPresenter.this.onDetailError(throwable)));
        // Runs next to the detail request, so the two results can arrive in either order.
        loadFollowState();
    }

    @Override
    public void stop() {
        // Disposes both pending requests; callbacks that have not yet run are then dropped.
        disposables.clear();
    }
}
