/*
 * Wraps ScreenshotApi for the current role. listImages forwards the paging arguments, and
 * deleteImages assembles a JSON body from the current role's id and server plus the image ids.
 * Both build a new Retrofit config on every call with a lenient Gson converter, so replies are
 * parsed into GameScreenshotResult. Both also send the current role's token and the device id as
 * headers.
 */
package mine.service;

import com.google.gson.GsonBuilder;

import io.reactivex.Observable;

import app.chat.util.GameRoleHelper;
import app.config.ApiHosts;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.util.AppState;
import app.util2.DeviceUtil2;
import mine.screenshot.api.ScreenshotApi;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

import jalrotro.module.mine.http.result.GameScreenshotResult;

/**
 * <pre>
 *     desc   :获取截图的实现类
 * </pre>
 */
public class ScreenshotService {

    public Observable<GameScreenshotResult> deleteImages(List<String> imageIdList) {
        String roleId = "";
        String server = "";
        String json = "";
        try {
            // Example: ids a and b give an object with roleId, server and an imageIdList holding a
            // then b, in list order.
            JSONObject jsonObject = new JSONObject();
            roleId = GameRoleHelper.getCurrentRoleOrEmpty().roleId;
            server = GameRoleHelper.getCurrentRoleOrEmpty().server;
            jsonObject.put("roleId", roleId);
            jsonObject.put("server", server);

            JSONArray jsonArray = new JSONArray();

            for (String item : imageIdList) {
                jsonArray.put(item);
            }
            jsonObject.put("imageIdList", jsonArray);
            json = jsonObject.toString();
        } catch (Exception ex) {

        }

        RetrofitConfig retrofit = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        //可以接收不标准的json,例如多了末尾逗号，空对象。
                        .setLenient()
                        .create()))
                .build();
        // The body is sent as UTF-8 JSON through the @Body RequestBody in ScreenshotApi, which
        // Retrofit passes on without conversion.
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
        return RetrofitManager.create2(retrofit, ScreenshotApi.class)
                .deleteImage(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), requestBody);
    }

    /**
     * roleId and server come from the caller, while the token header is read from the current role
     * here.
     */
    public Observable<GameScreenshotResult> listImages(String roleId, String server, long maxTime, int pageSize) {
        RetrofitConfig retrofit = new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl())
                .setConverterFactory(GsonConverterFactory.create(new GsonBuilder()
                        //可以接收不标准的json,例如多了末尾逗号，空对象。
                        .setLenient()
                        .create()))
                .build();

        return RetrofitManager.create2(retrofit, ScreenshotApi.class)
                .listImages(GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken(), DeviceUtil2.getUdid(AppState.getApplication()), roleId, server, maxTime, pageSize);
    }
}
