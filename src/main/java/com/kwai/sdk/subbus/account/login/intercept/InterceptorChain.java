/*
 * Composite interceptor that runs its interceptors one after another, each starting only when the
 * previous one calls onSuccess.
 */
package com.kwai.sdk.subbus.account.login.intercept;

import com.kwai.sdk.subbus.account.login.GameLoginInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class InterceptorChain implements LoginInterceptor {
    /**
     * Insertion order is run order; addInterceptor drops nulls.
     */
    private final List<LoginInterceptor> interceptors = new LinkedList<>();

    public InterceptorChain() {
    }

    public void addInterceptor(LoginInterceptor interceptor) {
        if (interceptor != null) {
            this.interceptors.add(interceptor);
        }
    }

    @Override
    public void intercept(GameLoginInfo loginInfo, InterceptCallback callback) {
        proceed(interceptors.iterator(), loginInfo, callback);
    }

    /**
     * 实际的每一次拦截的处理方法，在这个方法中又回调了拦截器中的intercept方法。
     * 如果拦截器没有提前返回结果，都会调用每一个拦截器的intercept方法处理，最终调用onSuccess方法后又回调intercept方法
     */
    private void proceed(final Iterator<LoginInterceptor> iterator,
                         final GameLoginInfo loginInfo,
                         final InterceptCallback callback) {
        // Each intercept builds a fresh iterator, so one chain can serve several logins. The first
        // onFail is forwarded and stops the walk, and an empty list succeeds at once. Interceptors
        // that answer synchronously nest proceed calls on the stack.
        if (iterator.hasNext()) {
            LoginInterceptor interceptor = iterator.next();
            interceptor.intercept(loginInfo, new InterceptCallback() {
                @Override
                public void onSuccess() {
                    proceed(iterator, loginInfo, callback);
                }

                @Override
                public void onFail(int code, String msg) {
                    callback.onFail(code, msg);
                }
            });
        } else {
            callback.onSuccess();
        }
    }

}
