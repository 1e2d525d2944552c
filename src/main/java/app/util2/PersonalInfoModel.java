/*
 * Holds app credentials and a fetched redirect link as static state. It sends account-scoped
 * requests to a service whose base URL is read from the KvStore key mh_iminterface. Callers must
 * set appId and appKey before fetchRedirectUrl or uploadEvent; uploadEvent returns silently while
 * either is null. Both calls build their client through RetrofitManager.create2 with a scalars
 * converter, so replies arrive as raw strings. Both run asynchronously and report results and
 * errors only through AppLog.
 */
package app.util2;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import app.logging.AppLog;
import app.net.api2.UserPrivacyService;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.rx.SchedulerTransformers;
import app.storage.KvStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class PersonalInfoModel {

    /**
     * Written from the fetchRedirectUrl callback. It stays null, or keeps its previous value,
     * until a response carrying item.redirect_url has been parsed.
     */
    public static String redirectUrl;
    public static String appId;
    public static String appKey;

    /**
     * Prefers cur_login_account. When that is empty, it falls back to the first entry of the
     * semicolon-separated login_accounts list, so "a;b" gives "a". Returns an empty string when
     * neither key has a value.
     */
    public static String getCurrentAccount() {
        String account = KvStore.getString("cur_login_account", "");
        try {
            if (TextUtils.isEmpty(account)) {
                account = KvStore.getString("login_accounts", "");
                if (!TextUtils.isEmpty(account)) {
                    if (account.contains(";")) {
                        account = account.split(";")[0];
                    }
                }
            }
        } catch (Exception e) {
        }

        return account;
    }

    public static String getImInterfaceUrl() {
        return KvStore.getString("mh_iminterface", "");
    }

    /**
     * The returned subscription is discarded, so the request cannot be cancelled and runs until it
     * completes or fails.
     */
    @SuppressLint("CheckResult")
    public static void fetchRedirectUrl() {
        RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(getImInterfaceUrl()).setConverterFactory(ScalarsConverterFactory.create()).build(), UserPrivacyService.class).fetchLinkList(appId, appKey, "android")
                .compose(SchedulerTransformers.getIoTransformer())
                .subscribe(res -> {
                            AppLog.logDebugScoped("PersonalInfoModel", "getListLink,res : " + res);
                            try {
                                JSONObject resp = new JSONObject(res);
                                // If the reply has no item object, optJSONObject returns null and
                                // the chained call throws. The empty catch then leaves redirectUrl
                                // unchanged, as it also does for non-JSON text.
                                redirectUrl = resp.optJSONObject("item").optString("redirect_url");
                            } catch (Exception e) {
                            }

                        },
                        throwable -> AppLog.logErrorTrace("PersonalInfoModel", throwable)
                );
    }

    @SuppressLint("CheckResult")
    public static void uploadEvent(String name, double longitude, double latitude) {
        if (appId == null || appKey == null) {
            return;
        }


        // The outer try covers building the JSON. Request failures arrive at the subscriber's
        // error callback instead.
        try {
            // Without a logged-in account, the event is dropped before any request is built.
            String account = PersonalInfoModel.getCurrentAccount();
            if (TextUtils.isEmpty(account)) {
                return;
            }

            JSONObject requestData = new JSONObject();
            requestData.put("product", "jalrotro");
            JSONObject userinfo = new JSONObject();
            // The user id joins the account and appKey with #, so account u1 and key k give u1#k.
            userinfo.put("user_id", account + "#" + appKey);
            requestData.put("user", userinfo);

            JSONArray events = new JSONArray();
            JSONObject event = new JSONObject();
            event.put("name", name);
            // Coordinates are sent only for events named lbs. For any other name, the longitude
            // and latitude arguments are ignored.
            if ("lbs".equals(name)) {
                JSONObject spec = new JSONObject();
                spec.put("longitude", longitude);
                spec.put("latitude", latitude);
                event.put("spec", spec);
            }
            events.put(event);
            requestData.put("events", events);

            // The payload is posted as a JSON body holding product, a user with user_id, and a
            // one-element events array.
            RequestBody eventData = RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                    requestData.toString());

            RetrofitManager.create2(new RetrofitConfig.Builder().setBaseUrl(getImInterfaceUrl()).setConverterFactory(ScalarsConverterFactory.create()).build(), UserPrivacyService.class).uploadEvent(appId, appKey, eventData)
                    .compose(SchedulerTransformers.getIoTransformer())
                    .subscribe(res -> {
                                AppLog.logDebugScoped("PersonalInfoModel", "uploadEvent,res : " + res);
                            },
                            throwable -> {
                                AppLog.logErrorTrace("PersonalInfoModel", throwable);
                            }
                    );
        } catch (Exception e) {
            AppLog.logErrorTrace("PersonalInfoModel", e);
        }

    }


}
