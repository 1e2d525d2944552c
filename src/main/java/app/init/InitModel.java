/*
 * Fetches the encrypted startup configuration and stores it in KvStore. fetchInitBox posts an
 * RSA-encrypted description of the device whose rc4key is the current session id. loadInitBox
 * decodes the Base64 reply, RC4-decrypts it with that same session id, and passes the JSON to
 * applyIfEnabled, which writes it only when status is true. The session id must therefore stay
 * unchanged between the request and the decryption inside loadInitBox.
 */
package app.init;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.netease.xyqhelp.R;

import app.config.ApiHosts;
import app.util.AppState;
import app.common.core.helper.GameConfigHelper;
import app.logging.AppLog;
import app.storage.KvStore;
import app.util2.Base64Util;
import app.util2.DeviceUtil2;
import app.util2.RC4Utils;
import app.util2.RSAUtils;

import java.util.Iterator;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 收件箱数据处理
 */
public class InitModel {

    public final Context context;

    public InitModel(Context context) {
        this.context = context;
    }

    /**
     * 收件箱收件
     *
     * @return 结果
     */
    public final String fetchInitBox() {
        // A new Retrofit is built on each call, with the scalars converter, so the response body
        // arrives as raw text.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(ApiHosts.apiBaseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .build();
        InitBoxApi api = retrofit.create(InitBoxApi.class);

        try {
            String eqid = DeviceUtil2.getUdid(context);
            AppLog.logDebugScoped("InitModel", "eqid = " + eqid);

            JSONObject orderExt = new JSONObject();
            orderExt.put("rc4key", AppState.getSessionId());
            orderExt.put("eqid", eqid);
            orderExt.put("gameimei", DeviceUtil2.getAndroidId(context));
            orderExt.put("device_name", Build.PRODUCT);
            orderExt.put("device_system", "android");
            orderExt.put("device_version", Build.VERSION.RELEASE);
            orderExt.put("app_version", DeviceUtil2.getVersionName(context));
            String pubKey = context.getString(R.string.public_key);

            // The JSON payload is encrypted with the public key from resources and Base64-encoded
            // before it is posted.
            byte[] data = RSAUtils.encryptByPublicKey(orderExt.toString().getBytes(), pubKey);
            String dataEn = Base64Util.encode(data);

            Call<String> initBoxCall = api.postInitBox(dataEn, eqid, ApiHosts.gameId);
            // execute() blocks the calling thread. A null body or any exception yields null, which
            // loadInitBox treats the same as an empty reply.
            return initBoxCall.execute().body();
        } catch (Exception e) {
            AppLog.logErrorTrace("InitModel", e);
            return null;
        }
    }

    public boolean loadInitBox() {
        String initBox = fetchInitBox();

        if (TextUtils.isEmpty(initBox)) {
            AppLog.logError("InitModel", "Empty initBox !!");
            return false;
        }

        try {
            byte[] data = Base64Util.decode(initBox);
            // The key is the session id that was sent as rc4key in the request.
            byte[] dataDe = RC4Utils.decrypt(data, AppState.getSessionId());
            String dataDeStr = new String(dataDe, "UTF-8");
            JSONObject initBoxJSON = new JSONObject(dataDeStr);
            applyIfEnabled(initBoxJSON);
        } catch (Exception e) {
            AppLog.logErrorTrace("InitModel", e);
            return false;
        }

        // 初始化game ID
        GameConfigHelper.saveGameId(ApiHosts.gameId);
        return true;
    }


    /**
     * Keys matching this list are never written at any nesting depth; this includes status itself.
     */
    public final boolean isSkippedKey(String key) {
        return "status".equals(key) ||
                "native_forum_info2".equals(key) ||
                "pomelo_product_key".equals(key) ||
                "version_qnm_android".equals(key) ||
                "baidu_yys_report_id".equals(key) ||
                "pomelo_android_port".equals(key) ||
                "dz_updatetips_android".equals(key) ||
                "forum_dingzhi_game_ids".equals(key) ||
                "qnm_updatetips_android".equals(key) ||
                "hyxdzs_updatetips_android".equals(key) ||
                "zjz2zs_updatetips_android".equals(key) ||
                "show_select_gameid".equals(key) ||
                "jzpajzs_updatetips_android".equals(key);
    }

    public final void applyIfEnabled(JSONObject data) {
        if (data != null) {
            if (data.optBoolean("status", false)) {
                applyConfig(data);
            }
        }
    }

    /**
     * Flattens nested objects. A JSONObject value is not stored under its own key; its keys are
     * stored instead. For example, {status:true, a:{b:1}} stores only b=1. If two levels share a
     * key, whichever is visited last wins. Non-object values, arrays included, are passed to
     * KvStore.put as they are.
     */
    public final void applyConfig(JSONObject data) {
        if (data == null) {
            return;
        }
        Iterator<String> iterator = data.keys();
        String key;
        while (iterator.hasNext()) {
            key = iterator.next();
            AppLog.logDebugScoped("InitModel", "key : " + key);
            // skip listed keys
            if (isSkippedKey(key)) continue;
            Object value = data.opt(key);
            if (value instanceof JSONObject) {
                applyConfig((JSONObject) value);
            } else {
                KvStore.put(key, value);
            }
        }
    }

}
