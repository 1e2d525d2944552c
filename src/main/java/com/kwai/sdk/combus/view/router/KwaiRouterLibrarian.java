/*
 * Turns a catalog entry into what KwaiRouter.navigate shows: an Intent for activity routes, or a
 * FrameView built by reflection for view routes. Each method first checks that the entry's
 * authority matches the kind requested and returns null otherwise. It also returns null when the
 * target cannot be resolved or constructed.
 */
package com.kwai.sdk.combus.view.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.sdk.combus.logging.Logger2;
import com.kwai.sdk.combus.view.FrameView;

import java.lang.reflect.Constructor;

public class KwaiRouterLibrarian {
    private static final String TAG = "KwaiRouterDictionary";
    private KwaiRouterLibrarian(){
    }

    /**
     * 单例模式
     */
    private static class KwaiRouterDictionaryHolder {
        private static KwaiRouterLibrarian INSTANCE = new KwaiRouterLibrarian();
    }

    public static KwaiRouterLibrarian getInstance() {
        return KwaiRouterDictionaryHolder.INSTANCE;
    }

    public Intent getIntent(KwaiRouterCatalog.KwaiRouterObj dictionaryObj, Activity activity,Bundle bundle) {
        // A reference comparison, so it matches only when authority was set from the Authority
        // constant or an interned equal string.
        if (dictionaryObj.authority == KwaiRouterCatalog.Authority.ACTIVITY) {
            String className = "";
            if (dictionaryObj.target instanceof String) {
                className = (String) dictionaryObj.target;
            } else if (dictionaryObj.target instanceof  Class) {
                className =  ((Class)dictionaryObj.target).getName();
            }
            if (TextUtils.isEmpty(className)) {
                return null;
            }
            Intent intent = new Intent();
            // Resolves className inside the activity's own package. For example,
            // KwaiWebViewActivity.class becomes its getName() value.
            intent.setClassName(activity, className);
            intent.putExtras(bundle);
            return intent;
        }
        return null;
    }

    public FrameView getView(KwaiRouterCatalog.KwaiRouterObj dictionaryObj, Activity activity, Bundle bundle) {
        if (dictionaryObj.authority == KwaiRouterCatalog.Authority.VIEW) {
            if (dictionaryObj.target instanceof  Class) {
                try {
                    // getConstructor finds only public constructors. A missing constructor, an
                    // exception thrown inside it, or a failed cast all lead to the fallback.
                    Constructor constructor = ((Class)dictionaryObj.target).getConstructor(Activity.class,Bundle.class);
                    Logger2.error(TAG, "constructor  " + constructor.getName());
                    return (FrameView) constructor.newInstance(activity,bundle);
                } catch (Exception e) {
                    Logger2.error(TAG, "exception  " + Log.getStackTraceString(e));
                    // 退回到 (Activity, Intent) 构造方法
                    try {
                        Constructor constructor = ((Class)dictionaryObj.target).getConstructor(Activity.class,Intent.class);

                        Intent argIntent = new Intent();
                        // Each value is read with getString, so only String entries keep their
                        // contents in the Intent; other types arrive as null extras.
                        for (String key : bundle.keySet()) {
                            argIntent.putExtra(key, bundle.getString(key));
                        }
                        return (FrameView) constructor.newInstance(activity, argIntent);
                    } catch (Exception e2) {
                        Logger2.error(TAG, "exception1  " + Log.getStackTraceString(e2));
                        return null;
                    }

                }
            }
        }
        return null;
    }
}
