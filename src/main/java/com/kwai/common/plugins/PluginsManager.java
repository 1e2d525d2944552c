/*
 * Registry of plugin objects, each wrapped with its class name and optionally a desc. Plugins are
 * registered either directly through addPlugin or from XML elements passed to handler, whose
 * handlerTag marks them as "plugin". Single-instance lookups by class keep the last match, list
 * lookups keep every match, and getPlugin(int) keeps the first. Both class-based lookups fall back
 * to the optional DefaultPluginCreator only when nothing in the list matches. A single eagerly
 * created instance owns the list that registration and lookups share.
 */
package com.kwai.common.plugins;

import android.text.TextUtils;

import com.kwai.common.internal.log.Flog;
import com.kwai.common.plugins.interfaces.ISdk;

import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public class PluginsManager implements IDataHandlerCallBack {
    private static final String TAG = "PluginsManager";
    private static PluginsManager sInstance = new PluginsManager();
    private DefaultPluginCreator mDefaultPluginCreator;
    private List<Plugin> pluginImpls = new ArrayList<>(15);

    private PluginsManager() {

    }

    /**
     * Scans the whole list without breaking, so when several plugins implement the class, the last
     * one registered wins; for example, plugins A then B that both implement X yield B.
     */
    private <T> T findInstanceFromList(Class<T> ziClass) {
        T clazz = null;
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin plugin : pluginImpls) {
                if (ziClass.isInstance(plugin.plugin)) {
                    clazz = (T) plugin.plugin;
                }
            }
        }
        // The default creator is consulted only when no registered plugin matched; if it also
        // returns null, the method returns null.
        if (clazz == null && mDefaultPluginCreator != null) {
            T t = (T) mDefaultPluginCreator.getPlugin(ziClass);
            if (t != null) {
                return t;
            }
        }

        return clazz;
    }

    public static PluginsManager getInstance() {
        return sInstance;
    }

    public void addPlugin(String className, Object o) {
        Plugin plugin = new Plugin();
        plugin.clazz = className;
        plugin.plugin = o;
        pluginImpls.add(plugin);
    }

    /**
     * Matches on the wrapper's hashCode, which is its numeric desc, so type is one of the
     * constants below.
     */
    public IPlugin getPlugin(int type) {
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin plugin : pluginImpls) {
                // Returns the first match, unlike the class lookups, which keep the last; a
                // matching object that doesn't implement IPlugin is skipped.
                if ((plugin.hashCode() == type) && (plugin.plugin instanceof IPlugin)) {
                    return (IPlugin) plugin.plugin;
                }
            }
        }
        return null;
    }

    public <T> T getPluginInstance(Class<T> clazz) {
        return (T) findInstanceFromList(clazz);
    }

    public <T> List<T> getPluginList(Class<T> ziClass) {
        List<T> l = new ArrayList<>();
        if (pluginImpls != null && pluginImpls.size() > 0) {
            for (Plugin plugin : pluginImpls) {
                if (ziClass.isInstance(plugin.plugin)) {
                    l.add((T) plugin.plugin);
                }
            }
        }

        // The fallback adds at most one default instance, and only when the scan found none, so
        // the result is never a mix of registered and default plugins.
        if (l.isEmpty() && mDefaultPluginCreator != null) {
            T t = (T) mDefaultPluginCreator.getPlugin(ziClass);
            if (t != null) {
                l.add(t);
            }
        }
        return l;
    }

    /**
     * Uses the same last-match-wins scan and default fallback as findInstanceFromList, fixed to
     * ISdk; an empty list simply skips the loop.
     */
    public ISdk getSdkImpl() {
        ISdk clazz = null;
        for (Plugin plugin : pluginImpls) {
            if (ISdk.class.isInstance(plugin.plugin)) {
                clazz = (ISdk) plugin.plugin;
            }
        }
        if (clazz == null && mDefaultPluginCreator != null) {
            ISdk t = (ISdk) mDefaultPluginCreator.getPlugin(ISdk.class);

            if (t != null) {
                return t;
            }
        }
        return clazz;
    }

    @Override
    public void handler(XmlPullParser parser) {
        // Reads the name attribute with an empty namespace; an empty or missing name skips
        // instantiation but still reaches the debug log below.
        String className = parser.getAttributeValue("", "name");
        if (!TextUtils.isEmpty(className)) {
            try {
                try {
                    // Reflection needs a public no-argument constructor; Exceptions such as
                    // ClassNotFoundException or InstantiationException land in the middle catch
                    // and are logged under "reflect", while Errors such as NoClassDefFoundError
                    // reach the outer catch.
                    Object object = Class.forName(className).newInstance();
                    try {
                        Plugin plugin = new Plugin();
                        plugin.clazz = className;
                        // desc is read only when the element has more than two attributes; with
                        // just name and one other attribute, it isn't set here.
                        if (parser.getAttributeCount() > 2) {
                            String desc = parser.getAttributeValue("", "desc");
                            plugin.desc = desc;
                        }
                        plugin.plugin = object;
                        pluginImpls.add(plugin);
                    } catch (Exception e) {
                        Flog.e(TAG,
                                " instance plugins error,className: " + className + " " + e.getMessage());
                        return;
                    }
                } catch (Exception e5) {
                    Flog.e("reflect", "" + e5.getMessage());
                    return;
                }
            } catch (Error e6) {
                Flog.e(TAG,
                        " instance plugins error,className: " + className + " " + e6.getMessage());
            }
        }
        // Reached on success, on an empty name and after an Error, but not after an Exception,
        // because those catch paths return first.
        Flog.d(TAG, "plugin from xml:" + className);
    }

    public void setDefaultPluginCreator(DefaultPluginCreator mDefaultPluginCreator) {
        this.mDefaultPluginCreator = mDefaultPluginCreator;
    }

    @Override
    public String handlerTag() {
        return "plugin";
    }

    /**
     * Type codes passed to getPlugin(int).
     */
    public static final int PLUGIN_TYPE_SYS_VIDEO_RECORD = 12;
    public static final int PLUGIN_TYPE_GAME_VIDEP_RECORD = 13;

    public static final int PLUGIN_TYPE_GAMELIVE = 4;
    public static final int PLUGIN_TYPE_VOIP = 5;
    public static final int PLUGIN_TYPE_MESSAGE_SDK = 6;



    /**
     * Supplies a fallback instance for a requested class; it is used only when the registered list
     * has no match.
     */
    public interface DefaultPluginCreator<T> {
        T getPlugin(Class<T> ziClass);
    }
}
