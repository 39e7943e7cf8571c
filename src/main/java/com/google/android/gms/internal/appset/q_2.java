/*
 * Combines two sources of the ID: the service-backed o_2 is tried first, and the provider from
 * k_2.d is kept as the second source. a() chains onto o_2's task and inspects its error only when
 * task.m() and task.k() are both false. An ApiException's status code then decides the outcome:
 * 43001, 43002, 43003 and 17 switch to the second source, 43000 and 15 become exceptions with
 * readable messages, and any other code or error passes through unchanged.
 */
package com.google.android.gms.internal.appset;

import android.content.Context;

import com.google.android.gms.common.api.ApiException;

public final class q_2 implements t2.b_2 {
    private final t2.b_2 a;
    private final t2.b_2 b;

    public q_2(Context context) {
        com.google.android.gms.common.e_2 availability = com.google.android.gms.common.e_2.f();
        this.a = new o_2(context, availability);
        this.b = k_2.d(context);
    }

    @Override
    public final i3.f_2<t2.c_2> a() {
        // Falls back to the local provider when the service cannot supply the ID
        return this.a.a().g(task -> {
            if (!task.m() && !task.k()) {
                Exception e = task.i();
                if (e instanceof ApiException) {
                    int statusCode = ((ApiException) e).getStatusCode();
                    // Example: code 17, which o_2 gives when l.h returns non-zero, falls to the
                    // else branch and returns this.b.a(), while code 15 returns a timeout
                    // exception straight away.
                    if (statusCode != 43001 && statusCode != 43002 && statusCode != 43003 && statusCode != 17) {
                        if (statusCode == 43000) {
                            // Replacing task here and returning it at the end has the same effect
                            // as the early return used for code 15.
                            task = i3.i_2.b(new Exception("Failed to get app set ID due to an internal error. Please try again later."));
                        } else if (statusCode == 15) {
                            return i3.i_2.b(new Exception("The operation to get app set ID timed out. Please try again later."));
                        }
                    } else {
                        task = this.b.a();
                    }
                }
            }
            return task;
        });
    }
}
