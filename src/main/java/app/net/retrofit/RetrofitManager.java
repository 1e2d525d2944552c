/*
 * Builds Retrofit service proxies from a RetrofitConfig over one shared OkHttp builder. init must
 * run first: it stores the application context and creates the builder with 15 s connect and 30 s
 * read and write timeouts. create and create2 check that init ran, then buildService resets the
 * builder's interceptors, adds the ones the config asks for, builds a client, and wraps it in
 * Retrofit with an RxJava 2 call adapter. Because the builder is static and reused, each call
 * rebuilds the interceptor list from scratch.
 */
package app.net.retrofit;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import app.logging.AppLog;
import app.net.interceptor.BaseInterceptor;
import app.net.interceptor.CacheControlInterceptor;
import app.net.interceptor.DebugLogInterceptor;
import app.net.util.NetworkTypeUtil;

public class RetrofitManager {

    /**
     * init sets this field, and create2 takes null here as the sign that init was not called.
     */
    public static Context appContext;
    public static OkHttpClient.Builder clientBuilder;
    @SuppressLint("StaticFieldLeak")
    public static BaseInterceptor extraInterceptor;

    public static <S> S create2(RetrofitConfig config, Class<S> serviceClass) {
        if (appContext == null) {
            throw new RuntimeException("Application中缺少RetrofitManager.init初始化");
        }
        return buildService(config, serviceClass);
    }

    public static <S> S buildService(RetrofitConfig config, Class<S> serviceClass) {
        // The interceptors must be cleared because the builder is shared. Without this, each call
        // would stack the interceptors from earlier configs.
        clientBuilder.interceptors().clear();
        //动态设置HTTP缓存、请求签名
        clientBuilder.addInterceptor(new CacheControlInterceptor(config.signRequests,
                NetworkTypeUtil.isNetworkConnected(appContext)));


        if (config.extraInterceptorEnabled) {
            if (null != extraInterceptor) {
                clientBuilder.addInterceptor(extraInterceptor);
            }
        }

        // The logging interceptor is added last, so it sees the request after the cache and extra
        // interceptors have run.
        if (AppLog.debugEnabled) {
            //打印请求日志
            clientBuilder.addInterceptor(new DebugLogInterceptor());
        }
        // Calling buildService directly skips create2's check, so init must have run or
        // clientBuilder is null.
        OkHttpClient client = clientBuilder.build();
        Retrofit.Builder builder = new Retrofit.Builder();
        Retrofit retrofit = builder
                .baseUrl(config.baseUrl)
                .addConverterFactory(config.converterFactory)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(client)
                .build();
        return retrofit.create(serviceClass);
    }

    public static void init(Context context) {
        appContext = context.getApplicationContext();
        clientBuilder = new OkHttpClient.Builder();
        clientBuilder.connectTimeout(15L, TimeUnit.SECONDS);
        clientBuilder.readTimeout(30L, TimeUnit.SECONDS);
        clientBuilder.writeTimeout(30L, TimeUnit.SECONDS);
    }

    /**
     * create only forwards to create2, which adds the init check.
     */
    public static <S> S create(RetrofitConfig config, Class<S> serviceClass) {
        return create2(config, serviceClass);
    }
}
