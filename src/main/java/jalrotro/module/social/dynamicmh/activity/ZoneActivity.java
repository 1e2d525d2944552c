/*
 * Shows one game role's personal zone page. The role arrives as a serialized intent extra, a
 * ZonePresenter is built and started, and the presenter reports back through the RoleListPresenter
 * callbacks. Those callbacks switch the page between its loading, failure, normal and
 * level-restricted layouts. On another player's zone a contact lookup then decides whether the
 * chat entry and bottom action bar appear. EventBus subscribers, registered in onCreate and
 * unregistered in onDestroy, keep the header, the follow and blacklist flags and the list items in
 * step with results posted elsewhere. The presenter field must be set through setPresenter before
 * any callback or click that uses it.
 */
package jalrotro.module.social.dynamicmh.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.permission.PermissionHelper;
import app.permission.PermissionCallback;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.appbar.AppBarLayout;

import org.greenrobot.eventbus.Subscribe;

import app.image.picker.CameraCapture;
import app.ui.dialog.DialogNormal;
import app.ui.dialog.StackUpDialog;
import app.ui.toast.ToastUtil;
import app.chat.util.GameRoleHelper;
import app.event.EventBus;
import app.logging.AppLog;
import app.util2.ScreenUtil;
import app.social.contact.ContactRepository;
import social.databinding.ZoneDetailBinding;
import social.contract.RoleListPresenter;
import social.contract.RoleListView;
import jalrotro.ui.events.AppBarOffsetListener;
import app.dynamic.presenter.ZonePresenter;
import social.dynamic.appbar.AppBarBehaviorHelper;
import social.dynamic.preview.PostTypeDialog;

import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.activity.BaseBindingActivity;
import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.MessageBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.video.MatchVideoItem;
import jalrotro.component.common.event.MessageEvent;
import jalrotro.component.common.event.RoleInfoUpdateEvent;
import jalrotro.component.common.event.UserEvent;
import jalrotro.module.social.R;
import jalrotro.module.social.dynamicmh.event.LoadZoneEvent;
import jalrotro.module.social.dynamicmh.event.MessageListEvent;
import jalrotro.module.social.dynamicmh.event.StopRefreshEvent;
import jalrotro.module.social.dynamicmh.event.UpdateSignEvent;
import jalrotro.module.social.dynamicmh.widget.MessageListWidget;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * 个人空间主页
 */
@Route(path = "/social/dynamicmh/Zone")
public class ZoneActivity extends BaseBindingActivity<ZoneDetailBinding> implements RoleListPresenter, View.OnClickListener {
    private static final String TAG = "ZoneActivity";

    /**
     * Role whose zone is shown. removeRole and selectRole replace it when they get a non-null
     * bean, but addRole only patches a few of its fields.
     */
    public GameRoleBean gameRole;
    /**
     * Optional team space from the intent; when non-null the message list gets mode 35 in
     * initViews.
     */
    public TeamSpaceBean teamSpace;
    /**
     * Read from the intentFrom extra, defaulting to 0.
     */
    public int from;
    /**
     * Assigned only by setPresenter; the ZonePresenter built in initViews is held in a local
     * variable, not in this field.
     */
    public RoleListView presenter;
    /**
     * True when the shown role is the current user's own role. Own zones skip the contact lookup
     * and never show the action bar.
     */
    public boolean isSelfZone;
    /**
     * The running refresh animation, or null once hideLoading has stopped it.
     */
    public AnimationDrawable loadingAnimation;
    /**
     * Outcome of the last contact lookup in loadRole: true when the lookup returned a bean, false
     * on null or error. It feeds isSignVisible.
     */
    public boolean hasSign = false;
    /**
     * True while a level-restricted layout is shown; it blocks pull-to-refresh in onOffsetChanged
     * whatever the app bar state.
     */
    public boolean isRestricted = false;
    /**
     * A single instance shared by both headers for their more-menu button.
     */
    public final MoreMenuListener moreMenuListener = new MoreMenuListener();

