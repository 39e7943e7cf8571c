/*
 * Service-backed source of the app set ID. A static block creates the API key, the m_2 builder and
 * the API named "AppSet.API" once, when the class is loaded, and every instance shares them. a()
 * checks l.h for the context and a fixed number, then either runs the l_2 call through f or
 * returns a failed task. That failure code is one that q_2 treats as a reason to use its other
 * source.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public final class o_2 extends com.google.android.gms.common.api.c_2<com.google.android.gms.common.api.a_2.d_2.c_2>
        implements t2.b_2 {
    private static final com.google.android.gms.common.api.a_2.g_2<d_2> m;
    private static final com.google.android.gms.common.api.a_2.a_3<d_2, com.google.android.gms.common.api.a_2.d_2.c_2> n;
    private static final com.google.android.gms.common.api.a_2<com.google.android.gms.common.api.a_2.d_2.c_2> o;
    private final Context k;
    private final com.google.android.gms.common.e_2 l;

    static {
        com.google.android.gms.common.api.a_2.g_2<d_2> key = new com.google.android.gms.common.api.a_2.g_2<>();
        m = key;
        m_2 builder = new m_2();
        n = builder;
        o = new com.google.android.gms.common.api.a_2<>("AppSet.API", builder, key);
    }

    o_2(Context context, com.google.android.gms.common.e_2 availability) {
        super(context, o, com.google.android.gms.common.api.a_2.d_2.b, com.google.android.gms.common.api.c_2.a_2.c);
        this.k = context;
        this.l = availability;
    }

    @Override
    public final i3.f_2<t2.c_2> a() {
        // Only a result of 0 leads to the remote call; any other value skips the service entirely.
        if (this.l.h(this.k, 212800000) == 0) {
            // The call carries features t2.f_2.a, l_2 as its body, c(false) and the number 27601,
            // and f runs it against the d_2 client.
            return f(com.google.android.gms.common.api.internal.c_2.a().d(t2.f_2.a).b(new l_2(this)).c(false).e(27601).a());
        }
        // Status code 17 here is one of the codes q_2 answers by switching to this.b.
        return i3.i_2.b(new ApiException(new Status(17)));
    }
}
