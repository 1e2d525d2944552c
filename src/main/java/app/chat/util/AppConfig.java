/*
 * Every service getter returns a fresh RetrofitConfig built from the current ApiHosts root and one
 * shared converter factory. The credential getters read the current role through GameRoleHelper
 * each time they are called, so they always reflect the role active at that moment rather than a
 * cached one.
 */
package app.chat.util;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import app.config.ApiHosts;
import app.net.retrofit.RetrofitConfig;
import app.util.AppState;
import jalrotro.component.common.bean.GameRoleBean;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Service configs and the current role's credentials for the app's API calls. Every service is
 * under the ApiHosts root; a config turns String bodies into plain text and everything else into
 * objects from JSON, since one service answers in both.
 */
public class AppConfig {

    /**
     * Tries the scalars factory first and falls back to Gson only when scalars returns null.
     * Scalars handles only String, primitives and their boxes; Gson would accept any type, so
     * reversing the order would parse String bodies as JSON.
     */
    public static final Converter.Factory CONVERTERS = new Converter.Factory() {
        final Converter.Factory scalars = ScalarsConverterFactory.create();
        final Converter.Factory gson = GsonConverterFactory.create();

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
            Converter<ResponseBody, ?> converter = scalars.responseBodyConverter(type, annotations, retrofit);
            return converter != null ? converter : gson.responseBodyConverter(type, annotations, retrofit);
        }

        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            Converter<?, RequestBody> converter = scalars.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
            return converter != null ? converter : gson.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
        }
    };

    /**
     * A new config is built on every call, so a base URL changed by ApiHosts.initHosts is picked
     * up by the next call.
     */
    public static RetrofitConfig build() {
        return new RetrofitConfig.Builder().setBaseUrl(ApiHosts.getBaseUrl()).setConverterFactory(CONVERTERS).build();
    }

    public static RetrofitConfig getRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getApiRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getContactRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getUserConfigRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getLocationRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getEmotionRetrofitConfig() {
        return build();
    }

    public static RetrofitConfig getRoleApiConfig() {
        return build();
    }

    public static RetrofitConfig getHelperApiConfig() {
        return build();
    }

    public static RetrofitConfig getAccountApiConfig() {
        return build();
    }

    public static int getGameId() {
        return ApiHosts.gameId;
    }

    /**
     * The current role's token (empty with no role), sent as the xyqToken header.
     */
    public static String getToken() {
        return GameRoleHelper.getCurrentRoleOrEmpty().getXyqToken();
    }

    /**
     * The app token and the app id both resolve to the current role's token.
     */
    public static String getAppToken() {
        return getToken();
    }

    public static String getAppId() {
        return getToken();
    }

    public static String getUid() {
        return GameRoleHelper.getCurrentTpuid();
    }

    /**
     * The current role id ("usernum") and its server ("host"), as the emotion search asks.
     */
    public static String getUserNum() {
        return GameRoleHelper.getCurrentRoleOrEmpty().roleId;
    }

    public static String getHost() {
        return GameRoleHelper.getCurrentRoleOrEmpty().server;
    }

    /**
     * Key of the current role's stored settings: roleId_server.
     */
    public static String getServerRole() {
        // Example: roleId "123" on server "s1" gives "123_s1". With the empty role, the result is
        // just the separator between its two field values.
        GameRoleBean role = GameRoleHelper.getCurrentRoleOrEmpty();
        return role.roleId + "_" + role.server;
    }

    /**
     * The sign parameters are the app's current session id, read at call time.
     */
    public static String getSignParams() {
        return AppState.getSessionId();
    }
}
