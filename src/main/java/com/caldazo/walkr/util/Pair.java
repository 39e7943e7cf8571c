/*
 * Declares a generic interface over two type parameters that has no members.
 */
package com.caldazo.walkr.util;

public interface Pair<A, B> {
}
