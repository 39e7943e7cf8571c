/*
 * Body of the service call: it takes the connected d_2, gets its g_2 proxy from C() and calls E0
 * with a zza built from two nulls, plus an n_2 that holds the task source as callback.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.appset.zza;

public final class l_2 implements v2.i_2 {
    public final o_2 a;

    public l_2(o_2 client) {
        this.a = client;
    }

    @Override
    public final void accept(Object serviceClient, Object taskSource) {
        o_2 client = this.a;
        ((g_2) ((d_2) serviceClient).C()).E0(new zza(null, null), new n_2(client, (i3.g_2) taskSource));
    }
}