    @Override
    public int getLayoutId() {
        return R.layout.activity_zone_layout;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before the intent check, so onDestroy's unregister always has a matching
        // register, even when the page finishes early.
        EventBus.register(this);

        parseIntent();
        // In this case parseIntent has already called finish, so view setup and loading are
        // skipped.
        if (gameRole == null) {
            return;
        }

        // The spinner is shown before the presenter starts, so the first presenter callback can
        // replace it.
        showRefreshing();

        initViews();

    }

    @Override
    public void onDestroy() {
        EventBus.unregister(this);

        // 停止loading动画
        hideLoading(true);

        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleInfoUpdateEvent event) {
        // Role data changed elsewhere: the spinner is shown again and the presenter restarted, the
        // same steps a retry tap takes.
        showRefreshing();
        presenter.start();
    }

    @SuppressLint("CheckResult")
    public final void loadRole() {
        // Looks up the role among the user's contacts by server and role id. Either outcome ends
        // in refreshUi, which posts its work with runOnUiThread, so these callbacks may arrive on
        // any thread.
        ContactRepository.getInstance()
                .findFriend(gameRole.server, gameRole.roleId)
                .subscribe(gameRoleBean -> {
                    onRoleFetched(gameRoleBean);
                }, throwable -> {
                    onRoleError(throwable);
                });
    }

    /**
     * Stops and drops the refresh animation. With showEmpty true the whole loading area is hidden
     * because content is ready; with false it stays visible so loadRoles can reuse it for the
     * failure image.
     */
    public void hideLoading(boolean showEmpty) {
        if (loadingAnimation != null && loadingAnimation.isRunning()) {
            loadingAnimation.stop();
        }
        loadingAnimation = null;
        binding.inputLayout.setVisibility(showEmpty ? View.GONE : View.VISIBLE);
    }

