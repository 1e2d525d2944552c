/*
 * Holds the user's bound game roles for a screen and notifies java.util.Observable observers after
 * each change. start fetches the list through GameRoleHelper, and stop disposes pending requests.
 * setRoles replaces the list and marks the current role, and removeRole drops one locally.
 * deleteRole asks the server first, then removeRoleAt deletes the local token record and either
 * logs out or posts an unbind event. Observers read the outcome through getState and getRoles, and
 * every notifying path sets state first.
 */
package mine.service;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.ObservableInt;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.database.dao.XyqTokenDao;
import app.event.EventBus;
import app.ui.toast.ToastUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.http.result.CodeResult;
import jalrotro.module.mine.R;

/**
 * 玩家角色列表数据Model
 * Description : Role List Data Model
 */
public class RoleListModel extends Observable {

    public Context context;

    public List<GameRoleBean> roles;
    //状态，0开始默认状态，1没有数据展示异常页，2有数据展示角色列表
    //State, 0 starts the default state, 1 has no data to display the exception page, 2 has the role list displayed
    public int state = 0;

    /**
     * Created lazily by addDisposable. Calling clear rather than dispose keeps it usable for the
     * next start.
     */
    public CompositeDisposable disposables;
    public ObservableInt loadingVisible;
    public ObservableInt emptyVisible;

    public RoleListModel(@NonNull Context context) {
        this.context = context;
        roles = new ArrayList<>();
        loadingVisible = new ObservableInt(View.VISIBLE);
        emptyVisible = new ObservableInt(View.GONE);
    }

    public final void loadRoles() {
        Disposable disposable = GameRoleHelper.fetchRoleList().observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        list -> onRolesLoaded(list),
                        error -> onLoadError(error));

        addDisposable(disposable);
    }

    private void onRolesLoaded(List<GameRoleBean> list) {
        // A null list counts as a failure, giving state 1 rather than an empty role list.
        if (list != null) {
            loadingVisible.set(View.VISIBLE);
            emptyVisible.set(View.GONE);
            // Passes state 0; only removals set state 2.
            setRoles(list, 0);
        } else {
            notifyError();
        }
    }

    private void onLoadError(Throwable error) {
        notifyError();
    }

    public void addDisposable(Disposable disposable) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        if (disposable != null) {
            disposables.add(disposable);
        }
    }

    public List<GameRoleBean> getRoles() {
        return roles;
    }

    public int getState() {
        return state;
    }

    public final void notifyError() {
        state = 1;
        setChanged();
        // setChanged must come first, because java.util.Observable skips notifyObservers when the
        // changed flag is not set.
        notifyObservers();
    }

    public void start() {
        loadRoles();
    }

    public void stop() {
        clearDisposables();
    }

    /**
     * 移除角色
     * Delete a role
     */
    public void removeRole(GameRoleBean gameRole) {
        if (gameRole == null)
            return;
        // Matches by cguid, not by identity. The break ends the loop right after the removal, so
        // the for-each iterator never advances over the modified list.
        for (GameRoleBean gameRoleBean : roles) {
            if (gameRoleBean.cguid.equals(gameRole.cguid)) {
                roles.remove(gameRoleBean);
                break;
            }
        }
        state = 2;
        setChanged();
        notifyObservers();
    }

    public final void setRoles(List<GameRoleBean> roleList, int roleState) {
        state = roleState;
        roles.clear();
        roles.addAll(roleList);
        GameRoleBean cg = GameRoleHelper.getGameRole();
        if (cg != null && !TextUtils.isEmpty(cg.cguid)) {
            for (int i = 0; i < roles.size(); i++) {
                // Each role whose cguid matches the current role is marked chosen and the rest are
                // cleared. With no current role or an empty cguid, the flags are left as the beans
                // arrived.
                roles.get(i).isChosen = cg.cguid.equals(roles.get(i).cguid);
            }
        }
        setChanged();
        notifyObservers();
    }

    /**
     * Marks only the role at chosenIndex, and an index outside the list clears every flag.
     * Observers are not notified.
     */
    public void chooseRole(int chosenIndex) {
        for (int i = 0; i < roles.size(); i++) {
            if (i == chosenIndex) {
                roles.get(chosenIndex).isChosen = true;
            } else {
                roles.get(i).isChosen = false;
            }
        }
    }

    public void clearDisposables() {
        if (disposables != null) {
            disposables.clear();
        }
    }

    /**
     * 删除角色，请求网络
     */
    public void deleteRole(int position) {
        // Out-of-range positions are ignored before any event is reported or request sent.
        if (position < 0 || position >= roles.size()) {
            return;
        }
        GameRoleBean gameRole = roles.get(position);
        GameRoleHelper.reportBindEvent("2", "0", gameRole);
        addDisposable(GameRoleHelper.queryRoleStatus(gameRole.cguid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(codeResult -> {
                    // Position is captured at call time; the role's current index is looked up
                    // again when the reply arrives.
                    onRemoveResult(position, gameRole, codeResult);
                }, throwable -> {
                    onRemoveError(gameRole, throwable);
                }));
    }

    private void onRemoveError(GameRoleBean gameRole, Throwable throwable) {
        // The null check guards only the toast; the event is reported either way.
        if (context != null)
            ToastUtil.show(context, context.getString(R.string.mine_remove_failed));
        //下发统计数据
        GameRoleHelper.reportBindEvent("2", "2", gameRole);
    }

    private void onRemoveResult(int position, GameRoleBean gameRole, CodeResult codeResult) {
        if (codeResult.isOk()) {
            // indexOf looks the bean up again by equals, so this still finds it if earlier
            // removals shifted it. If it is already gone, nothing is removed, but the success
            // toast and event still follow.
            int index = roles.indexOf(gameRole);
            if (index >= 0) {
                removeRoleAt(index);
            }
            ToastUtil.show(context, context.getString(R.string.mine_remove_succeed));
            //下发统计数据
            GameRoleHelper.reportBindEvent("2", "1", gameRole);
        } else {
            ToastUtil.show(context, codeResult.message);
            //下发统计数据
            GameRoleHelper.reportBindEvent("2", "2", gameRole);
        }
    }

    /**
     * 移除角色
     */
    public final void removeRoleAt(int position) {
        GameRoleBean gr = roles.get(position);
        //删除该角色在本地保存的记录
        XyqTokenDao.deleteByCguid(gr.cguid);
        roles.remove(position);
        //删除的是当前选中的角色时登出，否则发送解绑事件
        if (gr.isChosen) {
            AccountUtil.logout(context, false, false);
        } else {
            EventBus.post(new RoleBindEvent(gr, 4, -1));
        }
        state = 2;
        setChanged();
        notifyObservers();
    }
}
