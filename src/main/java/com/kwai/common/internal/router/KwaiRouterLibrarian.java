/*
 * Turns a catalog entry plus an activity and an argument Bundle into something KwaiRouter can
 * show: a FrameView built by reflection for VIEW entries, or an explicit Intent for ACTIVITY
 * entries. Each method returns null when the entry has the other authority or no target class.
 */
package com.kwai.common.internal.router;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.kwai.common.internal.log.Flog;
import com.kwai.opensdk.view.FrameView;

import java.lang.reflect.Constructor;

public class KwaiRouterLibrarian {
    private static final String TAG = "KwaiRouterDictionary";

    public static KwaiRouterLibrarian getInstance() {
        return KwaiRouterDictionaryHolder.INSTANCE;
    }

    private static class KwaiRouterDictionaryHolder {
        private static KwaiRouterLibrarian INSTANCE = new KwaiRouterLibrarian();
    }

    private KwaiRouterLibrarian() {

    }

    public FrameView getView(KwaiRouterCatalog catalog,
                             Activity activity,
                             Bundle bundle) {
        if (catalog.authority() != KwaiRouterCatalog.Authority.VIEW) {
            return null;
        }
        String viewClz = catalog.target();
        if (TextUtils.isEmpty(viewClz)) {
            return null;
        }

        try {
            Class clz = Class.forName(viewClz);
            // First choice is a public constructor taking (Activity, Bundle), which receives the
            // router's Bundle as is.
            Constructor constructor = clz.getConstructor(new Class[]{Activity.class, Bundle.class});
            return (FrameView) constructor.newInstance(activity, bundle);
        } catch (Exception e) {
            // Any failure, including an exception thrown inside the first constructor, falls back
            // to an (Activity, Intent) constructor.
            Log.e(TAG, Log.getStackTraceString(e));
            try {
                Class clz = Class.forName(viewClz);
                Constructor constructor = clz.getConstructor(new Class[]{Activity.class, Intent.class});
                Intent intent = new Intent();
                // Only string values survive this copy, because Bundle.getString returns null for
                // the int or boolean entries added through with().
                for (String key : bundle.keySet()) {
                    intent.putExtra(key, bundle.getString(key));
                }
                return (FrameView) constructor.newInstance(activity, intent);
            } catch (Exception e1) {
                Flog.e(TAG, Log.getStackTraceString(e1));
                // Returns null when neither constructor exists or both fail, which navigate treats
                // as nothing to show.
                return null;
            }
        }
    }

    public Intent getIntent(KwaiRouterCatalog path,
                            Activity act,
                            Bundle bundle) {
        if (path.authority() != KwaiRouterCatalog.Authority.ACTIVITY) {
            return null;
        }
        String activityCls = path.target();
        if (TextUtils.isEmpty(activityCls)) {
            return null;
        }
        Intent intent = new Intent();
        // Builds an explicit component in the caller's own package, and copies all Bundle entries,
        // of any type, as extras.
        intent.setClassName(act, activityCls);
        intent.putExtras(bundle);
        return intent;
    }

}
