/*
 * Holds the settings that RetrofitManager.buildService reads to build one Retrofit service: the
 * base URL, whether the cache interceptor signs requests, whether the shared extra interceptor is
 * added, and the body converter. The nested Builder starts from defaults, and build() copies its
 * current values into a new config.
 */
package app.net.retrofit;

import android.text.TextUtils;
import android.util.ArrayMap;

import retrofit2.Converter;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class RetrofitConfig {

    public String baseUrl;
    //header
    public ArrayMap<String, String> headers;
    //是否需要签名
    public boolean signRequests;
    public boolean extraInterceptorEnabled;

    public Converter.Factory converterFactory;

    /**
     * The parameter order differs from the field order: extraInterceptorEnabled comes before
     * signRequests, so callers passing two booleans must follow this order.
     */
    public RetrofitConfig(String baseUrl,
                          ArrayMap<String, String> headers,
                          boolean extraInterceptorEnabled,
                          boolean signRequests,
                          Converter.Factory converterFactory) {
        this.baseUrl = baseUrl;
        this.signRequests = signRequests;
        this.headers = headers;
        this.extraInterceptorEnabled = extraInterceptorEnabled;
        this.converterFactory = converterFactory;
    }

    public static class Builder {
        /**
         * These defaults apply when no setter is called. The scalars converter handles plain
         * String and primitive bodies rather than JSON objects.
         */
        public String baseUrl = "http://api.example/";
        public boolean signRequests = false;
        public ArrayMap<String, String> headers = null;
        public boolean extraInterceptorEnabled = false;
        public Converter.Factory converterFactory = ScalarsConverterFactory.create();

        public Builder setBaseUrl(String baseUrl) {
            // A null or empty URL keeps the previous value, so setBaseUrl(null) leaves the default
            // in place.
            if (!TextUtils.isEmpty(baseUrl)) {
                this.baseUrl = baseUrl;
            }
            return this;
        }

        public RetrofitConfig build() {
            // The fields are passed in the constructor's order, with extraInterceptorEnabled
            // before signRequests.
            return new RetrofitConfig(baseUrl, headers, extraInterceptorEnabled, signRequests, converterFactory);
        }

        public Builder setConverterFactory(Converter.Factory converterFactory) {
            this.converterFactory = converterFactory;
            return this;
        }

    }
}
