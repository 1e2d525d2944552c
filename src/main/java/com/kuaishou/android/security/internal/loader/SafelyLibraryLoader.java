/*
 * Loads native libraries through ReLinker, after first telling an optional static listener which
 * library is about to load. loadLibrary takes its Context from the SecurityBridge environment and
 * passes a fixed version string to loadLibraryWithContext. That method tunes ReLinker according to
 * the Android version and manufacturer before loading.
 */
package com.kuaishou.android.security.internal.loader;

import android.content.Context;
import android.os.Build;

import com.getkeepsafe.relinker.ReLinker;
import com.getkeepsafe.relinker.ReLinkerInstance;
import com.kuaishou.android.security.bridge.main.SecurityBridge;

import java.util.List;
import java.util.Locale;

public class SafelyLibraryLoader {
    public static final String TAG = "KSAIOSafelyLibraryLoader";
    /**
     * Shared by every caller. It stays null until setListener is called, and loads still proceed
     * without it.
     */
    public static LoadListener listener;

    public static void setListener(LoadListener loadListener) {
        listener = loadListener;
    }

    public static void loadLibrary(String libraryName) {
        loadLibraryWithContext(libraryName, SecurityBridge.getInstance().getEnvironment().getContext(), "4.11.2.345.433f4d17");
    }

    public static void loadLibraryWithContext(String libraryName, Context context, String version) {
        // Reads the static field once into a local, so a setListener(null) from another thread
        // between the null check and the call cannot cause a NullPointerException.
        LoadListener loadListener = listener;
        if (loadListener != null) {
            loadListener.onLoadLibrary(libraryName);
        }
        ReLinkerInstance reLinker = ReLinker.log(null);
        // Below Android M the library is force-loaded, except on devices whose lower-cased
        // manufacturer string contains "gionee".
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M && !Build.MANUFACTURER.toLowerCase(Locale.US).contains("gionee")) {
            reLinker.force();
        }
        // Below Jelly Bean MR2 the dependencies are also loaded recursively.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            reLinker.recursively();
        }
        reLinker.loadLibrary(context, libraryName, "");
    }

    /**
     * Loads the libraries one by one in list order. An exception from one load ends the loop, so
     * the later names are never loaded.
     */
    public static void loadLibraries(List<String> libraryNames) {
        for (String libraryName : libraryNames) {
            loadLibrary(libraryName);
        }
    }
}
