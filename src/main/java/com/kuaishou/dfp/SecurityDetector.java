/*
 * Serves the root check over Binder. asInterface turns a binder into an AssistInterface, and
 * onTransact answers incoming calls by running the subclass's isRooted and writing the result into
 * the reply parcel. One process-wide default implementation is kept in a static field of
 * AssistInterfaceProxy.
 */
package com.kuaishou.dfp;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server-side base for AssistInterface; transaction code 1 is isRooted, as AssistInterfaceProxy
 * sends it.
 */
public abstract class SecurityDetector extends Binder implements AssistInterface {
    public static final String DESCRIPTOR = "com.kuaishou.dfp.IAssistInterface";
    public static final int TRANSACTION_isRooted = 1;

    public SecurityDetector() {
        // Registering under DESCRIPTOR is what lets queryLocalInterface in asInterface return this
        // object directly inside the same process.
        attachInterface(this, DESCRIPTOR);
    }

    /**
     * The default can be set only once; a repeated or null argument returns false.
     */
    public static boolean setDefaultImpl(AssistInterface impl) {
        if (AssistInterfaceProxy.instance != null || impl == null) {
            return false;
        }
        AssistInterfaceProxy.instance = impl;
        return true;
    }

    public static AssistInterface getDefaultImpl() {
        return AssistInterfaceProxy.instance;
    }

    /**
     * Returns null for a null binder, the local object in the same process, otherwise a new
     * AssistInterfaceProxy.
     */
    public static AssistInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        }
        IInterface localInterface = obj.queryLocalInterface(DESCRIPTOR);
        return (localInterface instanceof AssistInterface) ? (AssistInterface) localInterface : new AssistInterfaceProxy(obj);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code == TRANSACTION_isRooted) {
            // Throws SecurityException when the incoming parcel was not written under the same
            // descriptor.
            data.enforceInterface(DESCRIPTOR);
            boolean rooted = isRooted();
            reply.writeNoException();
            // The boolean travels as an int, 1 for true and 0 for false, after the no-exception
            // marker that a reader checks first.
            reply.writeInt(rooted ? 1 : 0);
            return true;
        }
        if (code == IBinder.INTERFACE_TRANSACTION) {
            reply.writeString(DESCRIPTOR);
            return true;
        }
        try {
            return super.onTransact(code, data, reply, flags);
        } catch (RemoteException e) {
            // Binder.onTransact declares RemoteException but this override does not, so the
            // checked exception is rethrown unchecked.
            throw sneakyThrow(e);
        }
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
