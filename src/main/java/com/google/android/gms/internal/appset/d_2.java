/*
 * Service client settings for the app set service. It gives its superclass the interface
 * descriptor and the service start action as strings, returns true from H and R, a fixed number
 * from l and the features in t2.f_2.b. r turns the IBinder it receives into a g_2 proxy, which o_2
 * and l_2 later use to make the call.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;

import com.google.android.gms.common.Feature;

import v2.h_2;

public final class d_2 extends com.google.android.gms.common.internal.f_2 {
    protected d_2(Context context, Looper looper, com.google.android.gms.common.internal.e_2 settings,
            v2.c_2 callbacks, h_2 failedListener) {
        super(context, looper, 300, settings, callbacks, failedListener);
    }

    @Override
    protected final String D() {
        return "com.google.android.gms.appset.internal.IAppSetService";
    }

    @Override
    protected final String E() {
        return "com.google.android.gms.appset.service.START";
    }

    @Override
    protected final boolean H() {
        return true;
    }

    @Override
    public final boolean R() {
        return true;
    }

    @Override
    public final int l() {
        return 212800000;
    }

    @Override
    protected final IInterface r(IBinder iBinder) {
        IInterface resolved;
        g_2 proxy = null;
        // A null binder gives null.
        if (iBinder != null) {
            IInterface localInterface = iBinder.queryLocalInterface("com.google.android.gms.appset.internal.IAppSetService");
            // If the binder's local interface is already a g_2 it is reused; any other result,
            // null included, leads to a new g_2 wrapping the binder.
            if (localInterface instanceof g_2) {
                resolved = (g_2) localInterface;
            } else {
                resolved = new g_2(iBinder);
            }
            proxy = (g_2) resolved;
        }
        return proxy;
    }

    @Override
    public final Feature[] u() {
        return t2.f_2.b;
    }
}
