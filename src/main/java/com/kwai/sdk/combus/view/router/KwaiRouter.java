/*
 * Keeps one RouterOperator per route path in a concurrent map and uses it to open registered
 * screens. A caller takes an operator with get, fills its Bundle through the with methods, then
 * calls request. request looks the path up in KwaiRouterCatalog and, through KwaiRouterLibrarian,
 * either adds a FrameView over the current top activity or starts an activity. The operator stays
 * in the map so the shown view can send a string back through callback, which also removes the
 * entry. The activity hooks find operators whose view belongs to a given activity, pass resume and
 * pause to those views, and on release finish them and drop them.
 */
package com.kwai.sdk.combus.view.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;

import com.kwai.sdk.combus.ActivityLifecycleManager;
import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.FrameView;
import com.kwai.sdk.combus.view.FrameViewContainer;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 支持 本地跨view 返回值
 */
public class KwaiRouter {
    private static final String TAG = "KwaiRouter";
    public static final String SCHEME = "All_";

    private KwaiRouter() {
    }

    /**
     * 单例模式
     */
    private static class KwaiRouterHolder {
        /**
         * Holder idiom: the instance is created on the first getInstance call, and the JVM's class
         * initialization makes that creation happen once.
         */
        private static KwaiRouter INSTANCE = new KwaiRouter();
    }

    public static KwaiRouter getInstance() {
        return KwaiRouterHolder.INSTANCE;
    }

    /**
     * Receives the string the routed view passes to callback or callbackUnRemove; its format is
     * agreed between the caller and that view.
     */
    public interface RouterResponse {
        /**
         * 获取回调
         *
         * @param jsonStr 完全由业务来定义
         */
        void handleResponse(String jsonStr);
    }

    /**
     * Keyed by route path, so at most one operator exists per path. An entry lives until callback,
     * removeCallBack or release(activity) removes it.
     */
    private Map<String, RouterOperator> mRouterOperatorMap = new ConcurrentHashMap<>();

    /**
     * Repeated calls for the same path return the same operator, so parameters put by an earlier
     * caller are still in its Bundle.
     */
    public RouterOperator get(String path) {
        RouterOperator routerOperator = mRouterOperatorMap.get(path);
        if (routerOperator == null) {
            routerOperator = new RouterOperator(path);
            mRouterOperatorMap.put(path, routerOperator);
        }
        return routerOperator;
    }

    /**
     * True only between the first get for a path and that entry's removal, whether or not request
     * was ever called.
     */
    public boolean isContainsPath(String path) {
        return mRouterOperatorMap.containsKey(path);
    }

    public class RouterOperator {
        String mPath;
        /**
         * Set only when a view route is actually shown. The lifecycle hooks rely on it to tie this
         * operator to an activity.
         */
        FrameView mFrameView;
        RouterResponse mCallback;
        /**
         * Handed to KwaiRouterLibrarian as the view constructor argument or as the intent extras.
         */
        Bundle mParams = new Bundle();

        public RouterOperator(String path) {
            mPath = path;
        }

        public RouterOperator with(String key, String value) {
            mParams.putString(key, value);
            return this;
        }

        public RouterOperator with(String key, int value) {
            mParams.putInt(key, value);
            return this;
        }

        public RouterOperator with(String key, boolean value) {
            mParams.putBoolean(key, value);
            return this;
        }

        public RouterOperator with(String key, Parcelable value) {
            mParams.putParcelable(key, value);
            return this;
        }

        public RouterOperator with(Bundle bundle) {
            mParams.putAll(bundle);
            return this;
        }
        /**
         * Drops the operator from the map without calling the callback.
         */
        public void removeCallBack() {
            mRouterOperatorMap.remove(mPath);
        }
        /**
         * note: 记得释放的时候调用
         * @param jsonStr
         */
        public void callback(String jsonStr) {
            // With no callback set, nothing happens and the entry stays in the map.
            if (mCallback != null) {
                mCallback.handleResponse(jsonStr);
                mRouterOperatorMap.remove(mPath);
            }
        }
        /**
         * Keeps the entry so the same view can report more than once; callback or removeCallBack
         * must still end it.
         */
        public void callbackUnRemove(String jsonStr) {
            if (mCallback != null) {
                mCallback.handleResponse(jsonStr);
            }
        }
        /**
         * Leaves mCallback as it is, so a callback set by an earlier request on this operator
         * stays active.
         */
        public void request() {
            navigate();
        }

