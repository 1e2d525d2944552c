/*
 * Declares a single callback whose only argument is the library name.
 */
package com.kuaishou.android.security.internal.loader;

/**
 * Told of each native library before it is loaded.
 */
public interface LoadListener {
    void onLoadLibrary(String name);
}
