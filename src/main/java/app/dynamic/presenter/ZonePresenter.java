/*
 * Drives one role's zone screen. start uses the current role's level and whether the zone role
 * already has a tpuid to decide whether to fetch that role. showRole then fills the view, records
 * a visit to another user's zone and lazily builds a MessageListPresenter keyed by club or role.
 * The mutable role field feeds every later request (visit, vote, simple info), so start and
 * showRole should run before them. Follow, unfollow, block and unblock callbacks build a
 * UserEvent, call an API, set success and message from the result or error, and post it on
 * EventBus; votes instead drive the view's refreshing state or a toast.
 */
package app.dynamic.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.chat.util.RoleQueryHelper;
import app.event.EventBus;
import app.logging.AppLog;
import social.login.LoginHelper;
import app.message.model.MessageApiModel;
import jalrotro.module.social.dynamicmh.model.FollowModel;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.util.AppState;
import app.ui.toast.ToastUtil;
import app.util2.DeviceUtil2;
import social.contract.RoleListPresenter;
import social.contract.RoleListView;

import java.util.HashMap;
import java.util.Map;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.bean.TeamSpaceBean;
import jalrotro.component.common.bean.dynamic.XiaoMeiItemBean;
import jalrotro.component.common.event.UserEvent;
import jalrotro.component.common.http.result.XiaomeiApiResult;
import jalrotro.module.social.R;

public class ZonePresenter implements RoleListView {

    public final Context context;
    public final RoleListPresenter view;
    public final TeamSpaceBean teamSpace;
    /**
     * Created by the first showRole that receives a non-null role and reused afterwards, so that
     * first call fixes its key; it is null until then, which getRoleSource and showEmpty have to
     * tolerate.
     */
    public MessageListPresenter loader;
    /**
     * Starts as the role passed in and is replaced by the fetched bean in showRole; fetchRole also
     * writes its tpuid.
     */
    public GameRoleBean role;
    /**
     * True for the user's own zone; it gates visit recording, the other-user empty tip and the
     * level-30 shortcut in showRole.
     */
    public final boolean isSelf;

    public ZonePresenter(Context context,
                         RoleListPresenter view, GameRoleBean role, TeamSpaceBean teamSpace, boolean isSelf) {
        this.context = context;
        this.view = view;
        this.role = role;
        this.teamSpace = teamSpace;
        this.isSelf = isSelf;
        // Hands this instance to the view from inside the constructor; every field except loader
        // is already assigned at this point.
        view.setPresenter(this);
    }

