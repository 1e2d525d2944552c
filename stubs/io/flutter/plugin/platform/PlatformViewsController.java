// Stand-in for Flutter's PlatformViewsController. The Dart side asks for platform views on the
// "flutter/platform_views" channel ("create" with id, viewType, params; "dispose" with id); each
// view is made by the factory registered for its type and shown in the engine's Flutter view.
package io.flutter.plugin.platform;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;

public class PlatformViewsController {
    public static final String CHANNEL = "flutter/platform_views";
    private final Context context;
    private final Map<String, PlatformViewFactory> factories = new HashMap<>();
    private final SparseArray<PlatformView> views = new SparseArray<>();
    private ViewGroup flutterView;

    public PlatformViewsController(Context context, BinaryMessenger messenger) {
        this.context = context;
        new MethodChannel(messenger, CHANNEL).setMethodCallHandler((call, result) -> {
            int id = call.<Integer>argument("id");
            if ("create".equals(call.method)) {
                String viewType = call.argument("viewType");
                PlatformViewFactory factory = factories.get(viewType);
                if (factory == null) {
                    result.error("error", "Unknown view type " + viewType, null);
                    return;
                }
                // The params argument goes to the factory just as the channel delivered it,
                // whereas Flutter's own controller first decodes the creation params with the
                // factory's createArgsCodec, which this stub never calls.
                PlatformView view = factory.create(flutterView != null ? flutterView.getContext() : context, id, call.argument("params"));
                views.put(id, view);
                if (flutterView != null) {
                    show(view);
                }
                result.success(id);
            } else if ("dispose".equals(call.method)) {
                PlatformView view = views.get(id);
                if (view != null) {
                    views.remove(id);
                    hide(view);
                    view.dispose();
                }
                result.success(null);
            } else {
                // Only create and dispose are served here; calls that Flutter's controller
                // handles, such as resize, touch or setDirection, get notImplemented in this stub.
                result.notImplemented();
            }
        });
    }

    public PlatformViewRegistry getRegistry() {
        return (viewTypeId, factory) -> {
            if (factories.containsKey(viewTypeId)) {
                return false;
            }
            factories.put(viewTypeId, factory);
            return true;
        };
    }

    public PlatformView getPlatformViewById(int id) {
        return views.get(id);
    }

    public void attachToView(ViewGroup flutterView) {
        this.flutterView = flutterView;
        for (int i = 0; i < views.size(); i++) {
            show(views.valueAt(i));
        }
    }

    public void detachFromView() {
        for (int i = 0; i < views.size(); i++) {
            hide(views.valueAt(i));
        }
        flutterView = null;
    }

    public void disposeAll() {
        detachFromView();
        for (int i = 0; i < views.size(); i++) {
            views.valueAt(i).dispose();
        }
        views.clear();
    }

    private void show(PlatformView platformView) {
        View view = platformView.getView();
        if (view != null && view.getParent() == null) {
            flutterView.addView(view);
        }
        platformView.onFlutterViewAttached(flutterView);
    }

    private void hide(PlatformView platformView) {
        View view = platformView.getView();
        if (flutterView != null && view != null && view.getParent() == flutterView) {
            flutterView.removeView(view);
            platformView.onFlutterViewDetached();
        }
    }
}
