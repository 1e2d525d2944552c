/*
 * Logs a player in by account and password for role binding. login reads the fields from the view
 * and shows loading. It then packs both fields into JSON, encrypts that with the RSA public key
 * from resources, Base64-encodes the result and sends it with the device udid and the cguid on an
 * io thread. The answer reaches onLoginResponse on the main thread, which either stores the token
 * and shows the bind condition, or closes loading with a message. Every failure path ends in
 * view.setNick, so loading is closed again.
 */
package app.mine.module.presenter;

import android.annotation.SuppressLint;
import android.content.Context;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import app.chat.util.AppConfig;
import app.logging.AppLog;
import app.mine.bind.RoleBindView;
import app.net.api.RoleApi;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;
import app.util.AppState;
import app.util2.Base64Util;
import app.util2.DeviceUtil2;
import app.util2.RSAUtils;

import org.json.JSONObject;

import jalrotro.component.common.bean.RoleBindConditionItem;
import jalrotro.module.mine.R;

/**
 * 账号登录：账号和密码经 RSA 公钥加密后提交，成功后保存角色登录 token 并交回绑定条件。
 */
public class LoginPresenter {

    public final Context context;

    public LoginPresenter(Context context) {
        this.context = context;
    }

    /**
     * The view's getters give the account (getServer), the password (getAvatarUrl) and the cguid
     * (getNick). refresh shows the loading dialog; setNick closes it with an error message.
     */
    @SuppressLint("CheckResult")
    public void login(RoleBindView view) {
        // Only the account is trimmed; the password is sent exactly as typed.
        String account = view.getServer().trim();
        String password = view.getAvatarUrl();
        // Loading is shown before encryption, so the catch below has to close it again with
        // setNick(null).
        view.refresh();

        String cipher;
        try {
            JSONObject json = new JSONObject();
            json.put("account", account);
            json.put("password", password);
            String publicKey = context.getResources().getString(R.string.role_login_public_key);
            // The JSON text becomes bytes, which are encrypted with the public key string from
            // resources; the cipher bytes are then Base64-encoded for the request.
            cipher = Base64Util.encode(RSAUtils.encryptByPublicKey(json.toString().getBytes(), publicKey));
        } catch (Exception e) {
            AppLog.logErrorTrace("LoginPresenter", e);
            view.setNick(null);
            return;
        }
        String udid = DeviceUtil2.getUdid(AppState.getApplication());

        // The request runs on the io scheduler and is observed on the main thread, because both
        // callbacks touch the view.
        RetrofitManager.create2(AppConfig.getAccountApiConfig(), RoleApi.class)
                .loginWY(udid, cipher, view.getNick(), "")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(json -> onLoginResponse(view, json), throwable -> {
                    AppLog.logErrorTrace("LoginPresenter", throwable);
                    view.setNick(null);
                });
    }

    /**
     * Code 200 stores the token the role list and bind calls send, then hands over the bind
     * condition; isLogin tells whether the account has recently played roles to pick from.
     */
    public final void onLoginResponse(RoleBindView view, String json) {
        try {
            JSONObject jsonObject = new JSONObject(json);
            // optInt gives 0 when code is missing, so a body without a code takes the message
            // branch.
            if (jsonObject.optInt("code") == 200) {
                RoleBindConditionItem item = RoleBindConditionItem.parseFromJson(jsonObject.optJSONObject("item"));
                // The token is stored before showCondition, so the screen it opens already finds
                // it under role_login_token.
                KvStore.put("role_login_token", item.token);
                view.showCondition(item, jsonObject.optBoolean("isLogin"));
            } else {
                view.setNick(jsonObject.optString("message"));
            }
        } catch (Exception e) {
            // A body that is not JSON, or any exception while reading the item, ends here with
            // loading closed.
            AppLog.logErrorTrace("LoginPresenter", e);
            view.setNick(null);
        }
    }
}
