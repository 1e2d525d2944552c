/*
 * Builds one-off Retrofit clients for HelperApi calls. requestAccountLogin sends a login result
 * string to the API host through a lenient Gson converter. getReviewStatus fetches raw text from
 * the image host and reads an integer status from it. Each call builds its own RetrofitConfig, so
 * no state is kept between calls.
 */
package app.chat.util;

import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import app.config.ApiHosts;
import app.net.api.HelperApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.logging.AppLog;
import app.util.AppState;
import app.util2.DeviceUtil2;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import jalrotro.component.common.http.result.XiaomeiApiResult;

public class ApiRequests {

  
    public static Observable<XiaomeiApiResult<String>> requestAccountLogin(
        String accountPostLoginResultStr) {
        String hostUrl = ApiHosts.getApiBaseUrl();
        // Lenient Gson lets the converter accept loosely formed JSON in the response.
        RetrofitConfig retrofitConfig = new RetrofitConfig.Builder().setBaseUrl(hostUrl)
            .setConverterFactory(
                GsonConverterFactory.create(new GsonBuilder().setLenient().create()))
            .build();
        HelperApi helperApi = RetrofitManager.create2(retrofitConfig, HelperApi.class);
        // Sends the token of the role returned by GameRoleHelper.getCurrentRoleOrEmpty and the
        // device UDID together with the caller's string.
        return helperApi.getImageVisitToken(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(),
            DeviceUtil2.getUdid(AppState.getApplication()),accountPostLoginResultStr);
    }


    public static Observable<Integer> getReviewStatus(String path) {
        String hostUrl = ApiHosts.getImageBaseUrl();
        // The scalars converter hands the body over as a plain String, so it can be parsed with
        // JSONObject below.
        RetrofitConfig retrofitConfig = new RetrofitConfig.Builder().setBaseUrl(hostUrl)
            .setConverterFactory(ScalarsConverterFactory.create())
            .build();
        HelperApi helperApi = RetrofitManager.create2(retrofitConfig, HelperApi.class);
        return helperApi.fetchUrl(path + "/review_status").map(response-> {
            // Any parse failure, such as a body without review_status, is logged and yields 0. A
            // body of {"review_status":2} yields 2.
            int status = 0;
            try {
                JSONObject json = new JSONObject(response);
                status = json.getInt("review_status");
            } catch (Exception e) {
                AppLog.logErrorTrace("ImageStatusChecker",e);
            }
            return status;
        });
    }
}
