/*
 * Singleton router that opens screens named by KwaiRouterCatalog entries in the currently shown
 * activity. get returns a RouterOperator cached per catalog entry. Callers chain with() calls to
 * fill its Bundle, then call request, whose navigate step asks KwaiRouterLibrarian for either a
 * FrameView or an Intent. The cached operators are the shared state: callback and removeCallBack
 * drop an entry, and release drops every entry whose FrameView sits on the given activity.
 */
package com.kwai.common.internal.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.kwai.common.ActivityLifeCycleManager;
import com.kwai.common.internal.log.Flog;
import com.kwai.opensdk.view.FrameView;
import com.kwai.opensdk.view.FrameViewContainer;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class KwaiRouter {
    private static final String TAG = "KwaiRouter";
    public static final String SCHEME = "All_";
    /**
     * One operator per catalog entry; the concurrent map lets release remove entries while it
     * iterates over them.
     */
    private Map<KwaiRouterCatalog, RouterOperator> mRouterOperatorMap = new ConcurrentHashMap<>();

    public static KwaiRouter getInstance() {
        return KwaiRouterHolder.INSTANCE;
    }

    private static class KwaiRouterHolder {
        private static KwaiRouter INSTANCE = new KwaiRouter();
    }

    /**
     * Returns the cached operator when one is present, so params set by earlier with() calls and
     * an earlier callback stay attached until the entry is removed. A new operator with an empty
     * Bundle is made only when none is cached.
     */
    public RouterOperator get(KwaiRouterCatalog path) {
        RouterOperator operator = mRouterOperatorMap.get(path);
        if (operator == null) {
            operator = new RouterOperator(path);
            mRouterOperatorMap.put(path, operator);
        }
        return operator;
    }

    public boolean isContainsPath(KwaiRouterCatalog path) {
        return mRouterOperatorMap.containsKey(path);
    }

    /**
     * Tears down only operators whose FrameView was shown on this exact activity instance. Entries
     * without a view, such as ACTIVITY routes, stay in the map.
     */
    public void release(Activity act) {
        if (act == null) {
            return;
        }
        Flog.d(TAG, act.getComponentName().getClassName() + " destroyed");
        for (Map.Entry<KwaiRouterCatalog, RouterOperator> entry : mRouterOperatorMap.entrySet()) {
            RouterOperator operator = entry.getValue();
            if (operator == null) {
                continue;
            }
            FrameView frameView = operator.mFrameView;
            if (frameView == null) {
                continue;
            }
            Activity curAct = frameView.getActivity();
            if (curAct == null) {
                continue;
            }
            // 和传入的act不一致时候，看下一个元素
            if (curAct != act) {
                continue;
            }

            // The view is finished and detached before its entry is removed, so a later get for
            // the same path starts from a new operator.
            frameView.finish();
            frameView.detachedActivity();
            mRouterOperatorMap.remove(entry.getKey());
            Flog.d(TAG,
                    "remove " + entry.getKey()
                            + " in KwaiRouter, show on " + act.getComponentName().getClassName());

        }
    }

    private KwaiRouter() {

    }

    /**
     * Inner, non-static class so its callback methods can remove the operator from the enclosing
     * router's map.
     */
    public class RouterOperator {
        KwaiRouterCatalog mPath;
        Bundle mParams = new Bundle();
        RouterResponse mCallback;
        /**
         * Set only after a VIEW route is added to a container; release relies on it to match
         * operators to activities.
         */
        FrameView mFrameView;

        public RouterOperator(KwaiRouterCatalog path) {
            mPath = path;
        }

        public RouterOperator with(String key, String val) {
            mParams.putString(key, val);
            return this;
        }

        public RouterOperator with(String key, int val) {
            mParams.putInt(key, val);
            return this;
        }

        public RouterOperator with(String key, boolean val) {
            mParams.putBoolean(key, val);
            return this;
        }

        public RouterOperator with(Bundle bundle) {
            mParams.putAll(bundle);
            return this;
        }

        public void request(RouterResponse callback) {
            mCallback = callback;
            navigate();
        }

        /**
         * Keeps whatever callback an earlier request stored on this cached operator.
         */
        public void request() {
            navigate();
        }

        /**
         * Does nothing when no activity is currently shown or when the librarian returns null.
         */
        private void navigate() {
            Activity curActivity = ActivityLifeCycleManager.getInstance().getCurrentShowActivity();
            switch (mPath.authority()) {
                case VIEW: {
                    if (curActivity != null) {
                        FrameView view =
                                KwaiRouterLibrarian.getInstance().getView(mPath, curActivity, mParams);
                        if (view != null) {
                            // Reuses the current container when one exists; otherwise it creates
                            // one for this activity before adding the frame.
                            FrameViewContainer frameViewContainer = FrameViewContainer.getCurrent();
                            if (frameViewContainer == null) {
                                frameViewContainer = FrameViewContainer.newInstance(curActivity);
                            }
                            frameViewContainer.addFrame(curActivity, view);
                            mFrameView = view;
                        }
                    }
                }
                break;
                case ACTIVITY: {
                    if (curActivity != null) {
                        Intent intent =
                                KwaiRouterLibrarian.getInstance().getIntent(mPath, curActivity, mParams);
                        if (intent != null) {
                            curActivity.startActivity(intent);
                        }
                    }
                }
                break;
                // SERVICE routes fall through to default and are not handled.
                case SERVICE:
                default: {
                }
                break;
            }
        }

        /**
         * Delivers the response and drops this operator, so the next get builds a fresh one with
         * no params. Without a callback nothing happens, and the operator stays cached.
         */
        public void callback(String response) {
            if (mCallback != null) {
                mCallback.handleResponse(response);
                KwaiRouter.this.mRouterOperatorMap.remove(mPath);
            }
        }

        /**
         * Delivers the response without removing the operator, so further responses can reach the
         * same callback.
         */
        public void callbackUnRemove(String response) {
            if (mCallback != null) {
                mCallback.handleResponse(response);
            }
        }

        /**
         * Drops the operator without notifying the callback.
         */
        public void removeCallBack() {
            KwaiRouter.this.mRouterOperatorMap.remove(mPath);
        }
    }

    public interface RouterResponse {
        void handleResponse(String response);
    }

}
