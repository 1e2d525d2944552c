/*
 * Lists the roles of the logged-in account, optionally only those on the server named by the
 * "server" extra, and binds the one the user picks. RoleBindPresenter loads the list into the
 * pull-to-refresh view through RoleListContainer, whose title is that server filter. A pick
 * arrives as a RoleCheckEvent and goes to bindRole, which chooses one of three paths from
 * GameRoleHelper's bind condition. The mkey path continues in onActivityResult, and the
 * password-card path continues in a dialog. The screen closes on a RoleBindEvent of TYPE_FINISH.
 */
package jalrotro.module.mine.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.gyf.immersionbar.ImmersionBar;

import app.chat.util.GameRoleHelper;
import app.util.ServerNameHelper;
import app.list.BaseListPresenter2;
import app.list.ListState;
import app.mine.bind.ListContainerView;
import app.mine.databinding.PullRefreshLayoutBinding;
import app.mine.databinding.PwdDialogBindingBase;
import app.role.adapter.RoleListAdapter;
import app.storage.KvStore;
import mine.presenter.RoleBindPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.RoleBindConditionItem;
import jalrotro.component.common.event.RoleBindEvent;
import jalrotro.component.common.event.RoleCheckEvent;
import jalrotro.component.common.widget.ListItemLoadWidget;
import jalrotro.module.mine.R;

/**
 * 选择要绑定的角色：登录后列出账号下的角色（extra "server" 给出时只列该服务器的），点选后按绑定条件
 * 直接绑定、经将军令验证或输入密保卡坐标后绑定。
 */
@Route(path = "/mine/SelectRoleToBind")
public class SelectRoleToBindActivity extends BaseBindingActivity<PullRefreshLayoutBinding> {

    public String server;
    public RoleBindPresenter presenter;
    /**
     * The role waiting for the mkey app's answer, which comes back through onActivityResult.
     */
    public GameRoleBean pendingRole;

    @Override
    public int getLayoutId() {
        return R.layout.activity_select_role_to_bind;
    }

    @Override
    public void setupImmersionBar() {
        super.setupImmersionBar();
        ImmersionBar.with(this).titleBar(R.id.v_titlebar).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        server = getIntent().getStringExtra("server");
        // A missing or empty server shows the generic title; otherwise the title is the server's
        // display name.
        binding.titleBar.setTitle(TextUtils.isEmpty(server) ? getString(R.string.mine_role_select_to_bind)
                : ServerNameHelper.getServerName(server));

        // The anonymous subclass is wired to the same list and load widget that RoleListContainer
        // hands out.
        BaseListPresenter2 listView = new BaseListPresenter2(binding.pullRefreshList, binding.listLoadWidget) {
        };
        presenter = new RoleBindPresenter(this, new RoleListContainer(), listView);
        // The builder ties the adapter to the presenter and turns on pull-to-refresh, with
        // autoLoad set.
        new ListState.ListStateBuilder(this)
                .adapter(new RoleListAdapter(this, true))
                .view(presenter)
                .refreshable(true)
                .autoLoad(true)
                .build();
        presenter.setLoading(false);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * The presenter's view of the list; the title it asks for is the server filter.
     */
    public class RoleListContainer implements ListContainerView {
        @Override
        public String getTitle() {
            return server;
        }

        @Override
        public View getListView() {
            return binding.pullRefreshList;
        }

        @Override
        public ListItemLoadWidget getLoadWidget() {
            return binding.listLoadWidget;
        }
    }

    /**
     * needOpt asks for the mkey app's one-time code (verify type 1), needPpc for the password card
     * at the given coordinate (verify type 2); otherwise the role is bound at once.
     */
    public void bindRole(GameRoleBean role) {
        RoleBindConditionItem condition = GameRoleHelper.getBindCondition();
        // A null condition takes the direct path. needOpt is checked first, so a condition with
        // both needOpt and needPpc equal to 1 goes the mkey way.
        if (condition != null && condition.needOpt == 1) {
            // The role is kept so that onActivityResult knows which one to bind. A later pick
            // through this path replaces it.
            pendingRole = role;
            GameRoleHelper.verifyRoleWithMkey(this, role, 1);
        } else if (condition != null && condition.needPpc == 1) {
            showPpcDialog(role, condition.ppcCoordinate);
        } else {
            // Verify type 0 passes no code, coordinate, card value or uuid.
            GameRoleHelper.bindRoleWithDialog(this, role, 0, null, null, null, null);
        }
    }

    public final void showPpcDialog(GameRoleBean role, String coordinate) {
        // The layout is inflated without a parent. Its auto-input text is hidden, so the card
        // value comes only from what the user types.
        PwdDialogBindingBase dialogBinding = DataBindingUtil.inflate(LayoutInflater.from(this), R.layout.dialog_general_key, null, false);
        Dialog dialog = new Dialog(this);
        dialog.setContentView(dialogBinding.getRoot());
        dialogBinding.titleText.setText(getString(R.string.mine_role_ppc_title, coordinate));
        dialogBinding.autoInputText.setVisibility(View.GONE);
        dialogBinding.closeIcon.setOnClickListener(v -> dialog.dismiss());
        // When an entry is finished, the dialog closes first. The role is then bound with verify
        // type 2, the coordinate shown in the title and the typed value.
        dialogBinding.passwordEdit.setOnBindListener(ppc -> {
            dialog.dismiss();
            GameRoleHelper.bindRoleWithDialog(this, role, 2, null, coordinate, ppc, null);
        });
        dialog.show();
    }

    /**
     * The mkey app answers with the request code it was started with, the verify type; the uuid
     * it confirmed was stored before it started.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the verify type given to verifyRoleWithMkey. A cancelled result,
        // or no pending role, binds nothing.
        if (requestCode == 1 && resultCode == RESULT_OK && pendingRole != null) {
            // The uuid is read back from KvStore under role_bind_mkey_uuid, with an empty default.
            GameRoleHelper.bindRoleWithDialog(this, pendingRole, 1, null, null, null,
                    KvStore.getString("role_bind_mkey_uuid", ""));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleCheckEvent event) {
        // Every tapped role reaches this screen as a RoleCheckEvent and goes through the same
        // condition check.
        bindRole(event.roleBean);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleBindEvent event) {
        if (event.type == RoleBindEvent.TYPE_FINISH) {
            finish();
        }
    }
}
