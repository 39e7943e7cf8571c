/*
 * Callback for the service reply: it converts the received zzc into a t2.c_2 from zzb() and zza(),
 * or uses null when none arrived, then passes it with the status and the stored task source to
 * v2.k_2.a.
 */
package com.google.android.gms.internal.appset;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

final class n_2 extends e_2 {
    final i3.g_2 c;

    n_2(o_2 client, i3.g_2 taskSource) {
        this.c = taskSource;
    }

    @Override
    public final void e3(Status status, zzc appSetInfo) {
        t2.c_2 info;
        if (appSetInfo != null) {
            info = new t2.c_2(appSetInfo.zzb(), appSetInfo.zza());
        } else {
            info = null;
        }
        v2.k_2.a(status, info, this.c);
    }
}
