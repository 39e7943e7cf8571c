/*
 * Callback stub for incoming binder calls. Transaction code 1 passes values built with
 * Status.CREATOR and zzc.CREATOR from the data parcel to e3, which subclasses implement.
 */
package com.google.android.gms.internal.appset;

import android.os.Parcel;

import com.google.android.gms.appset.zzc;
import com.google.android.gms.common.api.Status;

public abstract class e_2 extends b_2 implements f_2 {
    public e_2() {
        super("com.google.android.gms.appset.internal.IAppSetIdCallback");
    }

    @Override
    protected final boolean C(int code, Parcel data, Parcel reply, int flags) {
        // Returning false for any other code reports the call as not handled.
        if (code != 1) {
            return false;
        }
        e3(c_2.a(data, Status.CREATOR), c_2.a(data, zzc.CREATOR));
        return true;
    }
}
