/*
 * Defines a Binder IPC contract of six calls in the standard Android AIDL Stub/Proxy form. A
 * service subclasses Stub and implements the methods, and Stub.onTransact turns each incoming
 * Parcel back into a call by matching its transaction code. Callers go through Stub.asInterface,
 * which returns the local object when the binder lives in the same process and otherwise wraps it
 * in a Proxy. The Proxy writes the interface token and arguments into a Parcel, calls transact,
 * and reads the status and any result from the reply. Proxy writes and Stub reads must use the
 * same order and types. A process-wide fallback set once through setDefaultImpl takes over a call
 * whenever transact returns false.
 */
package com.kwai.opensdk.gamelive;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method declares RemoteException because, through a Proxy, each call crosses a process
 * boundary and the remote side's failure is rethrown here.
 */
public interface LogBinder extends IInterface {
    void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException;

    void beforePageCreate() throws RemoteException;

    boolean isLastPage() throws RemoteException;

    void log(boolean aBoolean, byte[] bytes) throws RemoteException;

    void onPageCreate(String pageName) throws RemoteException;

    void onPageDestroy(String pageName) throws RemoteException;

    public static abstract class Stub extends Binder implements LogBinder{
        /**
         * This token is checked by enforceInterface on every call and answers
         * INTERFACE_TRANSACTION. The same string is also written out literally in the constructor,
         * asInterface, onTransact and Proxy, so every copy must change together.
         */
        private static final String DESCRIPTOR = "com.kwai.opensdk.gamelive.LogBinder";
        /**
         * Transaction codes are the wire contract: onTransact matches on the same codes, so
         * renumbering one side without the other sends calls to the wrong method.
         */
        static final int TRANSACTION_basicTypes = 1;
        static final int TRANSACTION_log = 2;
        static final int TRANSACTION_beforePageCreate = 3;
        static final int TRANSACTION_onPageCreate = 4;
        static final int TRANSACTION_onPageDestroy = 5;
        static final int TRANSACTION_isLastPage = 6;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface in
            // asInterface return it directly for same-process callers, so those calls skip
            // parceling entirely.
            this.attachInterface(this, "com.kwai.opensdk.gamelive.LogBinder");
        }

        /**
         * A null binder gives null. A binder whose local interface is a LogBinder is returned as
         * is. Anything else gets a fresh Proxy on each call, so two calls never share one Proxy
         * instance.
         */
        public static LogBinder asInterface(IBinder iBinder) {
            if(iBinder == null) {
                return null;
            } else {
                IInterface iInterface = iBinder.queryLocalInterface("com.kwai.opensdk.gamelive.LogBinder");
                return (LogBinder)(iInterface != null && iInterface instanceof LogBinder?(LogBinder)iInterface:new LogBinder.Stub.Proxy(iBinder));
            }
        }

