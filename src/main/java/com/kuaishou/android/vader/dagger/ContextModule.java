/*
 * Supplies one Context to the Dagger graph, chosen once in the constructor.
 */
package com.kuaishou.android.vader.dagger;

import android.content.Context;

import com.kuaishou.android.vader.VaderContextProvider;

import dagger.Module;
import dagger.Provides;

/**
 * The application context; the one the context provider caught at start when none is given.
 */
@Module
public class ContextModule {
    public final Context context;

    public ContextModule(Context context) {
        // A null argument falls back to the static VaderContextProvider.appContext.
        this.context = context != null ? context.getApplicationContext() : VaderContextProvider.appContext;
    }

    @Provides
    public Context provideContext() {
        return context;
    }
}
