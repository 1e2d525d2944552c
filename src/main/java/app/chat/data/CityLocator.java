/*
 * Resolves the user's city by posting a JSON payload to a locating endpoint and turning the reply
 * into a CityBean. locateCity builds a Gson-backed Retrofit client, sends the body with the token
 * and udid, and maps the result on the io scheduler. getNglbsUrl picks the endpoint from two
 * stored keys and falls back to a built-in default.
 */
package app.chat.data;

import android.text.TextUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import app.config.ApiUrlDefaults;
import app.net.api.NglbsApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.component.common.http.result.NglbsLocation;
import jalrotro.component.common.http.result.NglbsResult;
import jalrotro.module.social.chat.bean.CityBean;

public class CityLocator {
    public static Observable<CityBean> locateCity(String jsonString, String token, String udid) {
        RetrofitConfig config = new RetrofitConfig.Builder()
                .setConverterFactory(GsonConverterFactory.create())
                .build();
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), jsonString);
        return RetrofitManager.create2(config, NglbsApi.class)
                .postNglbsLocation(getNglbsUrl(), body, token, udid)
                .subscribeOn(Schedulers.io())
                .map(new Function<NglbsResult, CityBean>() {
                    @Override
                    public CityBean apply(NglbsResult result) throws Exception {
                        // A missing result or a missing payload is handled the same way as a reply
                        // without an adcode: both reach the final return null.
                        NglbsLocation location = result != null ? result.result : null;
                        if (location != null && !TextUtils.isEmpty(location.adcode)) {
                            return new CityBean(location.province, location.adcode, location.city, location.citycode);
                        }
                        return null;
                    }
                });
    }

    public static String getNglbsUrl() {
        // The first key wins when it holds a non-empty value; only an empty or missing one reads
        // the second key, whose own default is ApiUrlDefaults.defaultLocateUrl.
        String url = KvStore.getString("xyq_nglbs_url", "");
        if (TextUtils.isEmpty(url)) {
            url = KvStore.getString("mh_dingwei_url", ApiUrlDefaults.defaultLocateUrl);
        }
        return url;
    }
}
