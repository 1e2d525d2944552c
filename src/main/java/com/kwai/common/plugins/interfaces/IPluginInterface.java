/*
 * A plugin API that reports by method name which calls it supports.
 */
package com.kwai.common.plugins.interfaces;

/**
 * A plugin function set; callers ask first whether a method is there.
 */
public interface IPluginInterface {
    boolean isSupport(String method);
}
