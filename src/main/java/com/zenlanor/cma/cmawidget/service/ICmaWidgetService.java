package com.zenlanor.cma.cmawidget.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The binder interface of the CMA widget service that the launcher binds before it loads the
 * desktop (written in the form aidl generates). It declares no calls of its own yet; the
 * connection tells the launcher that the service is up.
 */
public interface ICmaWidgetService extends IInterface {

    abstract class Stub extends Binder implements ICmaWidgetService {

        private static final String DESCRIPTOR = "com.zenlanor.cma.cmawidget.service.ICmaWidgetService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The local object when the binder lives in this process, a proxy otherwise. */
        public static ICmaWidgetService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof ICmaWidgetService) {
                return (ICmaWidgetService) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements ICmaWidgetService {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
