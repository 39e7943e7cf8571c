/*
 * On success, casts the result to wn0 and calls n0 with the fixed name "sendMessageToNativeJs" and
 * the stored map; a failure does nothing.
 */
package com.google.android.gms.internal.ads;

import java.util.Map;

final class ll1 implements o43 {
    final String a;
    final Map b;

    ll1(vl1 owner, String name, Map map) {
        this.a = "sendMessageToNativeJs";
        this.b = map;
    }

    @Override
    public final void a(Throwable throwable) {
    }

    @Override
    public final void b(Object result) {
        ((wn0) result).n0(this.a, this.b);
    }
}
