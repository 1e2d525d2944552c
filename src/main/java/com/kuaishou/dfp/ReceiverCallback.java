/*
 * Binder interface for a receiver that takes one string message per onMessage call.
 */
package com.kuaishou.dfp;

import android.os.IInterface;

public interface ReceiverCallback extends IInterface {


    void onMessage(String s);
}