        public static LogBinder getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        /**
         * One-shot setter. A null argument returns false and leaves the slot empty, so a later
         * non-null call still succeeds. Once a non-null value is stored, any further call throws,
         * even one passing null.
         */
        public static boolean setDefaultImpl(LogBinder logBinder) {
            if(Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if(logBinder != null) {
                Proxy.sDefaultImpl = logBinder;
                return true;
            } else {
                return false;
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Each handled case first checks the caller's token, then reads arguments in the Proxy's
         * write order, calls the implementation and returns true. Unknown codes fall through to
         * Binder.onTransact.
         */
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch(code) {
                case TRANSACTION_basicTypes:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    // Arguments are read as int, long, int, float, double, string to match
                    // Proxy.basicTypes. The boolean travels as an int, and any non-zero value
                    // reads as true.
                    this.basicTypes(data.readInt(), data.readLong(), data.readInt() != 0, data.readFloat(), data.readDouble(), data.readString());
                    // The status header must precede any result value, because the Proxy calls
                    // readException before reading a result.
                    reply.writeNoException();
                    return true;
                case TRANSACTION_log:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    this.log(data.readInt() != 0, data.createByteArray());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_beforePageCreate:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    this.beforePageCreate();
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPageCreate:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    this.onPageCreate(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_onPageDestroy:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    this.onPageDestroy(data.readString());
                    reply.writeNoException();
                    return true;
                case TRANSACTION_isLastPage:
                    data.enforceInterface("com.kwai.opensdk.gamelive.LogBinder");
                    boolean lastPage = this.isLastPage();
                    reply.writeNoException();
                    // The result follows the status header as 1 for true and 0 for false.
                    // Proxy.isLastPage reads it back with readInt() != 0.
                    reply.writeInt(lastPage?1:0);
                    return true;
                // Answers descriptor queries and needs no token check.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.kwai.opensdk.gamelive.LogBinder");
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements LogBinder {
            /**
             * Static, so one fallback is shared by every Proxy in the process. It is set only
             * through Stub.setDefaultImpl.
             */
            public static LogBinder sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return "com.kwai.opensdk.gamelive.LogBinder";
            }

            public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    data.writeInt(anInt);
                    data.writeLong(aLong);
                    data.writeInt(aBoolean?1:0);
                    data.writeFloat(aFloat);
                    data.writeDouble(aDouble);
                    data.writeString(aString);
                    // Flag 0 makes a synchronous call that blocks until the reply is filled. If
                    // transact reports false and a fallback exists, the call is redirected there
                    // and the reply is never read. Otherwise the reply status is checked.
                    if(!this.mRemote.transact(Stub.TRANSACTION_basicTypes, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().basicTypes(anInt, aLong, aBoolean, aFloat, aDouble, aString);
                        return;
                    }

                    // Rethrows any exception the remote side recorded in the reply. It must run
                    // before reading any result value.
                    reply.readException();
                } finally {
                    // The finally block recycles both parcels on every path, including the early
                    // return into the fallback. Neither parcel may be used after this point.
                    reply.recycle();
                    data.recycle();
                }

            }

            public void log(boolean aBoolean, byte[] bytes) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    data.writeInt(aBoolean?1:0);
                    data.writeByteArray(bytes);
                    if (!this.mRemote.transact(Stub.TRANSACTION_log, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().log(aBoolean, bytes);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void beforePageCreate() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    if (!this.mRemote.transact(Stub.TRANSACTION_beforePageCreate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().beforePageCreate();
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onPageCreate(String pageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    data.writeString(pageName);
                    if(!this.mRemote.transact(Stub.TRANSACTION_onPageCreate, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPageCreate(pageName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public void onPageDestroy(String pageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    data.writeString(pageName);
                    if(!this.mRemote.transact(Stub.TRANSACTION_onPageDestroy, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        Stub.getDefaultImpl().onPageDestroy(pageName);
                        return;
                    }

                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }

            }

            public boolean isLastPage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.kwai.opensdk.gamelive.LogBinder");
                    // This stays false only until one of the two paths below assigns it. Both
                    // paths return before the finally block runs.
                    boolean flag = false;
                    if(!this.mRemote.transact(Stub.TRANSACTION_isLastPage, data, reply, 0) && Stub.getDefaultImpl() != null) {
                        flag = Stub.getDefaultImpl().isLastPage();
                        return flag;
                    }

                    reply.readException();
                    // Reads the 1/0 int that onTransact wrote after the status header.
                    flag = reply.readInt() != 0;
                    return flag;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

    /**
     * A do-nothing implementation: every void call is ignored, isLastPage reports false, and
     * asBinder gives null, so it has no binder to pass across processes.
     */
    class Default implements LogBinder{

        @Override
        public void log(boolean aBoolean, byte[] bytes) throws RemoteException {

        }

        @Override
        public void beforePageCreate() throws RemoteException {

        }

        @Override
        public void onPageCreate(String pageName) throws RemoteException {

        }

        @Override
        public void onPageDestroy(String pageName) throws RemoteException {

        }

        @Override
        public void basicTypes(int anInt, long aLong, boolean aBoolean, float aFloat, double aDouble, String aString) throws RemoteException {

        }

        @Override
        public boolean isLastPage() throws RemoteException {
            return false;
        }

        @Override
        public IBinder asBinder() {
            return null;
        }
    }
}
