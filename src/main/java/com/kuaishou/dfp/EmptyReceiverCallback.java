/*
 * No-op ReceiverCallback: onMessage ignores its argument, and asBinder returns null instead of a
 * Binder.
 */
package com.kuaishou.dfp;

import android.os.IBinder;

public class EmptyReceiverCallback implements ReceiverCallback {

    @Override
    public void onMessage(String message) {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }
}
