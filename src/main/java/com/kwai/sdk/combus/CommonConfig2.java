/*
 * Keeps the per-user payment configuration and a cached user-center profile, and refreshes both
 * from the network whenever a login succeeds. The single instance is built when the class loads,
 * and its constructor registers a login listener. After that, fetchUserConfig runs on each
 * successful login and logout clears the payment config. A successful reply replaces the in-memory
 * payment config and writes the profile to shared preferences as JSON, which getUserCenterConfig
 * parses back on every call. Every finished request posts a UserConfigEvent on RxBus, whether it
 * failed or not.
 */
package com.kwai.sdk.combus;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.kwai.sdk.combus.bean.UserConfigResponse;
import com.kwai.sdk.combus.event.UserConfigEvent;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.net.KwaiHttp;
import com.kwai.sdk.combus.rx.RxBus;
import com.kwai.sdk.combus.rx.RxSchedulers;
import com.kwai.sdk.combus.util.SpUtils;
import com.kwai.sdk.subbus.account.bean.UserCenterBean;
import com.kwai.sdk.subbus.account.login.KwaiLoginManager;
import com.kwai.sdk.subbus.account.login.listeners.ILoginStatusChangeListener;
import com.kwai.sdk.subbus.pay.model.MerchantType;

import io.reactivex.functions.Consumer;

public class CommonConfig2 {

    /**
     * Created eagerly, so the login listener is registered the first time anything touches this
     * class, before getInstance can return.
     */
    private static final CommonConfig2 sInstance = new CommonConfig2();

    private MerchantType mPayConfig;


    private CommonConfig2() {
        registerLoginListener();
    }

    private void registerLoginListener(){
        KwaiLoginManager.getInstance().addLoginStatusListener(new ILoginStatusChangeListener.LoginStatusChangeListenerImpl(){
            @Override
            public void onLoginSucceed() {
                fetchUserConfig();
            }

            @Override
            public void onLogout() {
                // The field is cleared here, not set to a value, so getPayConfig falls back to
                // MerchantType.DEFAULT until the next login's fetch succeeds.
                mPayConfig = null;
            }
        });
    }

    /**
     * 获取支付配置相关，内部保证非空
     */
    public synchronized  MerchantType getPayConfig() {
        // Null here means never fetched, logged out, or a successful reply that had no config
        // object. The default is stored in the field, so later calls return that same DEFAULT
        // until a fetch or a logout changes it.
        if (mPayConfig == null) {
            mPayConfig = MerchantType.DEFAULT;
        }
        return mPayConfig;
    }

    /**
     * 获取用户个人中心配置
     */
    public synchronized UserCenterBean getUserCenterConfig(){
        // Parses the stored JSON on every call. An empty or missing entry gives null, and so does
        // a JSON parse failure, so callers must handle null.
        String userCenterBeanJson = SpUtils.getString2(GlobalData2.getContext(), "ks_user_center", "key_last_user_profile", "");
        if(!TextUtils.isEmpty(userCenterBeanJson)){

            try {
                Gson uerProfileGson = new Gson();
                return uerProfileGson.fromJson(userCenterBeanJson, UserCenterBean.class);
            }catch (Exception e){
                Logger2.debug("UserConfigManager",Log.getStackTraceString(e));
                return null;
            }

        }else{
            return null;
        }
    }

    public void fetchUserConfig() {
        KwaiHttp.ins().getService(ApiService.class).getUserConfig()
                .compose(RxSchedulers.applySchedulers())
                .subscribe(new Consumer<UserConfigResponse>() {
                    @Override
                    public void accept(UserConfigResponse response) throws Exception {
                        Logger2.debug("UserConfigManager", " ab config : " + response);
                        if (response.isSuccess()) {
                            mPayConfig = response.getPayConfig();
                            // A reply without a user-center object leaves the previously saved
                            // profile in place rather than erasing it.
                            if(response.getKwaiUserCenterConfig()!=null){
                                SpUtils.saveString(GlobalData2.getContext(),"ks_user_center","key_last_user_profile",new GsonBuilder().create().toJson(response.getKwaiUserCenterConfig()));
                            }
                        }
                        // Also posted for failed replies and on the error path, so the event means
                        // the request finished, not that it succeeded.
                        RxBus.instance.post(new UserConfigEvent());
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Logger2.infoWithThrowable("UserConfigManager", " ab config : " + throwable.getMessage(), throwable);
                        RxBus.instance.post(new UserConfigEvent());
                    }
                });

    }

    public static CommonConfig2 getInstance() {
        return sInstance;
    }
}
