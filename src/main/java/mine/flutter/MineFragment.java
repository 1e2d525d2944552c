/*
 * Hosts the "mine" Flutter screen in a FlutterFragment that runs on the engine cached as
 * "mineEntry", kept as one static instance. onAttach makes sure that engine exists before the
 * superclass looks it up, then subscribes to the event bus until onDestroy. Login and
 * avatar-refresh events fetch the role's avatar and helper level on the io scheduler, copy them
 * onto the current role, and then have MineFlutterManager push the user info on the main thread.
 * Logout pushes the info straight away, with no fetch.
 */
package mine.flutter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.gyf.immersionbar.ImmersionBar;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.android.RenderMode;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.flutter.FlutterChannels;
import app.flutter.ImmersionFlutterFragment;
import app.chat.util.AccountUtil;
import app.chat.util.GameRoleHelper;
import app.chat.util.RoleQueryHelper;
import app.event.EventBus;
import app.logging.AppLog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import jalrotro.component.common.bean.GameRoleBean;
import jalrotro.component.common.event.AvatarRefreshEvent;
import jalrotro.component.common.event.RoleLoginEvent;
import jalrotro.component.common.event.RoleLogoutEvent;

public class MineFragment extends ImmersionFlutterFragment {
    public static MineFragment instance;

    /**
     * Every call after the first returns the same fragment, built against the cached engine id
     * with texture rendering.
     */
    public static MineFragment getInstance() {
        if (instance != null) {
            return instance;
        }

        instance = (MineFragment) new FlutterFragment.CachedEngineFragmentBuilder(MineFragment.class, "mineEntry").renderMode(RenderMode.texture).build();
        return instance;
    }

    @Override
    public void initImmersionBar() {
        if (getActivity() == null) {
            return;
        }
        ImmersionBar.with(this).reset().init();
    }


    @Override
    public void onAttach(@NonNull Context context) {
        // The engine must exist before super.onAttach, because a cached-engine FlutterFragment
        // resolves its engine by id while attaching and fails if it is absent.
        if (!FlutterChannels.isEngineCached("mineEntry")) {
            MineFlutterManager.initEngine();
        }
        super.onAttach(context);
        EventBus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the register in onAttach.
        EventBus.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLoginEvent event) {
        refreshUserInfo();
    }

    @SuppressLint({"SetTextI18n", "CheckResult"})
    public final void refreshUserInfo() {
        // Runs only when the login state is 2; in any other state this method does nothing.
        if (AccountUtil.getLoginState() == 2) {

            // The fetched avatar and helper level are written onto this captured role before the
            // push.
            final GameRoleBean gameRoleBean = GameRoleHelper.getGameRole();

            GameRoleHelper.getTpuid(gameRoleBean).subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .flatMap(tpuid -> {
                        // An empty tpuid is thrown inside flatMap, which routes it to the error
                        // callback; that callback still pushes the current info.
                        if (TextUtils.isEmpty(tpuid)) {
                            throw new Exception("onError");
                        }
                        return RoleQueryHelper.fetchRoleByTpuid(tpuid);
                    }).observeOn(AndroidSchedulers.mainThread()).subscribe(
                            bean -> {

                                if (bean != null) {
                                    gameRoleBean.avatarImg = bean.avatarImg;
                                    gameRoleBean.setHelperLevel(bean.getHelperLevel());
                                }

                                MineFlutterManager.updateLoginUserInfo();
                            },
                            throwable -> {
                                AppLog.logErrorTrace("MineFragment", throwable);
                                MineFlutterManager.updateLoginUserInfo();
                            }
                    );
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RoleLogoutEvent event) {
        AppLog.logDebugScoped("MineFragment", "RoleLogoutEvent == ");
        // No fetch here; buildUserInfoJson yields "" if GameRoleHelper then has no role.
        MineFlutterManager.updateLoginUserInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AvatarRefreshEvent event) {
        // An avatar refresh reuses the login path.
        refreshUserInfo();
    }

}
