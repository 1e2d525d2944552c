/*
 * Binder interface for a sender that takes IBinder objects, string messages, and registration and
 * removal of ReceiverCallback objects.
 */
package com.kuaishou.dfp;

import android.os.IBinder;
import android.os.IInterface;

public interface SenderAidlInterface extends IInterface {

    void addBinder(IBinder binder);

    void removeBinder(IBinder binder);

    void sendMessage(String s);

    void registerCallback(ReceiverCallback callback);

    void unregisterCallback(ReceiverCallback callback);
}
