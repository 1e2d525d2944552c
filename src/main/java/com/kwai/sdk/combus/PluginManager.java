/*
 * getPlugin first checks the instance cache, then the creator map that getCreators builds once by
 * reflection from PROVIDERS, and finally falls back to the interface's EMPTY field. Both static
 * maps are touched only under getPlugin's class lock.
 */
package com.kwai.sdk.combus;

import com.kwai.sdk.combus.logging.Logger2;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * 插件管理：按类名读取打进包里的各模块提供者（PayProvider、ShareProvider…），
 * 首次取用时创建模块实例；模块不在包里时返回接口的 EMPTY 实现
 */
public class PluginManager {
    private static final String TAG = "PluginManager";

    /**
     * 提供者类名、返回接口类的方法、创建实例的方法
     */
    private static final String[][] PROVIDERS = {
            {"com.kwai.sdk.combus.PayProvider", "getServiceClass", "createService"},
            {"com.kwai.sdk.combus.ShareProvider", "getServiceClass", "createService"},
            {"com.kwai.sdk.combus.UpgradeProvider", "getServiceClass", "createService"},
            {"com.kwai.sdk.combus.MonitorProvider", "getServiceClass", "createService"},
            {"com.kwai.sdk.combus.GameLiveProvider", "getServiceClass", "createService"},
            {"com.kwai.sdk.combus.GameLiveRecordFactory", "getRecordClass", "createSystemVideoRecord"},
            {"com.kwai.sdk.combus.PayModuleFactory", "getPayClass", "createPayHelper"},
    };

    /**
     * Built lazily on first use and never rebuilt, so a provider class absent at that moment stays
     * absent for the life of the process.
     */
    private static Map<Class<?>, Method> creators;
    private static final Map<Class<?>, Object> plugins = new HashMap<>();

    public static synchronized <T> T getPlugin(Class<T> clazz) {
        Object plugin = plugins.get(clazz);
        if (plugin == null) {
            Method creator = getCreators().get(clazz);
            if (creator != null) {
                try {
                    // Invoked with a null receiver, so only a static create method works. Any
                    // failure is logged and nothing is cached, so the next call retries.
                    plugin = creator.invoke(null);
                    plugins.put(clazz, plugin);
                } catch (Exception e) {
                    Logger2.infoWithThrowable(TAG, "create plugin failed: " + clazz.getName(), e);
                }
            }
        }
        if (plugin == null) {
            // The EMPTY fallback is not stored in plugins, so each call without the module repeats
            // the reflective lookup; with no EMPTY field the result is null.
            plugin = getEmpty(clazz);
        }
        return clazz.cast(plugin);
    }

    private static Map<Class<?>, Method> getCreators() {
        if (creators == null) {
            creators = new HashMap<>();
            for (String[] provider : PROVIDERS) {
                try {
                    Class<?> providerClass = Class.forName(provider[0]);
                    Class<?> serviceClass = (Class<?>) providerClass.getMethod(provider[1]).invoke(null);
                    // Keyed by the interface class the provider reports; if two providers report
                    // the same class, the later row in PROVIDERS wins.
                    creators.put(serviceClass, providerClass.getMethod(provider[2]));
                } catch (Throwable e) {
                    Logger2.info(TAG, "plugin absent: " + provider[0]);
                }
            }
        }
        return creators;
    }

    private static Object getEmpty(Class<?> clazz) {
        try {
            Field field = clazz.getField("EMPTY");
            return field.get(null);
        } catch (Exception e) {
            Logger2.info(TAG, "no EMPTY for " + clazz.getName());
            return null;
        }
    }
}
