/*
 * Asks a shortening service for a short link: it posts the long URL as JSON with a "url" key and
 * maps the raw response text to its short_url field. The request goes to the configured base host
 * plus "l/" when the root system property is set, otherwise to a fixed public host.
 */
package app.chat.util;

import io.reactivex.Observable;

import app.config.ApiHosts;
import app.net.api2.DynamicJsonService;
import app.net.retrofit.RetrofitConfig;
import app.net.retrofit.RetrofitManager;
import app.logging.AppLog;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * 生成短链接工具类
 */
public class ShortUrlUtil {

  public static Observable<String> shortenUrl(String url) {
    try {
      JSONObject json = new JSONObject();
      json.putOpt("url", url);
      RequestBody body = RequestBody.create(MediaType.parse("application/json"), json.toString());
      DynamicJsonService service = RetrofitManager.create2(new RetrofitConfig.Builder()
          .setConverterFactory(ScalarsConverterFactory.create())
          .build(), DynamicJsonService.class);
      return service.postJsonUrl((System.getProperty(ApiHosts.ROOT_PROPERTY) != null ? ApiHosts.getBaseUrl() : "https://shorturl.example/") + "l/", body)
          .map(resp -> {
            String shortUrl = "";
            try {
              JSONObject obj = new JSONObject(resp);
              shortUrl = obj.optString("short_url");
            } catch (Exception e) {
              AppLog.logErrorTrace("GenerateShortUrlUtil", e);
            }
            return shortUrl;
          });
    } catch (Exception e) {
      AppLog.logErrorTrace("GenerateShortUrlUtil", e);
    }
    return null;
  }
}
