package com.kwai.common.plugins.interfaces;

/**
 * The channel sdk plugin, looked up by PluginsManager.getSdkImpl.
 */
public interface ISdk extends IPluginInterface {
}
