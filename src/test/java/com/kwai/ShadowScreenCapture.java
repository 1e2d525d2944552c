/*
 * Replaces MediaProjectionManager.getMediaProjection for tests that install this shadow. A consent
 * result other than RESULT_OK, or missing result data, yields null just as a refused consent does.
 * A granted consent yields a real MediaProjection on the test Application, built over a dynamic
 * proxy of IMediaProjection.
 */
package com.kwai;

import android.app.Activity;
import android.content.Intent;
import android.media.projection.IMediaProjection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.lang.reflect.Proxy;

/**
 * Stand-in for the screen-capture consent service (MediaProjectionManager), which Robolectric does not
 * serve: a granted consent gives a MediaProjection over a projection that captures nothing.
 */
@Implements(MediaProjectionManager.class)
public class ShadowScreenCapture {

    @Implementation
    protected MediaProjection getMediaProjection(int resultCode, Intent resultData) {
        if (resultCode != Activity.RESULT_OK || resultData == null) {
            return null;
        }
        // The proxy answers every call with false where the method returns boolean, 0 where it
        // returns int and null otherwise, so every query gets a false, zero or null answer and no
        // capture is started.
        IMediaProjection projection = (IMediaProjection) Proxy.newProxyInstance(IMediaProjection.class.getClassLoader(),
                new Class<?>[] {IMediaProjection.class}, (proxy, method, args) ->
                        method.getReturnType() == boolean.class ? Boolean.FALSE
                                : method.getReturnType() == int.class ? Integer.valueOf(0) : null);
        return new MediaProjection(RuntimeEnvironment.getApplication(), projection);
    }
}
