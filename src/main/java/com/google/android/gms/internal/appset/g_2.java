/*
 * Proxy for the remote service: E0 starts from C's parcel with the token already written, hands it
 * with the request and callback to c_2.b and c_2.c, then sends it through w0, which recycles it.
 */
package com.google.android.gms.internal.appset;

import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.appset.zza;

public final class g_2 extends a_2 {
    g_2(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.appset.internal.IAppSetService");
    }

    public final void E0(zza request, f_2 callback) {
        Parcel data = C();
        c_2.b(data, request);
        c_2.c(data, callback);
        w0(1, data);
    }
}
