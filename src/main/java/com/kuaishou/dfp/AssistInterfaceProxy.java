/*
 * Client-side Binder proxy that asks a remote object whether the device is rooted and reads back a
 * boolean. When the remote reports that it did not handle the transaction and SecurityDetector
 * supplies a default implementation, that local object answers instead.
 */
package com.kuaishou.dfp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class AssistInterfaceProxy implements AssistInterface {
    /**
     * Binder that every transaction is sent through; asBinder returns this same object.
     */
    public IBinder remote;
    public static AssistInterface instance;

    public AssistInterfaceProxy(IBinder remote) {
        this.remote = remote;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    public String getInterfaceDescriptor() {
        return "com.kuaishou.dfp.IAssistInterface";
    }

    @Override // com.kuaishou.dfp.AssistInterface
    public boolean isRooted() {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("com.kuaishou.dfp.IAssistInterface");
            // If transact returns false, the remote did not handle the call, so it goes to the
            // default implementation when one is set.
            if (!remote.transact(SecurityDetector.TRANSACTION_isRooted, data, reply, 0) && SecurityDetector.getDefaultImpl() != null) {
                return SecurityDetector.getDefaultImpl().isRooted();
            }
            boolean result = false;
            // Rethrows any exception the remote wrote into the reply before the result int is
            // read.
            reply.readException();
            // The result travels as an int: any nonzero value becomes true, and 0 stays false.
            if (reply.readInt() != 0) {
                result = true;
            }
            return result;
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            // Both parcels are recycled on every exit path, including the default-implementation
            // return and a thrown exception.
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
