/*
 * Server-side base for a ReceiverCallback: a subclass implements onMessage, and onTransact unpacks
 * transaction 1 from the parcel and calls it. asInterface turns an IBinder into a callback. It
 * returns the local object when the Binder belongs to this process and a ReceiverAidlProxy
 * otherwise. The default implementation managed here is stored in ReceiverAidlProxy's static
 * field, which the proxy consults when a remote call goes unhandled.
 */
package com.kuaishou.dfp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class ReceiverAidlStub extends Binder implements ReceiverCallback {
    public static final String DESCRIPTOR = "com.kuaishou.dfp.IReceiverAidlInterface";
    public static final int TRANSACTION_receive = 1;

    public ReceiverAidlStub() {
        // Registers this object under DESCRIPTOR, so queryLocalInterface on it returns the object
        // itself and asInterface can skip the proxy.
        attachInterface(this, DESCRIPTOR);
    }

    public static ReceiverCallback asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
        // A local interface of another type is not cast; the Binder is then wrapped in a proxy
        // just like a remote one.
        return (localInterface == null || !(localInterface instanceof ReceiverCallback)) ? new ReceiverAidlProxy(obj) : (ReceiverCallback) localInterface;
    }

    @Override // android.os.Binder
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String descriptor = DESCRIPTOR;
        boolean result;
        // Other codes fall through to the descriptor query or Binder's default handling.
        if (code != TRANSACTION_receive) {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                result = true;
            } else {
                try {
                    result = super.onTransact(code, data, reply, flags);
                } catch (RemoteException e) {
                    throw sneakyThrow(e);
                }
            }
        } else {
            // Checks that the caller wrote the same interface token; on a mismatch
            // enforceInterface throws and onMessage is never called.
            data.enforceInterface(descriptor);
            onMessage(data.readString());
            // The reply carries only the no-exception header, which the proxy's readException
            // consumes.
            reply.writeNoException();
            result = true;
        }
        return result;
    }

    /**
     * Stores the fallback only once. It returns false and changes nothing when one is already set
     * or the argument is null.
     */
    public static boolean setDefaultImpl(ReceiverCallback receiverCallback) {
        if (ReceiverAidlProxy.defaultImpl != null || receiverCallback == null) {
            return false;
        }
        ReceiverAidlProxy.defaultImpl = receiverCallback;
        return true;
    }

    public static ReceiverCallback getDefaultImpl() {
        return ReceiverAidlProxy.defaultImpl;
    }

    @Override 
    public IBinder asBinder() {
        return this;
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
