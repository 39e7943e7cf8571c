/*
 * Base for binder proxies: a subclass takes a parcel from C, which already holds the interface
 * token, writes its arguments into it, then hands it to w0. w0 runs a blocking transaction,
 * rethrows any exception the remote side wrote into the reply, and recycles both parcels.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

public class a_2 implements IInterface {
    private final IBinder c;
    private final String e;

    protected a_2(IBinder iBinder, String descriptor) {
        this.c = iBinder;
        this.e = "com.google.android.gms.appset.internal.IAppSetService";
    }

    /**
     * Call this before writing arguments, since the interface token must come first in the parcel.
     */
    protected final Parcel C() {
        Parcel obtain = Parcel.obtain();
        obtain.writeInterfaceToken(this.e);
        return obtain;
    }

    @Override
    public final IBinder asBinder() {
        return this.c;
    }

    protected final void w0(int code, Parcel requestData) {
        try {
            Parcel reply = Parcel.obtain();
            try {
                this.c.transact(1, requestData, reply, 0);
                reply.readException();
            } finally {
                // The request is recycled in finally, so callers must not touch requestData after
                // w0 returns or throws.
                requestData.recycle();
                reply.recycle();
            }
        } catch (Throwable thrown) {
            // Lets checked exceptions such as RemoteException escape even though w0 declares none.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