    /**
     * Turns the loading area into a spinner: inputLayout and sendImage are made visible, emptyText
     * is hidden, then the animation drawable from the pull-to-refresh library is started.
     */
    public void showRefreshing() {
        binding.inputLayout.setVisibility(View.VISIBLE);
        binding.sendImage.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.GONE);
        binding.sendImage.setImageResource(com.handmark.pulltorefresh.library.R.drawable.header_refresh_anim);
        // The cast requires that resource to inflate as an AnimationDrawable. The reference is
        // kept so hideLoading can stop the animation later.
        loadingAnimation = (AnimationDrawable) binding.sendImage.getDrawable();
        if (!loadingAnimation.isRunning()) {
            loadingAnimation.start();
        }
    }

    public void closePage() {
        finish();
    }

    public final void parseIntent() {
        // Required extra; without it the page shows a toast and finishes.
        gameRole = (GameRoleBean) getIntent().getSerializableExtra("intentTargetBean");
        if (gameRole == null) {
            ToastUtil.showMessage(this, "");
            finish();
            return;
        }
        AppLog.logDebugScoped(TAG, "TargetBean : " + gameRole);
        teamSpace = (TeamSpaceBean) getIntent().getSerializableExtra("intentTeamSpaceBean");
        from = getIntent().getIntExtra("intentFrom", 0);
        // Compares against the current user's role. The result chooses own-zone behaviour
        // throughout the page.
        isSelfZone = GameRoleHelper.isSameRole(gameRole);
    }

    public final void initViews() {
        binding.followButton.setOnClickListener(this);

        // The app bar offset is turned into a state and handed to onOffsetChanged, which fades the
        // two headers and gates pull-to-refresh.
        AppBarOffsetListener offsetListener = new AppBarOffsetListener(this::onOffsetChanged);

        binding.appBar.addOnOffsetChangedListener(offsetListener);
        // Pull-to-refresh reloads through onRefresh. The spinner is stopped by a StopRefreshEvent
        // tagged ZoneActivity.
        binding.swipeRefresh.setOnRefreshListener(this::onRefresh);

        // A team space, given either by the intent bean or by the role itself, puts the message
        // list in mode 35; every other zone uses 0.
        if (teamSpace != null || gameRole.isTeamRole()) {
            binding.messageList.setFrom(35);
        } else {
            binding.messageList.setFrom(0);
        }

        // Gives the list this page's identity, the value onEvent(MessageListEvent) compares
        // incoming events against.
        binding.messageList.setZoneIdentity(getIdentity());

        // Receives this activity twice, together with the parsed role, the optional team space and
        // the own-zone flag.
        ZonePresenter presenter = new ZonePresenter(this, this, gameRole, teamSpace, isSelfZone);
        presenter.start();
    }

    private void onOffsetChanged(int state, AppBarLayout appBarLayout, int offset, int totalScrollRange) {
        // 访问空间等级限制时,无法下拉刷新
        if (isRestricted) {
            binding.swipeRefresh.setEnabled(false);
            return;
        }

        // Fraction of the scroll range used up; for example, an offset of -60 over a range of 120
        // gives 0.5.
        float offsetAlpha = (Math.abs(offset) * 1.0f) / totalScrollRange;
        switch (state) {
            // 折叠
            case 2:
                binding.swipeRefresh.setEnabled(false);
                binding.zoneHead.setAlpha(0f);
                binding.zoneHeadCollapsing.setAlpha(1f);
                break;
            // 展开
            case 1:
                binding.swipeRefresh.setEnabled(true);
                binding.zoneHead.setAlpha(1f);
                binding.zoneHeadCollapsing.setAlpha(0f);
                break;
            // 中间状态
            default:
                // Refresh is allowed only when the bar is fully expanded, so any partial collapse
                // disables it.
                binding.swipeRefresh.setEnabled(false);
                // The compact header fades in over the last quarter of the scroll: 0.75 maps to 0,
                // 0.9 maps to 0.6 and 1.0 maps to 1.
                if (offsetAlpha >= 0.75) {
                    binding.zoneHeadCollapsing.setAlpha(offsetAlpha * 4 - 3);
                } else {
                    binding.zoneHeadCollapsing.setAlpha(0);
                }

                // The full header fades out linearly; at 0.9 collapsed its alpha is 0.1.
                binding.zoneHead.setAlpha(1 - offsetAlpha);
                binding.zoneHead.setAlpha(1 - offsetAlpha);
                break;
        }
    }

    public final void refreshUi() {
        // Posted to the UI thread so callers on any thread, such as the repository callbacks in
        // loadRole, can use it.
        runOnUiThread(this::refreshFollowUi);
    }

    private void refreshFollowUi() {
        // Own zone: there is no action bar, so the refresh area loses its bottom margin.
        if(isSelfZone) {
            ((RelativeLayout.LayoutParams) binding.swipeRefresh.getLayoutParams()).setMargins(0, 0, 0, 0);
            binding.actionLayout.setVisibility(View.GONE);
            return;
        }

        // This local shadows the field. It holds the combined sign check, not the raw lookup
        // result.
        boolean hasSign = isSignVisible();
        boolean isFollowed = gameRole.isFollowed == 1;
        // The follow button shows only while the role is not followed. The title text and its
        // divider show when the sign check passes, and a tap on the title opens a chat.
        binding.followButton.setVisibility(isFollowed ? View.GONE : View.VISIBLE);

        binding.titleText.setVisibility(hasSign ? View.VISIBLE : View.GONE);
        binding.bottomDivider.setVisibility(hasSign ? View.VISIBLE : View.GONE);
        binding.titleText.setOnClickListener(this::openChat);

        // The action bar hides only when nothing is left in it, that is, when the role is already
        // followed and there is no chat entry. Otherwise a 50 dp bottom margin keeps the refresh
        // area from sitting under the bar.
        if (isFollowed && !hasSign) {
            ((RelativeLayout.LayoutParams) binding.swipeRefresh.getLayoutParams()).setMargins(0, 0, 0, 0);
            binding.actionLayout.setVisibility(View.GONE);
        } else {
            ((RelativeLayout.LayoutParams) binding.swipeRefresh.getLayoutParams()).setMargins(0, 0, 0,
                    ScreenUtil.dpToPxCached(this, 50.0F));
            binding.actionLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The chat entry needs a cguid, plus either a contact match from loadRole or the role being an
     * app user.
     */
    public final boolean isSignVisible() {
        return !TextUtils.isEmpty(gameRole.cguid) && (hasSign || gameRole.isAppUser);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.back) {
            closePage();
        } else if (id == R.id.follow_button) {
            // Passes this page's identity along with the role; a UserEvent carrying that identity
            // gets its message shown as a toast here.
            presenter.onRoleAdded(gameRole, getIdentity());
        }
    }

    private void onRefresh() {
        // Pull-to-refresh and a successful type 19 MessageEvent both reload through
        // presenter.showEmpty.
        presenter.showEmpty();
    }

    private void onPostClick(View view) {
        // Reached only from the post button on the empty-list placeholder.
        new PostTypeDialog(this).show();
    }

    private void openChat(View view) {
        // Chat needs a role id; without one the tap does nothing.
        if (!TextUtils.isEmpty(gameRole.roleId)) {
            ARouter.getInstance().build("/social/chat/ChatSingleGame")
                    .withString("server", gameRole.server)
                    .withString("roleId", gameRole.roleId)
                    .withString("name", gameRole.getRoleName())
                    .navigation();
        }
    }

    @Override
    public MessageListWidget getMessageList() {
        return binding.messageList;
    }

    /**
     * A per-instance key taken from hashCode. UserEvent and MessageListEvent handlers compare it,
     * so two open zone pages each toast only their own results and switch only their own list
     * state.
     */
    public int getIdentity() {
        return this.hashCode();
    }

    /**
     * Failure layout: the content is hidden and the loading area stays visible with
     * hideLoading(false), showing the failure image and empty text. The whole area then acts as a
     * retry button.
     */
    @Override
    public void loadRoles() {
        binding.swipeRefresh.setVisibility(View.GONE);
        hideLoading(false);
        binding.sendImage.setVisibility(View.VISIBLE);
        binding.emptyText.setVisibility(View.VISIBLE);
        binding.sendImage.setImageResource(R.drawable.load_fail);
        binding.inputLayout.setOnClickListener(this::onRetryClick);
    }

    private void onRetryClick(View view) {
        // A retry repeats the startup path: spinner first, then presenter.start.
        showRefreshing();
        presenter.start();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 2 with RESULT_OK, the capture URI and the video flag are read from
        // CameraCapture's static state, not from the returned intent, and passed to
        // MessagePostActivity. A null URI does nothing.
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Uri uri = CameraCapture.getCaptureUri();
            if (uri != null) {
                Intent intent = new Intent(this, MessagePostActivity.class);
                intent.putExtra("intentMediaFileIsVideo", CameraCapture.videoMode);
                intent.putExtra("intentMediaFileURI", uri.toString());
                startActivity(intent);
            }
        }
    }

    /**
     * More-menu shared by both headers. The menu is rebuilt on each click from the current
     * isFollowed and isBlacked flags, so it reflects the latest UserEvent results.
     */
    public class MoreMenuListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            StackUpDialog.Builder builder = new StackUpDialog.Builder(ZoneActivity.this);
            // Unfollow appears only while the role is followed. The blacklist item offers remove
            // or add depending on isBlacked, and report is always added last.
            if (gameRole.isFollowed == 1) {
                builder.addItem(getString(R.string.dynamic_zone_unfollow_bottom_dialog_tip),
                        this::showUnfollowDialog);
            }
            if (gameRole.isBlacked == 1) {
                builder.addItem(getString(R.string.dynamic_black_list_remove_zone_bottom_dialog_tip),
                        this::removeFromBlacklist);
            } else {
                builder.addItem(getString(R.string.dynamic_black_list_add_zone_bottom_dialog_tip),
                        this::showBlacklistDialog);
            }
            builder.addItem(getString(R.string.report), this::reportZone);
            builder.resetCancel().buildAndShow(true);
        }

        /**
         * Confirmation step before unfollowing; its emphasized right button runs unfollow.
         */
        private void showUnfollowDialog(View view) {
            new DialogNormal.Builder(ZoneActivity.this)
                    .setMessage(getString(R.string.dynamic_zone_unfollow_center_dialog_tip))
                    .setLeftButton(getString(R.string.cancel))
                    .setRightButtonActionEmphasized(getString(R.string.dynamic_zone_unfollow_bottom_dialog_tip), this::unfollow, true)
                    .build(true);
        }

        private void unfollow(View v) {
            // Makes the same presenter.onRoleAdded call as the follow button, with this page's
            // identity.
            presenter.onRoleAdded(gameRole, getIdentity());
        }

        private void showBlacklistDialog(View view) {
            // Confirmation step before blacklisting; its emphasized right button runs
            // confirmRemoveFromBlacklist.
            new DialogNormal.Builder(ZoneActivity.this)
                    .setMessage(getString(R.string.dynamic_black_list_add_zone_center_dialog_tip))
                    .setLeftButton(getString(R.string.cancel))
                    .setRightButtonActionEmphasized(getString(R.string.dynamic_black_list_add_zone_center_dialog_right_tip), this::confirmRemoveFromBlacklist, true)
                    .build(true);
        }

        private void confirmRemoveFromBlacklist(View v) {
            // Calls presenter.onRoleRemoved, the same call that removeFromBlacklist makes without
            // a dialog.
            presenter.onRoleRemoved(gameRole, getIdentity());
        }

        private void removeFromBlacklist(View view) {
            presenter.onRoleRemoved(gameRole, getIdentity());
        }

        private void reportZone(View view) {
            // Reporting asks for storage read permission. A denial shows an explanatory dialog; a
            // grant opens Report2Activity for this role.
            PermissionHelper.with(ZoneActivity.this)
                    .request(new PermissionCallback() {
                        @Override
                        public void onDenied(boolean neverAsk) {

                            new DialogNormal.Builder(ZoneActivity.this)
                                    .setMessage("无法使用举报功能，请在手机设置中打开梦幻助手的存储权限")
                                    .setLeftButtonAction("", null)
                                    .build(true);
                        }

                        @Override
                        public void onGranted() {
                            Report2Activity.launch(ZoneActivity.this, gameRole);
                        }
                    }, "android.permission.READ_EXTERNAL_STORAGE");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @SuppressLint("NotifyDataSetChanged")
    public void onEvent(LoadZoneEvent event) {
        synchronized ("intentTargetBean") {
            // Type 0 updates the item at position 1 when it is a messageType 3 entry; the size >=
            // 2 check guards getItem(1).
            if (event.type == 0 && presenter.getRoleSource().getConfig() != null && presenter.getRoleSource().getConfig().size() >= 2) {
                MessageBean message = (MessageBean) presenter.getRoleSource().getConfig().getItem(1).getData();

                if (message.messageType == 3) {
                    // Takes the first video of the result, stamps it with the result's total count
                    // and cclubid, then redraws the whole list.
                    if (event.listGameApiResultData != null && event.listGameApiResultData.data.size() > 0) {
                        MatchVideoItem spaceVideoBean = event.listGameApiResultData.data.get(0);
                        message.spaceVideoBean = spaceVideoBean;
                        message.spaceVideoBean.videoNum = event.listGameApiResultData.total_num;
                        message.spaceVideoBean.cclubid = event.listGameApiResultData.cclubid;
                        presenter.getRoleSource().getConfig().getAdapter().notifyDataSetChanged();
                    }

                }
            } else if (event.type == 1 && presenter.getRoleSource().getConfig() != null && presenter.getRoleSource().getConfig().size() >= 2) {
                // Type 1 updates the item at position 0 when it is a messageType 2 entry, giving
                // it the team space roles and bean. The condition still requires at least two
                // items.
                MessageBean message = (MessageBean) presenter.getRoleSource().getConfig().getItem(0).getData();

                if (message.messageType == 2) {
                    if (event.gameRoleBeans.data != null && event.gameRoleBeans.data.size() > 0) {
                        message.teamSpaceRoleBeans = event.gameRoleBeans.data;
                        message.teamSpaceBean = event.teamSpaceBean;
                        presenter.getRoleSource().getConfig().getAdapter().notifyDataSetChanged();
                    }

                }
            } else if (event.type == 2) {
                // Type 2 copies the first team space entry's purpose into the role's sign text,
                // creating the SelfSign holder if missing, then redraws the header.
                if (event.teamSpaceBean != null && event.teamSpaceBean.data != null && !event.teamSpaceBean.data.isEmpty() && event.teamSpaceBean.data.get(0).jsonData != null) {
                    if (gameRole.selfSign == null) {
                        gameRole.selfSign = new GameRoleBean.SelfSign();
                    }

                    gameRole.selfSign.content = event.teamSpaceBean.data.get(0).jsonData.purpose;
                    binding.zoneHead.refreshHeader();
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UpdateSignEvent event) {
        // On success the whole SelfSign is replaced and the header redrawn; on failure the event's
        // own message is shown.
        if (event.isSuccess) {
            gameRole.selfSign = event.mSelfSign;
            binding.zoneHead.refreshHeader();
            ToastUtil.showMessage(this, getString(R.string.dynamic_zone_head_update_sign_success));
        } else {
            ToastUtil.showMessage(this, event.msg);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(StopRefreshEvent event) {
        // Only refresh-stop events tagged for this page end the pull-to-refresh spinner.
        if (event.tag.equals("ZoneActivity"))
            binding.swipeRefresh.setRefreshing(false);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserEvent event) {
        // The affected role travels in extras under the GameRoleBean simple class name. Missing
        // extras leave it null, which skips every state change below but not the toasts.
        GameRoleBean targetBean = null;
        Map<String, Object> extras = event.extras;
        if (extras != null) {
            targetBean = (GameRoleBean) extras.get(GameRoleBean.class.getSimpleName());
        }
        int identity = event.identity;
        switch (event.type) {
            // The toast appears only for requests carrying this page's identity. The follow flag
            // changes for any successful result whose tpuid matches this role, so results from
            // other pages update this one too.
            case UserEvent.RESULT_FOLLOW:
                if (identity == getIdentity()) {
                    ToastUtil.showMessage(this, event.msg);
                }

                if (targetBean != null && !TextUtils.isEmpty(gameRole.tpuid) && !TextUtils.isEmpty(targetBean.tpuid)
                        && gameRole.tpuid.equals(targetBean.tpuid) && event.isSuccess) {
                    binding.zoneHead.setFollowed(true);
                    gameRole.isFollowed = 1;
                    refreshUi();
                }
                break;

            case UserEvent.RESULT_UNFOLLOW:
                // For unfollow, only a non-empty message is shown as a toast.
                if (identity == getIdentity() && !TextUtils.isEmpty(event.msg)) {
                    ToastUtil.showMessage(this, event.msg);
                }
                if (targetBean != null && !TextUtils.isEmpty(gameRole.tpuid) && !TextUtils.isEmpty(targetBean.tpuid)
                        && gameRole.tpuid.equals(targetBean.tpuid) && event.isSuccess) {
                    binding.zoneHead.setFollowed(false);
                    gameRole.isFollowed = 0;
                    refreshUi();
                }
                break;

            case UserEvent.RESULT_BLACK:
                if (identity == getIdentity()) {
                    ToastUtil.showMessage(this, event.msg);
                }

                // A successful blacklist of this role also closes the page.
                if (targetBean != null && !TextUtils.isEmpty(gameRole.tpuid) && !TextUtils.isEmpty(targetBean.tpuid)
                        && gameRole.tpuid.equals(targetBean.tpuid) && event.isSuccess) {
                    gameRole.isBlacked = 1;
                    finish();
                }
                break;

            case UserEvent.RESULT_UNBLACK:
                if (identity == getIdentity()) {
                    ToastUtil.showMessage(this, event.msg);
                }

                // Unblacklist matches by roleId rather than tpuid and only clears the flag; the
                // more-menu picks up the change the next time it opens.
                if (targetBean != null && !TextUtils.isEmpty(gameRole.roleId) && !TextUtils.isEmpty(targetBean.roleId)
                        && gameRole.roleId.equals(targetBean.roleId) && event.isSuccess) {
                    gameRole.isBlacked = 0;
                }
                break;

            default:
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEvent event) {
        // Type 19 with success reloads the same way pull-to-refresh does.
        if (event.type == 19 && event.isSuccess) {
            presenter.showEmpty();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageListEvent event) {
        int identity = event.identity;
        boolean typeEmpty = event.isTypeEmpty();
        // An empty list on this page's own zone replaces the list with the placeholder. isSelfZone
        // is true inside this branch, so the own-zone tip and a visible post button are always the
        // ones chosen.
        if (typeEmpty && identity == getIdentity() && isSelfZone) {
            binding.messageList.setVisibility(View.GONE);
            binding.headerLayout.setVisibility(View.VISIBLE);
            binding.nameText.setText(isSelfZone ? getString(R.string.dynamic_zone_visit_own_no_message_tip)
                    : getString(R.string.dynamic_zone_visit_other_no_message_tip));
            binding.coverImage.setImageResource(R.drawable.load_no_login);
            binding.postButton.setVisibility(isSelfZone ? View.VISIBLE : View.GONE);
            binding.postButton.setOnClickListener(this::onPostClick);
            return;
        }
        // Any non-empty list for this page brings the list back, including on other players'
        // zones, where the empty case above does not apply.
        if (!event.isTypeEmpty() && identity == getIdentity()) {
            binding.messageList.setVisibility(View.VISIBLE);
            binding.headerLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void setPresenter(@NonNull RoleListView presenter) {
        this.presenter = presenter;
    }

    /**
     * Merges only cguid, isAppUser and selfSign into the existing role instead of replacing it.
     * refreshUi runs even when the bean is null.
     */
    @Override
    public void addRole(GameRoleBean gameRole) {
        if (gameRole != null) {
            this.gameRole.cguid = gameRole.cguid;
            this.gameRole.isAppUser = gameRole.isAppUser;
            this.gameRole.selfSign = gameRole.selfSign;
            binding.zoneHead.refreshHeader();
        }

        refreshUi();
    }

    /**
     * Unrestricted layout: a non-null bean replaces the role, both headers rebind, loading ends,
     * and the list takes the placeholder's place.
     */
    @Override
    public void removeRole(GameRoleBean gameRole) {
        if (gameRole != null) {
            this.gameRole = gameRole;
        }

        binding.zoneHead.bind(this.gameRole, presenter, moreMenuListener);
        binding.zoneHeadCollapsing.bind(this.gameRole, moreMenuListener);
        hideLoading(true);
        binding.swipeRefresh.setVisibility(View.VISIBLE);

        // Clearing the restriction lets pull-to-refresh and nested scrolling work again; the flag
        // itself is what gets passed to AppBarBehaviorHelper.
        isRestricted = false;
        binding.scrollView.setNestedScrollingEnabled(true);
        AppBarBehaviorHelper.setDragEnabled(isRestricted, binding.appBar);
        binding.messageList.setVisibility(View.VISIBLE);
        binding.headerLayout.setVisibility(View.GONE);

        // Other players' zones then run the contact lookup, which ends in refreshUi; own zones
        // refresh directly.
        if (!this.isSelfZone) {
            loadRole();
        } else {
            refreshUi();
        }
    }

    /**
     * Restricted layout for the 30-level limit. It binds like removeRole but sets isRestricted,
     * turns nested scrolling off, swaps the list for the placeholder and hides the post button.
     */
    @Override
    public void selectRole(GameRoleBean gameRole) {
        if (gameRole != null) {
            this.gameRole = gameRole;
        }

        binding.zoneHead.bind(this.gameRole, presenter, moreMenuListener);
        binding.zoneHeadCollapsing.bind(this.gameRole, moreMenuListener);
        hideLoading(true);
        binding.swipeRefresh.setVisibility(View.VISIBLE);

        isRestricted = true;
        binding.scrollView.setNestedScrollingEnabled(false);
        AppBarBehaviorHelper.setDragEnabled(isRestricted, binding.appBar);
        binding.messageList.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        // Own and other zones get different 30-level tip strings.
        binding.nameText.setText(getString(isSelfZone ?
                R.string.dynamic_zone_visit_own_less_30_level_limit : R.string.dynamic_zone_visit_other_less_30_level_limit));
        binding.coverImage.setImageResource(R.drawable.load_no_level_permission);
        binding.postButton.setVisibility(View.GONE);

        if (!this.isSelfZone) {
            loadRole();
        } else {
            refreshUi();
        }
    }

    /**
     * Restricted layout for the 10-level limit. Unlike selectRole, it keeps the current role and
     * also hides the id/server and action rows inside the expanded header.
     */
    @Override
    public void loadMore() {
        binding.zoneHead.bind(gameRole, presenter, moreMenuListener);

        View idServerLayout = binding.zoneHead.findViewById(R.id.idserver_layout);
        idServerLayout.setVisibility(View.GONE);
        View actionLayout = binding.zoneHead.findViewById(R.id.zone_action_layout);
        actionLayout.setVisibility(View.GONE);

        binding.zoneHeadCollapsing.bind(gameRole, moreMenuListener);
        hideLoading(true);
        binding.swipeRefresh.setVisibility(View.VISIBLE);

        isRestricted = true;
        binding.scrollView.setNestedScrollingEnabled(false);
        AppBarBehaviorHelper.setDragEnabled(isRestricted, binding.appBar);
        binding.messageList.setVisibility(View.GONE);
        binding.headerLayout.setVisibility(View.VISIBLE);
        binding.nameText.setText(getString(isSelfZone ?
                R.string.dynamic_zone_visit_own_less_10_level_limit : R.string.dynamic_zone_visit_other_less_10_level_limit));
        binding.coverImage.setImageResource(R.drawable.load_no_level_permission);
        binding.postButton.setVisibility(View.GONE);

        if (!this.isSelfZone) {
            loadRole();
        } else {
            refreshUi();
        }
    }

    /**
     * A true flag marks the header as voted; a false flag only shows the vote-failure text.
     */
    @Override
    public void setRefreshing(boolean flag) {
        if (flag) {
            binding.zoneHead.setVoted();
        } else {
            ToastUtil.showMessage(this, getString(R.string.dynamic_zone_vote_fail_text));
        }
    }

    private void onRoleFetched(GameRoleBean gameRoleInfo) {
        // Any non-null contact match turns on the sign check; the bean's contents are not used.
        hasSign = gameRoleInfo != null;
        refreshUi();
    }

    /**
     * A failed lookup counts as no match and still refreshes the bottom bar.
     */
    private void onRoleError(Throwable throwable) {
        hasSign = false;
        refreshUi();
    }
}
