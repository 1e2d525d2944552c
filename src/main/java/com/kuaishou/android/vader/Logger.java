/*
 * Host-implemented sink: channels and the persistor report failures here instead of throwing.
 */
package com.kuaishou.android.vader;

/**
 * vader 自身日志: its own events and exceptions, for the host app to record.
 */
public interface Logger {

    void event(String key, String value);

    void exception(Throwable throwable);
}
