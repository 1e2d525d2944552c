// Stand-in for Flutter's engine PluginRegistry: attaches plugins to their engine, once per class.
package io.flutter.embedding.engine.plugins;

import java.util.LinkedHashMap;
import java.util.Map;

import io.flutter.plugin.platform.PlatformViewRegistry;

public class PluginRegistry {
    private final Map<Class<?>, FlutterPlugin> plugins = new LinkedHashMap<>();
    private final FlutterPlugin.FlutterPluginBinding binding;

    public PluginRegistry(PlatformViewRegistry platformViewRegistry) {
        // The binding is built from the platform view registry alone; Flutter's binding also
        // carries the context, engine and messenger.
        binding = new FlutterPlugin.FlutterPluginBinding(platformViewRegistry);
    }

    public void add(FlutterPlugin plugin) {
        if (plugins.containsKey(plugin.getClass())) {
            return;
        }
        plugins.put(plugin.getClass(), plugin);
        plugin.onAttachedToEngine(binding);
    }

    public void removeAll() {
        for (FlutterPlugin plugin : plugins.values()) {
            plugin.onDetachedFromEngine(binding);
        }
        plugins.clear();
    }
}
