/*
 * Turns an Android Bundle into text by handing it to BundleAdapter.flattenBundle; the class has
 * only static use.
 */
package com.kwai.kanas.interfaces;

import android.os.Bundle;

import com.kwai.middleware.azeroth.logger.BundleAdapter;

/**
 * Bundle to the JSON text events carry.
 */
public final class BundleUtils {

    private BundleUtils() {
    }

    public static String toJson(Bundle bundle) {
        return BundleAdapter.flattenBundle(bundle);
    }
}
