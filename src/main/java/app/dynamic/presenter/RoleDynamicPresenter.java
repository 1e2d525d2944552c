/*
 * Loads the roles tied to the current game role through GameRoleRepository on an io thread. The
 * results are delivered on the main thread as one page of a BaseListPresenter list.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.GameRoleHelper;
import app.list.ListPresenter;
import app.message.model.GameRoleRepository;

import social.contract.NoteListView;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.list.BaseListPresenter;

public class RoleDynamicPresenter extends BaseListPresenter implements NoteListView {
    public RoleDynamicPresenter(Context context, ListPresenter view) {
        super(context, view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void fetchPage(boolean refresh, final int page, long timestamp, int pageSize) {
        final GameRoleBean gameRole = GameRoleHelper.getGameRole();
        // Without a current game role nothing is fetched, and neither a result nor an error
        // reaches the list.
        if (gameRole == null) return;

        GameRoleRepository.fetchRolesForRole(gameRole)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(roles -> {
                    // No more pages are expected, and the page number passed on is the requested
                    // one, unchanged.
                    DataLoadedResult result =
                            new DataLoadedResult(roles, refresh, false, page);
                    return result;
                })
                .subscribe(new ResultConsumer(), new BaseListPresenter.ErrorConsumer(refresh));
    }
}
