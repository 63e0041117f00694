/*
 * Reads the Google advertising ID and the limit-tracking flag by binding straight to the Play
 * services identifier service. It uses no client library. getAdvertisingIdInfo binds with an
 * AdServiceConnection and blocks until the binder arrives. Then it wraps the binder in
 * AdIdServiceProxy, makes two raw binder transactions and unbinds. Each connection object can hand
 * out its binder only once.
 */
package com.valderia.core.oaid;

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

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

public class AdvertisingIdFetcher {

    public static AdIdInfo getAdvertisingIdInfo(Context context) throws Exception {

        // The call blocks waiting for onServiceConnected, which Android delivers on the main
        // thread, so running here would wait forever.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException("Cannot be called from the main thread");
        }
        try {
            PackageManager pm = context.getPackageManager();
            // Throws NameNotFoundException when the Play Store package is absent, which ends the
            // lookup before any binding.
            pm.getPackageInfo("com.android.vending", 0);
        } catch (Exception e) {
            throw e;
        }

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        // A false return means the service could not be bound, which is reported as an
        // IOException.
        if (!context.bindService(intent, (ServiceConnection) connection,
                Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play connection failed");
        }
        try {
            AdIdServiceProxy service = new AdIdServiceProxy(
                    connection.takeBinder());
            return new AdIdInfo(service.getAdvertisingId(),
                    service.isLimitAdTrackingEnabled(true));

        } catch (Exception e) {
            throw e;
        } finally {
            // Unbinds whether the transactions succeed or throw.
            context.unbindService(connection);
        }
    }

    public static final class AdIdInfo {
        private final String advertisingId;
        private final boolean limitTracking;

        AdIdInfo(String advertisingId, boolean limitTracking) {
            this.advertisingId = advertisingId;
            this.limitTracking = limitTracking;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }

        public boolean isLimitTrackingEnabled() {
            return limitTracking;
        }
    }

    private static final class AdServiceConnection implements ServiceConnection {
        /**
         * Capacity one: the single binder from onServiceConnected waits here for takeBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue = new LinkedBlockingQueue<IBinder>(
                1);
        /**
         * Makes the connection single-use, so a second takeBinder throws IllegalStateException
         * instead of blocking on an empty queue.
         */
        boolean connected = false;

        public IBinder takeBinder() throws InterruptedException {
            if (connected) {
                throw new IllegalStateException();
            }
            connected = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // An interrupt while putting is swallowed, and in that case takeBinder keeps
                // waiting.
                this.binderQueue.put(service);
            } catch (InterruptedException localInterruptedException) {
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Speaks the identifier service's binder protocol by hand: writes the interface token, sends a
     * transaction code, rethrows any remote exception and reads the reply.
     */
    private static final class AdIdServiceProxy implements IInterface {
        private IBinder remote;

        public AdIdServiceProxy(IBinder remote) {
            this.remote = remote;
        }

        @Override
        public IBinder asBinder() {
            return this.remote;
        }

        public String getAdvertisingId() throws RemoteException {
            // Both parcels are obtained from the pool and recycled in finally, even on failure.
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try {
                localParcel1
                        .writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // Transaction 1 sends no arguments and replies with a string, which is returned as
                // the ID.
                this.remote.transact(1, localParcel1, localParcel2, 0);
                localParcel2.readException();
                String str = localParcel2.readString();
                return str;
            } finally {
                localParcel2.recycle();
                localParcel1.recycle();
            }

        }

        public boolean isLimitAdTrackingEnabled(boolean paramBoolean) throws RemoteException {
            Parcel localParcel1 = Parcel.obtain();
            Parcel localParcel2 = Parcel.obtain();
            try {
                localParcel1
                        .writeInterfaceToken("com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                // The boolean travels as an int, 1 or 0, ahead of transaction 2.
                localParcel1.writeInt(paramBoolean ? 1 : 0);
                remote.transact(2, localParcel1, localParcel2, 0);
                localParcel2.readException();
                // Any nonzero reply counts as tracking being limited.
                boolean isLimitAdTrackingEnabled = localParcel2.readInt() != 0;
                return isLimitAdTrackingEnabled;
            } finally {
                localParcel2.recycle();
                localParcel1.recycle();
            }

        }
    }

}
