package com.caldazo.walkr.util;

/**
 * Declares no members, so it carries no state or behavior.
 */
public final class Stub {
}
