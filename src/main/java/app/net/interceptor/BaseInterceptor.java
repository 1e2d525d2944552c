/*
 * Empty abstract base for OkHttp interceptors that adds no behavior of its own.
 */
package app.net.interceptor;

import okhttp3.Interceptor;

public abstract class BaseInterceptor implements Interceptor {}
