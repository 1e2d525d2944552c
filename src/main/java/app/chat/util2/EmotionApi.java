/*
 * Fetches emotion images in two requests. fetchEmotionPage asks the base API host for a token with
 * signed parameters. fetchEmotionPageByHost then pulls the item field out of that reply and passes
 * it to getChatPhoto on the host stored under mdhost. Both clients use the scalars converter, so
 * replies arrive as raw strings.
 */
package app.chat.util2;

import io.reactivex.Observable;

import app.config.ApiHosts;
import app.chat.util.AppConfig;
import app.logging.AppLog;
import app.net.api.ChatApi;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.storage.KvStore;

import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

public class EmotionApi {
    /**
     * Returns item only when the reply's code is 200. Any other code or unparsable JSON gives an
     * empty string, and parse errors are logged.
     */
    public static String extractItem(String json){
        String item ="";
        try {
            JSONObject jsonObject = new JSONObject(json);
            if(jsonObject.optInt("code") == 200) {
                item = jsonObject.optString("item");
            }
        } catch (Exception e) {
            AppLog.logErrorTrace("GameImageUtil", e);
        }
        return item;
    }

    public static Observable<String> fetchEmotionPage(int page, String verifyType) {
        return RetrofitManager.create2(new RetrofitConfig.Builder().
                setConverterFactory(ScalarsConverterFactory.create()).
                setBaseUrl(ApiHosts.getBaseUrl()).
                build(), ChatApi.class).getImageToken(page,verifyType ,AppConfig.getSignParams());
    }

    public static Observable<String> fetchEmotionPageByHost(int page, String verifyType,String uid) {
        return fetchEmotionPage(page, verifyType)
                .flatMap(s -> RetrofitManager.create2(new RetrofitConfig.Builder().
                        setConverterFactory(ScalarsConverterFactory.create()).
                        setBaseUrl(KvStore.getString("mdhost","")).
                        build(), ChatApi.class).
                        getChatPhoto(verifyType,uid,extractItem(s)));
    }

}