    @Override
    @SuppressLint("CheckResult")
    public void start() {
        // The current role is read once here and passed into the callbacks, so showRole compares
        // against the level at start time, not at response time.
        GameRoleBean myRole = GameRoleHelper.getCurrentRoleOrEmpty();
        // Below level 10 (for example level 9) no role fetch happens: the view is told to load
        // more and only the simple info is requested for the role as given.
        if (myRole.getLevel() < 10) {
            view.loadMore();
            loadRoleInfo();
            return;
        }

        // A known tpuid skips the resolution step; both success paths end in showRole, and both
        // error paths log and call view.loadRoles.
        if (!TextUtils.isEmpty(role.tpuid)) {
            RoleQueryHelper.fetchRoleByTpuid(role.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(userBean -> handleRoleFetched(myRole, userBean), throwable -> handleStartError(throwable));
            return;
        }

        // Without a tpuid, it is first resolved from the role and then fetched in one chain; an
        // empty result makes fetchRole throw, which lands in handleResolveError like a network
        // failure.
        GameRoleHelper.getTpuid(role)
                .flatMap(tpuid -> fetchRole(tpuid))
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(userBean -> onRoleResolved(myRole, userBean), throwable -> handleResolveError(throwable));
    }

    private void handleRoleFetched(GameRoleBean myRole, GameRoleBean userBean) {
        showRole(userBean, myRole);
    }

    private void handleStartError(Throwable throwable) {
        AppLog.logErrorTrace("ZonePresenter", throwable);
        view.loadRoles();
    }

    // Stores the resolved tpuid on the role, then loads the role by it.
    private Observable<GameRoleBean> fetchRole(String tpuid) throws Exception {
        // Throwing inside flatMap turns an empty tpuid into onError, so the subscriber's error
        // handler runs instead of a fetch with a blank id.
        if (TextUtils.isEmpty(tpuid)) {
            throw new Exception("onError");
        }

        // Written before the request, so the tpuid stays on role even if the fetch fails;
        // recordVisit and onRoleSelected read role.tpuid.
        role.tpuid = tpuid;
        return RoleQueryHelper.fetchRoleByTpuid(tpuid);
    }

    private void onRoleResolved(GameRoleBean myRole, GameRoleBean userBean) {
        showRole(userBean, myRole);
    }

    private void handleResolveError(Throwable throwable) {
        AppLog.logErrorTrace("ZonePresenter", throwable);
        view.loadRoles();
    }

    /**
     * A null userBean only clears the view's selection; otherwise role is replaced by the fetched
     * bean before anything reads it. Every path except the own-zone low-level shortcut ends in
     * loadRoleInfo, which then queries with the new role's roleId and server.
     */
    public final void showRole(GameRoleBean userBean, GameRoleBean myRole) {
        if (userBean != null) {
            role = userBean;

            // Own zone with the current level below 30, e.g. 25: the role is selected and its info
            // loaded, but no visit, team data or message list is set up. At 30 or above the full
            // path runs.
            if (isSelf && myRole.getLevel() < 30) {
                view.selectRole(userBean);
                loadRoleInfo();
                return;
            }

            // recordVisit checks isSelf itself, so this call does nothing on the user's own zone.
            recordVisit();
            if (!isSelf) {
                view.getMessageList().setEmptyTip(context.getString(R.string.dynamic_zone_other_no_message));
            }

            // The purpose from the first team-space entry replaces the self-signature text,
            // creating the SelfSign holder if absent, and sets fromType to 1; this happens before
            // removeRole so the view receives the altered bean.
            if (teamSpace != null
                    && teamSpace.data != null
                    && !teamSpace.data.isEmpty()
                    && teamSpace.data.get(0).jsonData != null) {
                if (userBean.selfSign == null) {
                    userBean.selfSign = new GameRoleBean.SelfSign();
                }
                userBean.selfSign.content = teamSpace.data.get(0).jsonData.purpose;
                userBean.fromType = 1;
            }

            view.removeRole(userBean);

            // Built once, so a later showRole keeps the first loader even if role changed. Team
            // space with any data keys it as club_ plus the first entry's dataId (dataId 42 gives
            // club_42), whether or not jsonData is set; otherwise a team role uses specialId and
            // any other role its tpuid.
            if (loader == null) {
                if (teamSpace != null && teamSpace.data != null && !teamSpace.data.isEmpty()) {
                    loader = new MessageListPresenter(context, view.getMessageList(), "club_" + teamSpace.data.get(0).dataId, teamSpace);
                } else {
                    loader = new MessageListPresenter(context, view.getMessageList(), role.isTeamRole() ? role.specialId : role.tpuid);
                }
            }

            loader.start();
        } else {
            view.selectRole(null);
        }

        loadRoleInfo();
    }

    @SuppressLint("CheckResult")
    public final void recordVisit() {
        // Only visits to other users' zones are recorded, targeting role.tpuid with the current
        // role's token and the device udid; failures are only logged.
        if (!isSelf) {
            AppLog.logDebugScoped(
                    "ZonePresenter",
                    "action(记录访问他人空间) -- targetUser(" + role.getRoleName() + ")");
            RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                    .recordVisit(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                            DeviceUtil2.getUdid(AppState.getApplication()),
                            role.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(resultBean -> {
                        if (resultBean.isSuccess()) {
                            AppLog.logDebugScoped(
                                    "ZonePresenter",
                                    "action(记录访问他人空间) -- result(" + (resultBean.isSuccess() ? "成功" : "失败") + ")");
                        }
                    }, throwable -> AppLog.logErrorTrace("ZonePresenter", throwable));
        }
    }

    @Override
    public MessageListPresenter getRoleSource() {
        // Returns null until showRole has built the loader.
        return loader;
    }

    @Override
    public void showEmpty() {
        // Restarts the message list load; does nothing before a loader exists.
        if (loader != null) {
            loader.start();
        }
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRoleAdded(GameRoleBean bean, int bizType) {
        if (bean == null) {
            return;
        }

        // isFollowed 1 selects unfollow and event code 18; any other value selects follow and code
        // 17. The same event object is filled in by whichever handler runs and is posted once.
        boolean followed = bean.isFollowed == 1;
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(" + (followed ? "取消关注" : "关注") + ") -- targetUser(" + bean.getRoleName() + ")");
        UserEvent event = new UserEvent(followed ? 18 : 17);
        event.identity = bizType;
        // Not followed: the request result goes to handleFollowResult; followed:
        // FollowModel.unfollow with handleUnfollowResult.
        if (!followed) {
            MessageApiModel.fetchFollowStatus(bean.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(
                            resultBean -> handleFollowResult(bean, event, resultBean),
                            throwable -> handleFollowError(event, throwable));
        } else {
            FollowModel.unfollow(bean.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(
                            resultBean -> handleUnfollowResult(bean, event, resultBean),
                            throwable -> handleUnfollowError(event, throwable));
        }
    }

    private void handleFollowResult(GameRoleBean bean, UserEvent event, XiaomeiApiResult resultBean) {
        // Checks run in the order success, experience status, then the blocked-by-target item
        // flag. Only success puts the bean into extras, under GameRoleBean's simple class name.
        // Experience status passes the server's message through, and other failures use a fixed
        // text.
        if (resultBean.isSuccess()) {
            Map<String, Object> extras = new HashMap<>();
            extras.put(GameRoleBean.class.getSimpleName(), bean);
            event.isSuccess = true;
            event.msg = context.getString(R.string.dynamic_zone_follow_success_text);
            event.extras = extras;
        } else if (resultBean.isExperienceStatus()) {
            event.isSuccess = false;
            event.msg = resultBean.message;
        } else {
            XiaoMeiItemBean item = (XiaoMeiItemBean) resultBean.item;
            if (item != null && item.isActionAfterBlack()) {
                event.isSuccess = false;
                event.msg = "你已被对方拉黑，无法关注";
            } else {
                event.isSuccess = false;
                event.msg = context.getString(R.string.dynamic_zone_follow_fail_text);
            }
        }
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(关注) -- result(" + (resultBean.isSuccess() ? "成功" : "失败") + ")");
        EventBus.post(event);
    }

    private void handleFollowError(UserEvent event, Throwable throwable) {
        // Any error becomes a failed event carrying the network-failure text, so listeners get a
        // reply on every path.
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    private void handleUnfollowResult(GameRoleBean bean, UserEvent event, XiaomeiApiResult resultBean) {
        // Same three-way outcome as follow, but without the blocked-by-target case.
        if (resultBean.isSuccess()) {
            Map<String, Object> extras = new HashMap<>();
            extras.put(GameRoleBean.class.getSimpleName(), bean);
            event.isSuccess = true;
            event.msg = context.getString(R.string.dynamic_zone_unfollow_success_text);
            event.extras = extras;
        } else if (resultBean.isExperienceStatus()) {
            event.isSuccess = false;
            event.msg = resultBean.message;
        } else {
            event.isSuccess = false;
            event.msg = context.getString(R.string.dynamic_zone_unfollow_fail_text);
        }
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(取消关注) -- result(" + (resultBean.isSuccess() ? "成功" : "失败") + ")");
        EventBus.post(event);
    }

    private void handleUnfollowError(UserEvent event, Throwable throwable) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRoleRemoved(GameRoleBean bean, int bizType) {
        if (bean == null) {
            return;
        }

        // isBlacked 1 selects unblock with code 20; any other value selects block with code 19.
        boolean isBlacked = bean.isBlacked == 1;
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(" + (isBlacked ? "移出拉黑" : "拉黑") + ") -- targetUser(" + bean.getRoleName() + ")");
        UserEvent event = new UserEvent(isBlacked ? 20 : 19);
        event.identity = bizType;
        if (!isBlacked) {
            MessageApiModel.fetchMessageDetail(bean.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(
                            resultBean -> handleBlackResult(bean, event, bizType, resultBean),
                            throwable -> handleBlackError(event, throwable));
        } else {
            MessageApiModel.fetchMessageReplies(bean.tpuid)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(
                            resultBean -> handleUnblackResult(bean, event, resultBean),
                            throwable -> handleUnblackError(event, throwable));
        }
    }

    private void handleBlackResult(GameRoleBean bean, UserEvent event, int bizType, XiaomeiApiResult resultBean) {
        if (resultBean.isSuccess()) {
            Map<String, Object> extras = new HashMap<>();
            extras.put(GameRoleBean.class.getSimpleName(), bean);
            event.isSuccess = true;
            event.msg = context.getString(R.string.dynamic_zone_black_success_text);
            event.extras = extras;

            // Blocking a followed role also ends the follow.
            if (bean.isFollowed == 1) {
                // This extra event shares the same extras map, carries no msg and is posted before
                // the block event itself.
                UserEvent unfollowEvent = new UserEvent(18);
                unfollowEvent.identity = bizType;
                unfollowEvent.isSuccess = true;
                unfollowEvent.extras = extras;
                EventBus.post(unfollowEvent);
            }
        } else if (resultBean.isExperienceStatus()) {
            event.isSuccess = false;
            event.msg = resultBean.message;
        } else {
            event.isSuccess = false;
            event.msg = context.getString(R.string.dynamic_zone_black_fail_text);
        }
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(拉黑) -- result(" + (resultBean.isSuccess() ? "成功" : "失败") + ")");
        EventBus.post(event);
    }

    private void handleBlackError(UserEvent event, Throwable throwable) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    private void handleUnblackResult(GameRoleBean bean, UserEvent event, XiaomeiApiResult resultBean) {
        {
            // Same three-way outcome as the other handlers, with fixed unblock texts and no item
            // check.
            if (resultBean.isSuccess()) {
                Map<String, Object> extras = new HashMap<>();
                extras.put(GameRoleBean.class.getSimpleName(), bean);
                event.isSuccess = true;
                event.msg = context.getString(R.string.dynamic_zone_unblack_success_text);
                event.extras = extras;
            } else if (resultBean.isExperienceStatus()) {
                event.isSuccess = false;
                event.msg = resultBean.message;
            } else {
                event.isSuccess = false;
                event.msg = context.getString(R.string.dynamic_zone_unblack_fail_text);
            }
            AppLog.logDebugScoped(
                    "ZonePresenter",
                    "action(移出拉黑) -- result(" + (resultBean.isSuccess() ? "成功" : "失败") + ")");
            EventBus.post(event);
        }
    }

    private void handleUnblackError(UserEvent event, Throwable throwable) {
        event.isSuccess = false;
        event.msg = context.getString(R.string.dynamic_message_action_network_fail_tip);
        EventBus.post(event);
    }

    @Override
    @SuppressLint("CheckResult")
    public void onRoleSelected(GameRoleBean bean) {
        AppLog.logDebugScoped(
                "ZonePresenter",
                "action(为他人空间投票) -- targetUser(" + bean.getRoleName() + ")");
        // The vote targets the zone's role.tpuid; bean only appears in the log line.
        RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class)
                .voteUser(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
                        DeviceUtil2.getUdid(AppState.getApplication()),
                        role.tpuid)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(
                        resultBean -> handleVoteResult(resultBean),
                        throwable -> handleVoteError(throwable));
    }

    private void handleVoteResult(XiaomeiApiResult resultBean) {
        // Success sets refreshing to true. On failure the blocked-by-target check comes before
        // experience status, the reverse of the follow handler; both of these show a toast and
        // leave refreshing unchanged, while any other failure sets it to false.
        if (resultBean.isSuccess()) {
            view.setRefreshing(true);
        } else {
            XiaoMeiItemBean item = (XiaoMeiItemBean) resultBean.item;
            if (item != null && item.isActionAfterBlack()) {
                ToastUtil.show(context, "你已被对方拉黑，无法点赞");
            } else if (resultBean.isExperienceStatus()) {
                ToastUtil.show(context, resultBean.message);
            } else {
                view.setRefreshing(false);
            }
        }
    }

    private void handleVoteError(Throwable throwable) {
        // Errors only reset refreshing; nothing is logged.
        view.setRefreshing(false);
    }

    @SuppressLint("CheckResult")
    public void loadRoleInfo() {
        HelperApi api = RetrofitManager.create2(LoginHelper.getBaseUrl(true), HelperApi.class);
        GameRoleBean currentRole = GameRoleHelper.getCurrentRoleOrEmpty();
        String token = currentRole.getXyqToken();
        String udid = DeviceUtil2.getUdid(AppState.getApplication());

        // Queries by role.roleId and role.server, so the result reflects whichever bean role holds
        // at call time; errors are only logged.
        api.getRoleSimpleInfo(token, udid, role.roleId, role.server, true)
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(intelResultBean -> {
                            onRoleLoaded(intelResultBean);
                        },
                        throwable -> AppLog.logErrorTrace("ZonePresenter", throwable));
    }

    private void onRoleLoaded(XiaomeiApiResult resultBean) {
        // A failed result or a null item leaves the view untouched; otherwise the bean goes to
        // view.addRole.
        if (!resultBean.isSuccess()) {
            return;
        }

        GameRoleBean bean = (GameRoleBean) resultBean.item;
        if (bean != null) {
            view.addRole(bean);
        }
    }
}
