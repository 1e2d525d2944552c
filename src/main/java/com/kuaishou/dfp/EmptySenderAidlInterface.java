/*
 * No-op SenderAidlInterface whose methods all ignore their arguments. asBinder returns null, so
 * there is no Binder behind this object for a transaction to reach.
 */
package com.kuaishou.dfp;

import android.os.IBinder;

public class EmptySenderAidlInterface implements SenderAidlInterface {

    @Override
    public void addBinder(IBinder binder) {

    }

    @Override
    public void registerCallback(ReceiverCallback callback) {

    }

    @Override
    public void sendMessage(String message) {

    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    @Override
    public void removeBinder(IBinder binder) {

    }

    @Override
    public void unregisterCallback(ReceiverCallback callback) {

    }
}
