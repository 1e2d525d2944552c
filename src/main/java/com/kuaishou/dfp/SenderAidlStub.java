/*
 * Server-side base for SenderAidlInterface: a subclass supplies the five operations. For each
 * incoming transaction, onTransact checks the interface token, decodes the argument and calls the
 * matching method. Callback arguments arrive as Binders and are rebuilt with
 * ReceiverAidlStub.asInterface before being passed on. asInterface returns the local object for
 * Binders in this process and a SenderAidlProxy otherwise; the one-time default implementation
 * lives in SenderAidlProxy's static field.
 */
package com.kuaishou.dfp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class SenderAidlStub extends Binder implements SenderAidlInterface {
    public static final String DESCRIPTOR = "com.kuaishou.dfp.ISenderAidlInterface";
    /**
     * These codes are the contract with SenderAidlProxy. Changing one side alone sends calls into
     * the wrong case or into the default branch.
     */
    public static final int TRANSACTION_addBinder = 1;
    public static final int TRANSACTION_registerCallback = 4;
    public static final int TRANSACTION_removeBinder = 2;
    public static final int TRANSACTION_sendMessage = 3;
    public static final int TRANSACTION_unregisterCallback = 5;

    public SenderAidlStub() {
        // Lets queryLocalInterface return this object, so asInterface gives callers in the same
        // process the object itself instead of a proxy.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * Accepts only the first non-null implementation; later calls return false and leave the
     * stored one unchanged.
     */
    public static boolean setDefaultImpl(SenderAidlInterface impl) {
        if (SenderAidlProxy.defaultImpl != null || impl == null) {
            return false;
        }
        SenderAidlProxy.defaultImpl = impl;
        return true;
    }

    public static SenderAidlInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
        // For example, a Binder from another process has no local interface, so it is wrapped in a
        // SenderAidlProxy; each such call creates a new proxy.
        return (localInterface == null || !(localInterface instanceof SenderAidlInterface)) ? new SenderAidlProxy(obj) : (SenderAidlInterface) localInterface;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        String descriptor = DESCRIPTOR;
        boolean result;
        switch (code) {
            case TRANSACTION_addBinder:
                data.enforceInterface(descriptor);
                // readStrongBinder yields null when the caller sent null, and that null is passed
                // straight to addBinder.
                addBinder(data.readStrongBinder());
                reply.writeNoException();
                result = true;
                break;
            case TRANSACTION_removeBinder:
                data.enforceInterface(descriptor);
                removeBinder(data.readStrongBinder());
                reply.writeNoException();
                result = true;
                break;
            case TRANSACTION_sendMessage:
                data.enforceInterface(descriptor);
                sendMessage(data.readString());
                reply.writeNoException();
                result = true;
                break;
            case TRANSACTION_registerCallback:
                data.enforceInterface(descriptor);
                // Converts the received Binder back into a ReceiverCallback: a null Binder gives
                // null, and a Binder from this process gives the original object.
                registerCallback(ReceiverAidlStub.asInterface(data.readStrongBinder()));
                reply.writeNoException();
                result = true;
                break;
            case TRANSACTION_unregisterCallback:
                data.enforceInterface(descriptor);
                unregisterCallback(ReceiverAidlStub.asInterface(data.readStrongBinder()));
                // Only the no-exception header is written, because these methods return void and
                // have no result to send.
                reply.writeNoException();
                result = true;
                break;
            default:
                // INTERFACE_TRANSACTION is answered with the descriptor string, so callers can ask
                // which interface this Binder implements.
                if (code == IBinder.INTERFACE_TRANSACTION) {
                    reply.writeString(descriptor);
                    result = true;
                } else {
                    try {
                        // Any other code goes to Binder's own handling. If that returns false, the
                        // proxy treats the call as unhandled and tries the default implementation.
                        result = super.onTransact(code, data, reply, flags);
                    } catch (RemoteException e) {
                        throw sneakyThrow(e);
                    }
                }
                break;
        }
        return result;
    }

    public static SenderAidlInterface getDefaultImpl() {
        return SenderAidlProxy.defaultImpl;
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
