// Stand-in for Flutter's FlutterEngine: holds the Dart executor (message hub), plugins and platform
// views of one engine, and the one fragment that shows it. No Dart VM is started.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.android.FlutterFragment;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.plugins.PluginRegistry;
import io.flutter.plugin.platform.PlatformViewsController;

public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final PlatformViewsController platformViewsController;
    private final PluginRegistry plugins;
    private FlutterFragment host;

    /**
     * Flutter's constructor also loads the native engine and registers the app's generated
     * plugins; this one only wires the hub, platform views and plugin registry.
     */
    public FlutterEngine(Context context) {
        Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        platformViewsController = new PlatformViewsController(appContext, dartExecutor);
        plugins = new PluginRegistry(platformViewsController.getRegistry());
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public PluginRegistry getPlugins() {
        return plugins;
    }

    public PlatformViewsController getPlatformViewsController() {
        return platformViewsController;
    }

    /** One host at a time: the host it had before is told to let the engine go. */
    public void attachToHost(FlutterFragment fragment) {
        FlutterFragment previous = host;
        host = fragment;
        if (previous != null && previous != fragment) {
            previous.detachFromFlutterEngine();
        }
    }

    public void detachFromHost(FlutterFragment fragment) {
        if (host == fragment) {
            host = null;
        }
    }

    public void destroy() {
        plugins.removeAll();
        platformViewsController.disposeAll();
        host = null;
    }
}
