/*
 * Lists the roles bound to the account, switches to the one the user taps and, in manage mode,
 * unbinds one after a confirm dialog. RoleListModel loads the list and, being a
 * java.util.Observable, calls update after each change. update either swaps the list for the error
 * view or hands the roles and the current mode to RoleAdapter. The screen closes when a
 * RoleBindEvent of TYPE_FINISH arrives and reloads on a RoleListRefreshEvent. onDestroy undoes
 * onCreate's bus and observer registrations and stops the model.
 */
package jalrotro.module.mine.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.chat.util.GameRoleHelper;
import app.mine.databinding.RecyclerLayoutBinding;
import app.role.adapter.RoleAdapter;
import app.ui.dialog.DialogNormal;
import mine.service.RoleListModel;

import java.util.Observable;
import java.util.Observer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.event.RoleListRefreshEvent;
import jalrotro.module.mine.R;

/**
 * 已绑定角色列表：点选切换角色，管理模式下解绑角色，末行添加新角色。
 */
@Route(path = "/mine/SelectRole")
public class SelectRoleActivity extends BaseBindingActivity<RecyclerLayoutBinding> implements Observer {

    public RoleListModel model;
    public RoleAdapter adapter;
    /**
     * In manage mode the add row is hidden and each role shows its delete button.
     */
    public boolean managing;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_game_role;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.title_bar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding.titleBar.setTitle(getString(R.string.mine_setting_select_role));
        binding.titleBar.setAction(getString(R.string.mine_draft_manage), v -> toggleManage());

        // The observer is added before start() at the end of onCreate, so even a result delivered
        // at once reaches update.
        model = new RoleListModel(this);
        model.addObserver(this);
        binding.setViewModel(model);

        adapter = new RoleAdapter();
        adapter.setItemClickListener(this::onRoleClicked);
        adapter.setDeleteListener(this::confirmDelete);
        binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.recyclerView.setAdapter(adapter);

        EventBus.getDefault().register(this);
        model.start();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        model.deleteObserver(this);
        model.stop();
        super.onDestroy();
    }

    public final void toggleManage() {
        managing = !managing;
        // managing is also passed to setRoles in update, so reloads that happen later keep the
        // mode chosen here.
        binding.titleBar.setActionText(getString(managing ? R.string.mine_draft_done : R.string.mine_draft_manage));
        adapter.setHideAddButton(managing);
    }

    /**
     * Picking the role already in use only closes the list.
     */
    public final void onRoleClicked(int position) {
        if (model.roles.get(position).isChosen) {
            finish();
            return;
        }
        // Any other role is logged in or switched to through GameRoleHelper. The screen stays open
        // until the TYPE_FINISH RoleBindEvent arrives.
        GameRoleHelper.loginOrSwitchRole(this, model.roles.get(position), 0);
    }

    /**
     * position indexes model.roles, the list the adapter was given. The role is unbound only when
     * the right-hand button is pressed; cancel does nothing.
     */
    public final void confirmDelete(int position) {
        new DialogNormal.Builder(this)
                .setMessage(getString(R.string.mine_role_unbind_confirm, model.roles.get(position).roleName))
                .setLeftButton(getString(R.string.cancel))
                .setRightButtonAction(getString(R.string.mine_role_unbind), view -> model.deleteRole(position))
                .build(true);
    }

    /**
     * State 1 is a failed load: the list gives way to the error view, which reloads on touch.
     */
    @Override
    public void update(Observable observable, Object arg) {
        if (model.getState() == 1) {
            model.loadingVisible.set(View.GONE);
            model.emptyVisible.set(View.VISIBLE);
            // The touch listener returns true to consume the touch. It flips the views back to
            // loading and runs start() again, and that attempt's outcome comes back through
            // update.
            binding.loadingWidget.showErrorState((v, event) -> {
                model.emptyVisible.set(View.GONE);
                model.loadingVisible.set(View.VISIBLE);
                model.start();
                return true;
            });
        } else {
            adapter.setRoles(model.getRoles(), managing);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleBindEvent event) {
        // 5: a role was logged in or bound, so the choice is made.
        if (event.type == RoleBindEvent.TYPE_FINISH) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleListRefreshEvent event) {
        // Another screen asked for a reload. Its result arrives through update, just like the
        // first load.
        model.start();
    }
}
