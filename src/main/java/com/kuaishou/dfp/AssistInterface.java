/*
 * Declares the single root-check query that Binder implementations answer.
 */
package com.kuaishou.dfp;

import android.os.IInterface;

/**
 * Binder interface asking the assist process whether the device is rooted.
 */
public interface AssistInterface extends IInterface {

    boolean isRooted();
}
