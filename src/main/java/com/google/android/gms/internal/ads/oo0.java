/*
 * Exposes the static field a taken from nn0.a; equals and hashCode both throw
 * NullPointerException.
 */
package com.google.android.gms.internal.ads;

public final class oo0 {
    public static final lv3 a = nn0.a;

    @Override
    public final boolean equals(Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
