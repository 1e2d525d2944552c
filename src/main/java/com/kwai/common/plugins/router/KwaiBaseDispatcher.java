/*
 * Base for dispatchers that forward calls to a plugin found in PluginsManager by the interface
 * given as the subclass's type argument. The plugin is resolved once, on the first init or
 * getPlugin call, and cached afterwards, even when the lookup found nothing.
 */
package com.kwai.common.plugins.router;

import com.kwai.common.GlobalData;
import com.kwai.common.plugins.PluginsManager;
import com.kwai.common.plugins.interfaces.IPluginInterface;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public abstract class KwaiBaseDispatcher<T extends IPluginInterface> implements IPluginInterface {
    private boolean hasInit;
    protected T mPlugin;

    public String getChannel() {
        return GlobalData.getChannel();
    }

    protected T getPlugin() {
        init();
        return mPlugin;
    }

    public void init() {
        if (!hasInit) {
            // Requires a direct subclass that fixes T to a concrete class; for example,
            // KwaiUserDispatcher extends KwaiBaseDispatcher<IUser> resolves IUser, whereas a raw
            // superclass makes the ParameterizedType cast fail.
            Type[] types = ((ParameterizedType) getClass()
                    .getGenericSuperclass()).getActualTypeArguments();

            Class entityClass = (Class) types[0];
            mPlugin = (T) PluginsManager.getInstance().getPluginInstance(entityClass);
            hasInit = true;
        }
    }
}
