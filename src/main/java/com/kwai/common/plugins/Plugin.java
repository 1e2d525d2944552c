/*
 * Describes one loaded plugin and lets its numeric type act as its hash.
 */
package com.kwai.common.plugins;

/**
 * 插件: its class name, the instance and its description; a numeric description is the plugin
 * type (PluginsManager.PLUGIN_TYPE_*), which hashCode gives, so getPlugin(type) finds it.
 */
public class Plugin {
    public String clazz;
    public Object plugin;
    public String desc;

    @Override
    public int hashCode() {
        // A trimmed digit-only desc is the hash, so " 3 " gives 3. More digits than an int holds
        // make parseInt throw NumberFormatException.
        if (desc != null && desc.trim().matches("\\d+")) {
            return Integer.parseInt(desc.trim());
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is identity, so two plugins with the same type hash stay apart as keys.
        return this == obj;
    }
}
