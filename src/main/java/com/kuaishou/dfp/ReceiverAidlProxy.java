/*
 * Client-side proxy that forwards onMessage to a remote ReceiverCallback as transaction 1,
 * carrying one string. If the remote leaves the transaction unhandled and a default implementation
 * is registered, the message goes to that local object instead. Otherwise any exception the remote
 * wrote is rethrown here.
 */
package com.kuaishou.dfp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class ReceiverAidlProxy implements ReceiverCallback {
    /**
     * Shared fallback for every proxy instance. It is read through ReceiverAidlStub.getDefaultImpl
     * and set once through ReceiverAidlStub.setDefaultImpl.
     */
    public static ReceiverCallback defaultImpl;
    public IBinder remote;

    public ReceiverAidlProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override 
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return ReceiverAidlStub.DESCRIPTOR;
    }

    @Override 
    public void onMessage(String msg) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(ReceiverAidlStub.DESCRIPTOR);
            data.writeString(msg);
            if (remote.transact(ReceiverAidlStub.TRANSACTION_receive, data, reply, 0) || ReceiverAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                ReceiverAidlStub.getDefaultImpl().onMessage(msg);
            }
        } catch (RemoteException e) {
            // RemoteException is checked and onMessage does not declare it, so it is rethrown
            // unwrapped.
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
