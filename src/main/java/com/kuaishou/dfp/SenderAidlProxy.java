/*
 * Client-side proxy that turns each SenderAidlInterface call into a Binder transaction on the
 * wrapped remote, using the codes and descriptor defined in SenderAidlStub. Every method writes
 * the interface token and one argument, then makes a synchronous transact call. Afterwards it
 * either rethrows any exception recorded in the reply or, if the remote left the call unhandled
 * and a default implementation is set, repeats the call on that local object. Parcels are obtained
 * per call and recycled in finally, so none outlive a method.
 */
package com.kuaishou.dfp;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public class SenderAidlProxy implements SenderAidlInterface {
    /**
     * Process-wide fallback shared by all proxies. It is set once through
     * SenderAidlStub.setDefaultImpl and read through SenderAidlStub.getDefaultImpl.
     */
    public static SenderAidlInterface defaultImpl;
    public IBinder remote;

    public SenderAidlProxy(IBinder binder) {
        this.remote = binder;
    }

    @Override
    public IBinder asBinder() {
        return this.remote;
    }

    public String getInterfaceDescriptor() {
        return SenderAidlStub.DESCRIPTOR;
    }

    @Override 
    public void addBinder(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SenderAidlStub.DESCRIPTOR);
            // The stub reads this back with readStrongBinder, so a null binder arrives there as
            // null.
            data.writeStrongBinder(binder);
            // If the remote handled the call, any exception it wrote is rethrown here; otherwise the
            // call goes to the default implementation when one exists.
            if (remote.transact(SenderAidlStub.TRANSACTION_addBinder, data, reply, 0) || SenderAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                SenderAidlStub.getDefaultImpl().addBinder(binder);
            }
        } catch (RemoteException e) {
            // RemoteException is checked and the interface methods do not declare it, so
            // sneakyThrow rethrows it unwrapped; the throw inside always happens before any value
            // could be returned.
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override 
    public void removeBinder(IBinder binder) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SenderAidlStub.DESCRIPTOR);
            data.writeStrongBinder(binder);
            // Same dispatch as addBinder, under transaction code 2.
            if (remote.transact(SenderAidlStub.TRANSACTION_removeBinder, data, reply, 0) || SenderAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                SenderAidlStub.getDefaultImpl().removeBinder(binder);
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void sendMessage(String msg) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SenderAidlStub.DESCRIPTOR);
            // A null message is written as a null string, and the stub's readString hands it back
            // as null.
            data.writeString(msg);
            if (remote.transact(SenderAidlStub.TRANSACTION_sendMessage, data, reply, 0) || SenderAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                SenderAidlStub.getDefaultImpl().sendMessage(msg);
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void unregisterCallback(ReceiverCallback callback) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SenderAidlStub.DESCRIPTOR);
            // Only the callback's Binder crosses the transaction. A null callback sends a null
            // Binder, which the stub's asInterface turns back into null.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (remote.transact(SenderAidlStub.TRANSACTION_unregisterCallback, data, reply, 0) || SenderAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                // The fallback receives the original callback object, not its Binder.
                SenderAidlStub.getDefaultImpl().unregisterCallback(callback);
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    @Override
    public void registerCallback(ReceiverCallback callback) {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(SenderAidlStub.DESCRIPTOR);
            // The stub rebuilds the callback from this Binder with ReceiverAidlStub.asInterface,
            // so a receiver from another process arrives there as a ReceiverAidlProxy.
            data.writeStrongBinder(callback != null ? callback.asBinder() : null);
            if (remote.transact(SenderAidlStub.TRANSACTION_registerCallback, data, reply, 0) || SenderAidlStub.getDefaultImpl() == null) {
                reply.readException();
            } else {
                SenderAidlStub.getDefaultImpl().registerCallback(callback);
            }
        } catch (RemoteException e) {
            throw sneakyThrow(e);
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Generic type arguments are erased at runtime, so the cast performs no check and the
        // original exception object is thrown as is.
        throw (T) thrown;
    }
}
