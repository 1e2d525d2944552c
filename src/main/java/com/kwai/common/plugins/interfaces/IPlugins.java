package com.kwai.common.plugins.interfaces;

/**
 * Marks a dispatcher that hands calls on to the plugin behind it.
 */
public interface IPlugins {
}
