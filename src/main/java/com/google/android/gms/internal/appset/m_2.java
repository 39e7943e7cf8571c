/*
 * Builder that creates the d_2 client, passing context, looper, settings, callbacks and failure
 * listener straight to its constructor.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;
import android.os.Looper;

import v2.h_2;

final class m_2 extends com.google.android.gms.common.api.a_2.a_3 {
    @Override
    public final com.google.android.gms.common.api.a_2.f_2 b(Context context, Looper looper,
            com.google.android.gms.common.internal.e_2 settings, Object options, v2.c_2 callbacks, h_2 failedListener) {
        return new d_2(context, looper, settings, callbacks, failedListener);
    }
}
