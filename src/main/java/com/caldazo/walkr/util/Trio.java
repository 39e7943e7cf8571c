package com.caldazo.walkr.util;

/**
 * Marker interface: it declares no methods, and its type parameters appear in no member.
 */
public interface Trio<A, B, C> {
}