        /**
         * 如果不需要回调，请使用 没有RouterResponse参数的request。
         */
        public void request(RouterResponse callback) {
            mCallback = callback;
            navigate();
        }

        /**
         * An unknown path is logged and ignored. A missing top activity, a SERVICE authority or a
         * null view or intent ends the call silently.
         */
        private void navigate() {
            KwaiRouterCatalog.KwaiRouterObj kwaiRouterObj =
                    KwaiRouterCatalog.getRouterObj(mPath);
            if (kwaiRouterObj == null) {
                Logger2.error(TAG, "Not find route, path is " + mPath);
                return;
            }

            Activity topActivity = ActivityLifecycleManager.getInstance().getCurrentActivity();
            switch (kwaiRouterObj.authority) {
                case KwaiRouterCatalog.Authority.VIEW:
                    if (topActivity != null) {
                        FrameView frameView =
                                KwaiRouterLibrarian.getInstance()
                                        .getView(kwaiRouterObj, topActivity, mParams);
                        if (frameView != null) {
                            FrameViewContainer.getCurrent().addFrame(topActivity, frameView);
                            // Recorded so the lifecycle hooks and release can match this operator
                            // to topActivity.
                            mFrameView = frameView;
                        }
                    }
                    break;
                case KwaiRouterCatalog.Authority.ACTIVITY:
                    if (topActivity != null) {
                        Intent intent =
                                KwaiRouterLibrarian.getInstance()
                                        .getIntent(kwaiRouterObj, topActivity, mParams);
                        if (intent != null) {
                            // Activity routes never set mFrameView, so the activity hooks and
                            // release never find these operators.
                            topActivity.startActivity(intent);
                        }
                    }
                    break;
            }
        }

    }


    /**
     * Copies matches into a new map so release can remove entries from mRouterOperatorMap while
     * looping. Operators without a shown view are never included.
     */
    private Map<String, RouterOperator> getAttachedRouterOperatorInActivity(Activity activity) {
        if (activity == null) {
            return Collections.emptyMap();
        }
        Map<String, RouterOperator> map = new HashMap<String, RouterOperator>();
        for (Map.Entry<String, RouterOperator> entry : mRouterOperatorMap.entrySet()) {
            RouterOperator routerOperator = entry.getValue();
            if (routerOperator != null && routerOperator.mFrameView != null) {
                Activity a = routerOperator.mFrameView.getActivity();
                if (a != null && a == activity) {
                    map.put(entry.getKey(), entry.getValue());
                }
            }
        }
        return map;
    }

    /**
     * A null activity gives an empty map, so the loop does nothing.
     */
    public void onActivityResume(Activity activity) {
        for (Map.Entry<String, RouterOperator> entry : getAttachedRouterOperatorInActivity(activity).entrySet()) {
            if (entry.getValue().mFrameView != null) {
                entry.getValue().mFrameView.onResume(activity);
                Logger2.info(TAG, "call " + entry.getKey() + " resume() attached in " + activity.getComponentName().getClassName());
            }
        }
    }

    public void onActivityPause(Activity activity) {
        for (Map.Entry<String, RouterOperator> entry : getAttachedRouterOperatorInActivity(activity).entrySet()) {
            if (entry.getValue().mFrameView != null) {
                entry.getValue().mFrameView.onPause(activity);
                Logger2.info(TAG, "call " + entry.getKey() + " pause() attached in " + activity.getComponentName().getClassName());
            }
        }
    }

    /**
     * The activity must not be null, because its component name is read before any check. Entries
     * are removed without calling their callbacks.
     */
    public void release(Activity activity) {
        Logger2.info(TAG, activity.getComponentName().getClassName() + " destroyed");
        for (Map.Entry<String, RouterOperator> entry : getAttachedRouterOperatorInActivity(activity).entrySet()) {
            if (entry.getValue().mFrameView != null) {
                // The view is finished first and only then cut from its activity.
                entry.getValue().mFrameView.finish();
                entry.getValue().mFrameView.detachedActivity();

                mRouterOperatorMap.remove(entry.getKey());
                Logger2.info(TAG, "remove " + entry.getKey() + " in KwaiRouter, show on " + activity.getComponentName().getClassName());
            }
        }
    }
}
