/*
 * Binder IPC contract with four commands that take no arguments and return nothing: start, stop,
 * pause and resume a stream. A service extends Stub, whose onTransact checks the interface token
 * and sends each transaction code to the matching method. Clients call Stub.asInterface, which
 * returns the local object in the same process or a Proxy that turns each call into a synchronous
 * transact. A Proxy falls back to a process-wide default when the remote side does not handle a
 * code, and Default is a no-op implementation for that role.
 */
package com.kwai.opensdk.gamelive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ILiveStreamerService extends IInterface {

    public abstract class Stub extends Binder implements ILiveStreamerService {
        /**
         * Proxy writes this as the interface token and onTransact checks it with enforceInterface,
         * so both processes must use the same text.
         */
        private static final String DESCRIPTOR = "com.kwai.opensdk.gamelive.ILiveStreamerService";
        /**
         * Transaction codes are part of the wire contract, so caller and service must agree on
         * each value.
         */
        static final int TRANSACTION_startStream = 1;
        static final int TRANSACTION_stop = 2;
        static final int TRANSACTION_pause = 3;
        static final int TRANSACTION_resume = 4;

        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * When the binder lives in this process, queryLocalInterface returns the object attached
         * in the Stub constructor and calls skip marshalling. Otherwise a new Proxy wraps the
         * binder, and a null binder yields null.
         */
        public static ILiveStreamerService asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            } else {
                IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
                return (ILiveStreamerService)(localInterface != null && localInterface instanceof ILiveStreamerService? (ILiveStreamerService)localInterface: new ILiveStreamerService.Stub.Proxy(binder));
            }
        }

        public IBinder asBinder() {
            return this;
        }

        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_startStream:
                    // enforceInterface throws SecurityException before the method runs if the
                    // caller's token differs from DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    this.startStream();
                    // writeNoException marks success, so the caller's readException returns
                    // without throwing.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_stop:
                    data.enforceInterface(DESCRIPTOR);
                    this.stop();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_pause:
                    data.enforceInterface(DESCRIPTOR);
                    this.pause();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_resume:
                    data.enforceInterface(DESCRIPTOR);
                    this.resume();
                    reply.writeNoException();
                    return true;
                // INTERFACE_TRANSACTION is the framework's descriptor query and needs no token
                // check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILiveStreamerService {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            public void startStream() throws RemoteException {
                // Both parcels come from the pool and are recycled in finally on every path,
                // including the default-implementation return and exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes the call synchronous, so it blocks until the service replies.
                    // transact returns false when the remote did not handle the code, and only
                    // then is the default implementation used, if one is set.
                    boolean handled = this.mRemote.transact(Stub.TRANSACTION_startStream, data, reply, 0);
                    if(!handled && getDefaultImpl() != null) {
                        getDefaultImpl().startStream();
                        return;
                    }

                    // Rethrows an exception the service wrote into the reply; on success it reads
                    // the no-exception marker.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * stop, pause and resume follow the same steps as startStream, each with its own
             * transaction code.
             */
            public void stop() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean handled = this.mRemote.transact(Stub.TRANSACTION_stop, data, reply, 0);
                    if(!handled && getDefaultImpl() != null) {
                        getDefaultImpl().stop();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void pause() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean handled = this.mRemote.transact(Stub.TRANSACTION_pause, data, reply, 0);
                    if(!handled && getDefaultImpl() != null) {
                        getDefaultImpl().pause();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void resume() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean handled = this.mRemote.transact(Stub.TRANSACTION_resume, data, reply, 0);
                    if(!handled && getDefaultImpl() != null) {
                        getDefaultImpl().resume();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            /**
             * Static, so one default is shared by every Proxy in the process; setDefaultImpl fills
             * it.
             */
            public static ILiveStreamerService sDefaultImpl;
        }

        /**
         * The slot can be filled once. Any call after it is set throws IllegalStateException, even
         * with null, and a null impl while unset returns false and leaves it empty.
         */
        public static boolean setDefaultImpl(ILiveStreamerService impl) {
            if(Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            } else if(impl != null) {
                Stub.Proxy.sDefaultImpl = impl;
                return true;
            } else {
                return false;
            }
        }

        public static ILiveStreamerService getDefaultImpl() {
            return Stub.Proxy.sDefaultImpl;
        }
    }

    void startStream() throws RemoteException;

    void stop() throws RemoteException;

    void pause() throws RemoteException;

    void resume() throws RemoteException;

    /**
     * No-op implementation whose asBinder returns null and whose commands do nothing, usable as
     * the fallback given to setDefaultImpl.
     */
    public static class Default implements ILiveStreamerService {
        public Default() {
        }

        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void startStream() throws RemoteException {
        }

        @Override
        public void stop() throws RemoteException {

        }

        @Override
        public void pause() throws RemoteException {

        }

        @Override
        public void resume() throws RemoteException {

        }
    }
}
