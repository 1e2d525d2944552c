/*
 * Turns annotated service interfaces into request descriptions. create returns a proxy; each call
 * reads the method's @POST host and path and its @Param and @Cookie arguments, and returns a
 * KwaiHttpDescriber. subscribe then posts the form with the default headers plus a Cookie header,
 * parses the body with Gson into the type argument of the method's return type, and calls the
 * subscriber back.
 */
package com.kwai.common.internal.net;

import com.google.gson.Gson;
import com.kwai.common.internal.net.annotation.Cookie;
import com.kwai.common.internal.net.annotation.POST;
import com.kwai.common.internal.net.annotation.Param;
import com.kwai.common.utils.ThreadUtil;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

/**
 * 注解式请求: create(Service.class) gives an object whose @POST methods describe a form post;
 * subscribe runs it off the main thread and delivers the parsed JSON answer on the main thread.
 */
public class KwaiHttp {

    private static final KwaiHttp INSTANCE = new KwaiHttp();
    private final Gson mGson = new Gson();

    public static KwaiHttp ins() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        // Object methods such as toString run on the KwaiHttp instance instead of
                        // building a request.
                        return method.invoke(this, args);
                    }
                    return describe(method, args);
                });
    }

    private KwaiHttpDescriber<Object> describe(Method method, Object[] args) {
        POST post = method.getAnnotation(POST.class);
        if (post == null) {
            // A method without @POST fails when it is called, not when the proxy is created.
            throw new IllegalArgumentException(method.getName() + " has no @POST");
        }
        Map<String, String> params = new HashMap<>();
        Map<String, String> cookies = new HashMap<>();
        Annotation[][] annotations = method.getParameterAnnotations();
        // A method with no parameters gets null args from the proxy, but annotations is then empty
        // and args is never read.
        for (int i = 0; i < annotations.length; i++) {
            // Null arguments are left out entirely; the rest become text, so 42 becomes 42 as a
            // string.
            String value = args[i] == null ? null : String.valueOf(args[i]);
            for (Annotation annotation : annotations[i]) {
                if (annotation instanceof Param && value != null) {
                    params.put(((Param) annotation).value(), value);
                } else if (annotation instanceof Cookie && value != null) {
                    cookies.put(((Cookie) annotation).value(), value);
                }
            }
        }
        // The return type must be parameterized: KwaiHttpDescriber<Foo> makes Foo the Gson target,
        // and a raw return type fails this cast.
        Type resultType = ((ParameterizedType) method.getGenericReturnType()).getActualTypeArguments()[0];
        return new KwaiHttpDescriber<>(KwaiHttpHost.getHost(post.host()) + post.path(), params, cookies, resultType, mGson);
    }

    /**
     * A described request; nothing is sent until subscribe.
     */
    public static class KwaiHttpDescriber<T> {
        public final String url;
        public final Map<String, String> params;
        public final Map<String, String> cookies;
        private final Type resultType;
        private final Gson gson;

        KwaiHttpDescriber(String url, Map<String, String> params, Map<String, String> cookies, Type resultType, Gson gson) {
            this.url = url;
            this.params = params;
            this.cookies = cookies;
            this.resultType = resultType;
            this.gson = gson;
        }

        public void subscribe(final KwaiHttpSubscriber<T> subscriber) {
            // Each subscribe sends a fresh request, so one describer may be subscribed more than
            // once.
            ThreadUtil.execute(() -> {
                try {
                    Map<String, String> headers = new KwaiHttpRequest().getDefaultHeaders();
                    if (!cookies.isEmpty()) {
                        StringBuilder cookie = new StringBuilder();
                        for (Map.Entry<String, String> entry : cookies.entrySet()) {
                            if (cookie.length() > 0) {
                                cookie.append("; ");
                            }
                            // Example: cookies a=1 and b=2 become a=1; b=2, in the map's
                            // unspecified order.
                            cookie.append(entry.getKey()).append('=').append(entry.getValue());
                        }
                        headers.put("Cookie", cookie.toString());
                    }
                    String body = OkHttpManager.HttpProxyImpl.postFrom(url, params, headers);
                    if (body == null) {
                        // A null body from postFrom becomes an exception so it reaches onFailure
                        // like a network error.
                        throw new java.io.IOException("request failed: " + url);
                    }
                    final T result = gson.fromJson(body, resultType);
                    ThreadUtil.executeUI(() -> subscriber.onResponse(result));
                } catch (final Exception e) {
                    // Gson parse errors are runtime exceptions and land here too. An exception
                    // thrown inside onResponse is not caught here, since onResponse runs later on
                    // the UI thread.
                    ThreadUtil.executeUI(() -> subscriber.onFailure(e));
                }
            });
        }
    }

    /**
     * Exactly one of the two callbacks runs per subscribe, on the UI thread.
     */
    public abstract static class KwaiHttpSubscriber<T> {
        public abstract void onFailure(Exception e);

        public abstract void onResponse(T t);
    }
}
