/*
 * Does nothing when c.b() returns -1; otherwise calls k_2.f(k_2.c(c)) only once z2.g_2.d().a() is
 * greater than that value.
 */
package com.google.android.gms.internal.appset;

final class j_2 implements Runnable {
    final k_2 c;

    j_2(k_2 owner, i_2 unused) {
        this.c = owner;
    }

    @Override
    public final void run() {
        long expiry = this.c.b();
        if (expiry != -1 && z2.g_2.d().a() > expiry) {
            k_2.f(k_2.c(this.c));
        }
    }
}
