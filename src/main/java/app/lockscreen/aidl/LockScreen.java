/*
 * Declares a cross-process lock screen interface with show, hide and isShowing, in the usual
 * Binder stub and proxy shape. Stub.asInterface returns the in-process implementation when the
 * binder has one; otherwise it wraps the binder in Proxy. Proxy marshals each call into a
 * transaction that starts with DESCRIPTOR as the interface token. The descriptor and the
 * transaction codes must match the service side for calls to reach the right method.
 */
package app.lockscreen.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LockScreen extends IInterface {
    static abstract class Stub extends Binder implements LockScreen {
        /**
         * A null binder gives null. queryLocalInterface finds an object registered under
         * DESCRIPTOR in this process, which avoids parcel marshalling entirely.
         */
        public static LockScreen asInterface(IBinder service) {
            if (service == null) {
                return null;
            }
            IInterface iin = service.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof LockScreen) {
                return (LockScreen) iin;
            }
            return new LockScreen.Stub.Proxy(service);
        }
        private static class Proxy implements LockScreen {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void show() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_show, _data, _reply,  0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void hide() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_hide, _data, _reply,  0);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean isShowing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                boolean _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(Stub.TRANSACTION_isShowing, _data, _reply,  0);
                    _reply.readException();
                    _result = _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }
        /**
         * These codes are written into each transaction; changing them breaks calls to a service
         * built with the old codes.
         */
        static final int TRANSACTION_isShowing=1;
        static final int TRANSACTION_show=2;
        static final int TRANSACTION_hide=3;
        }
    /**
     * Written as the interface token of every call, and also used as the key for the in-process
     * lookup.
     */
    static final java.lang.String DESCRIPTOR = "com.cma.cyou.lockscreen.ILockScreen";
    public void show()throws android.os.RemoteException;
    public void hide()throws android.os.RemoteException;
    public boolean isShowing()throws android.os.RemoteException;
}
