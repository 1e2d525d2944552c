/*
 * Stateless entry points for real-name requests. Each method builds a fresh scalars-converted
 * Retrofit config on the ApiHosts base URL, so replies arrive as raw strings. Each also sends the
 * current role's token and the device id with the call. The three request methods differ only in
 * the RealPeopleApi method and the extra arguments they pass.
 */
package mine.service;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.net.api.RealPeopleApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RealNameService {
    public static Observable<String> submitRealName(String nickName,String idNum){
        return RetrofitManager.create2(buildRetrofit(), RealPeopleApi.class)
                .checkRealPeopleFailTimes(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),DeviceUtil2.getUdid(AppState.getApplication()),nickName,idNum);
    }

    /**
     * The base URL is read on every call rather than cached.
     */
    public static RetrofitConfig buildRetrofit(){
        String host = ApiHosts.getBaseUrl();
        return new RetrofitConfig.Builder()
                .setBaseUrl(host)
                .setConverterFactory(ScalarsConverterFactory.create())
                .build();
    }

    public static Observable<String> checkRealName(){
        return RetrofitManager.create2(buildRetrofit(), RealPeopleApi.class)
                .checkRealNameAuth(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),DeviceUtil2.getUdid(AppState.getApplication()));
    }

    public static Observable <String> checkPerson(String token, String nickName, String params) {
        return RetrofitManager.create2(buildRetrofit(), RealPeopleApi.class)
                .checkRealPeople(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),DeviceUtil2.getUdid(AppState.getApplication()),token,nickName,params);
    }
}
