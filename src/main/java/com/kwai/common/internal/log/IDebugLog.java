/*
 * Declares the five tagged log-level methods, d, e, i, v and w, each taking a tag and a message.
 */
package com.kwai.common.internal.log;

public interface IDebugLog {

    void d(String tag, String msg);

    void e(String tag, String msg);

    void i(String tag, String msg);

    void v(String tag, String msg);

    void w(String tag, String msg);
}
