/*
 * Fetches the advertising identifier by binding to the Play services identifier service and
 * speaking its binder protocol by hand through raw parcels. fetchAsync runs fetchInfo on a new
 * thread and stores the id in a static field. fetchInfo refuses the main thread, checks that the
 * Play Store package is installed, binds, and blocks until ServiceConnectionWaiter hands over the
 * binder. It then queries the service through AdIdService and unbinds. Every failure on this path
 * surfaces to the caller as an exception.
 */
package app.ads;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Util for loading Google Advertising ID.
 */
public final class GoogleAdvertisingId
{
    /**
     * Immutable holder for the id that fetchInfo returns.
     */
    public final static class AdIdInfo
    {
        private final String id;

        AdIdInfo(String adId, boolean isLAT)
        {
            this.id = adId;
        }

        public String getId()
        {
            return this.id;
        }
    }

    /**
     * Last id stored by fetchAsync, assigned on a background thread; it stays null until a fetch
     * succeeds.
     */
    private static String advertisingId;

    /**
     * Returns at once; the worker thread is needed because fetchInfo throws on the main thread and
     * blocks while it waits for the service.
     */
    public static void fetchAsync(final Context context){
        new Thread(){
            @Override
            public void run() {
                try {
                    advertisingId = GoogleAdvertisingId.fetchInfo(context).getId();
                    Log.w("GoogleAdvertisingId", "retrieve google adId:" + advertisingId);
                    if (TextUtils.isEmpty(advertisingId)){

                    }
                } catch (Exception e) {
                    // Any exception from fetchInfo lands here, such as a missing store package or
                    // an interrupted wait, and advertisingId keeps its previous value.
                    Log.e("GoogleAdvertisingId", "error retrieve google adId");
                }
            }
        }.start();
    }

    public static AdIdInfo fetchInfo(Context context)
            throws Exception
    {
        // takeBinder blocks until onServiceConnected runs, and that callback is delivered on the
        // main thread, so waiting there would never return.
        if (Looper.myLooper() == Looper.getMainLooper())
        {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try
        {
            PackageManager pm = context.getPackageManager();
            // Presence check only: the result is discarded, and NameNotFoundException propagates
            // to the caller when the package is absent.
            pm.getPackageInfo("com.android.vending", 0 /* no flags */);
        }
        catch (PackageManager.NameNotFoundException e)
        {
            throw e;
        }

        final ServiceConnectionWaiter serviceConnectionWaiter = new ServiceConnectionWaiter();
        final Intent intent = new Intent("com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        try
        {
            // BIND_AUTO_CREATE starts the service if needed. A false result means no connection
            // was made; the code still unbinds and then falls through to the IOException.
            boolean bindResult = context.bindService(intent, serviceConnectionWaiter, Context.BIND_AUTO_CREATE);
            if (bindResult)
            {
                try
                {
                    // Blocks until the binder arrives, then reads the id first and the tracking
                    // flag second.
                    AdIdService service = new AdIdService(serviceConnectionWaiter.takeBinder());
                    return new AdIdInfo(service.getId(), service.isAdTrackingEnabled(true));
                }
                catch (InterruptedException e)
                {
                    throw e;
                }
                catch (RemoteException e)
                {
                    throw e;
                }
                finally
                {
                    // Runs after success and after every exception, so a successful bind is always
                    // released before fetchInfo returns or throws.
                    context.unbindService(serviceConnectionWaiter);
                }
            }
            else
            {
                context.unbindService(serviceConnectionWaiter);
            }
        }
        catch (Throwable exception)
        {
            throw exception;
        }
        // Reached only when bindService returned false.
        throw new IOException("Google Play connection failed");

    }

    /**
     * Client proxy that writes the interface token and reads replies itself, in the parcel layout
     * the remote service expects.
     */
    private static final class AdIdService
            implements IInterface
    {
        private IBinder x;

        public AdIdService(IBinder binder)
        {
            this.x = binder;
        }

        public IBinder asBinder()
        {
            return this.x;
        }

        public String getId()
                throws RemoteException
        {
            // The first parcel carries the request and the second receives the reply; finally
            // returns both to the pool even if transact throws.
            Parcel _result = Parcel.obtain();
            Parcel _data = Parcel.obtain();
            try
            {
                _result.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                this.x.transact(1, _result, _data, 0);
                // Rethrows an exception written by the remote side before the string is read.
                _data.readException();
                return _data.readString();
            }
            finally
            {
                _data.recycle();
                _result.recycle();
            }
        }

        public boolean isAdTrackingEnabled(boolean defaultHint)
                throws RemoteException
        {
            Parcel _result = Parcel.obtain();
            Parcel _data = Parcel.obtain();
            try
            {
                _result.writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean hint travels as the int 1 or 0.
                _result.writeInt(defaultHint ? 1 : 0);
                this.x.transact(2, _result, _data, 0);
                _data.readException();
                return _data.readInt() == 0;
            }
            finally
            {
                _data.recycle();
                _result.recycle();
            }
        }
    }

    /**
     * Passes the binder from the connection callback on the main thread to the thread blocked in
     * takeBinder, through a blocking queue.
     */
    private static final class ServiceConnectionWaiter
            implements ServiceConnection
    {
        private final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>();
        /**
         * Makes each waiter single-use.
         */
        boolean retrieved = false;

        public void onServiceConnected(ComponentName name, IBinder service)
        {
            try
            {
                // The queue is unbounded, so put does not wait in practice.
                this.binders.put(service);
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName name)
        {
        }

        /**
         * A second call on the same waiter throws IllegalStateException. take has no timeout, so
         * the caller waits until a binder is queued.
         */
        public IBinder takeBinder() throws InterruptedException
        {
            if (this.retrieved) {
                throw new IllegalStateException("binder is already retrieved");
            }
            this.retrieved = true;
            return this.binders.take();
        }
    }
}
